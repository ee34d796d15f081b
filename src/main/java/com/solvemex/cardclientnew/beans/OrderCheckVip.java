/*
 * Extends BaseEntity with an Order and a Vip that share the type parameter K, plus a VipShow
 * string, so one instantiation fixes a single type for both payloads.
 */
package com.solvemex.cardclientnew.beans;

import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;

public class OrderCheckVip<K> extends BaseEntity{

	private K Order;
	private K Vip;
	private String VipShow;
	public K getOrder() {
		return Order;
	}
	public void setOrder(K order) {
		Order = order;
	}
	public K getVip() {
		return Vip;
	}
	public void setVip(K vip) {
		Vip = vip;
	}
	public String getVipShow() {
		return VipShow;
	}
	public void setVipShow(String vipShow) {
		VipShow = vipShow;
	}
	
	
}
