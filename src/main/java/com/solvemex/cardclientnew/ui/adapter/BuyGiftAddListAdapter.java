/*
 * Backs an editable list of goods lines for MemberPackagesEditActivity. Each row shows the name, a
 * price field prefilled from the item, a struck-through original price with its unit, and the
 * quantity. The adapter keeps the same list object the caller passes in. removePosition deletes
 * from it, and getDatas hands it back, so the caller sees every removal. A one-shot focus flag
 * lets a caller ask for the next bound row's price field to take focus.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.ui.MemberPackagesEditActivity;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.ArrayList;

public class BuyGiftAddListAdapter extends BaseAdapter{

	private MemberPackagesEditActivity context;
	private ArrayList<Packages.Item> mDatas;
	private boolean isRequestFoucs = false;//是否需要获取焦点
	private boolean isEdit = true;//是否能编辑
	
	public BuyGiftAddListAdapter(MemberPackagesEditActivity context, ArrayList<Packages.Item> mAddListDatas) {
		this.context = context;
		this.mDatas = mAddListDatas;
	}
	
	public void setDatas(ArrayList<Packages.Item> mAddListDatas) {
		this.mDatas = mAddListDatas;
		notifyDataSetChanged();
	}
	
	public ArrayList<Packages.Item> getDatas() {
		return mDatas;
	}
	
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	/**
	 * Removes from the held list itself, so the caller's list shrinks as well. The position must
	 * lie within the list.
	 */
	public void removePosition(int position){
		mDatas.remove(position);
		notifyDataSetChanged();
	}
	
	public boolean isRequestFoucs() {
		return isRequestFoucs;
	}

	/**
	 * Setting the flag also redraws, so that a getView pass runs and consumes it.
	 */
	public void setRequestFoucs(boolean isRequestFoucs) {
		this.isRequestFoucs = isRequestFoucs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// mDatas has no null check here, so it must be a list before the list view asks for a
		// count.
		return mDatas.size();
	}

	@Override
	public Packages.Item getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Rows are inflated from AppVarManager's base context rather than the activity. The
			// children are found again on every bind because no holder is stored in the tag.
			convertView = LayoutInflater.from(AppVarManager.getInstance().getBaseContext()).inflate(R.layout.listview_buygiftaddlist_item, null);
		}
		
		TextView mIvName = (TextView) convertView.findViewById(R.id.listview_buygiftaddlist_item_nameall);
		EditText mEtDiscountprice = (EditText) convertView.findViewById(R.id.listview_buygiftaddlist_item_discountprice);
		TextView mTvOriginalprice = (TextView) convertView.findViewById(R.id.listview_buygiftaddlist_item_originalprice);
		ImageView mIvReduce = (ImageView) convertView.findViewById(R.id.listview_buygiftaddlist_item_reduce);
		TextView mTvCount = (TextView) convertView.findViewById(R.id.listview_buygiftaddlist_item_count);
		ImageView mIvAdd = (ImageView) convertView.findViewById(R.id.listview_buygiftaddlist_item_add);

		// The tag is rewritten on each bind, so a recycled field always carries the position it
		// now shows.
		mEtDiscountprice.setTag(position);
		Packages.Item mGoods = getItem(position);
		
		// The first row bound after setRequestFoucs(true) clears the flag. Only that row's field
		// asks for focus, whichever position the list draws first.
		if(isRequestFoucs){
			mEtDiscountprice.requestFocus();
			isRequestFoucs = false;
		}
		
		if(mGoods != null){
			mIvName.setText(mGoods.getGoods_name());
			// The editable field and the original-price text both read getPrice, so the field
			// starts out equal to the listed price.
			mEtDiscountprice.setText(StringUtil.decimalValueOf(mGoods.getPrice()));
			mTvOriginalprice.setText("￥" + StringUtil.decimalValueOf(mGoods.getPrice()) + "元/" + mGoods.getUnit_name());
			mTvOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			mTvCount.setText(String.valueOf(mGoods.getQty()));
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView mIvName;
		EditText mEtDiscountprice;
		TextView mTvOriginalprice;
		ImageView mIvReduce;
		TextView mTvCount;
		ImageView mIvAdd;
	}
}
