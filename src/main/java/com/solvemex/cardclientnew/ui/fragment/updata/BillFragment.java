/*
 * Shows one member's bills for a chosen date range as a paged pull-to-refresh list, with a running
 * total above it. onCreateView sets the range to the current month and requests page 1. The search
 * button and pull-down reset to page 1, and pull-up asks for the next page until the server's page
 * count is reached. Every request gets a serial number, so replies from superseded requests are
 * dropped. The type string sets both the total's label and a request parameter, so it must be set
 * before the view is created.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.app.AlertDialog;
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
import com.solvemex.cardclientnew.beans.BillItem;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.ItemEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.fragment.adapter.BillDetialsAdapter;
import com.solvemex.cardclientnew.util.CalenderUtil;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class BillFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private View mView;
    private Button mBtnSearch;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvGrand;
    private TextView mTvTotalMoney;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;

    /**
     * Range bounds sent with every request; both start as the current month and are only replaced
     * by the date pickers.
     */
    private long start_time;
    private long end_time;
    /**
     * Page last requested; a successful reply overwrites it with the server's index, and a failed
     * pull-up rolls it back.
     */
    private int currentPage;
    /**
     * Raised by every request, so a callback can tell whether a newer request has replaced its
     * own.
     */
    private int requestSerial;
    /**
     * Starts at 1, so a pull-up before the first reply only shows the end-of-list toast.
     */
    private int pageCount;
    private double totlaMonry;
    /**
     * Items from all loaded pages, shared with the adapter; cleared whenever the server reports
     * page 1.
     */
    private ArrayList<BillItem> mListDatas = new ArrayList<BillItem>();
    private BillDetialsAdapter mBillDetialsAdapter;

	/**
	 * Passed to getBillDetials and checked once in initDatas, so later changes affect only later
	 * requests, not the label.
	 */
	private String type = "";

	/**
	 * Supplies the member id for every request; only the one-argument constructor sets it.
	 */
	private Vips mVip;
	
	public BillFragment(){
		
	}
	public BillFragment(Vips mVip){
		this.mVip = mVip;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_billconsumdetials, container, false);
        initView();
        // Paging state must be set before initDatas sends the first request.
        pageCount = 1;
        currentPage = 1;
        initListener();
        initDatas();
        return mView;
    }


    /**
     * 初始化数据
     */
    private void initDatas() {
        start_time = CalenderUtil.getCurrentMonthFirstDay();
        end_time = CalenderUtil.getCurrentMonthLastDay();
        mTvStartTime.setText(TimeUtil.intToFromatTime(start_time, "yyyy-MM-dd"));
        mTvEndTime.setText(TimeUtil.intToFromatTime(end_time, "yyyy-MM-dd"));
        // With type "001" the label reads 累计充值, otherwise 累计消费.
        if (type.equals("001")) {
            mTvGrand.setText("累计充值");
        } else {
            mTvGrand.setText("累计消费");
        }
        requestRectTimeDatas(start_time, end_time, currentPage);
    }

    /**
     * 初始化总数值
     */
    private void initTotalMoney() {
        mTvTotalMoney.setText(StringUtil.decimalValueOf(totlaMonry));
    }

    /**
     * 请求数据
     */
    private void requestRectTimeDatas(long starattime, long endtime, final int pageNum) {
        // Example: tapping search twice sends serial 1 and then serial 2; when reply 1 arrives
        // requestSerial is 2, so it is ignored.
        final int serial = ++requestSerial;
        Http.getInstance(mContext).getData(RequestBuilder.getInstance().getBillDetials(mVip.getId(), starattime, endtime, pageNum, type), new RequestListener.OnResponseListener<String>() {

            @Override
            public void responseSuccess(String response) {
                // The refresh indicator is closed before the staleness check, so a stale reply
                // still ends the spinner.
                mPullToRefreshListView.onRefreshComplete();
                if (serial != requestSerial) {
                    return;
                }
                try {
                    DataEntity<ItemEntity<ArrayList<BillItem>>> mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<ItemEntity<ArrayList<BillItem>>>>() {
                    }.getType());
                    // Nothing changes unless errorCode is 0 and data is present; such a reply
                    // shows no message.
                    if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
                        currentPage = mDataEntity.getData().getCurrentIndex();
                        pageCount = mDataEntity.getData().getPageCount();
                        totlaMonry = mDataEntity.getData().getTotal_money();
                        // A page-1 reply replaces the list instead of appending, which is how
                        // search and pull-down reset it.
                        if (currentPage == 1) {
                            mListDatas.clear();
                        }

                        // An empty page leaves the list as is, but the total and the adapter are
                        // still refreshed.
                        if (!CollectionUtil.isEmpty(mDataEntity.getData().getItems())) {
                            mListDatas.addAll(mDataEntity.getData().getItems());
                        }
                        initTotalMoney();
                        initBillDetialsAdapter();
                    }
                } catch (Exception e) {
                    // Parse failures are reported with the exception message added to the error
                    // prompt.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseError(String response) {
                mPullToRefreshListView.onRefreshComplete();
                if (serial != requestSerial) {
                    return;
                }
                // Undoes the increment from onPullUpToRefresh. Example: a pull-up raises
                // currentPage from 2 to 3; if page 3 fails, currentPage is 3 == pageNum and goes
                // back to 2, so the next pull-up asks for page 3 again.
                if (pageNum > 1 && currentPage == pageNum) {
                    currentPage = pageNum - 1;
                }
                Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 初始化adapter
     */
    private void initBillDetialsAdapter() {
        // The adapter is made on the first successful reply; later replies pass the same list
        // again.
        if (mBillDetialsAdapter == null) {
            mBillDetialsAdapter = new BillDetialsAdapter(mContext, mListDatas);
            mPullToRefreshListView.setAdapter(mBillDetialsAdapter);
        } else {
            mBillDetialsAdapter.setDatas(mListDatas);
        }

    }

    /**
     * 选择开始时间
     */
    private void setStartTime() {
        Calendar.getInstance(Locale.CHINA);
        // The dialog opens on today's date, not on the current start_time.
        final Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear counts from zero, so the label adds 1: month 2 and day 5 show as
                // "year-3-5", unpadded unlike the initial yyyy-MM-dd text. Picking a date sends no
                // request; search must be tapped.
                start_time = CalenderUtil.getStartTime(year, monthOfYear, dayOfMonth);
                mTvStartTime.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle(getResources().getString(R.string.text_set_starttime));
        dateDialog.show();
    }

    /**
     * 选择结束时间
     */
    private void setEndTime() {
        Calendar.getInstance(Locale.CHINA);
        final Calendar mCalendar = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog dateDialog = new DatePickerDialog(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mTvEndTime.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                // The end bound is computed by getEndTime, unlike the start bound, which uses
                // getStartTime.
                end_time = CalenderUtil.getEndTime(year, monthOfYear, dayOfMonth);
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle(getResources().getString(R.string.text_set_endtime));
        dateDialog.show();
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_billconsumdetials_startTime:
                setStartTime();
                break;
            case R.id.fragment_billconsumdetials_endTime:
                setEndTime();
                break;
            case R.id.fragment_billconsumdetials_searchBtn:
                // a new search starts again from the first page
                currentPage = 1;
                requestRectTimeDatas(start_time, end_time, currentPage);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads page 1, which clears the list when the reply arrives.
        currentPage = 1;
        requestRectTimeDatas(start_time, end_time, currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // On the last page nothing is requested; the indicator is closed with postDelayed after
        // 1000 ms.
        if (currentPage >= pageCount) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
            mPullToRefreshListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 1000);
        } else {
            // Raised before the request; responseError lowers it again if that page fails.
            currentPage++;
            requestRectTimeDatas(start_time, end_time, currentPage);
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        mBtnSearch = (Button) mView.findViewById(R.id.fragment_billconsumdetials_searchBtn);
        mTvStartTime = (TextView) mView.findViewById(R.id.fragment_billconsumdetials_startTime);
        mTvEndTime = (TextView) mView.findViewById(R.id.fragment_billconsumdetials_endTime);
        mTvGrand = (TextView) mView.findViewById(R.id.fragment_billconsumdetials_grand);
        mTvTotalMoney = (TextView) mView.findViewById(R.id.fragment_billconsumdetials_totalmoney);
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.fragment_billconsumdetials_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mBtnSearch.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        // This fragment handles both pull directions through OnRefreshListener2.
        mPullToRefreshListView.setOnRefreshListener(this);
    }


    public String getType() {
        return type;
    }

    /**
     * Must be called before onCreateView for the first request and the label to use it.
     */
    public void setType(String type) {
        this.type = type;
    }

}
