/*
 * Shows one activity's details and lets the user share it. The "active" extra seeds mActive. Every
 * onResume re-fetches it by bill id, or by numeric id when the bill id is empty, and replaces
 * mActive only on a valid response. initData then fills the title, banner, text, date range,
 * status and image grid from whichever mActive it holds. The share row opens SharePopWindow, which
 * calls back into onWeixin, onWxFriend, onQq or onQzone. The first two load the thumbnail into
 * compressed bytes for ShareUtil; the last two build a Bundle for the Tencent SDK and post the
 * call to its main handler.
 */
package com.solvemex.cardclientnew.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Share;
import com.solvemex.cardclientnew.beans.staticbean.ActiveEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.ImageGridAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.ShareUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.util.URLUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.MyGridView;
import com.solvemex.cardclientnew.view.popuwindows.SharePopWindow;

import java.util.ArrayList;

public class ActiveDetialsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SharePopWindow.CallBackShareListener{

	private LinearLayout mLlBack;
	private ImageView mIvTitleImg;
	private TextView mTvTitle, mTvTime, mTvActiveName, mTvDesc, mTvResult;
	private MyGridView mGvImages;
	private ImageGridAdapter mImageGridAdapter;
	private LinearLayout mLlShare;
	private ActiveCommon mActive;
	private SharePopWindow mSharePopWindow;
	public Tencent mTencent;
	/**
	 * Each QQ share ORs in 2, so after the first one the value stays 2 (0 | 2 = 2, 2 | 2 = 2).
	 */
	private int mExtarFlag = 0; // qq分享
	/**
	 * These options are shared by the banner image and the grid adapter. initOptions runs in
	 * onCreate, before onResume triggers the request whose callbacks use them.
	 */
	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activedetials);
		Bundle b = getIntent().getExtras();
		if(b != null){
			mActive = b.getParcelable("active");
		}
		initView();
		initOptions();
		initListener();
	}
	public void initView(){
		mLlBack = (LinearLayout) findViewById(R.id.activity_activedetials_backview);
		mTvTitle = (TextView) findViewById(R.id.activity_activedetials_title);
		mIvTitleImg = (ImageView) findViewById(R.id.view_active_bigimg);
		mTvActiveName = (TextView) findViewById(R.id.activity_activedetials_activename);
		mTvDesc = (TextView) findViewById(R.id.activity_activedetials_desc);
		mTvTime = (TextView) findViewById(R.id.activity_activedetials_time);
		mGvImages= (MyGridView) findViewById(R.id.activity_activedetials_gridview);
		mTvResult = (TextView) findViewById(R.id.activity_activedetials_result);
		mLlShare = (LinearLayout) findViewById(R.id.activity_activedetials_shareview);
		ViewUtils.scaleActiveListView(mIvTitleImg);
		try {
			// setTextIsSelectable exists only from API level 11, so older devices skip the call.
			if(Build.VERSION.SDK_INT >= 11){
				mTvActiveName.setTextIsSelectable(true);
				mTvDesc.setTextIsSelectable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mGvImages.setOnItemClickListener(this);
		mLlShare.setOnClickListener(this);
	}
	private void initOptions(){
		// Loading, empty and failed images all show the same placeholder. RGB_565 stores 2 bytes
		// per pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.active_loading)
				.showImageForEmptyUri(R.drawable.active_loading)
				.showImageOnFail(R.drawable.active_loading)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
	}
	private void requestActive(){
		showProgressDiag(getResources().getString(R.string.progress_loading));
		// The lookup key is the bill id when it is non-empty, otherwise the numeric id as text;
		// e.g. bill_id "" and id 42 send "42".
		Http.getInstance(this).getData(RequestBuilder.getInstance().getActiveAlone(StringUtil.isEmpty(mActive.getBill_id())?String.valueOf(mActive.getId()):mActive.getBill_id()), 
				new RequestListener.OnResponseListener<String>() {
			@Override
			public void responseSuccess(String result) {
				cancelProgressDiag();
				try {
					DataEntity<ActiveEntity<ActiveCommon>> mDataEntity = new Gson().fromJson(result, new TypeToken<DataEntity<ActiveEntity<ActiveCommon>>>(){}.getType());
					// An error code or missing payload keeps the mActive from the intent, and
					// initData below still shows it.
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null && mDataEntity.getData().getActivity() != null){
						mActive = mDataEntity.getData().getActivity();
					}else{
						Toast.makeText(ActiveDetialsActivity.this, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
					}
					initData();
				} catch (Exception e) {
					// A parse failure also falls back to showing the current mActive before the
					// toast.
					initData();
					e.printStackTrace();
					Toast.makeText(ActiveDetialsActivity.this, getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void responseError(String result) {
				// A network error still fills the screen from the current mActive.
				initData();
				cancelProgressDiag();
				Toast.makeText(ActiveDetialsActivity.this, result, Toast.LENGTH_SHORT).show();
			}

		});
	
	}
	private void initData(){
		// With no extra and no fetched activity, mActive is null and no view is changed.
		if(mActive != null){
			//标题
			if(StringUtil.isEmpty(mActive.getTitle())){
				mTvTitle.setText("活动");
			}else{
				mTvTitle.setText(mActive.getTitle());
			}
			//title
			if(!StringUtil.isEmpty(mActive.getThumb())){
				mIvTitleImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(mActive.getThumb(), mIvTitleImg, options);
			}else{
				mIvTitleImg.setVisibility(View.GONE);
			}
			//活动名称
			mTvActiveName.setText(mActive.getTitle());
			//描述
			mTvDesc.setText(mActive.getContent());
			String time;
			//活动时间
			if(mActive.getStart_time() == 0){
				time = "不限";
			}else{
				time = TimeUtil.intToFromatTime(mActive.getStart_time(), "yyyy-MM-dd");
			}
			time += ("   到   ");
			if(mActive.getEnd_time() == 0){
				time += "不限";
			}else{
				time += TimeUtil.intToFromatTime(mActive.getEnd_time(), "yyyy-MM-dd");
			}
			mTvTime.setText(time);
			//活动状态
			if(mActive.getStatus() == 4){
				mLlShare.setVisibility(View.GONE);
				mTvResult.setText("活动进程："+"已结束...");
			}else{
				mLlShare.setVisibility(View.VISIBLE);
				mTvResult.setText("活动进程："+"进行中...");
			}
			//图片
			initAdapterDatas();
		}
	}
	private void initAdapterDatas(){
		// With no images the grid keeps whatever adapter and data it already had.
		if(!CollectionUtil.isEmpty(mActive.getImages())){
			int widthNum = 3;
			mGvImages.setColumnWidth(widthNum);
			// The adapter is created once; later refreshes only replace its image list.
			if(mImageGridAdapter == null){
				mImageGridAdapter = new ImageGridAdapter(this, mActive.getImages(), options,widthNum);
				mGvImages.setAdapter(mImageGridAdapter);
			}else{
				mImageGridAdapter.setDatas(mActive.getImages());
			}
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		requestActive();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_activedetials_backview:
			finish();
			break;
		case R.id.activity_activedetials_shareview:
			wxshare();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();
		b.putParcelableArrayList("image", mActive.getImages());
		b.putString("title", "活动图片");
		// The position is stored under the key "positon", so only a reader using that exact key
		// receives it.
		b.putInt("positon", position);
		Intent i = new Intent();
		i.setClass(this, ImageActivity.class);
		i.putExtras(b);
		startActivity(i);
	}
	/**================微信分享===================*/
	private void wxshare(){
		if (mSharePopWindow == null) {
			mSharePopWindow = new SharePopWindow(this, this);
		}
		// The popup is anchored to the bottom of the window, and the window behind it is dimmed to
		// alpha 0.6.
		mSharePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		ViewUtils.backgroundAlpha(this, 0.6f);
	}
	@Override
	public void onWeixin() {
		// Whichever listener callback ends the load, other than onLoadingStarted, makes one
		// toWeixin call. It passes compressed bytes only when a bitmap arrived and null in every
		// other case.
		if(!StringUtil.isEmpty(mActive.getThumb())){
			ImageLoader.getInstance().loadImage(URLUtil.realUrl(mActive.getThumb()), new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					toWeixin(null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(loadedImage != null){
						byte[] thumbData = BitmapUtil.compressImage(loadedImage);
						toWeixin(thumbData);
					}else{
						toWeixin(null);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					toWeixin(null);
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
			});
		}else{
			toWeixin(null);
		}
	}
	/**
	 * Share carries title, content and link URL from mActive; the thumbnail travels only as the
	 * thumbData bytes.
	 */
	private void toWeixin(byte[] thumbData){
		Share share = new Share();
		share.setTitle(mActive.getTitle());
		share.setContent(mActive.getContent());
		share.setShareUrl(mActive.getLink_url());
		ShareUtil.getInstance(this).wxAppShare(share, thumbData);
	}


	@Override
	public void onWxFriend() {
		// A cancelled or failed load, or an empty thumb, falls back to sharing without an image.
		if(!StringUtil.isEmpty(mActive.getThumb())){
			ImageLoader.getInstance().loadImage(URLUtil.realUrl(mActive.getThumb()), new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					toWeixinFriend(null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					if(loadedImage != null){
						byte[] thumbData = BitmapUtil.compressImage(loadedImage);
						toWeixinFriend(thumbData);
					}else{
						toWeixinFriend(null);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					toWeixinFriend(null);
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
			});
		}else{
			toWeixinFriend(null);
		}
	}
	/**
	 * Builds the same fields as toWeixin but hands them to wxFriendShare.
	 */
	private void toWeixinFriend(byte[] thumbData){
		Share share = new Share();
		share.setTitle(mActive.getTitle());
		share.setContent(mActive.getContent());
		share.setShareUrl(mActive.getLink_url());
		ShareUtil.getInstance(this).wxFriendShare(share, thumbData);
	}


	/**================QQ分享===================*/
	@Override
	public void onQq() {
		if (mTencent == null) {
			// The Tencent instance is created on first use and reused by later onQq and onQzone
			// calls.
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		Share share = new Share();
		share.setTitle(mActive.getTitle());
		share.setContent(mActive.getContent());
		share.setShareUrl(mActive.getLink_url());
		// The thumb is passed as stored, without URLUtil.realUrl, unlike the grid image URLs in
		// onQzone.
		share.setShareImage(mActive.getThumb());
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", share.getTitle());
		bundle.putString("summary", share.getContent());
		bundle.putString("targetUrl", share.getShareUrl());
		bundle.putString("imageUrl", share.getShareImage());
		// The app name comes from the member held by AppVarManager, so that member must be set
		// before sharing.
		bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name());
		mExtarFlag|=2;
		bundle.putInt("cflag", mExtarFlag);
		doShareToQQ(bundle);
	}

	@Override
	public void onQzone() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		Share share = new Share();
		share.setTitle(mActive.getTitle());
		share.setContent(mActive.getContent());
		share.setShareUrl(mActive.getLink_url());
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.clear();
		// The thumb goes first as stored, then each grid image's thumb_url through realUrl; a
		// thumb plus two images gives three URLs.
		imageUrls.add(mActive.getThumb());
		if (mActive.getImages() != null) {
			for(int i=0; i<mActive.getImages().size(); i++){
				imageUrls.add(URLUtil.realUrl(mActive.getImages().get(i).getThumb_url()));
			}
		}
		share.setImgUrl(imageUrls);
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("appName", AppVarManager.getInstance().getmMember().getMember_name());
		// Unlike onQq, title, summary and target URL are put in the Bundle only when non-empty, so
		// empty values leave those keys out.
		if (!TextUtils.isEmpty(share.getTitle())) {
			bundle.putString("title", share.getTitle());
		}
		if (!TextUtils.isEmpty(share.getContent())) {
			bundle.putString("summary",  share.getContent());
		}
		if (!TextUtils.isEmpty(share.getShareUrl())) {
			bundle.putString("targetUrl",  share.getShareUrl());
		}
		if (!CollectionUtil.isEmpty(share.getImgUrl())) {
			bundle.putStringArrayList("imageUrl", share.getImgUrl());
		}
		doShareToQzone(bundle);
	}
	/**
	 * One listener serves both QQ and Qzone shares and reports cancel, error or success with a
	 * toast.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Toast.makeText(ActiveDetialsActivity.this, "取消分享！", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onError(UiError e) {
			Toast.makeText(ActiveDetialsActivity.this, "分享错误："+e.errorMessage, Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onComplete(Object response) {
			Toast.makeText(ActiveDetialsActivity.this, "分享成功："+response.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	private void doShareToQzone(final Bundle bundle) {
		final Activity activity = this;
		// The share runs in a Runnable posted to the SDK's main handler; the null check on
		// mTencent happens when the Runnable runs.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQzone(activity, bundle, qqShareListener);
				}
			}
		});
	}
	private void doShareToQQ(final Bundle params) {
		final Activity activity = this;
		// Same posting pattern as doShareToQzone, but calls shareToQQ with the single-image Bundle
		// from onQq.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (null != mTencent) {
					mTencent.shareToQQ(activity, params, qqShareListener);
				}
			}
		});
	}
}
