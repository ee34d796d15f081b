/*
 * Plain holder for paging state: page count, current index and total record count. Each is an int
 * that defaults to 0, and the setters store values without validation.
 */
package com.solvemex.cardclientnew.beans;

public class PageEntity {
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
}
