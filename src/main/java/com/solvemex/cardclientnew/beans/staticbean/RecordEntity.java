/*
 * Pairs one payload of type R, stored in the field Rcorder, with a VipShow int; both are set and
 * read unchanged.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 账户记录
 */

public class RecordEntity<R> {
    private R Rcorder;
    private int VipShow;

    public R getRcorder() {
        return Rcorder;
    }

    public void setRcorder(R rcorder) {
        Rcorder = rcorder;
    }

    public int getVipShow() {
        return VipShow;
    }

    public void setVipShow(int vipShow) {
        VipShow = vipShow;
    }
}
