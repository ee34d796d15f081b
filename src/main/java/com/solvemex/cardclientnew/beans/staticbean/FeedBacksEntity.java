/*
 * Holds a feedback payload of type F with a page count and current index. It has no parent class,
 * so it has no TotalRecord field of the kind PageEntity offers.
 */
package com.solvemex.cardclientnew.beans.staticbean;

public class FeedBacksEntity<F> {

    private int PageCount;
    private int CurrentIndex;
    private F FeedBacks;


    public F getFeedBacks() {
        return FeedBacks;
    }

    public void setFeedBacks(F feedBacks) {
        FeedBacks = feedBacks;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public int getCurrentIndex() {
        return CurrentIndex;
    }

    public void setCurrentIndex(int CurrentIndex) {
        this.CurrentIndex = CurrentIndex;
    }
}
