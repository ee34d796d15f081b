/*
 * Shows a grid of image thumbnails, loaded asynchronously through Universal Image Loader with the
 * display options passed in. Each cell's width is computed from the screen width and the column
 * count widthNum. The image view is then sized from that width using an 80 by 80 reference.
 * setDatas swaps the list and triggers a redraw.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Image;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.ScreenUtils;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<Image> mDatas = new ArrayList<Image>();
	private DisplayImageOptions displayImageOptions;
	/**
	 * Number of columns. It must be nonzero, because getView divides by it.
	 */
	private int widthNum;

	public ImageGridAdapter(Context context, ArrayList<Image> mDatas, DisplayImageOptions displayImageOptions, int widthNum) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		this.displayImageOptions = displayImageOptions;
		this.widthNum = widthNum;
	}

	public void setDatas(ArrayList<Image> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No null guard, so the list must not be null.
		return mDatas.size();
	}

	@Override
	public Image getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_image_item, null);

			mViewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.gridview_image_item_img);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		Image mImage = getItem(position);
		if (mImage != null) {
			// The thumb URL is passed through URLUtil.realUrl before it is loaded.
			ImageLoader.getInstance().displayImage(URLUtil.realUrl(mImage.getThumb_url()), mViewHolder.mIvImg, displayImageOptions);
			// Reserves one 10 dp gap per column plus one and splits the rest. With a 1080 px
			// screen, widthNum 3 and dip2px giving 120 px for 40 dp, each cell is (1080 - 120) / 3
			// = 320 px.
			int width = (AppVarManager.getInstance().getScreenWidth() - ScreenUtils.dip2px(context, (widthNum + 1) * 10)) / widthNum;
			// The image view is sized from the computed width, with 80 by 80 as the reference
			// proportions.
			ViewUtils.scaleViewByWidth(mViewHolder.mIvImg, 80, 80, width);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView mIvImg;
	}

}
