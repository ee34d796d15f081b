/*
 * Holds two payloads of the same type S, Staffs and store_shop, plus a has_apply int, each through
 * its own getter/setter pair.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * staffs  staff tels
 */

public class StaffsEntity<S> {
    private int has_apply;
    private S Staffs;
    private S store_shop;

    public S getStaffs() {
        return Staffs;
    }

    public void setStaffs(S staffs) {
        Staffs = staffs;
    }

    public int getHas_apply() {
        return has_apply;
    }

    public void setHas_apply(int has_apply) {
        this.has_apply = has_apply;
    }

    /**
     * The parameter is named staffs, but the method sets only store_shop and leaves Staffs alone.
     */
    public void setStore_shop(S staffs) {
        store_shop = staffs;
    }

    public S getStore_shop() {
        return store_shop;
    }
}
