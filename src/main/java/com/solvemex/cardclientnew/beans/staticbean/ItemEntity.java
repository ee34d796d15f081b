package com.solvemex.cardclientnew.beans.staticbean;

/**
 *items 作为主体内容使用着
 */

public class ItemEntity<I> extends PageEntity {
    private I Items;
    /**
     * An unset total_money reads 0.0, and this field is the only difference from BaseItemEntity.
     */
    private double total_money;

    public I getItems() {
        return Items;
    }

    public void setItems(I items) {
        Items = items;
    }

    public double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }
}
