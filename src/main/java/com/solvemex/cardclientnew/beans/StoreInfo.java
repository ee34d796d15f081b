package com.solvemex.cardclientnew.beans;

/**
 * 门店的分店. Filled by gson from the "Staffs" list of StaffsEntity in the branch reply.
 */
public class StoreInfo {

    private String shop_name;
    private String shop_address;
    private String shop_tel;
    private double location_lat;
    private double location_lng;

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    public double getLocation_lat() {
        return location_lat;
    }

    public double getLocation_lng() {
        return location_lng;
    }
}
