/*
 * Lists gifts that can be exchanged for points, each row showing a thumbnail, a product name and a
 * points label. It holds the hosting IntegralManagerActivity rather than a plain Context, so a tap
 * on the label can call back into it with the row position. setDatas replaces the list and
 * redraws, and rows reuse their child views through a ViewHolder.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Product;
import com.solvemex.cardclientnew.ui.IntegralManagerActivity;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.List;

/**
 * 积分管理列表适配器
 */
public class IntegralManagerListAdapter extends BaseAdapter {
	/**
	 * Typed as the activity so the click listener can call addIntegrayExchange directly.
	 */
	private IntegralManagerActivity context;
	private List<Product> mDatas;
	private DisplayImageOptions options;

	public IntegralManagerListAdapter(IntegralManagerActivity context, DisplayImageOptions options, List<Product> mListDatas) {
		super();
		this.context = context;
		this.options = options;
		this.mDatas = mListDatas;
	}

	public void setDatas(List<Product> mListDatas) {
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, because there is no guard here.
		return mDatas.size();
	}

	@Override
	public Product getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_integralmanagerlist_item, null);

			mViewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.listview_integralmanagerlist_item_img);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_integralmanagerlist_item_name);
			mViewHolder.mTvDesc = (TextView) convertView.findViewById(R.id.listview_integralmanagerlist_item_desc);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		Product mProduct = getItem(position);
		if (mProduct != null) {
			// Loads the thumbnail with the shared options and no loading listener.
			ImageLoader.getInstance().displayImage(mProduct.getThumb(), mViewHolder.mIvImg, options, null);
			mViewHolder.mTvName.setText(mProduct.getProduct_name());
			mViewHolder.mTvDesc.setVisibility(View.VISIBLE);
			// The integral value is converted to a Double and formatted by decimalNo before it is
			// placed in the points unit string.
			mViewHolder.mTvDesc.setText(String.format(context.getResources().getString(R.string.text_integral_unit), StringUtil.decimalNo(Double.valueOf(mProduct.getIntegral()))));
			// A tap on the points label exchanges this gift for points.
			mViewHolder.mTvDesc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is final, so the listener captures the row index at bind time. A
					// recycled row gets a new listener carrying its new index.
					context.addIntegrayExchange(position);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mIvImg;
		TextView mTvName;
		TextView mTvDesc;
	}

}
