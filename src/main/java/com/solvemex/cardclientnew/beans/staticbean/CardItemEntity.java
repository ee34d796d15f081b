/*
 * Wraps a single card item of the caller-chosen type C, with no parent class.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 会员卡项
 */

public class CardItemEntity<C> {
    private C Carditem;

    public C getCarditem() {
        return Carditem;
    }

    public void setCarditem(C carditem) {
        Carditem = carditem;
    }
}
