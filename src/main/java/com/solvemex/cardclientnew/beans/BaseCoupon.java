/*
 * Generic bean extending BaseEntity that carries two payloads of the same type T, Recharges and
 * Tickets, each exposed through a plain getter and setter.
 */
package com.solvemex.cardclientnew.beans;

import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;

public class BaseCoupon<T> extends BaseEntity{
    private T Recharges;
    private T Tickets;



    public T getRecharges() {
        return Recharges;
    }

    public void setRecharges(T recharges) {
        Recharges = recharges;
    }

    public void setTickets(T Tickets) {
        this.Tickets = Tickets;
    }

    public T getTickets() {
        return Tickets;
    }
}
