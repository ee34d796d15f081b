/*
 * Lists order lines, each row showing a goods name, a quantity prefixed with "x " and a price
 * prefixed with the yuan sign. It also keeps a selected index, set by setData or setSelectPositon
 * and read with getSelectedPosition, but getView does not use it for drawing. A null or empty list
 * shows zero rows, and getItem returns null for it.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseOrderArry;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.List;

public class DetailsPopListAdapter extends BaseAdapter {
	private Context context;
	private List<BaseOrderArry> mDatas;
	private int selectIndex = 0;

	public DetailsPopListAdapter(Context context, List<BaseOrderArry> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
	}

	public void setData(List<BaseOrderArry> mDatas, int selectIndex) {
		this.mDatas = mDatas;
		// An index past the last entry falls back to 0.
		this.selectIndex = selectIndex >= mDatas.size() ? 0 : selectIndex;
		notifyDataSetChanged();
	}

	/**
	 * Stores the index as given, with no range check and no fallback to 0.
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
	public BaseOrderArry getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_details_item, null);

			mViewHolder.text_typeName = (TextView) convertView.findViewById(R.id.text_typeName);
			mViewHolder.text_number = (TextView) convertView.findViewById(R.id.text_number);
			mViewHolder.text_details_money = (TextView) convertView.findViewById(R.id.text_details_money);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		BaseOrderArry mBaseOrderArry = getItem(position);
		if (mBaseOrderArry != null) {
			mViewHolder.text_typeName.setText(mBaseOrderArry.goods_name());
			// A quantity of 3 renders as "x 3", and the price is joined after "￥" using the
			// value's string form.
			mViewHolder.text_number.setText("x "+mBaseOrderArry.getQty());
			mViewHolder.text_details_money.setText("￥"+mBaseOrderArry.getPrice());
		}
		return convertView;
	}

	/**
	 * Caches the three text views so recycled rows rebind without new lookups.
	 */
	class ViewHolder {
		TextView text_typeName;
		TextView text_number;
		TextView text_details_money;

	}

}
