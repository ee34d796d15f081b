/*
 * Wraps one points exchange payload of the caller-chosen type E, with no base class.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 积分兑换
 */

public class ExchangeEntity<E> {
    private E Exchange;

    public E getExchange() {
        return Exchange;
    }

    public void setExchange(E exchange) {
        Exchange = exchange;
    }
}
