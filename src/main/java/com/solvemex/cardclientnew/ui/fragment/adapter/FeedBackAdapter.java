/*
 * Lists feedback entries as listview_feedbacks_item rows, one per FeedBacks, each showing only its
 * content text. setDatas swaps in a new list and triggers a redraw, and getView reuses rows
 * through a ViewHolder stored on the row's tag.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.FeedBacks;

import java.util.ArrayList;

public class FeedBackAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * getCount calls size on this list without a null check, so a list, possibly empty, must be
	 * set before the ListView asks for rows.
	 */
	private ArrayList<FeedBacks> mAdapterDatas;

	public FeedBackAdapter(Context mContext, ArrayList<FeedBacks> mAdapterDatas) {
		this.mContext = mContext;
		this.mAdapterDatas = mAdapterDatas;
	}

	public void setDatas(ArrayList<FeedBacks> mAdapterDatas) {
		this.mAdapterDatas = mAdapterDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mAdapterDatas.size();
	}

	@Override
	public FeedBacks getItem(int position) {
		return mAdapterDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Only a new row is inflated and searched for its text view. Recycled rows get the holder
		// back from their tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listview_feedbacks_item, null);
			mViewHolder.mTvName = (TextView) convertView
					.findViewById(R.id.listview_feedbacks_item_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		FeedBacks mFeedBacks = getItem(position);
		if (mFeedBacks != null) {
			mViewHolder.mTvName.setText(mFeedBacks.getContent());
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvName;
	}

}
