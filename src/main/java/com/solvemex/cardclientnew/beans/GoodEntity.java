/*
 * Extends PageEntity with two payload slots of the same caller-chosen type G, GoodsList and
 * uidModelList, each reached through plain getters and setters.
 */
package com.solvemex.cardclientnew.beans;

public class GoodEntity<G> extends PageEntity {
    private G GoodsList;
    private G uidModelList;

    public G getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(G goodsList) {
        GoodsList = goodsList;
    }

    public G getUidModelList() {
        return uidModelList;
    }

    public void setUidModelList(G uidModelList) {
        this.uidModelList = uidModelList;
    }
}
