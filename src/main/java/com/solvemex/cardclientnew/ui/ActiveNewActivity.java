/*
 * Lists a member's marketing activities one page at a time, filtered by status and type. onCreate
 * reads the member from the extras, builds the two filter lists and asks for page 1. Replies set
 * currentPage and pageCount, which decide whether later loads replace or extend mListDatas.
 * Pull-down, pull-up and a popup selection all feed requestActiveDatas with the current filter
 * indices. Tapping a row opens a detail or preview screen chosen by the activity's type code.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.ActivesEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.ActiveNewListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.popuwindows.ListPopWindow;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActiveNewActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,ListPopWindow.CallBackBaseItemListListener{

	
	/**
	 * Tags passed to the shared popup, so that onBaseItemSelected can tell whether the status list
	 * or the type list was picked from.
	 */
	private final static int  POP_STATUS = 22;
	private final static int  POP_TYPE = 23;
	
	private LinearLayout mLlBack;
	private LinearLayout mLlStatusView;
	private TextView mTvStatus;
	private LinearLayout mLlTypeView;
	private TextView mTvType;
	
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	private Vips mVip;
	/**
	 * currentPage and pageCount hold the values from the last good server reply; index_status and
	 * index_type are positions in mStatusDatas and mTypeDatas that pick the filters sent with
	 * every request.
	 */
	private int currentPage,pageCount,index_type,index_status;
	private List<ActiveCommon> mListDatas = new ArrayList<ActiveCommon>();
	private List<BaseListItem> mStatusDatas = new ArrayList<BaseListItem>();
	private List<BaseListItem> mTypeDatas = new ArrayList<BaseListItem>();
	private ActiveNewListAdapter mActiveNewListAdapter;
	/**
	 * One popup instance serves both filters; each open resets its animation, type tag, data and
	 * anchor before showing.
	 */
	private ListPopWindow mStatusPopWindow;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activenew);
		
		// The "vip" parcelable is needed: requestActiveDatas reads its store id and id on every
		// call.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			mVip = bundle.getParcelable("vip");
		}
		initView();
		initListener();
		
		// The filter indices and page are set before initData because its first request reads
		// them.
		index_type = 0;
		index_status = 0;
		pageCount = 1;
		currentPage = 1;
		initData();
		
		
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_activenew_backview);
		mLlStatusView = (LinearLayout) findViewById(R.id.activity_activenew_statusview);
		mTvStatus = (TextView) findViewById(R.id.activity_activenew_status);
		mLlTypeView = (LinearLayout) findViewById(R.id.activity_activenew_typeview);
		mTvType = (TextView) findViewById(R.id.activity_activenew_type);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mRefreshListView.getRefreshableView();
		// A fully transparent divider 20 pixels tall leaves a plain gap between rows.
		mListView.setDivider(new ColorDrawable(0x00000000));
		mListView.setDividerHeight(20);
	}
	
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mLlStatusView.setOnClickListener(this);
		mLlTypeView.setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	private void initData(){
		initStatusDatas();
		initTypeDatas();
		requestActiveDatas(currentPage);
	}
	
	/**
	 * The list is cleared and then refilled in display order, so a position maps to the status id
	 * that is sent: 0 all, 6 in progress, 5 waiting to start, 4 ended.
	 */
	private void initStatusDatas(){
		mStatusDatas.clear();
		BaseListItem item_all = new BaseListItem();
		item_all.setId(0L);
		item_all.setName("全部活动");
		mStatusDatas.add(item_all);
		
		BaseListItem item_doing = new BaseListItem();
		item_doing.setId(6L);
		item_doing.setName("正在进行");
		mStatusDatas.add(item_doing);
		
		BaseListItem item_wait = new BaseListItem();
		item_wait.setId(5L);
		item_wait.setName("等待开始");
		mStatusDatas.add(item_wait);
		
		BaseListItem item_done = new BaseListItem();
		item_done.setId(4L);
		item_done.setName("已经结束");
		mStatusDatas.add(item_done);
	}
	
	/**
	 * The type filter sends str_id, not id; for example, sign-up has id 4 but sends "005".
	 */
	private void initTypeDatas(){
		
	
		
		BaseListItem item_all = new BaseListItem();
		item_all.setId(0L);
		item_all.setStr_id("000");
		item_all.setName("全部");
		mTypeDatas.add(item_all);
		
		BaseListItem item_redbag = new BaseListItem();
		item_redbag.setId(1L);
		item_redbag.setStr_id("001");
		item_redbag.setName("红包");
		mTypeDatas.add(item_redbag);
		
		BaseListItem item_turntable = new BaseListItem();
		item_turntable.setId(2L);
		item_turntable.setStr_id("002");
		item_turntable.setName("转盘");
		mTypeDatas.add(item_turntable);
		
		
		BaseListItem item_article = new BaseListItem();
		item_article.setId(3L);
		item_article.setStr_id("003");
		item_article.setName("文章");
		mTypeDatas.add(item_article);
		
	
		
		BaseListItem item_signup = new BaseListItem();
		item_signup.setId(4L);
		item_signup.setStr_id("005");
		item_signup.setName("报名");
		mTypeDatas.add(item_signup);
	}
	
	private void requestActiveDatas(int pageNum){
		
		// Sends store id, member id, the selected status id, the selected type str_id and the
		// page; for example, index_status 1 and index_type 2 on page 1 send status 6 and type
		// "002".
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getActiveNewList(mVip.getStore_id(), mVip.getId(), mStatusDatas.get(index_status).getId(),
				mTypeDatas.get(index_type).getStr_id(), pageNum),new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						// The pull indicator is stopped before parsing, so it also ends when the
						// reply fails to parse.
						mRefreshListView.onRefreshComplete();
						try {
							DataEntity<ActivesEntity<List<ActiveCommon>>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<ActivesEntity<List<ActiveCommon>>>>() {}.getType());
							if(mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null){
								// The server's page index replaces the local one, and page 1
								// clears the list, so a refresh or a filter change replaces the
								// rows and later pages append; a reply for page 2 of 3 leaves
								// currentPage 2, pageCount 3 and its rows at the end.
								currentPage = mDataEntity.getData().getCurrentIndex();
								pageCount = mDataEntity.getData().getPageCount();
								if(currentPage == 1){
									mListDatas.clear();
								}
								if(!CollectionUtil.isEmpty(mDataEntity.getData().getActivityCommonList())){
									mListDatas.addAll(mDataEntity.getData().getActivityCommonList());
								}
								initActiveAdapter();
							}
							
						} catch (Exception e) {
							// A parse failure shows the error_prompt text followed by the
							// exception message, and the list is left as it was.
							Toast.makeText(mContext, new StringBuilder(mContext.getResources().getString(R.string.error_prompt)).append(e.getMessage()).toString(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseError(String response) {
						mRefreshListView.onRefreshComplete();
						Toast.makeText(ActiveNewActivity.this, response, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * The adapter is created once, bound to mListDatas; later calls hand the same list back
	 * through setDatas so the rows redraw.
	 */
	private void initActiveAdapter(){
		if(mActiveNewListAdapter == null){
			mActiveNewListAdapter = new ActiveNewListAdapter(ActiveNewActivity.this,mListDatas);
			mListView.setAdapter(mActiveNewListAdapter);
		}else{
			mActiveNewListAdapter.setDatas(mListDatas);
		}
	}
	
	private void initStatusPopWindow(){
		if(mStatusPopWindow == null){
			mStatusPopWindow = new ListPopWindow(ActiveNewActivity.this,ActiveNewActivity.this);
		}
		mStatusPopWindow.setAnimationStyle(R.style.popup_window_anim_left);
		// The popup is half the screen width.
		mStatusPopWindow.setPopWidth(AppVarManager.getInstance().getScreenWidth()/2);
		mStatusPopWindow.setType(POP_STATUS);
		mStatusPopWindow.setDatas(mStatusDatas);
		mStatusPopWindow.showAsDropDown(mLlStatusView, 0, 0);
	}
	
	private void initTypePopWindow(){
		if(mStatusPopWindow == null){
			mStatusPopWindow = new ListPopWindow(ActiveNewActivity.this,ActiveNewActivity.this);
		}
		mStatusPopWindow.setAnimationStyle(R.style.popup_window_anim_right);
		mStatusPopWindow.setPopWidth(AppVarManager.getInstance().getScreenWidth()/2);
		mStatusPopWindow.setType(POP_TYPE);
		mStatusPopWindow.setDatas(mTypeDatas);
		mStatusPopWindow.showAsDropDown(mLlTypeView, 0, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBaseItemSelected(int type,int position) {
		switch (type) {
		case POP_STATUS:
			index_status = position;
			mTvStatus.setText(mStatusDatas.get(position).getName());
			break;
		case POP_TYPE:
			mTvType.setText(mTypeDatas.get(position).getName());
			index_type = position;
			break;
		}
		// a new filter starts again from the first page
		currentPage = 1;
		requestActiveDatas(currentPage);
	}

	@Override
	public void onClick(View v) {
		// Back finishes the screen; each filter view opens the shared popup, anchored below
		// itself.
		switch (v.getId()) {
		case R.id.activity_activenew_backview:
			finish();
			break;
		case R.id.activity_activenew_statusview:
			initStatusPopWindow();
			break;
		case R.id.activity_activenew_typeview:
			initTypePopWindow();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestActiveDatas(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At or past the last page (for example currentPage 3 of 3) no request is sent; a toast is
		// shown and the indicator is closed 1000 ms later. Otherwise the next page is requested,
		// and currentPage only moves when the reply arrives.
		if(currentPage >= pageCount){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
			mRefreshListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mRefreshListView.onRefreshComplete();
				}
			}, 1000);
		}else{
			requestActiveDatas(currentPage + 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Bundle bundle = new Bundle();
			// The list position is reduced by one before indexing mListDatas, so position 1 maps
			// to the first activity.
			bundle.putParcelable("active", mListDatas.get(position - 1));
			Intent intent = new Intent();
			String aType = mListDatas.get(position - 1).getActivity_type();
			// The activity type code picks the target: "003" opens ActiveNewDetialsActivity, and
			// the other listed codes open ActivePreviewActivity, each given the item as "active".
			if ("001".equals(aType)){//红包
				intent.setClass(ActiveNewActivity.this,ActivePreviewActivity.class);
			} else if ("002".equals(aType)){//转盘
				intent.setClass(ActiveNewActivity.this,ActivePreviewActivity.class);
			} else if ("003".equals(aType)){//文章
				 intent.setClass(ActiveNewActivity.this,ActiveNewDetialsActivity.class);
			}  else if ("005".equals(aType)){//报名
				intent.setClass(ActiveNewActivity.this,ActivePreviewActivity.class);
			}  else if ("004".equals(aType)){
				intent.setClass(ActiveNewActivity.this,ActivePreviewActivity.class);
			}  else if ("006".equals(aType)){
				intent.setClass(ActiveNewActivity.this,ActivePreviewActivity.class);
			} 
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ActiveNewActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
	}

	

}
