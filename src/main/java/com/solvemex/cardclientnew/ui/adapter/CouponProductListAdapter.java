/*
 * Shows a list of goods names, one text row per Goods entry. setDatas swaps the held list and
 * triggers a redraw. A null or empty list yields zero rows, and getItem returns null for it. Rows
 * are recycled through a ViewHolder stored as the view's tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Goods;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.ArrayList;

public class CouponProductListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Goods> mListDatas;

	public CouponProductListAdapter(Context context, ArrayList<Goods> mListDatas) {
		super();
		this.context = context;
		this.mListDatas = mListDatas;
	}

	public void setDatas(ArrayList<Goods> mListDatas) {
		this.mListDatas = mListDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(mListDatas) ? 0 : mListDatas.size();
	}

	@Override
	public Goods getItem(int position) {
		return CollectionUtil.isEmpty(mListDatas) ? null : mListDatas.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_couponproduct_item, null);

			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_couponproduct_item_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Goods mGoods = getItem(position);
		if (mGoods != null) {
			// A null entry in the list leaves a recycled row showing the name from its previous
			// position.
			mViewHolder.mTvName.setText(mGoods.getGoods_name());
		}

		return convertView;
	}

	class ViewHolder {
		TextView mTvName;
	}

}
