/*
 * Lists common questions with a title and content, and shows a tappable look label only for
 * questions that have a thumb. Tapping it wraps that thumb in a one-item Image list and opens
 * ImageActivity with the list and a fixed title in the intent extras. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Image;
import com.solvemex.cardclientnew.beans.NormalQuestion;
import com.solvemex.cardclientnew.ui.ImageActivity;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonQuestionAdapter extends BaseAdapter {
	private Context context;
	private List<NormalQuestion> mDatas;

	public CommonQuestionAdapter(Context context, List<NormalQuestion> mListDatas) {
		super();
		this.context = context;
		this.mDatas = mListDatas;
	}

	public void setDatas(List<NormalQuestion> mListDatas) {
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public NormalQuestion getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_commonquestionlist_item, null);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_commonquestionlist_item_name);
			mViewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.listview_commonquestionlist_item_desc);
			mViewHolder.mTvLook = (TextView) convertView.findViewById(R.id.listview_commonquestionlist_item_look);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below can capture this row's question.
		final NormalQuestion mNormalQuestion = getItem(position);
		if (mNormalQuestion != null) {
			mViewHolder.mTvName.setText(mNormalQuestion.getTitle());
			mViewHolder.mTvDesc.setText(mNormalQuestion.getContent());
			if (StringUtil.isEmpty(mNormalQuestion.getThumb())) {
				// GONE also removes the label's space, so rows without a thumb lay out as if the
				// label were absent.
				mViewHolder.mTvLook.setVisibility(View.GONE);
			} else {
				mViewHolder.mTvLook.setVisibility(View.VISIBLE);
				// A new listener is set on each bind, replacing the one a recycled row carried, so
				// the tap always opens the current row's image.
				mViewHolder.mTvLook.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The thumb becomes the only entry's img_url, so the image screen receives
						// a list of exactly one image.
						ArrayList<Image> mImageDatas = new ArrayList<Image>();
						Image mImage = new Image();
						mImage.setImg_url(mNormalQuestion.getThumb());
						mImageDatas.add(mImage);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("image", mImageDatas);
						bundle.putString("title", "常见问题");
						Intent intnet = new Intent();
						intnet.putExtras(bundle);
						intnet.setClass(context, ImageActivity.class);
						context.startActivity(intnet);
					}
				});
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvName;
		TextView mTvDesc;
		TextView mTvLook;
	}
}
