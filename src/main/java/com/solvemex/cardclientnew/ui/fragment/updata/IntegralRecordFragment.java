/*
 * Shows a pull-to-refresh list of one member's points records, loaded from the server one page at
 * a time and parsed with Gson. A resume or a pull-down requests page 1. A pull-up requests the
 * next page until the server's page count is reached. Each response sets currentPage and pageCount
 * from the server, clears the shared list when the index is 1, appends the new items and hands the
 * list to the adapter. setmVip must be called before the fragment resumes, because every request
 * reads the member's id.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * 积分记录
 */
public class IntegralRecordFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View mView;
	/**
	 * Both start at 1 in onCreateView, so a pull-up before the first reply only shows the
	 * end-of-list toast.
	 */
	private int currentPage, pageCount;

	/**
	 * The adapter is given this same list; a page-1 reply clears it and later pages append to it.
	 */
	private List<BaseItem> mListDatas = new ArrayList<BaseItem>(); // 积分记录
	private IntegralRecordListAdapter mIntegralRecordListAdapter; // 积分记录适配器

	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;
	private Vips mVip;

	private int type = 0;

	public IntegralRecordFragment() {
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

		pageCount = 1;
		currentPage = 1;
		return mView;
	}

	// 查询积分记录
	private void requestRechargeRecordDatas(final int pageNum) {
		// Both callbacks end the refresh animation first, so the spinner stops whether the request
		// worked or not.
		Http.getInstance(mContext).getData(
				RequestBuilder.getInstance().getIntegralRecord(mVip.getId(),pageNum),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String responseInfo) {
						mPullToRefreshView.onRefreshComplete();
						try {
							DataEntity<BaseItemEntity<List<BaseItem>>> mDataEntity = new Gson()
									.fromJson(
											responseInfo,
											new TypeToken<DataEntity<BaseItemEntity<List<BaseItem>>>>() {
											}.getType());
							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0) {

								if (mDataEntity.getData() != null) {

									currentPage = mDataEntity.getData()
											.getCurrentIndex();
									pageCount = mDataEntity.getData()
											.getPageCount();
									// CurrentIndex=1,重新加载适配器
									if (IntegralRecordFragment.this.currentPage == 1) {
										mListDatas.clear();
									}
									// A missing or empty item list still refreshes the adapter, so
									// a page-1 reply with no items leaves the list empty.
									if (!CollectionUtil.isEmpty(mDataEntity
											.getData().getItems())) {
										mListDatas.addAll(mDataEntity.getData().getItems());
									}

									initAdapterDatas();
								}
							} else if (pageNum > 1) {
								// A null reply or non-zero error code undoes the step made by
								// onPullUpToRefresh. For example, pulling up from page 2 requests
								// page 3, and a failure sets currentPage back to 2, so the next
								// pull retries page 3.
								currentPage = pageNum - 1;
							}
						} catch (Exception e) {
							// A parse error shows the generic error text with the exception
							// message appended, and the paging state stays as it was before the
							// throw.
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
						mPullToRefreshView.onRefreshComplete();
						// Same rollback as for a rejected reply; page 1 has nothing to undo.
						if (pageNum > 1) {
							currentPage = pageNum - 1;
						}
						Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void initAdapterDatas() {
		initReocrdAdapter();
	}

	// 初始化积分记录适配器
	private void initReocrdAdapter() {
		// The adapter is created and bound once; later replies pass it the same list again.
		if (mIntegralRecordListAdapter == null) {
			mIntegralRecordListAdapter = new IntegralRecordListAdapter(mContext, mListDatas);
			mListView.setAdapter(mIntegralRecordListAdapter);
		} else {
			mIntegralRecordListAdapter.setDatas(mListDatas);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume requests page 1, which replaces the list.
		requestRechargeRecordDatas(1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestRechargeRecordDatas(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// On the last page no request is sent, and the indicator is closed one second later
		// through a delayed post on the view.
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
			// Advanced before the request; the reply then replaces it with the server's index, or
			// a failure undoes the step.
			currentPage++;
			requestRechargeRecordDatas(currentPage);
		}
	}

	public Vips getmVip() {
		return mVip;
	}

	public void setmVip(Vips mVip2) {
		this.mVip = mVip2;
	}

}
