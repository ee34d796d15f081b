/*
 * Shows goods from a fuzzy search as rows with a thumbnail, the goods name and a price with unit,
 * reusing the same row layout as the selected-product list. Unlike that adapter, it builds its own
 * image options in the constructor and groups nothing. Rows are recycled through a ViewHolder kept
 * in the view's tag, and setDatas swaps the list and redraws.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.GoodGets;
import com.solvemex.cardclientnew.ui.MemberALLGoodActivity;

import java.util.ArrayList;

public class CheckoutProductFuzzyListAdapter extends BaseAdapter {
	private MemberALLGoodActivity context;
	private ArrayList<GoodGets> mDatas;
	private DisplayImageOptions options;

	public CheckoutProductFuzzyListAdapter(MemberALLGoodActivity context, ArrayList<GoodGets> mListDatas) {
		super();
		this.context = context;
		this.mDatas = mListDatas;
		initOption();
	}

	/**
	 * Loading, empty-URI and failure cases all fall back to the same thumb drawable. Images are
	 * cached in memory and on disk, and loading starts after 200 ms. RGB_565 uses 2 bytes per
	 * pixel instead of the 4 of ARGB_8888, halving bitmap memory.
	 */
	private void initOption() {
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.thumb)
		.showImageForEmptyUri(R.drawable.thumb)
		.showImageOnFail(R.drawable.thumb)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.delayBeforeLoading(200)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setDatas(ArrayList<GoodGets> mListDatas) {
		this.mDatas = mListDatas;
		notifyDataSetChanged();
	}

	public ArrayList<GoodGets> getDatas() {
		return this.mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public GoodGets getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is not stable when setDatas replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_productselectedlist_item, null);
			mViewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.listview_productlist_item_img);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.listview_productlist_item_name);
			mViewHolder.mTvPayTime = (TextView) convertView.findViewById(R.id.listview_productlist_item_paytime);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		GoodGets mGoods = getItem(position);
		if (mGoods != null) {
			ImageLoader.getInstance().displayImage(mGoods.getThumb(), mViewHolder.mIvImg, options);
			mViewHolder.mTvName.setText(mGoods.getGoods_name());
			// The price is concatenated as getGoods_price returns it, without the decimal
			// formatting used in the selected-product list, followed by a fixed literal and the
			// unit name.
			mViewHolder.mTvPayTime.setText(mGoods.getGoods_price() +  "元/" + mGoods.getUnit_name());
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mIvImg;
		TextView mTvName;
		TextView mTvPayTime;
	}

}
