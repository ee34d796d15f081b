/*
 * Binds a list of Packages.Item entries to ListView rows. Each row shows the item's goods name and
 * a price line built from its price and unit name. Rows are recycled through a ViewHolder kept in
 * the view tag, so findViewById runs only when a row is first inflated. setDatas swaps the backing
 * list, and removePosition deletes from it in place; both then call notifyDataSetChanged so the
 * list redraws.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

public class TimingListAdapter extends BaseAdapter {
	private Context context;
	private List<Packages.Item> mListDatas;
	class ViewHolder{
		TextView mIvName;
		TextView mTvPrice;
	}
	
	public TimingListAdapter(Context context, List<Packages.Item> mListDatas) {
		super();
		this.context = context;
		this.mListDatas = mListDatas;
	}
	public void setDatas(List<Packages.Item> mListDatas){
		this.mListDatas=mListDatas;
		notifyDataSetChanged();
	}
	
	public  List<Packages.Item> getDatas() {
		return this.mListDatas;
	}
	/**
	 * Removes from the list object the caller handed in, so the caller's own list shrinks too. A
	 * position outside 0..size-1 makes List.remove throw.
	 */
	public void removePosition(int position){
		mListDatas.remove(position);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mListDatas.size();
	}

	@Override
	public Packages.Item getItem(int position) {
		return mListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever items before it are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.listview_timinglist_item, null);
			mViewHolder.mIvName=(TextView) convertView.findViewById(R.id.listview_timinglist_item_name);
			mViewHolder.mTvPrice=(TextView) convertView.findViewById(R.id.listview_timinglist_item_originalprice);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		Packages.Item mGoods=mListDatas.get(position);
		if(mGoods!=null){
			mViewHolder.mIvName.setText(mGoods.getGoods_name());
			// The text is ￥, then the price as formatted by StringUtil.decimalValueOf, then 元/ and
			// the unit name.
			mViewHolder.mTvPrice.setText(("￥"+StringUtil.decimalValueOf(mGoods.getPrice())+"元/"+mGoods.getUnit_name()));
		}
		return convertView;
	}
}
