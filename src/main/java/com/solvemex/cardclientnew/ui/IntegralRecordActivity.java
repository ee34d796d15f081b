/*
 * Shows a paged list of point records for one membership card. onCreate reads the "vip"
 * parcelable. onResume and pull-down request page 1, and pull-up requests the page after
 * currentPage. The response handler sets currentPage and pageCount from the server, clears
 * mListDatas on page 1 or appends to it otherwise, then hands the list to the adapter.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseItem;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.BaseItemEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.fragment.adapter.IntegralRecordListAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class IntegralRecordActivity extends BaseActivity implements View.OnClickListener,
			PullToRefreshBase.OnRefreshListener2<ListView>{
	
	//部分控件
	private LinearLayout mLlBack;
	
	//PullToRefresh
	private PullToRefreshListView mPullToRefreshView; //下拉刷新PullToRefreshListView
	private ListView mListView; //下拉刷新ListView列表
	
	//数据
	private List<BaseItem> mListDatas = new ArrayList<BaseItem>();
	private IntegralRecordListAdapter mIntegralRecordListAdapter; 
	
	//分页
	private int currentPage; //当前页
	/**
	 * Both start at 1. currentPage changes only when a successful reply sets it from
	 * getCurrentIndex, because pull-up requests currentPage + 1 without incrementing first, so a
	 * failed page needs no rollback.
	 */
	private int pageCount; //总页数
	
	//数据传递
	private Vips mVip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralrecordlist);
		
		//Bundle数据接收
		Bundle mBundle = getIntent().getExtras();
		// Each records request uses mVip.getId(), so this screen relies on a "vip" extra.
		if(mBundle != null) {
			mVip = mBundle.getParcelable("vip");
		}
		
		//初始化分页参数
		pageCount = 1;
		currentPage = 1;
		
		initView();
		initListener();
	}
	
	/**
	 * 初始化部分控件
	 */
	public void initView() {
		//LinearLayout
		mLlBack = (LinearLayout) findViewById(R.id.activity_integralrecordlist_backview);
		
		//PullToRefreshListView
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mPullToRefreshView.getRefreshableView();
	}
	
	/**
	 * 初始化点击事件、监听事件
	 */
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mPullToRefreshView.setOnRefreshListener(this);
	}
	
	/**
	 * 请求服务器积分明细记录
	 */
	private void requestRechargeRecordDatas(int pageNum) {
		// Requests records for card id mVip.getId() and page pageNum.
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getIntegralRecord(
				 mVip.getId(), pageNum), new RequestListener.OnResponseListener<String>() {
			
			@Override
			public void responseSuccess(String response) {
				// The indicator is closed before parsing, so it ends even if parsing throws.
				mPullToRefreshView.onRefreshComplete();
				
				try {
					DataEntity<BaseItemEntity<List<BaseItem>>> mDataEntity = new Gson().fromJson(response,
							new TypeToken<DataEntity<BaseItemEntity<List<BaseItem>>>>(){}.getType());
					
					// A non-zero errorCode or missing data leaves the list and counters unchanged,
					// with no message.
					if(mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
						currentPage = mDataEntity.getData().getCurrentIndex();
						pageCount = mDataEntity.getData().getPageCount(); //拿到总页数
						// Page 1 replaces the list and later pages append, so reloading on resume
						// does not duplicate rows.
						if(currentPage == 1) {
							mListDatas.clear();
						}
						if(!CollectionUtil.isEmpty(mDataEntity.getData().getItems())) {
							mListDatas.addAll(mDataEntity.getData().getItems());
						}
						initAdapterDatas();
					}
				} catch (Exception e) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void responseError(String response) {
				mPullToRefreshView.onRefreshComplete();
				Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Only delegates to initReocrdAdapter.
	 */
	private void initAdapterDatas() {
		//积分记录（积分充值或者积分消耗）适配器
		initReocrdAdapter();
	}

	/**
	 * 初始化积分记录（积分充值或者积分消耗）适配器
	 */
	private void initReocrdAdapter(){
		// The adapter is created and attached on the first successful reply. Later replies pass
		// the same mListDatas instance to setDatas.
		if(mIntegralRecordListAdapter == null) {
			mIntegralRecordListAdapter = new IntegralRecordListAdapter(mContext, mListDatas);
			mListView.setAdapter(mIntegralRecordListAdapter);
		}else{
			mIntegralRecordListAdapter.setDatas(mListDatas);
		}
	}
	
	@Override
	protected void onResume() {
    	super.onResume();
    	// Runs on first show and on every return to this screen, reloading from page 1.
    	currentPage = 1;
    	requestRechargeRecordDatas(currentPage);
	}
	
	@Override
	protected void onDestroy() {
		// Only calls through to the superclass.
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_integralrecordlist_backview: //返回：
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉刷新
		currentPage = 1;
		requestRechargeRecordDatas(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { //上拉刷新
		// At the last page no request is made. The indicator is closed 1000 ms later by a posted
		// Runnable.
		if (currentPage >= pageCount){
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down),Toast.LENGTH_SHORT).show();
			mPullToRefreshView.postDelayed(new Runnable() {
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000L);
		} else {
			// Example: with currentPage 2 and pageCount 4 this requests page 3. currentPage
			// becomes 3 only when the reply reports that index.
			requestRechargeRecordDatas(currentPage + 1);
		}
	}
}
