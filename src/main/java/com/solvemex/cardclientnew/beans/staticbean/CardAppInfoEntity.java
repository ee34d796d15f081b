/*
 * Wraps app display info of the caller-chosen type C under BaseEntity through one plain
 * getter/setter pair.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 应该用户APP显示用
 */

public class CardAppInfoEntity<C> extends BaseEntity{
    private C CardAppInfo;

    public C getCardAppInfo() {
        return CardAppInfo;
    }

    public void setCardAppInfo(C cardAppInfo) {
        CardAppInfo = cardAppInfo;
    }
}
