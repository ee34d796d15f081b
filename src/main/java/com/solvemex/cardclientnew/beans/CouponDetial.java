package com.solvemex.cardclientnew.beans;

/**
 * "Data" of the reply to adding a coupon's points; its content is not read.
 */
public class CouponDetial {
}
