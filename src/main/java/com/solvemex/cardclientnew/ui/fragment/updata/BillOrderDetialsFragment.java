/*
 * Shows the detail rows of one consumption order: store, order id, old order id, trade status,
 * time, operator and remark, each a LinearLayout row paired with a divider line. onCreateView
 * inflates the layout, initView looks up every row once, and initData fills them from mOrder.
 * refreshData swaps in a new Order and reruns initData on the same views. Rows whose value is
 * empty or zero are hidden together with their divider, and a null order hides every row and the
 * top line.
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
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

/**
 * 账单消费信息详情
 *
 */
@SuppressLint("ValidFragment")
public class BillOrderDetialsFragment extends BaseFragment {

	// 订单数据实体类
	private Order mOrder;

	// 布局控件
	private View mTopLine;
	private LinearLayout mLlStoreView;
	private TextView mTvStore;
	private View mStoreLine;
	private LinearLayout mLlOrderIdView;
	private TextView mTvOrderId;
	private View mOrderIdLine;
	private LinearLayout mLlTradStatusView;
	private TextView mTvTradStatus;
	private View mTradStatusLine;
	private LinearLayout mLlTimeView;
	private TextView mTvTime;
	private View mTimeLine;
	private LinearLayout mLlOperatorView;
	private TextView mTvOperator;
	private View mOperatorLine;
	private LinearLayout mLlRemarkView;
	private TextView mTvRemark;
	private View mRemarkLine;
	// 旧订单号
	private LinearLayout mLlOldOrderIdView;
	private TextView mTvOldOrderId;
	private View mOldOrderIdLine;

	/**
	 * Leaves mOrder null, so initData hides every row until refreshData supplies an order.
	 */
	public BillOrderDetialsFragment() {
	}

