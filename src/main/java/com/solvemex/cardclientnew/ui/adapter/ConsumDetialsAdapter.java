/*
 * Lists the items of an order, each row showing the goods name, the quantity with an x prefix and
 * the line total. The total is computed here as price times quantity and formatted by
 * StringUtil.decimalValueOf. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Order.Item;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class ConsumDetialsAdapter extends BaseAdapter {
	private List<Item> mDatas;
	private Context context;

	public ConsumDetialsAdapter(Context context, List<Item> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
	}

	/**
	 * Keeps the given list itself, not a copy, and redraws the rows from it.
	 */
	public void setDatas(List<Item> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Item getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_consumdetialslist_item, null);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_consumdetialslist_item_name);
			mViewHolder.mTvCount = (TextView) convertView.findViewById(R.id.listview_consumdetialslist_item_count);
			mViewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.listview_consumdetialslist_item_totalmoney);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Item mItem = getItem(position);
		if (mItem != null) {
			mViewHolder.mTvName.setText(mItem.getGoods_name());
			// String.valueOf turns the quantity into text, so a quantity of 2 shows as x2.
			mViewHolder.mTvCount.setText("x" + String.valueOf(mItem.getQty()));
			// The line total is the product before formatting. For example, a price of 4 and a
			// quantity of 3 give 12.
			mViewHolder.mTvMoney.setText(StringUtil.decimalValueOf(mItem.getPrice() * mItem.getQty()));
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvName;
		TextView mTvCount;
		TextView mTvMoney;
	}

}
