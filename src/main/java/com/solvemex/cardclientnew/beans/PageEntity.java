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

    /**
     * CurrentIndex has no setter. It only gets a value through direct field access, and otherwise
     * reads 0.
     */
    public int getCurrentIndex() {
        return CurrentIndex;
    }

    public int getTotalRecord() {
        return TotalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        TotalRecord = totalRecord;
    }
}
