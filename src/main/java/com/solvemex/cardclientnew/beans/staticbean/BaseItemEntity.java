package com.solvemex.cardclientnew.beans.staticbean;

/**
 * Items 作为主体内容使用着
 */

public class BaseItemEntity<I> extends PageEntity {
    /**
     * Paging fields come from PageEntity, and Items is null until set.
     */
    private I Items;

    public I getItems() {
        return Items;
    }

    public void setItems(I items) {
        Items = items;
    }
}
