/*
 * Holds a vip card list of type C plus a page count and current index. These paging fields are
 * declared here rather than taken from PageEntity, because the class extends BaseEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 会员卡列表
 */

public class CardEntity<C> extends BaseEntity {
    private C Vips;
    private int PageCount;
    private int CurrentIndex;

    public C getVips() {
        return Vips;
    }

    public void setVips(C vips) {
        Vips = vips;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getCurrentIndex() {
        return CurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        CurrentIndex = currentIndex;
    }
}
