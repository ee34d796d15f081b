/*
 * Shows a paged, pull-to-refresh list of activities for the member card passed in as the "vip"
 * extra, and opens a detail screen for a tapped item. requestActive fetches one page. Its success
 * callback takes the server's current page index and page count, clears mListDatas when that index
 * is 1, appends the page's items, then hands the shared list to the adapter. onResume and
 * pull-down both load page 1, while pull-up loads currentPage + 1 until currentPage reaches
 * pageCount. Every request reads the id and store id of mVip, which onCreate takes from the
 * extras.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.ActivesEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.ActiveListAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActiveActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

	private LinearLayout mLlBack;
	private Vips mVip;
	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	private ActiveListAdapter mActiveListAdapter;
	/**
	 * The single list backing the adapter; it is cleared only when a response reports page 1,
	 * otherwise pages are appended to it.
	 */
	private List<ActiveCommon> mListDatas = new ArrayList<ActiveCommon>();
	/**
	 * Both paging fields start at 1 in initView, so a pull-up before any response arrives hits 1
	 * >= 1 and shows the end-of-list prompt.
	 */
	private int currentPage;
	private int pageCount;
	/**活动状态:1进行中,2等待活动开始,3已下架,4活动过期*/
	public static final int ACTIVE_TYPE_DOING = 1;
	public static final int ACTIVE_TYPE_WAIT = 2;
	public static final int ACTIVE_TYPE_DOWN = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		Bundle b = getIntent().getExtras();
		if(b != null){
			// mVip stays null when the intent carries no extras.
			mVip = b.getParcelable("vip");
		}
		initView();
		initListener();
	}
	public void initView(){
		mLlBack = (LinearLayout) findViewById(R.id.activity_active_backview);
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		mPullToRefreshView.setOnRefreshListener(this);
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(20);
		pageCount = 1;
		currentPage = 1;
	}
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	/**
	 * index is the page number sent with the request; the page actually shown is taken from the
	 * response, not from this argument.
	 */
	private void requestActive(int index){
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getActive(mVip.getId(), mVip.getStore_id(), index), 
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String result) {
						// The refresh indicator is released before parsing, so it stops even when
						// parsing throws.
						mPullToRefreshView.onRefreshComplete();
						try {
							DataEntity<ActivesEntity<List<ActiveCommon>>> mDataEntity = new Gson().fromJson(result, new TypeToken<DataEntity<ActivesEntity<List<ActiveCommon>>>>(){}.getType());
							if(mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null){
								// Adopting the server's index keeps pull-up paging in step with
								// what was really returned.
								currentPage = mDataEntity.getData().getCurrentIndex();
								pageCount = mDataEntity.getData().getPageCount();
								// For example, a pull-down answered with index 1 clears and
								// refills the list, while a response with index 2 appends after
								// the first page's items.
								if(currentPage == 1){
									mListDatas.clear();
								}
								if(!CollectionUtil.isEmpty(mDataEntity.getData().getActivities())){
									mListDatas.addAll(mDataEntity.getData().getActivities());
								}
								initAdapterDatas();
							}
						} catch (Exception e) {
							// On a parse failure the list and paging fields keep their previous
							// values and only a toast is shown.
							Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void responseError(String result) {
						mPullToRefreshView.onRefreshComplete();
						Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
					}

				});
	}
	private void initAdapterDatas(){
		initActiveAdapter();
	}
	/**初始化活动adapter*/
	private void initActiveAdapter(){
		// The adapter is built once; later responses pass the same mListDatas object back through
		// setDatas.
		if(mActiveListAdapter == null){
			mActiveListAdapter = new ActiveListAdapter(ActiveActivity.this, mListDatas);
			mListView.setAdapter(mActiveListAdapter);
		}else{
			mActiveListAdapter.setDatas(mListDatas);
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		// This runs on every return to the screen and reloads the list from page 1.
		requestActive(1);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestActive(currentPage);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with currentPage 3 and pageCount 3 no request is made; the prompt is shown and
		// the indicator is released 1000 ms later.
		if (currentPage >= pageCount) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
		} else {
			requestActive(currentPage + 1);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_active_backview:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();
		// List positions are offset by one from mListDatas, so position 1 opens item 0.
		b.putParcelable("active",  mListDatas.get(position-1));
		Intent intent=new Intent();
		intent.setClass(this, ActiveDetialsActivity.class);
		intent.putExtras(b);
		startActivity(intent);
	}
}
