/*
 * Binds a list of Image entries to grid cells, each holding one ImageView. Universal Image Loader
 * loads each picture asynchronously from the entry's thumbnail URL, using the display options the
 * caller supplied. Cells are reused through a ViewHolder kept in the view tag. Each bound cell is
 * also resized so that four cells, after 40dp taken off the screen width, fill a row.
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
import com.solvemex.cardclientnew.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TradCameraGridAdapter extends BaseAdapter {
	private Context context;
	private List<Image> mDatas=new ArrayList<Image>();
	private DisplayImageOptions displayImageOptions;
	class ViewHolder{
		ImageView mIvImg;
	}
	public TradCameraGridAdapter(Context context,ArrayList<Image> mDatas,DisplayImageOptions displayImageOptions) {
		super();
		this.context = context;
		this.mDatas = mDatas;
		this.displayImageOptions=displayImageOptions;
	}
	public void setDatas(ArrayList<Image> mListDatas){
		this.mDatas=mListDatas;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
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
		if(convertView==null){
			mViewHolder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.gridview_tradcamera_item, null);
			mViewHolder.mIvImg=(ImageView) convertView.findViewById(R.id.gridview_tradcamera_item_img);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		Image mImage=getItem(position);
		if(mImage!=null){
			ImageLoader.getInstance().displayImage(mImage.getThumb_url(),mViewHolder.mIvImg,displayImageOptions);
			// Width per cell is the screen width minus 40dp, divided by four. For example, a
			// 1080px screen where 40dp is 120px gives (1080-120)/4 = 240px.
			int width=(AppVarManager.getInstance().getScreenWidth()-ScreenUtils.dip2px(context, 40.0F))/4;
			// Resizing runs on every bind, recycled cells included. The 80 by 80 reference size
			// and the computed width both go to ViewUtils.scaleViewByWidth.
			ViewUtils.scaleViewByWidth(mViewHolder.mIvImg, 80, 80, width);
		}
		return convertView;
	}

}
