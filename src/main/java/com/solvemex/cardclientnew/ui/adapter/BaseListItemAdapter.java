/*
 * Shows each BaseListItem's name in a single-text row, and setDatas swaps the backing list and
 * redraws. getCount and getItem treat a null or empty list as having no rows, so null is an
 * accepted value for the list.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.List;

public class BaseListItemAdapter extends BaseAdapter{
	
	private Context context;
	private List<BaseListItem> mDatas;
	
	public BaseListItemAdapter(Context context, List<BaseListItem> mListDatas) {
		this.context = context;
		this.mDatas = mListDatas;
	}
	
	public void setDatas(List<BaseListItem> mListDatas) {
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(mDatas) ?  0 : mDatas.size();
	}

	@Override
	public BaseListItem getItem(int position) {
		// Returns null for an empty list, and getView then skips binding.
		return CollectionUtil.isEmpty(mDatas) ? null : mDatas.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_poplist_item, null);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_poplist_item_name);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		BaseListItem mItem = getItem(position);
		// On a null item the recycled row keeps its previous text.
		if(mItem != null){
			mViewHolder.mTvName.setText(mItem.getName());
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView mTvName;
	}
}
