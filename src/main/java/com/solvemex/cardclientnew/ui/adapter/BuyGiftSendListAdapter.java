/*
 * Binds the gift goods lines, a list of Packages.Item, to rows that show the name, the origin
 * price with its unit, and an editable quantity field. The adapter keeps the caller's own list.
 * removePosition deletes from it, getDatas returns it, and setDatas swaps it and redraws. Rows are
 * reused through a ViewHolder stored in the view tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 套餐充值--赠送列表适配器
 */
public class BuyGiftSendListAdapter extends BaseAdapter{

	private Context context;
	
	private ArrayList<Packages.Item> mListDatas;
	public List<Long> mViewType = new ArrayList<Long>();
	private boolean isEdit = true;//是否能编辑
	
	public BuyGiftSendListAdapter(Context context, ArrayList<Packages.Item> mListDatas) {
		this.context = context;
		this.mListDatas = mListDatas;
	}
	
	public void setDatas(ArrayList<Packages.Item> mListDatas){
		this.mListDatas = mListDatas;
		notifyDataSetChanged();
	}
	
	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	/**
	 * Removes from the shared list itself, so the caller's list changes too. The position must be
	 * in range.
	 */
	public void removePosition(int position){
		mListDatas.remove(position);
		notifyDataSetChanged();
	}
	
	public ArrayList<Packages.Item> getDatas(){
		return mListDatas;
	}
	
	@Override
	public int getCount() {
		// mListDatas must not be null, since unlike the bill adapters there is no empty check.
		return mListDatas.size();
	}

	@Override
	public Packages.Item getItem(int position) {
		return mListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_buygiftsendlist_item, null);
		
			mViewHolder.mIvName = (TextView) convertView.findViewById(R.id.listview_buygiftsendlist_item_name);
			mViewHolder.mTvOriginalprice = (TextView) convertView.findViewById(R.id.listview_buygiftsendlist_item_originalprice);
			mViewHolder.mIvReduce = (ImageView) convertView.findViewById(R.id.listview_buygiftsendlist_item_reduce);
			mViewHolder.mEtCount = (EditText) convertView.findViewById(R.id.listview_buygiftsendlist_item_count);
			mViewHolder.mIvAdd = (ImageView) convertView.findViewById(R.id.listview_buygiftsendlist_item_add);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		Packages.Item mGoods = getItem(position);
		if(mGoods != null){
			mViewHolder.mIvName.setText(mGoods.getGoods_name());
			// This row shows getOrigin_price, while the add-list adapter shows getPrice.
			mViewHolder.mTvOriginalprice.setText("￥" + StringUtil.decimalValueOf(mGoods.getOrigin_price()) + "元/" + mGoods.getUnit_name());
			// The quantity field is rewritten on each bind. Text typed into a recycled row is
			// replaced by the stored quantity of the item it now shows.
			mViewHolder.mEtCount.setText(String.valueOf(mGoods.getQty()));
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		TextView mIvName;
		TextView mTvOriginalprice;
		ImageView mIvReduce;
		EditText mEtCount;
		ImageView mIvAdd;
	}
}
