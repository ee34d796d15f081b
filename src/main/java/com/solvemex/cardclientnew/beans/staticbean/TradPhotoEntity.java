/*
 * Wraps one TradePhoto payload of the caller-chosen type T, with no parent class.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 商户图片
 */

public class TradPhotoEntity<T> {

    private T TradePhoto;

    public T getTradePhoto() {
        return TradePhoto;
    }

    public void setTradePhoto(T tradePhoto) {
        TradePhoto = tradePhoto;
    }
}
