/*
 * Shows the payment breakdown of one order as label rows: order type, amount payable, package pay,
 * coupon, red packet, points and another payment. Each row's container and its divider line are
 * shown or hidden together, depending on whether the order has that part. The order comes from the
 * constructor and is bound once in onCreateView. A null order hides the header and every row
 * except the points row.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;

/**
 * Silences the lint warning about the non-default constructor that carries the order.
 */
@SuppressLint("ValidFragment")
public class BillOrderCheckoutFragment extends BaseFragment {

	/**
	 * Each part of the order has a container, a value TextView and a divider that are toggled as a
	 * set.
	 */
	private TextView mTvTopText;
	private View mTopLine;
	private LinearLayout mLlOrderTypeView;
	private TextView mTvOrderType;
	private View mOrderTypeLine;
	private LinearLayout mLlWholeMoneyView;
	private TextView mTvWholeMoney;
	private View mWholeMoneyLine;
	private LinearLayout mLlPackagePayView;
	private TextView mTvPackagePay;
	private View mPackagePayLine;
	private LinearLayout mLlCouponView;
	private TextView mTvCoupon;
	private View mCouponLine;
	private LinearLayout mLlRedbagView;
	private TextView mTvRedbag;
	private View mRedbagLine;
	private LinearLayout mLlOtherPayView;
	private TextView mTvOtherPayName;
	private TextView mTvOtherPay;
	private View mOtherPayLine;
	private LinearLayout mLIntegralView;
	private TextView mTvIntegral;
	private View mIntegralLine;
	
	/**
	 * Only set by the one-argument constructor; initData handles the null left by the other one.
	 */
	private Order mOrder;
	
	public BillOrderCheckoutFragment(){
	}
	
