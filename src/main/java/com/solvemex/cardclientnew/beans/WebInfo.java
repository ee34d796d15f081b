package com.solvemex.cardclientnew.beans;

/**
 * 套餐下单与支付下单的应答 ("Data"): the order made for a package (orderID, payedMoney, giftMoney,
 * qty), the Alipay order string, the WeChat Pay request fields, and the bill id.
 */
public class WebInfo {

    private String orderID;
    private String payedMoney;
    private String giftMoney;
    private int qty;
    private String bill_id;
    private String order_str; // 支付宝订单串
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderID() {
        return orderID;
    }

    public String getPayedMoney() {
        return payedMoney;
    }

    public String getGiftMoney() {
        return giftMoney;
    }

    public int getQty() {
        return qty;
    }

    public String getBill_id() {
        return bill_id;
    }

    public String getOrder_str() {
        return order_str;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
