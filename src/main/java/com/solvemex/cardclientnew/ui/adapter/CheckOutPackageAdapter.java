/*
 * Lists BaseMember packages, each row showing a type label, the package name and a checkbox that
 * mirrors the item's selection. getView inflates a row only when no recycled view is passed;
 * otherwise it reuses the ViewHolder stored in the view's tag. It then rewrites each field, so a
 * reused row shows only the current package. setDatas swaps in a new list and triggers a redraw.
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
import com.solvemex.cardclientnew.beans.BaseMember;

import java.util.List;

public class CheckOutPackageAdapter extends BaseAdapter {
	private Context context;
	private List<BaseMember> mDatas;
	
	public CheckOutPackageAdapter(Context context, List<BaseMember> mDatas) {
		super();
		this.context = context;
		this.mDatas = mDatas;
	}
	/**
	 * Keeps the given list itself rather than a copy, then notifies the list so getCount and
	 * getView run again.
	 */
	public void setDatas(List<BaseMember> mDatas){
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}
	@Override
	public BaseMember getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_packageselected_item, null);
			mViewHolder.mIvType = (TextView) convertView.findViewById(R.id.listview_packageselected_item_type);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_packageselected_item_name);
			mViewHolder.mCbChecked = (CheckBox) convertView.findViewById(R.id.listview_packageselected_item_checked);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		BaseMember mRecharges = getItem(position);
		// A null entry is not bound; the row is returned as it was inflated or recycled.
		if (mRecharges != null) {
			mViewHolder.mTvName.setText(mRecharges.getPackage_name());
			// Only a selected value of exactly 1 checks the box. 0 or any other value unchecks it,
			// which also clears a check left on a recycled row.
			mViewHolder.mCbChecked.setChecked(mRecharges.getSelected() == 1);
			// Only "001", "002", "003" and "007" set a label. Any other type clears the label,
			// so a recycled row does not keep its previous text.
			if("001".equals(mRecharges.getType())){
				mViewHolder.mIvType.setText(context.getResources().getString(R.string.text_buygift));
			}else if("002".equals(mRecharges.getType())){
				mViewHolder.mIvType.setText(context.getResources().getString(R.string.text_store));
			}else if("003".equals(mRecharges.getType())){
				mViewHolder.mIvType.setText(context.getResources().getString(R.string.text_timing));
			}else if("007".equals(mRecharges.getType())){
				mViewHolder.mIvType.setText(context.getResources().getString(R.string.text_no_packages));
			}else{
				mViewHolder.mIvType.setText("");
			}
		}
		return convertView;
	}
	 
	/**
	 * Holds the row's views so findViewById runs once per inflated row.
	 */
	class ViewHolder{
		TextView mIvType;
		TextView mTvName;
		CheckBox mCbChecked;
	}
}
