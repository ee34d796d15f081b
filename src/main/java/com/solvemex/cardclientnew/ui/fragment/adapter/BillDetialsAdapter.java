/*
 * Feeds a ListView with bill entries, turning each BillItem into one row that shows its memo, its
 * money formatted by StringUtil and its add time formatted by TimeUtil. The list is held by
 * reference. setDatas swaps it and refreshes the view, and getCount, getItem and getView all read
 * that same list, so the row count and the rows stay in step.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BillItem;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.ArrayList;

/**
 * 消费列表详情适配器
 * 
 */
public class BillDetialsAdapter extends BaseAdapter {

	/**
	 * Backing list for every row; the positions the ListView passes in index straight into it.
	 */
	private ArrayList<BillItem> mDatas;
	private Context context;

	public BillDetialsAdapter(Context context,ArrayList<BillItem> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged so the ListView asks getCount again
	 * and rebinds the visible rows.
	 */
	public void setDatas(ArrayList<BillItem> mDatas) {
		this.mDatas = mDatas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public BillItem getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		// Inflate and look up views only for a brand-new row; a recycled row reuses the ViewHolder
		// kept in its tag and skips the findViewById calls.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_billdetials_item, null);
			mViewHolder.mTvName = (TextView) convertView
					.findViewById(R.id.listview_billdetials_item_name);
			mViewHolder.mTvPhone = (TextView) convertView
					.findViewById(R.id.listview_billdetials_item_phone);
			mViewHolder.mTvMoney = (TextView) convertView
					.findViewById(R.id.listview_billdetials_item_money);
			mViewHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.listview_billdetials_item_time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		BillItem mBillItem = getItem(position);
		if (mBillItem != null) {
			mViewHolder.mTvName.setText(mBillItem.getMemo());
			mViewHolder.mTvMoney.setText(StringUtil.decimalValueOf(mBillItem.getMoney().doubleValue()));
			// The pattern keeps month, day, hour and minute, so the row shows no year.
			String time =TimeUtil.intToFromatTime(mBillItem.getAdd_time(), "MM-dd HH:mm");
			mViewHolder.mTvTime.setText(time);
		}
		return convertView;
	}

	/**
	 * Holds the row's TextViews and is stored as the row view's tag.
	 */
	class ViewHolder {
		TextView mTvName, mTvPhone, mTvMoney, mTvTime;
	}

}
