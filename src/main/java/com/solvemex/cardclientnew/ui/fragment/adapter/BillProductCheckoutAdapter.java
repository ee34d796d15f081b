/*
 * Lists the goods of an order at checkout, one row per Order.Item, showing its name, unit price
 * and quantity, each filled into a string resource template with String.format. A second list of
 * Packages is checked for every row, and an item whose goods id matches a package of type "001"
 * has its price text cleared. setData replaces both lists together and refreshes the view, so the
 * items and the package check always come from the same call.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

/**
 * 结账列表详情适配器
 * 
 */
public class BillProductCheckoutAdapter extends BaseAdapter {

	/**
	 * Rows of the list; a null or empty list gives zero rows through CollectionUtil.isEmpty.
	 */
	private List<Order.Item> mItems;
	/**
	 * Used only to decide whether a row's price is hidden.
	 */
	private List<Packages> mPackageDatas;
	private Context context;

	public BillProductCheckoutAdapter(Context context,List<Order.Item> mItems,List<Packages> mPackageDatas) {
		super();
		this.context = context;
		this.mItems = mItems;
		this.mPackageDatas = mPackageDatas;
		
	}

	public void setData(List<Order.Item> mItems,List<Packages> mPackageDatas) {
		this.mItems = mItems;
		this.mPackageDatas = mPackageDatas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty item list reports a count of 0, so the ListView never asks getView for a
		// row.
		return CollectionUtil.isEmpty(mItems) ? 0 : mItems.size();
	}

	@Override
	public Order.Item getItem(int position) {
		return CollectionUtil.isEmpty(mItems) ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_billproductdetials_item, null);
			mViewHolder.mTvName = (TextView) convertView
					.findViewById(R.id.listview_billproductdetials_item_name);
			mViewHolder.mTvPrice = (TextView) convertView
					.findViewById(R.id.listview_billproductdetials_item_price);
			mViewHolder.mTvCount = (TextView) convertView
					.findViewById(R.id.listview_billproductdetials_item_count);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
	
		Order.Item mItem = getItem(position);
		if (mItem != null) {
			mViewHolder.mTvName.setText(mItem.getGoods_name());
			// StringUtil.decimalValueOf formats the price first, and the result goes into the
			// text_unit_money template.
			mViewHolder.mTvPrice.setText(String.format(context.getResources().getString(
						R.string.text_unit_money), StringUtil.decimalValueOf(
										mItem.getPrice())));
			mViewHolder.mTvCount.setText(String.format(context.getResources().getString(
							R.string.text_unit_ge), mItem.getQty()));
			// 属于类型为"001"的套餐的商品不显示单价
			for (int i = 0; i < mPackageDatas.size(); i++) {
				// Package goods ids are compared as strings, so the item's goods id is turned into
				// a string by appending "". The loop does not stop at a match, but clearing the
				// text again changes nothing.
				if (mPackageDatas.get(i).getPackage_type().equals("001")&&mPackageDatas.get(i).getGoods_id().equals(mItem.getGoods_id()+"")) {
					mViewHolder.mTvPrice.setText("");

				}
			}
			
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvName, mTvPrice, mTvCount;
	}

}
