/*
 * Holds a messages payload of type M with a page count and current index under BaseEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

public class MessagesEntity<M> extends BaseEntity {

    /**
     * The paging fields are declared here because the parent is BaseEntity, not PageEntity; both
     * start at 0.
     */
    private int PageCount;
    private int CurrentIndex;
    private M Messages;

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

    public M getMessages() {
        return Messages;
    }

    public void setMessages(M Messages) {
        this.Messages = Messages;
    }


}
