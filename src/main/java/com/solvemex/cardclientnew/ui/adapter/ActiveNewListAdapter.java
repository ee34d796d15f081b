/*
 * Binds a list of ActiveCommon entries to rows that show an image, a title, a status badge drawn
 * by MyTriangleView and an optional joined label. The list comes in through the constructor or
 * through setDatas. setDatas swaps the reference and asks the list view to redraw. getCount and
 * getItem read that list with no null check, so it must always be set to a list. getView reuses a
 * recycled row through the ViewHolder stored in its tag. The shared ImageLoader loads the images
 * with the options that initOption builds once in the constructor.
 */
package com.solvemex.cardclientnew.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.MyTriangleView;

import java.util.List;

public class ActiveNewListAdapter extends BaseAdapter{
	
	private Context context;
	private List<ActiveCommon> mDatas;
	
	private DisplayImageOptions options;
	
	public ActiveNewListAdapter(Context context, List<ActiveCommon> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
		initOption();
	}
	
	public void setDatas(List<ActiveCommon> mDatas) {
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}
	
	private void initOption() {
		// All rows share these options. One loading drawable covers loading, an empty URI and a
		// failed load. Images are cached in memory and on disk and follow EXIF orientation. Each
		// load waits 200 ms before it starts, and RGB_565 uses two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.active_loading)
		.showImageForEmptyUri(R.drawable.active_loading)
		.showImageOnFail(R.drawable.active_loading)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.delayBeforeLoading(200)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public ActiveCommon getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable once setDatas replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		
		if(convertView == null){
			mViewHolder = new ViewHolder();
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_activenewlist_item, null);
			mViewHolder.mIvImg = (ImageView) convertView.findViewById(R.id.listview_activenewlist_item_img);
			mViewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.listview_activenewlist_item_title);
			mViewHolder.mTvAction = (TextView) convertView.findViewById(R.id.listview_activenewlist_item_action);
			mViewHolder.mMtTriangle = (MyTriangleView) convertView.findViewById(R.id.listview_activenewlist_item_status);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		ActiveCommon mActive = getItem(position);
		// A null entry leaves the recycled row showing whatever it held last.
		if(mActive != null){
			mViewHolder.mTvTitle.setText(mActive.getTitle());
			// The first image of the entry is used when the list has any. Otherwise the thumb URL
			// is loaded instead, and the image view is rescaled the same way in both cases.
			if(!CollectionUtil.isEmpty(mActive.getImages())){
				ImageLoader.getInstance().displayImage(mActive.getImages().get(0).getImage_url(), mViewHolder.mIvImg, options);
				ViewUtils.scaleActiveListView(mViewHolder.mIvImg);
			}else{
				ImageLoader.getInstance().displayImage(mActive.getThumb(), mViewHolder.mIvImg,options);
				ViewUtils.scaleActiveListView(mViewHolder.mIvImg);
			}
			
			// It is set on every bind so a recycled row never inherits another state.
			mViewHolder.mMtTriangle.setVisibility(View.VISIBLE);
			mViewHolder.mMtTriangle.setTextColor(Color.WHITE);
			// Statuses 3, 5 and 6 each get their own label and colour. Status 4 and any other
			// value, for example 7, share the same label and colour.
			if(mActive.getStatus() == 4){
				mViewHolder.mMtTriangle.setText("已结束");
				mViewHolder.mMtTriangle.setTriangleColor(Color.parseColor("#747474"));
			}else if(mActive.getStatus() == 3){
				mViewHolder.mMtTriangle.setText("已暂停");
				mViewHolder.mMtTriangle.setTriangleColor(Color.parseColor("#ff9211"));
			}else if(mActive.getStatus() == 5){
				mViewHolder.mMtTriangle.setText("待开始");
				mViewHolder.mMtTriangle.setTriangleColor(Color.parseColor("#315fe3"));
			}else if(mActive.getStatus() == 6){
				mViewHolder.mMtTriangle.setText("进行中");
				mViewHolder.mMtTriangle.setTriangleColor(Color.parseColor("#23b011"));
			}else{
				//其他状态都设置为已结束
				mViewHolder.mMtTriangle.setText("已结束");
				mViewHolder.mMtTriangle.setTriangleColor(Color.parseColor("#747474"));
			}
			
			//是否已参与
			if(mActive.getIs_play() == 1){
				// The label shows only when is_play equals 1. Hiding it in the else branch stops a
				// recycled row from keeping the label for an entry that has not joined.
				mViewHolder.mTvAction.setVisibility(TextView.VISIBLE);
				mViewHolder.mTvAction.setText("已参与");
			}else{
				mViewHolder.mTvAction.setVisibility(TextView.GONE);
			}
			
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageView mIvImg;
		TextView mTvTitle;
		TextView mTvAction;
		MyTriangleView mMtTriangle;
	}
}
