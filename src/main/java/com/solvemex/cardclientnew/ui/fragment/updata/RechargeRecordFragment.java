/*
 * Lists a VIP member's recharge records page by page. It reloads page 1 on resume and pull-down,
 * asks for the page after currentPage on pull-up, and opens a detail screen when a row is tapped.
 * requestRechargeRecordDatas sends the member's store id and id with the page and type. A good
 * response sets currentPage and pageCount from the server, clears mListDatas when the index is 1,
 * appends the rows and refreshes the adapter. currentPage changes only in onCreateView, on
 * pull-down and on a good response, so a failed request leaves it as it was. mVip must be set
 * before the fragment resumes.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.RechargesEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.RechargeBillDetialsActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.RechargeListAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * describe 充值记录
 */

public class RechargeRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private View mView;
	/** 下拉刷新view **/
	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	/** 适配器 **/
	private RechargeListAdapter mRechargeListAdapter;
	/** 展示数据 **/
	private List<Recharges> mListDatas = new ArrayList<Recharges>();
	/** 记录类型 **/
	private int type = 0; 
	/** 总页数  **/
	private int pageCount; 
	/** 当前页 **/
	private int currentPage; 
	/**会员Vip配置**/
	private Vips mVip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_rechargerecord, container, false);
		mPullToRefreshView = (PullToRefreshListView)mView.findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		mPullToRefreshView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		// With both at 1, a pull-up before the first response counts as the last page and sends no
		// request.
		pageCount=1; //总页数
		currentPage=1; //当前页
		return mView;
	}
	
	/**
	 * 获取会员充值记录
	 */
	private void requestRechargeRecordDatas(final int pageNum){
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getRechargeRecord(mVip.getStore_id(), mVip.getId(),pageNum,type), new RequestListener.OnResponseListener<String>() {
			@Override
			public void responseSuccess(String response) {
				// Closing the indicator first lets it stop whatever the parse outcome.
				mPullToRefreshView.onRefreshComplete();
				try {
					// The anonymous TypeToken keeps the nested generic types for Gson; malformed
					// JSON throws and is reported by the toast in the catch.
					DataEntity<RechargesEntity<List<Recharges>>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<RechargesEntity<List<Recharges>>>>(){}.getType());
					if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData()!=null) {
						// Trusting the returned index keeps pull-up in step with the server; for
						// example, index 4 with pageCount 4 makes the next pull-up stop.
						currentPage = mDataEntity.getData().getCurrentIndex();
						pageCount = mDataEntity.getData().getPageCount();

						// Only page 1 clears the rows, so a refresh replaces them while later
						// pages add to the end.
						if (currentPage == 1) {
							mListDatas.clear();
						}
						if (!CollectionUtil.isEmpty(mDataEntity.getData().getRecharges())) {
							mListDatas.addAll(mDataEntity.getData().getRecharges());
						}
						initAdapterDatas();
					}
				}catch (Exception e){
					Toast.makeText(mContext,mContext.getResources().getString(R.string.error_prompt)+e.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void responseError(String response) {
				mPullToRefreshView.onRefreshComplete();
				// No counter rollback is needed, since pull-up never moved currentPage before the
				// request.
				Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 初始化RechargeListAdapter
	 */
	private void initAdapterDatas() {
		initActiveAdapter();
	}
	private void initActiveAdapter(){
		// The adapter is built once, on the first good response; after that it is handed
		// mListDatas again.
		if (mRechargeListAdapter==null) {
			mRechargeListAdapter = new RechargeListAdapter(mContext, mListDatas);
			mListView.setAdapter(mRechargeListAdapter);
		}else{
			mRechargeListAdapter.setDatas(mListDatas);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1, which replaces the rows already shown.
		requestRechargeRecordDatas(1);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle = new Bundle();
		// arg2 - 1 turns the list position into an mListDatas index, so position 1 opens the first
		// record.
		bundle.putParcelable("recharges", mListDatas.get(arg2-1));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(mContext, RechargeBillDetialsActivity.class);
		mContext.startActivity(intent);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestRechargeRecordDatas(currentPage);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (currentPage >= pageCount) {
			Toast.makeText(mContext,mContext.getResources().getString(R.string.error_down),Toast.LENGTH_SHORT).show();
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
		} else {
			// The next page is requested, and the response then sets the counter to the
			// index the server returns.
			requestRechargeRecordDatas(currentPage + 1);
		}
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Vips getmVip() {
		return mVip;
	}
	public void setmVip(Vips mVip) {
		this.mVip = mVip;
	}
}
