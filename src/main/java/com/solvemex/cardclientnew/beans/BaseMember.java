package com.solvemex.cardclientnew.beans;

/**
 * 结账时会员可用的套餐. Filled by gson from the "Recharges" list of BaseCoupon.
 */
public class BaseMember {

    private long id; // 套餐id(recharge_id)
    private String rcorder_id;
    private String package_name;
    private String type; // 001 买赠，002 储值，003 计次，007 无套餐
    private int selected; // 1 选中

    public long getId() {
        return id;
    }

    public String getRcorder_id() {
        return rcorder_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getType() {
        return type;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