	public BillOrderCheckoutFragment(Order order){
		this.mOrder = order;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_billorder_checkout, container, false);
		// initView must run first, because initData uses every field it fills.
		initView(view);
		initData();
		return view;
	}

	/**
	 * 初始化组件
	 * @param mView
	 */
	private void initView(View mView) {
		
		mTvTopText = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_toptext);
		mTopLine = mView
				.findViewById(R.id.fragment_billorder_checkout_topline);
		mLlOrderTypeView = (LinearLayout) mView
				.findViewById(R.id.fragment_billorder_checkout_ordertypeview);
		mTvOrderType = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_ordertype);
		mOrderTypeLine = mView
				.findViewById(R.id.fragment_billorder_checkout_ordertypeline);
		mLlWholeMoneyView = (LinearLayout) mView
				.findViewById(R.id.fragment_billorder_checkout_wholemoneyview);
		mTvWholeMoney = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_wholemoney);
		mWholeMoneyLine = mView
				.findViewById(R.id.fragment_billorder_checkout_wholemoneyline);
		mLlPackagePayView = (LinearLayout) mView
				.findViewById(R.id.fragment_billorder_checkout_packagepayview);
		mTvPackagePay = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_packagepay);
		mPackagePayLine = mView
				.findViewById(R.id.fragment_billorder_checkout_packagepayline);
		mLlCouponView = (LinearLayout) mView
				.findViewById(R.id.fragment_billorder_checkout_couponview);
		mTvCoupon = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_coupon);
		mCouponLine = mView
				.findViewById(R.id.fragment_billorder_checkout_couponline);
		mLlRedbagView = (LinearLayout) mView
				.findViewById(R.id.fragment_billorder_checkout_redbagview);
		mTvRedbag = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_redbag);
		mRedbagLine = mView
				.findViewById(R.id.fragment_billorder_checkout_redbagline);
		mLlOtherPayView = (LinearLayout) mView
				.findViewById(R.id.fragment_billorder_checkout_otherpayview);
		mTvOtherPayName = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_otherpayname);
		mTvOtherPay = (TextView) mView
				.findViewById(R.id.fragment_billorder_checkout_otherpay);
		mOtherPayLine = mView
				.findViewById(R.id.fragment_billorder_checkout_otherpayline);
		// The points row ids use another prefix but are looked up in the same inflated view.
		mLIntegralView = (LinearLayout) mView.findViewById(R.id.fragment_billorderdetials_integralview);
		mTvIntegral = (TextView) mView.findViewById(R.id.fragment_billorderdetials_integral);
		mIntegralLine = mView.findViewById(R.id.fragment_billorderdetials_integralline);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if(mOrder == null){
			mTvTopText.setVisibility(View.GONE);
			mTopLine.setVisibility(View.GONE);
			mLlOrderTypeView.setVisibility(View.GONE);
			mOrderTypeLine.setVisibility(View.GONE);
			mLlWholeMoneyView.setVisibility(View.GONE);
			mWholeMoneyLine.setVisibility(View.GONE);
			mLlPackagePayView.setVisibility(View.GONE);
			mPackagePayLine.setVisibility(View.GONE);
			mLlCouponView.setVisibility(View.GONE);
			mCouponLine.setVisibility(View.GONE);
			mLlRedbagView.setVisibility(View.GONE);
			mRedbagLine.setVisibility(View.GONE);
			mLlOtherPayView.setVisibility(View.GONE);
			mOtherPayLine.setVisibility(View.GONE);
		}else{
			mTvTopText.setVisibility(View.VISIBLE);
			mTopLine.setVisibility(View.VISIBLE);
			mLlOrderTypeView.setVisibility(View.VISIBLE);
			mOrderTypeLine.setVisibility(View.VISIBLE);
			// Types 1, 2 and 4 each map to their own string; every other value, 3 included, gets
			// the normal checkout text.
			if(mOrder.getType() == 1){
				mTvOrderType.setText(getResources().getString(R.string.text_sign));
			}else if(mOrder.getType() == 2){
				mTvOrderType.setText(getResources().getString(R.string.text_free));
			}else if(mOrder.getType() == 4){
				mTvOrderType.setText(getResources().getString(R.string.text_push));
			}else{
				mTvOrderType.setText(getResources().getString(R.string.text_checkout_normal));
			}
			mLlWholeMoneyView.setVisibility(View.VISIBLE);
			mWholeMoneyLine.setVisibility(View.VISIBLE);
			// Amounts go through decimalValueOf and then the text_unit_money format string.
			mTvWholeMoney.setText(String.format(getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(mOrder.getAmount_payable())));
			// Package pay is only considered when order_type is "1". It uses the first pay entry
			// whose pay_id is 99; with pay ids [5, 99], position is 1.
			if("1".equals(mOrder.getOrder_type())){
				boolean isbd_pay = false;
				int position = -1;
				if(!CollectionUtil.isEmpty(mOrder.getPayList())){
					for(int i = 0; i < mOrder.getPayList().size(); i++){
						if(mOrder.getPayList().get(i).getPay_id() == 99L){
							isbd_pay = true;
							position = i;
							break;
						}
					}
				}
				if(isbd_pay){
					mLlPackagePayView.setVisibility(View.VISIBLE);
					mPackagePayLine.setVisibility(View.VISIBLE);
					mTvPackagePay.setText(String.format(getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(mOrder.getPayList().get(position).getPay_money())));
				}else{
					mLlPackagePayView.setVisibility(View.GONE);
					mPackagePayLine.setVisibility(View.GONE);
				}
			}else{
				mLlPackagePayView.setVisibility(View.GONE);
				mPackagePayLine.setVisibility(View.GONE);
			}
			// The coupon row appears only when the amount is nonzero, compared exactly with 0.
			if(mOrder.getTicket_money() != 0){
				mLlCouponView.setVisibility(View.VISIBLE);
				mCouponLine.setVisibility(View.VISIBLE);
				mTvCoupon.setText(String.format(getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(mOrder.getTicket_money())));
			}else{
				mLlCouponView.setVisibility(View.GONE);
				mCouponLine.setVisibility(View.GONE);
			}
			if(mOrder.getRedpacket_money() != 0){
				mLlRedbagView.setVisibility(View.VISIBLE);
				mRedbagLine.setVisibility(View.VISIBLE);
				mTvRedbag.setText(String.format(getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(mOrder.getRedpacket_money())));
			}else{
				mLlRedbagView.setVisibility(View.GONE);
				mRedbagLine.setVisibility(View.GONE);
			}
			if(mOrder.getPoint_money() != 0){
				mLIntegralView.setVisibility(View.VISIBLE);
				mIntegralLine.setVisibility(View.VISIBLE);
				// Unlike the other rows, the points and the amount are joined as raw values
				// without decimalValueOf.
				mTvIntegral.setText(mOrder.getUse_point() + " 抵用 ￥ " + mOrder.getPoint_money());
			}else{
				mLIntegralView.setVisibility(View.GONE);
				mIntegralLine.setVisibility(View.GONE);
			}
			// This runs for every order type and picks the first entry whose pay_id is not 99.
			// With ids [99, 3, 7] it shows entry 1 (id 3), and the entry with id 7 is not shown.
			boolean isOther_pay = false;
			int position_other = -1;
			if(!CollectionUtil.isEmpty(mOrder.getPayList())){
				for(int i = 0; i < mOrder.getPayList().size(); i++){
					if(mOrder.getPayList().get(i).getPay_id() != 99){
						isOther_pay = true;
						position_other = i;
						break;
					}
				}
			}
			if(isOther_pay){
				mLlOtherPayView.setVisibility(View.VISIBLE);
				mOtherPayLine.setVisibility(View.VISIBLE);
				mTvOtherPayName.setText(mOrder.getPayList().get(position_other).getPay_name());
				mTvOtherPay.setText(String.format(getResources().getString(R.string.text_unit_money), StringUtil.decimalValueOf(mOrder.getPayList().get(position_other).getPay_money())));
			}else{
				mLlOtherPayView.setVisibility(View.GONE);
				mOtherPayLine.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		// Only calls through to the base class; the data is not bound again on resume.
		super.onResume();
		
	}
}
