/*
 * Lists a card's recharge orders of one type in a pull-to-refresh list, loaded page by page and
 * parsed with Gson, and opens a detail screen when a row is tapped. setmCard and setType must be
 * called before the fragment resumes, because every request reads the card's store id, its id and
 * the type. A resume or pull-down loads page 1, and a pull-up asks for currentPage + 1 until
 * pageCount is reached. Only a successful reply changes the paging state and the shared list.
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
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.Recharges;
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

/**
 * 撤销充值单记录
 */
public class RechargeRecordCancelFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, android.widget.AdapterView.OnItemClickListener {
	private View mView;
	/**
	 * Both start at 1 in onCreateView, so until the first reply arrives a pull-up only shows the
	 * end-of-list toast.
	 */
	private int currentPage, pageCount;

	/**
	 * The adapter is given this list and onItemClick indexes into it, so clearing or appending
	 * here changes what a tap opens.
	 */
	private List<Recharges> mListDatas = new ArrayList<Recharges>(); // 充值单
	private RechargeListAdapter mRechargeListAdapter; // 充值单适配器

	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	private Card mCard;

	/**
	 * Sent with every request as a filter; a change applies from the next request, such as the
	 * next resume.
	 */
	private int type = 0;

	public RechargeRecordCancelFragment() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_rechargerecord, container,
				false);

		mPullToRefreshView = (PullToRefreshListView) mView
				.findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		
		mPullToRefreshView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		
		
		pageCount = 1;
		currentPage = 1;
		return mView;
	}

	// 查询充值单
	private void requestRechargeRecordDatas(int pageNum) {
		System.out.println();
		Http.getInstance(mContext).getData(
				RequestBuilder.getInstance().getRechargeRecord(
						mCard.getStore_id(), mCard.getId(), pageNum,type),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String responseInfo) {
						mPullToRefreshView.onRefreshComplete();
						try {
							DataEntity<RechargesEntity<List<Recharges>>> mDataEntity = new Gson()
									.fromJson(
											responseInfo,
											new TypeToken<DataEntity<RechargesEntity<List<Recharges>>>>() {
											}.getType());
							// A null reply or non-zero error code changes nothing. Pull-up needs
							// no rollback, because currentPage was never advanced.
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0) {

								if (mDataEntity.getData() != null) {

									currentPage = mDataEntity.getData()
											.getCurrentIndex();
									pageCount = mDataEntity.getData()
											.getPageCount();
									// CurrentIndex=1,重新加载适配器
									if (RechargeRecordCancelFragment.this.currentPage == 1) {
										mListDatas.clear();
									}
									// An empty page still refreshes the adapter, so a page-1 reply
									// with no recharges shows an empty list.
									if (!CollectionUtil.isEmpty(mDataEntity
											.getData().getRecharges())) {
										mListDatas.addAll(mDataEntity.getData()
												.getRecharges());
									}

									initAdapterDatas();
								}
							}
						} catch (Exception e) {
							Toast.makeText(
									mContext,
									mContext.getResources().getString(
											R.string.error_prompt)
											+ e.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void responseError(String errorStr) {
						// currentPage keeps the last page that loaded, so the next pull-up asks
						// for the same page again.
						mPullToRefreshView.onRefreshComplete();
						Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void initAdapterDatas() {
		initActiveAdapter();
	}

	// 初始化充值单适配器
	private void initActiveAdapter() {
		// The adapter is created once; later replies pass it the same list again.
		if (mRechargeListAdapter == null) {
			mRechargeListAdapter = new RechargeListAdapter(mContext, mListDatas);
			mListView.setAdapter(mRechargeListAdapter);
		} else {
			mRechargeListAdapter.setDatas(mListDatas);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reset at once, before the reply arrives; every resume reloads from the first page.
		currentPage = 1;
		requestRechargeRecordDatas(currentPage);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Bundle mBundle = new Bundle();
		// The click position is one ahead of the list index, so position 1 opens
		// mListDatas.get(0). The record is passed as a Parcelable under the key recharges.
		mBundle.putParcelable("recharges", mListDatas.get(arg2 - 1));
		Intent mIntent = new Intent();
		mIntent.putExtras(mBundle);
		mIntent.setClass(mContext, RechargeBillDetialsActivity.class);
		mContext.startActivity(mIntent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestRechargeRecordDatas(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// On the last page nothing is requested, and the indicator is closed one second later
		// through a delayed post.
		if (currentPage >= pageCount) {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT)
					.show();
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);
		} else {
			// The response sets currentPage to the server's index.
			requestRechargeRecordDatas(currentPage + 1);
		}
	}


	public Card getmCard() {
		return mCard;
	}

	public void setmCard(Card mCard2) {
		this.mCard = mCard2;
	}


}
