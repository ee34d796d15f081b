/*
 * Generic paging wrapper that pairs the counters PageCount and CurrentIndex with a payload of any
 * type P. It only stores and returns values, with no checks on the counters.
 */
package com.solvemex.cardclientnew.beans;

public class PackagesEntity<P> {
    private int PageCount;
    private int CurrentIndex;
    private P Packages;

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

    public P getPackages() {
        return Packages;
    }

    public void setPackages(P packages) {
        Packages = packages;
    }
}
