/*
 * Holds one activity response on top of the paging fields inherited from PageEntity. It has three
 * payload slots of the caller-chosen type A (activity, items and lottery activity), three money
 * amounts, a vip id and two link URLs. Each value is only stored and returned through plain
 * getter/setter pairs, with no checks or derived values.
 */
package com.solvemex.cardclientnew.beans.staticbean;

/**
 * 单个活动
 */

public class ActiveEntity<A> extends PageEntity {
    /**
     * Activity, Items and LotteryActivity share the single type A, so whatever A a caller picks
     * comes back from all three getters.
     */
    private A Activity;
    private A Items;
    private double InMoney; //进账金额
    private double OutMoney;  //出账金额
    private A LotteryActivity;//抽奖活动
    private double MayUseMoney;//可用现金
    private String vip_id;

    public A getActivity() {
        return Activity;
    }

    public void setActivity(A activity) {
        Activity = activity;
    }

    public A getItems() {
        return Items;
    }

    public void setItems(A items) {
        Items = items;
    }

    public double getInMoney() {
        return InMoney;
    }

    public void setInMoney(double inMoney) {
        InMoney = inMoney;
    }

    public double getOutMoney() {
        return OutMoney;
    }

    public void setOutMoney(double outMoney) {
        OutMoney = outMoney;
    }

    public A getLotteryActivity() {
        return LotteryActivity;
    }

    public void setLotteryActivity(A lotteryActivity) {
        LotteryActivity = lotteryActivity;
    }

    public double getMayUseMoney() {
        return MayUseMoney;
    }

    public void setMayUseMoney(double mayUseMoney) {
        MayUseMoney = mayUseMoney;
    }

    public String getVip_id() {
        return vip_id;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    private String link_url;

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    /**
     * This second link URL is kept apart from link_url, and neither setter touches the other
     * field.
     */
    private String link_urlV2;
    public void setLink_urlV2(String link_urlV2) {   this.link_urlV2 = link_urlV2;}
    public String getLink_urlV2() {   return this.link_urlV2;}
}
