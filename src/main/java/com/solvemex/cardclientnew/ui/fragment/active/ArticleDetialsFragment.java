/*
 * Shows one activity's article: a title image, title, content, a time range, a progress status and
 * an image grid that opens a full-screen viewer. When the view is created, it binds the views,
 * sets the grid click listener and image options, then requests the activity from the server. A
 * successful response replaces the inherited mActive and calls onActiveSetDetials, which fills the
 * views and the grid. The grid click handler later reads mActive's images, so it relies on that
 * load having finished.
 */
package com.solvemex.cardclientnew.ui.fragment.active;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.staticbean.ActiveEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.ImageActivity;
import com.solvemex.cardclientnew.ui.adapter.ImageGridAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.util.ViewUtils;
import com.solvemex.cardclientnew.view.MyGridView;

/**
 * 文章详情展示
 */
public class ArticleDetialsFragment extends BaseActiveFragment implements AdapterView.OnItemClickListener{
	private ImageView mIvTitleImg;
	private TextView mTvTitle;
	private TextView mTvDesc;
	private TextView mTvTime;
	private MyGridView mGvImages;
	private TextView mTvResult;
	private DisplayImageOptions options;
	private ImageGridAdapter mImageGridAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView=inflater.inflate(R.layout.fragment_active_articledetials, container, false);
		initView(mView);
		initListener();
		initDisplayImage();
		initDatas();
		return mView;
	}
	private void initView(View mView) {
		mIvTitleImg=(ImageView) mView.findViewById(R.id.view_active_bigimg);
		mTvTitle=(TextView) mView.findViewById(R.id.fragment_active_articledetials_title);
		mTvDesc=(TextView) mView.findViewById(R.id.fragment_active_articledetials_desc);
		mTvTime=(TextView) mView.findViewById(R.id.fragment_active_articledetials_time);
		mGvImages=(MyGridView) mView.findViewById(R.id.fragment_active_articledetials_gridview);
		mTvResult=(TextView) mView.findViewById(R.id.fragment_active_articledetials_result);
		
		try {
			// setTextIsSelectable only exists from API 11, hence the SDK check. The try block
			// stops an exception here from breaking the rest of the view setup.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mTvTitle.setTextIsSelectable(true);
				mTvDesc.setTextIsSelectable(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ViewUtils.scaleActiveListView(mIvTitleImg);
	}
	
	private void initListener(){
		mGvImages.setOnItemClickListener(this);
	}
	private void initDisplayImage() {
		// Options are built once and then reused. One placeholder covers loading, empty URI and
		// failure. Images are cached in memory and on disk, and RGB_565 uses half the bitmap
		// memory of ARGB_8888.
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.active_loading)
					.showImageForEmptyUri(R.drawable.active_loading)
					.showImageOnFail(R.drawable.active_loading).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).delayBeforeLoading(200).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}
	private void initDatas() {
		requestActiveDetials();
	}
	private void requestActiveDetials() {
		// If mActive was not set beforehand, nothing is requested and the views stay empty.
		if(mActive!=null){
			// The request key is the bill id when it is non-empty, otherwise the numeric id as
			// text. For example, an empty bill id with id 15 sends "15".
			Http
					.getInstance(mContext)
					.getData(
							RequestBuilder
									.getInstance()
									.getActiveAlone(StringUtil.isEmpty(mActive.getBill_id())?String.valueOf(mActive.getId()):mActive.getBill_id()),
							new RequestListener.OnResponseListener<String>() {

								@Override
								public void responseSuccess(String response) {
									try {
										Gson mGson=new Gson();
										DataEntity<ActiveEntity<ActiveCommon>> mDataEntity=mGson.fromJson(response, new TypeToken<DataEntity<ActiveEntity<ActiveCommon>>>() {}.getType());
										// The fetched activity replaces mActive and is shown only
										// when the error code is 0 and every level of the payload
										// is present. Anything else gives a data error toast.
										if(mDataEntity!=null&&mDataEntity.getErrorCode()==0&&mDataEntity.getData()!=null&&mDataEntity.getData().getActivity()!=null){
											mActive=mDataEntity.getData().getActivity();
											onActiveSetDetials();
										}else{
											Toast.makeText(mContext, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										// Parse errors, and errors thrown while filling the views,
										// end up here and are shown as the prompt string followed
										// by the exception message.
										e.printStackTrace();
										Toast.makeText(mContext, getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void responseError(String response) {
									// The error string from the request layer is shown to the user
									// unchanged.
									Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
								}
							});
		}
	}
	
	@Override
	public void onActiveSetDetials() {
		super.onActiveSetDetials();
		mTvTitle.setText(mActive.getTitle());
		// Copies the title and content into activity_name and activity_desc, so later code reading
		// those fields of mActive finds the article's text.
		mActive.setActivity_name(mActive.getTitle());
		mActive.setActivity_desc(mActive.getContent());
		mTvDesc.setText(mActive.getContent());
		if(StringUtil.isEmpty(mActive.getThumb())){
			mIvTitleImg.setVisibility(View.GONE);
		}else{
			mIvTitleImg.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(mActive.getThumb(), mIvTitleImg,options);
		}
		
		String time;
		// A time of 0 means no bound and shows 不限; any other value is formatted as yyyy-MM-dd
		// HH:mm. For example, start 0 with a set end gives 不限 ~ followed by the formatted end.
		if(mActive.getStart_time()==0){
			time="不限";
		}else{
			time=TimeUtil.intToFromatTime(mActive.getStart_time(), "yyyy-MM-dd HH:mm");
		}
		time+=" ~ ";
		if(mActive.getEnd_time()==0){
			time+="不限";
		}else{
			time+=TimeUtil.intToFromatTime(mActive.getEnd_time(), "yyyy-MM-dd HH:mm");
		}
		mTvTime.setText(time);
		mTvResult.setVisibility(View.VISIBLE);
		// Only status 4 shows the ended text; every other status shows in progress.
		if(mActive.getStatus()==4){
			mTvResult.setText("活动进程：已结束...");
		}else{
			mTvResult.setText("活动进程：进行中...");
		}
		initAdapterDatas();
	}
	private void initAdapterDatas(){
		// With no images, the grid is left as it was, including any adapter from an earlier load.
		if(!CollectionUtil.isEmpty(mActive.getImages())){
			int widthNum=3;
			mGvImages.setColumnWidth(widthNum);
			// The adapter is created on the first load and refreshed through setDatas after that,
			// so the grid keeps the same adapter.
			if(mImageGridAdapter==null){
				mImageGridAdapter=new ImageGridAdapter(mContext, mActive.getImages(), options, widthNum);
				mGvImages.setAdapter(mImageGridAdapter);
			}else{
				mImageGridAdapter.setDatas(mActive.getImages());
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		// Passes the image list, a title and the clicked position to ImageActivity under the keys
		// image, title and positon. The receiving activity must read those exact key names.
		bundle.putParcelableArrayList("image", mActive.getImages());
		bundle.putString("title", "活动图片");
		bundle.putInt("positon", position);
		Intent i=new Intent();
		i.setClass(mContext,ImageActivity.class);
		i.putExtras(bundle);
		startActivity(i);
	}
}
