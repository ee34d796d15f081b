/*
 * Adds a store name to PageEntity paging, plus two slots of the same type T. Tickets holds the
 * list and Ticket holds a single ticket, and each is set independently.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 优惠券详情
 */

public class TicketEntity<T> extends PageEntity {

    //返回门店信息
    private String store_name;
    public void setStore_name (String store_name){
        this.store_name = store_name;
    }
    public String getStore_name(){
        return store_name;
    }

    //--领取优惠券列表---
    private T Tickets;

    public T getTickets() {
        return Tickets;
    }

    public void setTickets(T tickets) {
        Tickets = tickets;
    }

    private T Ticket;

    public T getTicket() {
        return Ticket;
    }

    public void setTicket(T ticket) {
        Ticket = ticket;
    }
}
