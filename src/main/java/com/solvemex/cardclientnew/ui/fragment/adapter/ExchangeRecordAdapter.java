/*
 * Shows exchange records as rows of listview_exchangerecord_item, each describing only the first
 * product in the record's item list. The adapter keeps the list passed to the constructor or to
 * setDatas. getView reads records through getItem and loads the product thumbnail through the
 * shared ImageLoader instance, using the options given at construction. A status label and its
 * colour follow the record's status.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Exchanges;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions options;
	/**
	 * getCount calls size on this list directly, so it must not be null; an empty list is fine.
	 */
	private List<Exchanges> mDatas;

	public ExchangeRecordAdapter(Context context, DisplayImageOptions options,
			List<Exchanges> mListDatas) {
		this.context = context;
		this.options = options;
		this.mDatas = mListDatas;
	}

	public void setDatas(List<Exchanges> mListDatas) {
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list gives 0 rows, and a list of 5 records gives 5.
		return mDatas.size();
	}

	@Override
	public Exchanges getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Only a new row is inflated and searched for its four child views. The holder is kept as
		// the tag so that recycled rows reuse it.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_exchangerecord_item, null);
			mViewHolder.mIvImg = (ImageView) convertView
					.findViewById(R.id.listview_exchangerecord_item_img);
			mViewHolder.mTvName = (TextView) convertView
					.findViewById(R.id.listview_exchangerecord_item_name);
			mViewHolder.mTvDesc = (TextView) convertView
					.findViewById(R.id.listview_exchangerecord_item_desc);
			mViewHolder.mTvExChange = (TextView) convertView
					.findViewById(R.id.listview_exchangerecord_item_exchange);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Exchanges mExchanges = getItem(position);
		// A record with a null or empty item list clears the row. A status other than 1, 2 or 4
		// leaves the old label and colour.
		if (mExchanges != null && !CollectionUtil.isEmpty(mExchanges.getItems())) {
			// Only element 0 of the item list feeds the image, name and points text, however many
			// items the record holds.
			ImageLoader.getInstance().displayImage(
					mExchanges.getItems().get(0).getThumb(),
					mViewHolder.mIvImg, options, null);
			mViewHolder.mTvName.setText(mExchanges.getItems().get(0).getProduct_name());
			// The first item's useintegral fills the placeholder of text_integral_unit.
			mViewHolder.mTvDesc.setText(String.format(context.getResources().getString(R.string.text_integral_unit), mExchanges.getItems()
					.get(0).getUseintegral()));
			// 1:等待确认 2:已确认 4:已取消
			if (mExchanges.getStatus() == 1) {
				mViewHolder.mTvExChange.setText("等待确认");
				mViewHolder.mTvExChange.setTextColor(context.getResources()
						.getColor(R.color.color_orange));
			} else if (mExchanges.getStatus() == 2) {
				mViewHolder.mTvExChange.setText("已确认");
				mViewHolder.mTvExChange.setTextColor(context.getResources()
						.getColor(R.color.text_grey));
			} else if (mExchanges.getStatus() == 4) {
				mViewHolder.mTvExChange.setText("已取消");
				mViewHolder.mTvExChange.setTextColor(context.getResources()
						.getColor(R.color.text_grey));
			}
		} else if (mExchanges != null) {
			// Passing a null URI makes the loader replace any thumbnail left on a recycled row.
			ImageLoader.getInstance().displayImage(null, mViewHolder.mIvImg, options, null);
			mViewHolder.mTvName.setText("");
			mViewHolder.mTvDesc.setText("");
			mViewHolder.mTvExChange.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mIvImg;
		TextView mTvName, mTvDesc;
		TextView mTvExChange;
	}

}
