/*
 * Pairs one order payload of type O with a VipShow int; both are stored and returned unchanged.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 商户订单详情
 */

public class OrderEntity<O> {
    private O Order;
    private int VipShow;

    public O getOrder() {
        return Order;
    }

    public void setOrder(O order) {
        Order = order;
    }

    public int getVipShow() {
        return VipShow;
    }

    public void setVipShow(int vipShow) {
        VipShow = vipShow;
    }
}
