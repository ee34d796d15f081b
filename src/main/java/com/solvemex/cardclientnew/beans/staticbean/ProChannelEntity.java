/*
 * Adds a TypeList payload of the caller-chosen type T to the paging fields of PageEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 所有商品类型
 */

public class ProChannelEntity<T> extends PageEntity {
    private T TypeList;

    public T getTypeList() {
        return TypeList;
    }

    public void setTypeList(T typeList) {
        TypeList = typeList;
    }
}
