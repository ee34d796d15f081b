/*
 * Wraps one OpenVip payload of the caller-chosen type O with a single getter/setter pair.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 余额支付 开卡
 */

public class OpenVipEntity<O> {
    private O OpenVip;

    public O getOpenVip() {
        return OpenVip;
    }

    public void setOpenVip(O openVip) {
        OpenVip = openVip;
    }
}
