/*
 * Holds a recharge payload of type R with its own page count and current index. Having no parent
 * class, it carries no total record count or BaseEntity fields.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 充值记录
 */

public class RechargesEntity<R> {
    private R Recharges;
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

    public R getRecharges() {
        return Recharges;
    }

    public void setRecharges(R recharges) {
        Recharges = recharges;
    }
}
