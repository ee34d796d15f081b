/*
 * Shows members' points-exchange requests as rows of listview_integralmessagelist_item. Each row
 * holds the member's name and phone and the add time. From the first entry of the record's item
 * list it also shows the product thumbnail, name and points, and a status label comes last. Data
 * arrives through the constructor or setDatas, and getView reads it through getItem into a
 * ViewHolder cached on the row's tag. Images load through the shared ImageLoader instance with the
 * options passed in.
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
import com.solvemex.cardclientnew.util.TimeUtil;

import java.util.List;

public class IntegralMessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount calls size on this list directly, so it must be non-null whenever the list is
	 * shown. setDatas replaces the reference and calls notifyDataSetChanged so the list rebuilds
	 * its rows.
	 */
	private List<Exchanges> mDatas;
	private DisplayImageOptions options;

	public IntegralMessageAdapter(Context context,
			DisplayImageOptions options, List<Exchanges> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		this.options = options;
	}

	public void setDatas(List<Exchanges> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		// The seven child views are looked up once per inflated row and kept in the holder. Later
		// calls with a recycled convertView fetch them from the tag.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_integralmessagelist_item, null);
			mViewHolder.mTvUserName = (TextView) convertView
					.findViewById(R.id.listview_integralmessagelist_item_username);
			mViewHolder.mTvUserPhone = (TextView) convertView
					.findViewById(R.id.listview_integralmessagelist_item_userphone);
			mViewHolder.mTvTime = (TextView) convertView
					.findViewById(R.id.listview_integralmessagelist_item_time);
			mViewHolder.mIvImg = (ImageView) convertView
					.findViewById(R.id.listview_integralmessagelist_item_image);
			mViewHolder.mTvProductName = (TextView) convertView
					.findViewById(R.id.listview_integralmessagelist_item_productname);
			mViewHolder.mTvIntegral = (TextView) convertView
					.findViewById(R.id.listview_integralmessagelist_item_integral);
			mViewHolder.mTvStatus = (TextView) convertView
					.findViewById(R.id.listview_integralmessagelist_item_status);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Exchanges mExchanges = getItem(position);
		if (mExchanges != null) {
			mViewHolder.mTvUserName.setText(mExchanges.getMember_name());
			String phone = mExchanges.getMember_phone();
			mViewHolder.mTvUserPhone.setText(phone);
			// add_time is formatted to the minute with the pattern yyyy-MM-dd HH:mm.
			String time = TimeUtil.intToFromatTime(mExchanges.getAdd_time(),
					"yyyy-MM-dd HH:mm");
			mViewHolder.mTvTime.setText(time);

			// A null or empty item list clears the item fields; this catches anything else thrown while binding.
			// Fields set before the throw keep their new values, and the later ones keep whatever
			// the recycled row held. A status other than 1, 2 or 4 also leaves the old label in
			// place.
			try {
				if (mExchanges.getItems() == null || mExchanges.getItems().isEmpty()) {
					// A null URI makes the loader replace any thumbnail left on a recycled row.
					ImageLoader.getInstance().displayImage(null, mViewHolder.mIvImg, options);
					mViewHolder.mTvProductName.setText("");
					mViewHolder.mTvIntegral.setText("");
				} else {
				ImageLoader.getInstance().displayImage(
						mExchanges.getItems().get(0).getThumb(),
						mViewHolder.mIvImg, options);
				mViewHolder.mTvProductName.setText(mExchanges.getItems().get(0)
						.getProduct_name());
				// The points text is the first item's useintegral followed by a fixed unit suffix,
				// so a value of 50 becomes 50 with that suffix appended.
				mViewHolder.mTvIntegral.setText(new StringBuilder(String
						.valueOf(mExchanges.getItems().get(0).getUseintegral()))
						.append("个积分").toString());
				}
				// 1:等待确认 2:已确认 4:已取消
				if (mExchanges.getStatus() == 1) {
					// Status 1 is coloured color_orange, while statuses 2 and 4 below use
					// text_grey.
					mViewHolder.mTvStatus.setText("等待确认");
					mViewHolder.mTvStatus.setTextColor(context.getResources()
							.getColor(R.color.color_orange));
				} else if (mExchanges.getStatus() == 2) {
					mViewHolder.mTvStatus.setText("已确认");
					mViewHolder.mTvStatus.setTextColor(context.getResources()
							.getColor(R.color.text_grey));
				} else if (mExchanges.getStatus() == 4) {
					mViewHolder.mTvStatus.setText("已取消");
					mViewHolder.mTvStatus.setTextColor(context.getResources()
							.getColor(R.color.text_grey));
				}
			} catch (Exception e) {
				// The error is only printed, and getView still returns the row.
				e.printStackTrace();
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView mTvUserName, mTvUserPhone, mTvTime;
		ImageView mIvImg;
		TextView mTvProductName, mTvIntegral, mTvStatus;
	}

}
