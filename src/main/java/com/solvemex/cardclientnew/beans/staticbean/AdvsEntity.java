/*
 * Wraps an advert payload of the caller-chosen type A under BaseEntity with one getter/setter
 * pair.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 广告实体
 */

public class AdvsEntity<A> extends BaseEntity {
    private A Advs;

    public A getAdvs() {
        return Advs;
    }

    public void setAdvs(A advs) {
        Advs = advs;
    }
}
