/*
 * Shows one member's consumption records in a pull-to-refresh list that loads page by page,
 * filtered by a record type. The host must call setmVip, and setType if needed, before the
 * fragment resumes, because every request reads the store and member ids from mVip. onResume loads
 * page 1, pull-down reloads it and pull-up asks for the next page while the server reports more.
 * Each successful response either replaces or extends mListDatas and hands it to the list adapter.
 * Tapping a row opens its order in CheckOutBillDetialsActivity.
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
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.OrdersEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.CheckOutBillDetialsActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.ConsumListAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 *
 */
public class ConsumRecordFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private View mView;
	private PullToRefreshListView mPullToRefreshView;
	private ListView mListView;

	private int currentPage;
	private int pageCount;
	/**
	 * Orders shown by the adapter, in the order the server returned them.
	 */
	private List<Order> mListDatas = new ArrayList<Order>();
	// 记录类型
	private int type = 0;

	/**
	 * Member card whose records are listed; it must be set before a request, because a null mVip
	 * makes the request throw NullPointerException.
	 */
	private Vips mVip;

	/**
	 * 待付款
	 */
	public static final int ACTIVE_TYPE_WAIT = 1;
	/**
	 * 已付款
	 */
	public static final int ACTIVE_TYPE_DOWN = 2;
	/**
	 * 已取消
	 */
	public static final int ACTIVE_TYPE_CANCEL = 4;

	private ConsumListAdapter mConsumListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_consumrecord, container,
				false);
		mPullToRefreshView = (PullToRefreshListView) mView
				.findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mPullToRefreshView.getRefreshableView();
		mPullToRefreshView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		// Page 1 of 1 until the first response sets the real values; no request is made here,
		// onResume does that.
		currentPage = pageCount = 1;
		return mView;
	}

	/**
	 * 请求消费记录
	 *
	 * @param pageNum 页码
	 */
	private void requestConusmRecordDatas(final int pageNum) {
		// type is sent as the record filter, such as ACTIVE_TYPE_WAIT (1); the default 0 is passed
		// unchanged.
		Http.getInstance(mContext).getData(
				RequestBuilder.getInstance().getConsumeRecord(
						mVip.getStore_id(), mVip.getId(), pageNum, type),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						// The refresh indicator is closed before parsing, so it stops even if
						// parsing throws.
						mPullToRefreshView.onRefreshComplete();
						try {
							DataEntity<OrdersEntity<List<Order>>> mDataEntity = new Gson()
									.fromJson(
											response,
											new TypeToken<DataEntity<OrdersEntity<List<Order>>>>() {
											}.getType());

							if (mDataEntity != null
									&& mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData() != null) {
								// The server's index and count are taken as given and decide the
								// clear below and the next pull-up request.
								currentPage = mDataEntity.getData()
										.getCurrentIndex();
								pageCount = mDataEntity.getData().getPageCount();

								// Page 1 replaces the list, later pages append to it.
								if (currentPage == 1) {
									mListDatas.clear();
								}
								if (!CollectionUtil.isEmpty(mDataEntity
										.getData().getOrders())) {
									mListDatas.addAll(mDataEntity.getData()
											.getOrders());
								}
								initAdapterDatas();
							}
						} catch (Exception e) {
							// A parse failure shows the error prompt followed by the exception
							// message, and the list stays as it was.
							Toast.makeText(
									mContext,
									new StringBuilder()
											.append(mContext
													.getResources()
													.getString(
															R.string.error_prompt))
											.append(e.getMessage()).toString(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseError(String response) {
						mPullToRefreshView.onRefreshComplete();
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	private void initAdapterDatas() {
		initActiveAdapter();
	}

	private void initActiveAdapter() {
		// The adapter is created once over mListDatas and later handed the same list again.
		if (mConsumListAdapter == null) {
			mConsumListAdapter = new ConsumListAdapter(mContext, mListDatas);
			mListView.setAdapter(mConsumListAdapter);
		} else {
			mConsumListAdapter.setDatas(mListDatas);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume and requests page 1, which replaces the list.
		requestConusmRecordDatas(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// List positions run one ahead of mListDatas, so tapping position 1 opens element 0.
		bundle.putParcelable("order",
				mListDatas.get(position - 1));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(mContext,
				CheckOutBillDetialsActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestConusmRecordDatas(currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No request past the last page; the indicator is closed one second later.
		if (currentPage >= pageCount) {
			Toast.makeText(mContext,
					mContext.getResources().getString(R.string.error_down),
					Toast.LENGTH_SHORT).show();
			mPullToRefreshView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPullToRefreshView.onRefreshComplete();
				}
			}, 1000);

		} else {
			// currentPage changes only when the response arrives and reports its own index.
			requestConusmRecordDatas(currentPage + 1);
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
