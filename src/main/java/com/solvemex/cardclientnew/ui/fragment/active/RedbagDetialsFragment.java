/*
 * Shows a member's red packet balance, plus a paged list of red packet records for a date range
 * with its money-in and money-out totals. onCreateView wires the views and listeners, resets
 * paging to page 1, then initDatas sets the range to the current month and sends two requests: one
 * for the balance and one for the first page of records. The date pickers only change start_time,
 * end_time and their labels; records are fetched again only on search or a pull gesture. Pull-down
 * and search restart at page 1, which clears the list and refreshes the totals. Pull-up appends
 * the next page until currentPage reaches the pageCount the server reports. setVips must be called
 * before the view is created, because both requests read mVips.
 */
package com.solvemex.cardclientnew.ui.fragment.active;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.ActiveCommon;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.ActiveEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.fragment.adapter.RedbagListAdapter;
import com.solvemex.cardclientnew.util.CalenderUtil;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RedbagDetialsFragment extends BaseActiveFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	private ListView mListView;
	/**
	 * Supplies the store id and member id used in every request; set only through setVips.
	 */
	private Vips mVips;

	// 开始时间 结束时间
	private long start_time;
	/**
	 * The range sent with every record request; it starts at the current month's bounds and is
	 * replaced by the date picker choices.
	 */
	private long end_time;
	/**
	 * Taken from the server only when a page-1 reply arrives, so later pages keep the totals of
	 * the first.
	 */
	private double total_money;
	private double used_money;

	// 分页信息
	private int currentPage;
	/**
	 * Starts at 1, so a pull-up before any reply stops at once because currentPage 1 >= pageCount
	 * 1.
	 */
	private int pageCount;

	// 红包的一些信息
	private TextView mTvSurplusMoney; // 红包余额
	private TextView mTvStartTime; // 开始时间
	private TextView mTvEndTime; // 结束时间
	private TextView mTvAllMoney; // 红包总金额
	private TextView mTvUseMoney; // 使用了多少钱
	private Button mBtnSearch; // 查询红包内容
	private PullToRefreshListView mRefreshListView;

	// 数据部分
	private RedbagListAdapter mRedbagListAdapter;
	/**
	 * The one list handed to the adapter; pages are appended to it, and it is cleared when a
	 * page-1 reply arrives.
	 */
	private ArrayList<ActiveCommon.Item> mListDatas = new ArrayList<ActiveCommon.Item>(); // 红包记录

	public void setVips(Vips vips) {
		mVips = vips;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_redbagdetials, container, false);
		initView(view);
		initListener();
		// Both are reset before initDatas so the first record request asks for page 1.
		pageCount = 1;
		currentPage = 1;
		initDatas();
		return view;
	}

	private void initView(View view) {
		mTvSurplusMoney = (TextView) view.findViewById(R.id.fragment_redbagdetials_surplusmoney);
		mBtnSearch = (Button) view.findViewById(R.id.fragment_redbagdetials_searchBtn);
		mTvStartTime = (TextView) view.findViewById(R.id.fragment_redbagdetials_startTime);
		mTvEndTime = (TextView) view.findViewById(R.id.fragment_redbagdetials_endTime);
		mTvAllMoney = (TextView) view.findViewById(R.id.fragment_redbagdetials_allmoney);
		mTvUseMoney = (TextView) view.findViewById(R.id.fragment_redbagdetials_usemoney);
		mRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_pulltorefresh_listview);
		mListView = mRefreshListView.getRefreshableView();
	}

	private void initListener() {
		mBtnSearch.setOnClickListener(this);
		mTvStartTime.setOnClickListener(this);
		mTvEndTime.setOnClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
	}

	private void initDatas() {
		start_time = CalenderUtil.getCurrentMonthFirstDay();
		end_time = CalenderUtil.getCurrentMonthLastDay();
		mTvStartTime.setText(TimeUtil.intToFromatTime(start_time, "yyyy-MM-dd"));
		mTvEndTime.setText(TimeUtil.intToFromatTime(end_time, "yyyy-MM-dd"));
		// The two requests are independent, and either reply may arrive first.
		requestSurplusMoney();
		requestRectTimeDatas(start_time, end_time, currentPage);
	}

	/**
	 * 红包余额
	 */
	private void requestSurplusMoney() {
		// A non-zero error code, missing data or a parse exception leaves the balance label
		// unchanged, and responseError does nothing.
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getMemberRedbagSurplusMoney(mVips.getStore_id(), mVips.getId()), new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						try {
							DataEntity<ActiveEntity<ActiveCommon>> mDataEntity = (DataEntity<ActiveEntity<ActiveCommon>>) new Gson().fromJson(response, new TypeToken<DataEntity<ActiveEntity<ActiveCommon>>>() {
							}.getType());
							if (mDataEntity != null && (mDataEntity.getErrorCode() == 0) && mDataEntity.getData() != null) {
								double surplus_money = mDataEntity.getData().getMayUseMoney();
								initSurplusMoney(surplus_money);
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void responseError(String response) {
					}
				});
	}

	private void initSurplusMoney(double surplus_money) {
		mTvSurplusMoney.setText(StringUtil.decimalValueOf(surplus_money));
	}

	/**
	 * 设置开始时间
	 */
	private void setStartTime() {
		Calendar.getInstance(Locale.CHINA);
		Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
		// The dialog opens on today's date, not on the chosen start. monthOfYear is zero-based, so
		// the label adds 1: picking the third month gives monthOfYear 2 and shows 3. The label is
		// not zero-padded, unlike the yyyy-MM-dd text set in initDatas.
		DatePickerDialog dateDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The zero-based month is passed to CalenderUtil unchanged, and the new start is
				// not checked against end_time.
				start_time = CalenderUtil.getStartTime(year, monthOfYear, dayOfMonth);
				mTvStartTime.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setTitle(getResources().getString(R.string.text_set_starttime));
		dateDialog.show();
	}

	/**
	 * 设置结束时间
	 */
	private void setEndTime() {
		Calendar.getInstance(Locale.CHINA);
		Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
		DatePickerDialog dateDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mTvEndTime.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
				// As in setStartTime, the end is stored without any check against start_time.
				end_time = CalenderUtil.getEndTime(year, monthOfYear, dayOfMonth);
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.setTitle(getResources().getString(R.string.text_set_endtime));
		dateDialog.show();
	}

	/**
	 * 查询时间段内的数据
	 * 
	 * @param starattime
	 * @param endtime
	 * @param pageNum
	 */
	private void requestRectTimeDatas(long starattime, long endtime, int pageNum) {
		// pageNum is only sent to the server. currentPage changes only when a successful reply
		// arrives, so a failed request leaves paging where it was.
		Http.getInstance(mContext).getData(RequestBuilder.getInstance().getMemberRedbagRecord(mVips.getId(), starattime, endtime, pageNum), new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String response) {
						// Ends the refresh indicator before parsing, so it also stops when parsing
						// throws or the error code is non-zero.
						mRefreshListView.onRefreshComplete();
						try {
							DataEntity<ActiveEntity<List<ActiveCommon.Item>>> mDataEntity = (DataEntity<ActiveEntity<List<ActiveCommon.Item>>>) new Gson().fromJson(response, new TypeToken<DataEntity<ActiveEntity<List<ActiveCommon.Item>>>>() {
							}.getType());
							if (mDataEntity != null && (mDataEntity.getErrorCode() == 0) && mDataEntity.getData() != null) {
								// The index the server reports becomes currentPage, so the next
								// pull-up asks for that value plus 1.
								currentPage = mDataEntity.getData().getCurrentIndex();
								pageCount = mDataEntity.getData().getPageCount();
								// A page-1 reply means a fresh query: old rows are dropped and the
								// totals are replaced. For example, a search after three pages
								// were loaded leaves only the new first page.
								if (currentPage == 1) {
									mListDatas.clear();
									total_money = mDataEntity.getData().getInMoney();
									used_money = mDataEntity.getData().getOutMoney();
									initSearchMoney(total_money, used_money);
								}
								// 添加新的数据源
								if (!CollectionUtil.isEmpty(mDataEntity.getData().getItems()))
									mListDatas.addAll(mDataEntity.getData().getItems());
								// Runs even when no items came back, so a cleared list is still
								// shown as empty.
								initAdapter();
							}
						} catch (Exception e) {
							// Parse failures are shown with the exception message appended to the
							// generic error text.
							Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseError(String response) {
						mRefreshListView.onRefreshComplete();
						Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 设置红包一共得总钱数、使用了多少
	 */
	private void initSearchMoney(double total_money, double used_money) {
		// R.string.text_money is used as a format string that takes the decimal text of the
		// amount.
		mTvAllMoney.setText(String.format(getResources().getString(R.string.text_money), StringUtil.decimalValueOf(total_money)));
		mTvUseMoney.setText(String.format(getResources().getString(R.string.text_money), StringUtil.decimalValueOf(used_money)));
	}

	private void initAdapter() {
		// The adapter is created once around mListDatas. Later calls pass that same list back
		// through setDatas.
		if (mRedbagListAdapter == null) {
			mRedbagListAdapter = new RedbagListAdapter(mContext, mListDatas);
			mListView.setAdapter(mRedbagListAdapter);
		} else {
			mRedbagListAdapter.setDatas(mListDatas);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		requestRectTimeDatas(start_time, end_time, currentPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with pageCount 3 and currentPage 3, no request is sent; a toast is shown and
		// the refresh indicator is closed after 1000 ms.
		if (currentPage >= pageCount) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
			mRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshListView.onRefreshComplete();
				}
			}, 1000);
		} else {
			// currentPage itself is not incremented here; the reply sets it.
			requestRectTimeDatas(start_time, end_time, currentPage + 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_redbagdetials_startTime:
			setStartTime();
			break;
		case R.id.fragment_redbagdetials_endTime:
			setEndTime();
			break;
		case R.id.fragment_redbagdetials_searchBtn:
			// 按所选时间段从第一页重新查询
			currentPage = 1;
			requestRectTimeDatas(start_time, end_time, currentPage);
			break;

		}
	}

}