	/***
	 * 获取实例
	 *
	 * @param order
	 */
	public BillOrderDetialsFragment(Order order) {
		// The order is only stored here; initData reads it when onCreateView runs, not at
		// construction.
		this.mOrder = order;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_billoderdetials,
				container, false);
		// initView must run before initData, because initData writes to the views that initView
		// looks up; reversing the calls would hit null fields.
		initView(view);
		initData();
		return view;
	}

	// 更新页面
	public void refreshData(Order order) {
		// Callers must wait until onCreateView has run, since before that the view fields are
		// still null and initData would fail. Passing null hides every row.
		this.mOrder = order;
		initData();
	}

	// 初始化布局View
	private void initView(View mView) {
		mTopLine = mView.findViewById(R.id.fragment_billoderdetials_topline);
		mLlStoreView = (LinearLayout) mView.findViewById(R.id.fragment_billoderdetials_storeview);
		mTvStore = (TextView) mView.findViewById(R.id.fragment_billoderdetials_store);
		mStoreLine = mView.findViewById(R.id.fragment_billoderdetials_storeline);
		mLlOrderIdView = (LinearLayout) mView.findViewById(R.id.fragment_billoderdetials_orderidview);
		mTvOrderId = (TextView) mView.findViewById(R.id.fragment_billoderdetials_orderid);
		mOrderIdLine = mView.findViewById(R.id.fragment_billoderdetials_orderidline);
		mLlTradStatusView = (LinearLayout) mView.findViewById(R.id.fragment_billoderdetials_tradstatusview);
		mTvTradStatus = (TextView) mView.findViewById(R.id.fragment_billoderdetials_tradstatus);
		mTradStatusLine = mView.findViewById(R.id.fragment_billoderdetials_tradstatusline);
		mLlTimeView = (LinearLayout) mView.findViewById(R.id.fragment_billoderdetials_timeview);
		mTvTime = (TextView) mView.findViewById(R.id.fragment_billoderdetials_time);
		mTimeLine = mView.findViewById(R.id.fragment_billoderdetials_timeline);
		mLlOperatorView = (LinearLayout) mView.findViewById(R.id.fragment_billoderdetials_operatorview);
		mTvOperator = (TextView) mView.findViewById(R.id.fragment_billoderdetials_operator);
		mOperatorLine = mView.findViewById(R.id.fragment_billoderdetials_operatorline);
		mLlRemarkView = (LinearLayout) mView.findViewById(R.id.fragment_billoderdetials_remarkview);
		mTvRemark = (TextView) mView.findViewById(R.id.fragment_billoderdetials_remark);
		mRemarkLine = mView.findViewById(R.id.fragment_billoderdetials_remarkline);
		
		mLlOldOrderIdView = (LinearLayout) mView.findViewById(R.id.fragment_billoderdetials_oldorderidview);
		mTvOldOrderId = (TextView) mView.findViewById(R.id.fragment_billoderdetials_oldorderid);
		mOldOrderIdLine = mView.findViewById(R.id.fragment_billoderdetials_oldorderidline);
	}

	// 初始化数据并且赋值
	private void initData() {
		// Null order: hide the top line and every row with its divider, so the page shows no
		// detail block.
		if (mOrder == null) {
			mTopLine.setVisibility(View.GONE);
			mLlStoreView.setVisibility(View.GONE);
			mStoreLine.setVisibility(View.GONE);
			mLlOrderIdView.setVisibility(View.GONE);
			mOrderIdLine.setVisibility(View.GONE);
			mLlTradStatusView.setVisibility(View.GONE);
			mTradStatusLine.setVisibility(View.GONE);
			mLlTimeView.setVisibility(View.GONE);
			mTimeLine.setVisibility(View.GONE);
			mLlOperatorView.setVisibility(View.GONE);
			mOperatorLine.setVisibility(View.GONE);
			mLlRemarkView.setVisibility(View.GONE);
			mRemarkLine.setVisibility(View.GONE);
			mLlOldOrderIdView.setVisibility(View.GONE);
			mOldOrderIdLine.setVisibility(View.GONE);
		} else {
			mTopLine.setVisibility(View.VISIBLE);
			// StringUtil.isEmpty decides each optional text row; an empty store name hides both
			// the row and its divider so no stray divider remains.
			if (!StringUtil.isEmpty(mOrder.getStore_name())) {
				mLlStoreView.setVisibility(View.VISIBLE);
				mStoreLine.setVisibility(View.VISIBLE);
				mTvStore.setText(mOrder.getStore_name());
			} else {
				mLlStoreView.setVisibility(View.GONE);
				mStoreLine.setVisibility(View.GONE);
			}
			if (!StringUtil.isEmpty(mOrder.getOrder_id())) {
				mLlOrderIdView.setVisibility(View.VISIBLE);
				mOrderIdLine.setVisibility(View.VISIBLE);
				mTvOrderId.setText(mOrder.getOrder_id());
			} else {
				mLlOrderIdView.setVisibility(View.GONE);
				mOrderIdLine.setVisibility(View.GONE);
			}
			// The old order id row shows only when the order has one.
			if (!StringUtil.isEmpty(mOrder.getOld_order_id())) {
				mLlOldOrderIdView.setVisibility(View.VISIBLE);
				mOldOrderIdLine.setVisibility(View.VISIBLE);
				mTvOldOrderId.setText(mOrder.getOld_order_id());
			} else {
				mLlOldOrderIdView.setVisibility(View.GONE);
				mOldOrderIdLine.setVisibility(View.GONE);
			}
			// 交易状态 1、3 待支付，2 已完成，4 取消，5 退单
			mLlTradStatusView.setVisibility(View.VISIBLE);
			mTradStatusLine.setVisibility(View.VISIBLE);
			// Statuses 1 and 3 share the waiting text in orange, while 2, 4 and 5 use grey. Any
			// other value leaves the text and color as they were, from the layout or from an
			// earlier refreshData, while the row stays visible.
			if (mOrder.getStatus() == 1 || mOrder.getStatus() == 3) {
				mTvTradStatus.setText(getResources().getString(R.string.text_wait));
				mTvTradStatus.setTextColor(getResources().getColor(R.color.color_orange));
			} else if (mOrder.getStatus() == 2) {
				mTvTradStatus.setText(getResources().getString(R.string.text_down));
				mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
			} else if (mOrder.getStatus() == 4) {
				mTvTradStatus.setText(getResources().getString(R.string.text_cancel));
				mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
			} else if (mOrder.getStatus() == 5) {
				mTvTradStatus.setText(getResources().getString(R.string.text_refuse));
				mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
			}
			// 时间
			if (mOrder.getAdd_time() != 0) {
				mLlTimeView.setVisibility(View.VISIBLE);
				mTimeLine.setVisibility(View.VISIBLE);
				String time = TimeUtil.intToFromatTime(mOrder.getAdd_time(), "yyyy-MM-dd HH:mm");
				mTvTime.setText(time);
			} else {
				mLlTimeView.setVisibility(View.GONE);
				mTimeLine.setVisibility(View.GONE);
			}
			// The operator row is shown whenever an order exists, even if the staff name is empty.
			mLlOperatorView.setVisibility(View.VISIBLE);
			mOperatorLine.setVisibility(View.VISIBLE);
			// 操作人信息
			if (StringUtil.isEmpty(mOrder.getStaff_account())) {
				mTvOperator.setText(mOrder.getStaff_name());
			} else {
				mTvOperator.setText(mOrder.getStaff_name() + "(" + "工号  " + mOrder.getStaff_account() + ")");
			}
			// 备注
			if (StringUtil.isEmpty(mOrder.getMemo())) {
				// An empty memo hides the remark row and its line; a non-empty memo is set as the
				// text and both are shown.
				mLlRemarkView.setVisibility(View.GONE);
				mRemarkLine.setVisibility(View.GONE);
			} else {
				mLlRemarkView.setVisibility(View.VISIBLE);
				mTvRemark.setText(mOrder.getMemo());
				mRemarkLine.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
