/*
 * Holds a bill payload of type B together with a total amount and its own paging counts. It does
 * not extend PageEntity, so these counts are separate fields declared here rather than inherited
 * ones.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 账单
 */

public class BillsEntity<B> {
    private B Bills;
    private double TotolAmount;
    /**
     * The three paging ints default to 0 until they are set.
     */
    private int PageCount;
    private int CurrentIndex;
    private int TotalRecord;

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

    public int getTotalRecord() {
        return TotalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        TotalRecord = totalRecord;
    }

    public B getBills() {
        return Bills;
    }

    public void setBills(B bills) {
        Bills = bills;
    }

    public double getTotolAmount() {
        return TotolAmount;
    }

    public void setTotolAmount(double totolAmount) {
        TotolAmount = totolAmount;
    }
}
