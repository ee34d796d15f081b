/*
 * Shows store messages as rows of listview_message_item: store thumbnail, store name, time, title,
 * an unread marker and, for certain types, a processed label. It takes the MainActivity itself as
 * the context for inflating and for resources. Thumbnails load through the shared ImageLoader
 * instance with the options given. setDatas replaces the list and redraws, and getView binds each
 * Messages from getItem into a ViewHolder kept on the row's tag.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter{
	private MainActivity mContext;
	private DisplayImageOptions options;
	/**
	 * getCount calls size on this list directly, so it must hold a list, possibly empty.
	 */
	private ArrayList<Messages> mAdapterDatas;
	
	public MessageAdapter(MainActivity mContext,ArrayList<Messages> mAdapterDatas,DisplayImageOptions options) {
		this.mContext = mContext;
		this.options = options;
		this.mAdapterDatas = mAdapterDatas;
	}
	public void setDatas(ArrayList<Messages> mAdapterDatas){
		this.mAdapterDatas = mAdapterDatas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mAdapterDatas.size();
	}
	@Override
	public Messages getItem(int position) {
		return mAdapterDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// New rows are inflated and their six child views found once. Recycled rows take the
		// holder from their tag.
		if (convertView==null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_message_item, null);
			mViewHolder.mIvHead = (ImageView) convertView.findViewById(R.id.listview_message_item_headimg);
			mViewHolder.mIvReadIcon = (ImageView) convertView.findViewById(R.id.listview_message_item_hasread);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_message_item_name);
			mViewHolder.mTvTime = (TextView) convertView.findViewById(R.id.listview_message_item_time);
			mViewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.listview_message_item_desc);
			mViewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.listview_message_item_status);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Messages mMessages = getItem(position);
		if (mMessages!=null) {
			ImageLoader.getInstance().displayImage(mMessages.getThumb(), mViewHolder.mIvHead,options);
			mViewHolder.mTvName.setText(mMessages.getStore_name());
			String time = TimeUtil.intToFromatTime(mMessages.getAdd_time(), "yyyy-MM-dd HH:mm");
			mViewHolder.mTvTime.setText(time);
			mViewHolder.mTvDesc.setText(mMessages.getTitle());
			// Visibility is set in both branches so a recycled row never keeps another message's
			// unread marker. Read messages hide it and unread ones show it.
			if (mMessages.isReadMessage()) {
				mViewHolder.mIvReadIcon.setVisibility(View.GONE);
			}else{
				mViewHolder.mIvReadIcon.setVisibility(View.VISIBLE);
			}
			// only these message types carry a processed/unprocessed status
			if ("008".equals(mMessages.getType())||"001".equals(mMessages.getType())
					||"004".equals(mMessages.getType())||"005".equals(mMessages.getType())||
					"009".equals(mMessages.getType())) {
				// The label is made visible here because rows of other types hide it, and a
				// recycled row may come from one of those.
				mViewHolder.mTvStatus.setVisibility(View.VISIBLE);
				// Processed messages get the text_grey colour and unprocessed ones get
				// color_orange.
				if (mMessages.isProcessMessage()) {
					mViewHolder.mTvStatus.setText("已处理");
					mViewHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.text_grey));
				}else{
					mViewHolder.mTvStatus.setText("未处理");
					mViewHolder.mTvStatus.setTextColor(mContext.getResources().getColor(R.color.color_orange));
				}
			}else{
				mViewHolder.mTvStatus.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	class ViewHolder{
		ImageView mIvHead,mIvReadIcon;
		TextView mTvName,mTvTime,mTvDesc;
		TextView mTvStatus;
	}
	
}
