/*
 * Shows one member's sign-in or write-off bills for a date range, a page at a time, with the total
 * amount the server reports for that range. onCreate reads the member and type from the intent
 * extras, sets the titles, and then initTime works out the range from the offset `number`, shows
 * it and requests page 1. The lasttime and nexttime arrows move the offset and go through initTime
 * again. Pull-down reloads page 1 and pull-up asks for the next page. Each request gets a serial,
 * and only the reply to the newest one may change the list, the total or the refresh indicator.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BillItem;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.BillsEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.SignWriteoffAdapter;
import com.solvemex.cardclientnew.util.CalenderUtil;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MemberStatisticsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private LinearLayout mLlBack;
	private TextView mTvTitle, mTvGrand, mTvTotalMoney, mTvTimeRect, mTvRect01, mTvRect02, mTvRect03 ,mTvRect04;
	private ImageView mIvLastTime, mIvNextTime;
	
	private PullToRefreshListView mRefreshListView;
	private ListView mListView;
	
	private List<BillItem> mListDatas = new ArrayList<BillItem>();
	private SignWriteoffAdapter mSignWriteoffAdapter;
	
	/**
	 * Taken from the "vip" extra; its id and store id go into every list request.
	 */
	private Vips mVips;
	/**
	 * This default only holds when the intent has no extras; with extras but no "type" key,
	 * onCreate sets "002". Only "002" picks the sign-in titles, and any other value picks the
	 * write-off titles.
	 */
	private String index_type = "001";// 001:核销 002:签到
	
	/**
	 * Bounds of the range shown, as CalenderUtil returns them for the offset `number`; reused
	 * unchanged by pull-down and pull-up.
	 */
	private long start_time, end_time;
	/**
	 * Range offset starting at 0: lasttime adds one and nexttime subtracts one, with no bound
	 * here, and the value goes straight to CalenderUtil.
	 */
	private int number;
	
	/**
	 * Page numbers as the last accepted reply reported them, not as requested; pull-up compares
	 * them to decide whether a next page exists.
	 */
	private int currentPage;
	private int pageCount;
	/**
	 * Raised once per request and captured by its callbacks. Example: two quick arrow taps send
	 * serials 2 and 3, so if reply 2 arrives after reply 3, it is dropped.
	 */
	private int requestSerial;
	
	/**
	 * Range total copied from the server reply, not summed from the loaded rows, so it does not
	 * change as more pages append.
	 */
	private double totlaMonry;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memberstatistics);
		
		final Bundle bn = getIntent().getExtras();
		if (null != bn) {
			mVips = bn.getParcelable("vip");
			// The "002" fallback applies only when extras exist but carry no "type" key.
			index_type = bn.getString("type", "002");
		}
		initView();
		
		initListener();
		
		// Set before initDatas because initTime reads `number` to build the first range.
		number = 0;
		totlaMonry = 0;
		pageCount = 1;
		currentPage = 1;
		
		initDatas();
	}
	
	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_memberstatistics_backview);
		mTvTitle = (TextView) findViewById(R.id.activity_memberstatistics_title);
		mTvGrand = (TextView) findViewById(R.id.activity_memberstatistics_grand);
		mIvLastTime = (ImageView) findViewById(R.id.activity_memberstatistics_lasttime);
		mIvNextTime = (ImageView) findViewById(R.id.activity_memberstatistics_nexttime);
		mTvTotalMoney = (TextView) findViewById(R.id.activity_memberstatistics_totalmoney);
		mTvTimeRect = (TextView) findViewById(R.id.activity_memberstatistics_timerect);
		mTvRect01 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect01);
		mTvRect02 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect02);
		mTvRect03 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect03);
		mTvRect04 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect04);
		
		// Header row of the list: the first column is hidden and the other three are labelled
		// amount, operator and time.
		mTvRect01.setVisibility(View.GONE);
		mTvRect02.setVisibility(View.VISIBLE);
		mTvRect03.setVisibility(View.VISIBLE);
		mTvRect04.setVisibility(View.VISIBLE);
		
		mTvRect02.setText("金额");
		mTvRect03.setText("操作员");
		mTvRect04.setText("时间");
		
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mRefreshListView.getRefreshableView();
	}
	
	private void initListener() {
		mLlBack.setOnClickListener(this);
		mIvLastTime.setOnClickListener(this);
		mIvNextTime.setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
	}
	
	private void initDatas() {
		initTitle();
		initTime();
	}
	
	private void initTitle() {
		if ("002".equals(index_type)) {
			mTvTitle.setText(getResources().getString(R.string.title_act_membersign_statistics));
			mTvGrand.setText(getResources().getString(R.string.text_grandtotal_sign));
		} else {
			mTvTitle.setText(getResources().getString(R.string.title_act_memberwriteoff_statistics));
			mTvGrand.setText(getResources().getString(R.string.text_grandtotal_writeoff));
		}
	}
	
	private void initTime() {
		if ("002".equals(index_type)) {
			start_time = CalenderUtil.getAppointFirstDay(number);
			end_time = CalenderUtil.getAppointLastDay(number);
			mTvTimeRect.setText(TimeUtil.intToFromatTime(start_time, "yyyy-MM-dd") + " ~ " + TimeUtil.intToFromatTime(end_time, "yyyy-MM-dd"));
		} else {
			start_time = CalenderUtil.getAppointFirstDay(number);
			end_time = CalenderUtil.getAppointLastDay(number);
			mTvTimeRect.setText(TimeUtil.intToFromatTime(start_time, "yyyy-MM-dd") + " ~ " + TimeUtil.intToFromatTime(end_time, "yyyy-MM-dd"));
		}
		// Every range change restarts at page 1; the reply for index 1 clears the old rows before
		// the new ones are added.
		currentPage = 1;
		requestRectTimeDatas(index_type, start_time, end_time, currentPage);
	}
	
	private void requestRectTimeDatas(final String type, final long starattime, final long endtime, final int pageNum) {
		// The serial is compared against the field again in each callback, after any later request
		// may have raised it.
		final int serial = ++requestSerial;
		Http.getInstance(MemberStatisticsActivity.this).getData(RequestBuilder.getInstance().getMemberSignWriteoffList(mVips.getId(), mVips.getStore_id(), index_type, starattime, endtime, pageNum), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				if (serial != requestSerial) {
					return;
				}
				// Reached only by the newest request, so an older reply cannot stop the indicator
				// of a refresh that is still running.
				mRefreshListView.onRefreshComplete();
				try {
					DataEntity<BillsEntity<ArrayList<BillItem>>> mDataEntity = new Gson().<DataEntity<BillsEntity<ArrayList<BillItem>>>>fromJson(response, new TypeToken<DataEntity<BillsEntity<ArrayList<BillItem>>>>(){}.getType());
					if (mDataEntity != null) {
						if (mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
							// The page index comes from the reply, not from pageNum, so paging
							// follows whatever page the server says it returned.
							currentPage = mDataEntity.getData().getCurrentIndex();// 当前页码
							pageCount = mDataEntity.getData().getPageCount();// 分页总数目
							totlaMonry = mDataEntity.getData().getTotolAmount();
							// Index 1 means a reload (pull-down or new range), so old rows go; any
							// later page appends. Example: page 2 adds its bills after page 1's.
							if (currentPage == 1) {
								mListDatas.clear();// 下拉刷新 清空数据
							}
							// A page with no bills still refreshes the total and the adapter, so
							// the total stays current when a range has no entries.
							if (!CollectionUtil.isEmpty(mDataEntity.getData().getBills())) {
								mListDatas.addAll(mDataEntity.getData().getBills());
							}
							initTotalMoney();
							initSignWriteoffAdapter();
						}
					}
				} catch (final Exception e) {
					// A reply that cannot be parsed leaves the list and total as they were; the
					// indicator has already been stopped above.
					Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void responseError(String response) {
				if (serial != requestSerial) {
					return;
				}
				mRefreshListView.onRefreshComplete();
				Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void initTotalMoney() {
		mTvTotalMoney.setText(StringUtil.decimalValueOf(totlaMonry));
	}
	
	private void initSignWriteoffAdapter() {
		// The adapter is created on the first accepted reply and then given the same list object
		// on every later update.
		if (mSignWriteoffAdapter == null) {
			mSignWriteoffAdapter = new SignWriteoffAdapter(MemberStatisticsActivity.this, mListDatas);
			mListView.setAdapter(mSignWriteoffAdapter);
		} else {
			mSignWriteoffAdapter.setDatas(mListDatas);
		}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_memberstatistics_backview:
			// The back view only closes the screen; nothing is saved.
			finish();
			break;
		case R.id.activity_memberstatistics_lasttime:
			// Either arrow changes the offset and reloads from page 1 for the new range; the old
			// rows stay until that reply arrives.
			++ number;
			initTime();
			break;
		case R.id.activity_memberstatistics_nexttime:
			-- number;
			initTime();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestRectTimeDatas(index_type, start_time, end_time, currentPage);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: pageCount 3 and currentPage 3 means no request is sent; the toast shows and the
		// indicator is stopped after 1000 ms.
		if (currentPage >= pageCount) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
			mRefreshListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mRefreshListView.onRefreshComplete();
				}
			}, 1000);
		} else {
			// The next page is requested without advancing this. A successful reply then sets it
			// from the server's index.
			requestRectTimeDatas(index_type, start_time, end_time, currentPage + 1);
		}
	}

}
