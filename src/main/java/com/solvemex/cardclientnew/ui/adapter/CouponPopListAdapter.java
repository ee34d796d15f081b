/*
 * Lists coupon choices as rows of a name and a check box, with at most one position checked. The
 * selected index is kept in the adapter: setData and setSelectPositon change it and trigger a
 * redraw, and getSelectedPosition reads it back for the caller. Row 0 shows the coupon's own name,
 * and later rows build their text from the threshold and discount amounts.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseCouponSon;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class CouponPopListAdapter extends BaseAdapter {
	private Context context;
	private List<BaseCouponSon> mDatas;
	/**
	 * Starts at 0, so the first row is checked until a caller sets another index.
	 */
	private int selectIndex = 0;

	public CouponPopListAdapter(Context context, List<BaseCouponSon> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
	}

	public void setData(List<BaseCouponSon> mDatas, int selectIndex) {
		this.mDatas = mDatas;
		// An index equal to or greater than the list size falls back to 0.
		this.selectIndex = selectIndex >= mDatas.size() ? 0 : selectIndex;
		notifyDataSetChanged();
	}

	/**
	 * Unlike setData, this does no range check, so an index outside the list leaves no row
	 * checked.
	 */
	public void setSelectPositon(int positon) {
		this.selectIndex = positon;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectIndex;
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(mDatas) ? 0 : mDatas.size();
	}

	@Override
	public BaseCouponSon getItem(int position) {
		return CollectionUtil.isEmpty(mDatas) ? null : mDatas.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_selected_item, null);

			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_selected_item_name);
			mViewHolder.mCbChecked = (CheckBox) convertView.findViewById(R.id.listview_selected_item_checked);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		BaseCouponSon mTicket = getItem(position);
		if (mTicket != null) {
			// Set on every bind, so a recycled row never keeps a stale check from its previous
			// position.
			mViewHolder.mCbChecked.setChecked(position == selectIndex ? true : false);
			mViewHolder.mTvName.setText(mTicket.getTicket_name());
			// Row 0 keeps the ticket name already set. For any other row, a zero condition amount
			// gives the store-wide text followed by the formatted ticket amount, and a nonzero one
			// gives the "满 condition 减 ticket" text.
			if (position == 0) {
				mViewHolder.mTvName.setText(mTicket.getTicket_name());
			} else
			{
				if (mTicket.getCondition_money() ==0) {
					mViewHolder.mTvName.setText("全场通用减 " + StringUtil.decimalValueOf(mTicket.getTicket_money()));
				}
				else
				{
					mViewHolder.mTvName.setText("满 " + StringUtil.decimalValueOf(mTicket.getCondition_money()) + " 减 " + StringUtil.decimalValueOf(mTicket.getTicket_money()));
				}
			}

		}
		// A tap cannot toggle the check box on its own, so only selectIndex decides its state.
		mViewHolder.mCbChecked.setClickable(false);

		return convertView;
	}

	class ViewHolder {
		TextView mTvName;
		CheckBox mCbChecked;
	}

}
