/*
 * Adds an Exchanges list payload of type E to the paging fields inherited from PageEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 余额赠送列表
 */

public class ExchangesEntity<E> extends PageEntity {
    private E Exchanges;

    public E getExchanges() {
        return Exchanges;
    }

    public void setExchanges(E exchanges) {
        Exchanges = exchanges;
    }
}
