/*
 * Binds Ticket coupons to rows of listview_coupon_item for a ListView. The list comes from the
 * constructor or from setDatas, which also asks attached views to redraw. getView pulls each
 * Ticket through getItem and fills a ViewHolder cached on the row. Each row shows the name, a
 * begin to end date range, a condition line chosen from condition_money and is_boundle, the ticket
 * money, and a mark background chosen by status.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so getCount and getItem read
	 * that list directly. It may be null, which getCount treats as empty.
	 */
	private List<Ticket> mTicketDatas;

	public CouponListAdapter(Context context, List<Ticket> mTicketDatas) {
		this.context = context;
		this.mTicketDatas = mTicketDatas;
	}

	public void setDatas(List<Ticket> mTicketDatas) {
		this.mTicketDatas = mTicketDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list reports 0 rows, so the ListView never asks getItem for a row. A
		// list of 3 tickets gives 3.
		return CollectionUtil.isEmpty(mTicketDatas) ? 0 : mTicketDatas.size();
	}

	@Override
	public Ticket getItem(int position) {
		return mTicketDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return CollectionUtil.isEmpty(mTicketDatas) ? 0 : mTicketDatas
				.get(position).getStatus();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A new row is inflated and its five child views are looked up only once. The holder is
		// stored as the tag so that a recycled convertView skips the findViewById calls.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_coupon_item, null);
			mViewHolder.mTvName = (TextView) convertView
					.findViewById(R.id.listview_coupon_item_name);
			mViewHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.listview_coupon_item_time);
			mViewHolder.mTvDesc = (TextView) convertView
					.findViewById(R.id.listview_coupon_item_desc);
			mViewHolder.mRlMarkView = (LinearLayout) convertView
					.findViewById(R.id.listview_coupon_item_markview);
			mViewHolder.mTvMoney = (TextView) convertView
					.findViewById(R.id.listview_coupon_item_markmoney);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Ticket mTicket = getItem(position);
		if (mTicket != null) {
			mViewHolder.mTvName.setText(mTicket.getTicket_name());
			// Both ends of the validity window use the same date pattern and fill the two slots of
			// text_coupon_time.
			String start_time = TimeUtil.intToFromatTime(
					mTicket.getBegin_time(), "yyyy-MM-dd");
			String end_time = TimeUtil.intToFromatTime(mTicket.getEnd_time(),
					"yyyy-MM-dd");
			mViewHolder.mTvTime.setText(String.format(context.getResources()
					.getString(R.string.text_coupon_time), start_time, end_time));
			// A condition_money of 0 picks a fixed text with no amount, and any other value is
			// formatted into the text. In both cases an is_boundle of 1 picks the bind variant.
			// For example, 0 with is_boundle 1 gives text_coupon_bind_used_all.
			if (mTicket.getCondition_money() == 0) {
				if (mTicket.getIs_boundle() == 1) {
					mViewHolder.mTvDesc.setText(context.getResources()
							.getString(R.string.text_coupon_bind_used_all));
				} else {
					mViewHolder.mTvDesc.setText(context.getResources()
							.getString(R.string.text_coupon_all_used));
				}
			} else {
				if (mTicket.getIs_boundle() == 1) {
					mViewHolder.mTvDesc.setText(String.format(context
							.getResources().getString(
									R.string.text_coupon_bind_used), StringUtil
							.decimalValueOf(mTicket.getCondition_money())));
				} else {
					mViewHolder.mTvDesc.setText(String.format(context
							.getResources().getString(
									R.string.text_coupon_condition_used),
							StringUtil.decimalValueOf(mTicket
									.getCondition_money())));
				}
			}
			mViewHolder.mTvMoney.setText(StringUtil.decimalValueOf(mTicket
					.getTicket_money()));
			// Statuses 1, 2 and 3 each set their own mark background. Any other status sets none,
			// so the mark area keeps whatever a recycled row had.
			if (1 == mTicket.getStatus()) {
				mViewHolder.mRlMarkView
						.setBackgroundResource(R.drawable.icon_coupon_used);
			} else if (2 == mTicket.getStatus()) {
				mViewHolder.mRlMarkView
						.setBackgroundResource(R.drawable.icon_coupon_done);
			} else if (3 == mTicket.getStatus()) {
				mViewHolder.mRlMarkView
						.setBackgroundResource(R.drawable.icon_coupon_orange);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView mTvName, mTvTime, mTvDesc, mTvMoney;
		LinearLayout mRlMarkView;// 标记view
	}

}
