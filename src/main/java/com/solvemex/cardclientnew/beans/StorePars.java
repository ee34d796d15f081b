package com.solvemex.cardclientnew.beans;

/**
 * 门店消息开关. Filled by gson from the "StorePars" list of StoreParsEntity.
 */
public class StorePars {

    private long store_id;
    private String store_name;
    private String par1; // "Y" 接收该门店的消息，"N" 不接收

    public long getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getPar1() {
        return par1;
    }

    public void setPar1(String par1) {
        this.par1 = par1;
    }
}
