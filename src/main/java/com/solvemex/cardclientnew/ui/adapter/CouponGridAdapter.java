/*
 * Feeds a grid of coupon tiles from a list of Ticket objects, each tile showing an amount, a usage
 * condition, a month.day validity range and a claim status. The constructor stores the list and
 * builds two layout parameter objects from the device density once. getView applies them to every
 * tile, new or reused, so all tiles get the same pixel heights. setDatas replaces the list and
 * asks the attached view to redraw, and row views are recycled through a ViewHolder kept as the
 * view's tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

public class CouponGridAdapter extends BaseAdapter {
	private Context context;
	private List<Ticket> mTicketDatas;
	/**
	 * Shared by all tiles and built in initLayoutParams, so they exist before any getView call.
	 */
	LayoutParams paramsTitle;
	LayoutParams paramsStatus;

	public CouponGridAdapter(Context context, List<Ticket> mTicketDatas) {
		super();
		this.context = context;
		this.mTicketDatas = mTicketDatas;
		initLayoutParams();
	}

	/**
	 * 设置整个LinearLayout的高度，以及LinearLayout内部的各个View高度
	 */
	private void initLayoutParams() {
		float density = AppVarManager.getInstance().getDeviceDensity();

		// Converts 90 dp to pixels and truncates: at density 2.0 the tile body is 180 px tall, and
		// at 1.5 it is 135 px.
		int itemHeightdensity = (int) (90 * density);
		paramsTitle = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeightdensity);

		// Same conversion for the status strip: 29 dp gives 58 px at density 2.0 and 43 px at 1.5,
		// since 43.5 is truncated to 43.
		int statusHeightdensity = (int) (29 * density);
		paramsStatus = new LayoutParams(LayoutParams.MATCH_PARENT, statusHeightdensity);

	}

	public void setDatas(List<Ticket> mTicketDatas) {
		this.mTicketDatas = mTicketDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Unlike getItem, this has no guard, so the list passed in must not be null.
		return mTicketDatas.size();
	}

	@Override
	public Ticket getItem(int position) {
		// Returns null for an empty list, and getView then skips all binding.
		return CollectionUtil.isEmpty(mTicketDatas) ? null : mTicketDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_coupon_item, null);

			mViewHolder.mLlItemback = (LinearLayout) convertView.findViewById(R.id.gridview_coupon_item_itemback);
			mViewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.gridview_coupon_item_money);
			mViewHolder.mTvCondition = (TextView) convertView.findViewById(R.id.gridview_coupon_item_condition);
			mViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.gridview_coupon_item_time);
			mViewHolder.mLlStatusView = (LinearLayout) convertView.findViewById(R.id.gridview_coupon_item_statusview);
			mViewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.gridview_coupon_item_status);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every call, not only on inflation, so a recycled view always gets these heights.
		mViewHolder.mLlItemback.setLayoutParams(paramsTitle);
		mViewHolder.mLlStatusView.setLayoutParams(paramsStatus);

		Ticket mTicket = getItem(position);
		if (mTicket != null) {
			mViewHolder.mTvMoney.setText(StringUtil.decimalValueOf(mTicket.getTicket_money()));
			// A bundled ticket (is_boundle 1) always shows the bind text whatever its threshold.
			// Otherwise a zero condition amount shows the all-use text, and a nonzero one is
			// formatted into the condition template.
			if (mTicket.getCondition_money() == 0) {
				if (mTicket.getIs_boundle() == 1) {
					mViewHolder.mTvCondition.setText(context.getResources().getString(R.string.text_coupon_bind_used_all));
				} else {
					mViewHolder.mTvCondition.setText(context.getResources().getString(R.string.text_coupon_all_used));
				}
			} else {
				if (mTicket.getIs_boundle() == 1) {
					mViewHolder.mTvCondition.setText(context.getResources().getString(R.string.text_coupon_bind_used_all));
				} else {
					mViewHolder.mTvCondition.setText(String.format(context.getResources().getString(R.string.text_coupon_condition_used), StringUtil.decimalValueOf(mTicket.getCondition_money())));
				}
			}

			// Begin and end times are formatted as month.day and filled into the validity template
			// in that order.
			String start_time = TimeUtil.intToFromatTime(mTicket.getBegin_time(), "MM.dd");
			String end_time = TimeUtil.intToFromatTime(mTicket.getEnd_time(), "MM.dd");
			mViewHolder.mTvTime.setText(String.format(context.getResources().getString(R.string.text_coupon_time_noempty), start_time, end_time));

			// A selected value of 0 shows the receive label on pink with the red tile background.
			// Any other value shows the unreceive label on grey with the gray tile.
			if (mTicket.getSelected() == 0) {
				mViewHolder.mTvStatus.setText(context.getResources().getString(R.string.text_receive));
				mViewHolder.mTvStatus.setBackgroundResource(R.color.pink);
				mViewHolder.mLlItemback.setBackgroundResource(R.drawable.icon_coupon_red);
			} else {
				mViewHolder.mTvStatus.setText(context.getResources().getString(R.string.text_unreceive));
				mViewHolder.mTvStatus.setBackgroundResource(R.color.grey);
				mViewHolder.mLlItemback.setBackgroundResource(R.drawable.icon_coupon_gray);
			}

		}

		return convertView;
	}

	/**
	 * Holds the six child views, found once at inflation, so rebinding a recycled tile needs no
	 * new lookups.
	 */
	class ViewHolder {
		LinearLayout mLlItemback;
		TextView mTvMoney;
		TextView mTvCondition;
		TextView mTvTime;
		LinearLayout mLlStatusView;
		TextView mTvStatus;
	}
}
