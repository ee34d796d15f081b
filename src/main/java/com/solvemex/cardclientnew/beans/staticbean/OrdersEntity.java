/*
 * Adds an Orders payload of type O to the paging fields of PageEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 消费记录
 */

public class OrdersEntity<O> extends PageEntity {
    private O Orders;

    public O getOrders() {
        return Orders;
    }

    public void setOrders(O orders) {
        Orders = orders;
    }
}
