/*
 * Base class for responses that carry paging: a page count, a current index and a total record
 * count. Each is an int that starts at 0 and is stored as given, with no range checks.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 该实体是设计需求只包含page属性时使用，而且也作为向下其他使用page属性的基类
 */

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
