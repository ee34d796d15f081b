/*
 * Holds a TradePhotos payload of type T with a page count and current index. It has no parent
 * class, so it has no total record count.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 所有图片列表
 */

public class TradPhotosEntity<T> {
    private int PageCount;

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

    /**
     * This field is declared below the accessors that use it, which Java allows for fields.
     */
    private int CurrentIndex;
    private T TradePhotos;

    public T getTradePhotos() {
        return TradePhotos;
    }

    public void setTradePhotos(T tradePhotos) {
        TradePhotos = tradePhotos;
    }
}
