/*
 * Holds a StorePars payload of type S with a page count and current index under BaseEntity. The
 * paging fields are declared here, not inherited from PageEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 商户员工列表
 */

public class StoreParsEntity<S> extends BaseEntity {
    private S StorePars;
    private int PageCount;
    private int CurrentIndex;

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

    public S getStorePars() {
        return StorePars;
    }

    public void setStorePars(S storePars) {
        StorePars = storePars;
    }
}
