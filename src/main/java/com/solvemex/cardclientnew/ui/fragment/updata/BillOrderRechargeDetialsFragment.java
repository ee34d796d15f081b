/*
 * Shows the money breakdown of one recharge record: total payable, actual paid, coupon, red packet
 * and payment name, each in a row with its divider. onCreateView inflates the layout, initView
 * looks up the views and initData fills them from mRecharges, which only the constructor sets; no
 * method swaps it later. Amounts are formatted through the text_unit_money string with
 * StringUtil.decimalValueOf, and optional rows are hidden with their dividers when their value is
 * zero or empty.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.util.StringUtil;

/**
 * 账单充值信息详情
 *
 */
public class BillOrderRechargeDetialsFragment extends BaseFragment {

	// 订单数据实体类
	private Recharges mRecharges;

	// 五部分布局
	private TextView mTvTopText;
	private View mTopLine;
	private LinearLayout mLlWholeMoneyView;
	private TextView mTvWholeMoney;
	private View mWholeMoneyLine;
	private LinearLayout mLlActualView;
	private TextView mTvActual;
	private View mActualLine;
	private LinearLayout mLlCouponView;
	private TextView mTvCoupon;
	private View mCouponLine;
	private LinearLayout mLlRedbagView;
	private TextView mTvRedbag;
	private View mRedbagLine;
	private LinearLayout mLlOtherPayView;
	private TextView mTvOtherPayName;
	private View mOtherPayLine;

	/**
	 * Leaves mRecharges null, so every row and the top text are hidden.
	 */
	public BillOrderRechargeDetialsFragment() {
	}

	/***
	 * 获取实例
	 *
	 */
	public BillOrderRechargeDetialsFragment(Recharges recharges) {
		// The record is only stored here; initData reads it when onCreateView runs.
		this.mRecharges = recharges;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_billorderrechargedetials,
				container, false);
		// initView has to run before initData, since initData reads the view fields it sets.
		initView(view);
		initData();
		return view;
	}

	// 初始化布局View
	private void initView(View mView) {
		mTvTopText = (TextView) mView.findViewById(R.id.fragment_billorderrechargedetials_toptext);
		mTopLine = mView.findViewById(R.id.fragment_billorderrechargedetials_topline);
		mLlWholeMoneyView = (LinearLayout) mView.findViewById(R.id.fragment_billorderrechargedetials_wholemoneyview);
		mTvWholeMoney = (TextView) mView.findViewById(R.id.fragment_billorderrechargedetials_wholemoney);
		mWholeMoneyLine = mView.findViewById(R.id.fragment_billorderrechargedetials_wholemoneyline);
		mLlActualView = (LinearLayout) mView.findViewById(R.id.fragment_billorderrechargedetials_actualview);
		mTvActual = (TextView) mView.findViewById(R.id.fragment_billorderrechargedetials_actual);
		mActualLine = mView.findViewById(R.id.fragment_billorderrechargedetials_actualline);
		mLlCouponView = (LinearLayout) mView.findViewById(R.id.fragment_billorderrechargedetials_couponview);
		mTvCoupon = (TextView) mView.findViewById(R.id.fragment_billorderrechargedetials_coupon);
		mCouponLine = mView.findViewById(R.id.fragment_billorderrechargedetials_couponline);
		mLlRedbagView = (LinearLayout) mView.findViewById(R.id.fragment_billorderrechargedetials_redbagview);
		mTvRedbag = (TextView) mView.findViewById(R.id.fragment_billorderrechargedetials_redbag);
		mRedbagLine = mView.findViewById(R.id.fragment_billorderrechargedetials_redbagline);
		mLlOtherPayView = (LinearLayout) mView.findViewById(R.id.fragment_billorderrechargedetials_otherpayview);
		mTvOtherPayName = (TextView) mView.findViewById(R.id.fragment_billorderrechargedetials_otherpayname);
		mOtherPayLine = mView.findViewById(R.id.fragment_billorderrechargedetials_otherpayline);

	}

	// 初始化数据并且赋值
	private void initData() {
		// A null record hides the top text, the top line and all five rows with their dividers.
		if (mRecharges == null) {
			mTvTopText.setVisibility(View.GONE);
			mTopLine.setVisibility(View.GONE);
			mLlWholeMoneyView.setVisibility(View.GONE);
			mWholeMoneyLine.setVisibility(View.GONE);
			mLlActualView.setVisibility(View.GONE);
			mActualLine.setVisibility(View.GONE);
			mLlCouponView.setVisibility(View.GONE);
			mCouponLine.setVisibility(View.GONE);
			mLlRedbagView.setVisibility(View.GONE);
			mRedbagLine.setVisibility(View.GONE);
			mLlOtherPayView.setVisibility(View.GONE);
			mOtherPayLine.setVisibility(View.GONE);
		} else {
			mTvTopText.setVisibility(View.VISIBLE);
			mTopLine.setVisibility(View.VISIBLE);
			mLlWholeMoneyView.setVisibility(View.VISIBLE);
			mWholeMoneyLine.setVisibility(View.VISIBLE);
			// The total payable row is always shown for a non-null record; the amount goes through
			// decimalValueOf and is inserted into the text_unit_money format string.
			mTvWholeMoney.setText(String.format(getResources().getString(
					R.string.text_unit_money), StringUtil.decimalValueOf(mRecharges.getMoney_payable())));
			// Coupon and red packet rows appear only when their amount is not exactly 0; any other
			// value, including a negative one, is shown.
			if (mRecharges.getTicket_money() != 0) {
				mLlCouponView.setVisibility(View.VISIBLE);
				mCouponLine.setVisibility(View.VISIBLE);
				mTvCoupon.setText(String.format(getResources().getString(
						R.string.text_unit_money), StringUtil.decimalValueOf(mRecharges.getTicket_money())));
			} else {
				mLlCouponView.setVisibility(View.GONE);
				mCouponLine.setVisibility(View.GONE);
			}
			if (mRecharges.getRedpacket_money() != 0) {
				mLlRedbagView.setVisibility(View.VISIBLE);
				mRedbagLine.setVisibility(View.VISIBLE);
				mTvRedbag.setText(String.format(getResources().getString(
						R.string.text_unit_money), StringUtil.decimalValueOf(mRecharges.getRedpacket_money())));
			} else {
				mLlRedbagView.setVisibility(View.GONE);
				mRedbagLine.setVisibility(View.GONE);
			}
			// The actual paid row is always shown and reads getMoney_payabled, a separate getter
			// from getMoney_payable used for the total.
			mLlActualView.setVisibility(View.VISIBLE);
			mActualLine.setVisibility(View.VISIBLE);
			mTvActual.setText(String.format(getResources().getString(
					R.string.text_unit_money), StringUtil.decimalValueOf(mRecharges.getMoney_payabled())));
			// An empty pay name hides the other-payment row; otherwise the name is shown as given.
			if(StringUtil.isEmpty(mRecharges.getPay_name())){
				mLlOtherPayView.setVisibility(View.GONE);
				mOtherPayLine.setVisibility(View.GONE);
			}else{
				mLlOtherPayView.setVisibility(View.VISIBLE);
				mOtherPayLine.setVisibility(View.VISIBLE);
				mTvOtherPayName.setText(mRecharges.getPay_name());
			}
			

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
