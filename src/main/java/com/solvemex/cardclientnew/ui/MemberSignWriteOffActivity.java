/*
 * Shows a member's sign-in, write-off and pending money totals above a paged, pull-to-refresh list
 * of bill rows, and opens a statistics screen for sign-ins or write-offs. The member comes from
 * the "vip" Parcelable extra, and its id and store id key every request. Each onResume fetches the
 * summary; while a summary is held, initDatas writes the three totals and reloads the list from
 * page 1. Pull-down also restarts at page 1, and pull-up asks for the next page while currentPage
 * is below pageCount. The list handler clears mListDatas for page 1 and appends for later pages.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员 签到、核销界面
 *
 */
public class MemberSignWriteOffActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    private LinearLayout mLlBack;//返回
    private RelativeLayout mItemSign;//签到
    private RelativeLayout mItemWriteoff;//核销
    private RelativeLayout mItemWait;//待收
    /**
     * One LayoutParams object shared by the three summary tiles, so each gets the same width.
     */
    LinearLayout.LayoutParams ll;
    private TextView mTvSignMoney;
    private TextView mTvWriteoffMoney;
    private TextView mTvWaitMoney;
    private PullToRefreshListView mRefreshListView;
    /**
     * The inner ListView of mRefreshListView; the adapter is set on it, not on the refresh
     * wrapper.
     */
    private ListView mListView;
    private SignWriteoffAdapter mSignWriteoffAdapter;

    //页数
    private int currentPage;
    /**
     * Total pages reported by the last accepted list reply; starts at 1 and bounds pull-up paging.
     */
    private int pageCount;

    //数据
    private List<BillItem> mListDatas = new ArrayList<>();


    /**
     * Must be present, because both requests read its id and store id.
     */
    private Vips mVips;
    /**
     * Latest summary, kept across resumes, so a later reply with an error code shows the previous
     * totals again.
     */
    private BillItem mBillItem;

    private TextView mTvRect01; // 列表标题
    private TextView mTvRect02; // 列表标题
    private TextView mTvRect03; // 列表标题
    private TextView mTvRect04; // 列表标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membersignwriteoff);
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            mVips = bundle.getParcelable("vip");
        }

        initView();
        initListener();
        initLayoutParas();

        // Set after initView but before onResume triggers the first request.
        pageCount = 1;
        currentPage = 1;


    }


    public void initView(){
        mLlBack = (LinearLayout)findViewById(R.id.activity_membersignwriteoff_backview);
        mItemSign = (RelativeLayout)findViewById(R.id.activity_membersignwriteoff_signview);
        mTvSignMoney = (TextView)findViewById(R.id.activity_membersignwriteoff_signmoney);
        mItemWriteoff = (RelativeLayout)findViewById(R.id.activity_membersignwriteoff_writeoffview);
        mTvWriteoffMoney = (TextView)findViewById(R.id.activity_membersignwriteoff_writeoffmoney);
        mItemWait = (RelativeLayout)findViewById(R.id.activity_membersignwriteoff_waitview);
        mTvWaitMoney = (TextView)findViewById(R.id.activity_membersignwriteoff_waitmoney);
        mTvRect01 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect01);
        mTvRect02 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect02);
        mTvRect03 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect03);
        mTvRect04 = (TextView) findViewById(R.id.view_detialslistitem_layout_rect04);
        // The first header column is hidden and the other three are labelled for amount, operator
        // and time.
        mTvRect01.setVisibility(View.GONE);
        mTvRect02.setVisibility(View.VISIBLE);
        mTvRect03.setVisibility(View.VISIBLE);
        mTvRect04.setVisibility(View.VISIBLE);

        mTvRect02.setText("金额");
        mTvRect03.setText("操作员");
        mTvRect04.setText("时间");
        mRefreshListView = (PullToRefreshListView)findViewById(R.id.fragment_pulltorefresh_listview);
        mListView = mRefreshListView.getRefreshableView();
    }
    private void initListener() {
        mLlBack.setOnClickListener(this);
        mItemSign.setOnClickListener(this);
        mItemWriteoff.setOnClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
    }
    private void initLayoutParas() {
        // Each tile is a third of the screen width in integer arithmetic, for example 1080 / 3 =
        // 360, centred in its parent.
        ll = new LinearLayout.LayoutParams(AppVarManager.getInstance().getScreenWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.gravity = Gravity.CENTER;//设置新组件的对齐方式
        mItemSign.setLayoutParams(ll);
        mItemWriteoff.setLayoutParams(ll);
        mItemWait.setLayoutParams(ll);
    }

    // 更新界面数据
    private void initDatas(){
          if(mBillItem !=null){
              // Each total goes through StringUtil.decimalValueOf and is then placed into the
              // text_money format string.
              mTvSignMoney.setText(String.format(getResources().getString(R.string.text_money),
                      StringUtil.decimalValueOf(mBillItem.getSignMoney())));
              mTvWriteoffMoney.setText(String.format(getResources().getString(R.string.text_money),
                      StringUtil.decimalValueOf(mBillItem.getReturnMoney())));
              mTvWaitMoney.setText(String.format(getResources().getString(R.string.text_money),
                      StringUtil.decimalValueOf(mBillItem.getUnReturnMoney())));
              // The list loads only after a summary has been received; while mBillItem is null
              // nothing is requested. It starts again from page 1, so the list is cleared.
              currentPage = 1;
              requestSignWriteoffList(currentPage);
          }
    }
    /**
     * Fetches the summary BillItem. initDatas runs after any parsed reply, including one with a
     * non-zero error code. Exceptions show error_prompt with the message, and error responses show
     * the response text.
     */
    private void requestSignWriteoffDatas() {
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getMemberSignWriteoffDatas(mVips.getId(),mVips.getStore_id()),
                new RequestListener.OnResponseListener<String>(){
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            DataEntity<BillItem> mDataEntity = new Gson().fromJson(response,
                                    new TypeToken<DataEntity<BillItem>>() {
                                    }.getType());
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0
                                    && mDataEntity.getData() != null) {
                                mBillItem = mDataEntity.getData();
                            }
                            initDatas();
                        } catch (Exception e) {
                            Toast.makeText(mContext,
                                    mContext.getResources().getString(R.string.error_prompt) + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void responseError(String response) {
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * page is final so that the error handler can compare it with currentPage after the reply
     * arrives.
     */
    private void requestSignWriteoffList(final int page){
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getMemberSignWriteoffList(mVips.getId(), mVips.getStore_id(),null,0L,0L,page),
                new RequestListener.OnResponseListener<String>(){
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            // Called before parsing so the refresh indicator closes even when the
                            // reply is rejected or throws.
                            mRefreshListView.onRefreshComplete();
                            DataEntity<BillsEntity<ArrayList<BillItem>>> mDataEntity = new Gson().fromJson(response,
                                    new TypeToken<DataEntity<BillsEntity<ArrayList<BillItem>>>>() {
                                    }.getType());
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0
                                    && mDataEntity.getData() != null && mDataEntity.getData().getBills()!=null) {
                                // pageCount is taken from the server on every accepted reply, so a
                                // shrinking result set lowers the pull-up limit.
                                pageCount = mDataEntity.getData().getPageCount();
                                // The field currentPage decides here, not page. Page 1 replaces
                                // the rows and later pages append, so after pages 1 and 2 the list
                                // holds both pages' bills in order.
                                if (currentPage == 1) {
                                    mListDatas.clear();
                                }
                                if (!CollectionUtil.isEmpty(mDataEntity.getData().getBills())) {
                                    mListDatas.addAll(mDataEntity.getData().getBills());
                                }
                                // Runs even when the page had no bills, so a cleared page 1 is
                                // shown as empty.
                                initSignWriteoffAdapter();

                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext,
                                    mContext.getResources().getString(R.string.error_prompt) + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        mRefreshListView.onRefreshComplete();
                        // Rolls back a failed next-page request so that pull-up retries it:
                        // pulling from page 2 to 3 and failing sets currentPage back to 2. The
                        // rollback is skipped if currentPage has moved on, for example after a
                        // pull-down reset it to 1, and for page 1 itself.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The adapter is built once over mListDatas; later calls pass the same list to setDatas.
     */
    private void initSignWriteoffAdapter(){
        if(mSignWriteoffAdapter == null){
            mSignWriteoffAdapter = new SignWriteoffAdapter(this,mListDatas);
            mListView.setAdapter(mSignWriteoffAdapter);
        } else {
            mSignWriteoffAdapter.setDatas(mListDatas);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example from MemberStatisticsActivity,
        // reloading the totals and, through initDatas, list page 1.
        requestSignWriteoffDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.activity_membersignwriteoff_backview:
                 this.finish();
                 break;
             case R.id.activity_membersignwriteoff_signview:// 签到
                 Bundle sign = new Bundle();
                 sign.putParcelable("vip",mVips);
                 // Sign-in opens MemberStatisticsActivity with type "002"; write-off below uses
                 // "001".
                 sign.putString("type","002");
                 Intent signintent = new Intent();
                 signintent.setClass(this,MemberStatisticsActivity.class);
                 signintent.putExtras(sign);
                 startActivity(signintent);
                 break;
             case R.id.activity_membersignwriteoff_writeoffview: // 核销
                 Bundle writeoff = new Bundle();
                 writeoff.putParcelable("vip",mVips);
                 writeoff.putString("type","001");
                 Intent writeoffintent = new Intent();
                 writeoffintent.setClass(this,MemberStatisticsActivity.class);
                 writeoffintent.putExtras(writeoff);
                 startActivity(writeoffintent);
                 break;
         }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarting at page 1 makes the reply handler clear the list before adding rows.
        currentPage = 1;
        requestSignWriteoffList(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // There are no more pages once currentPage has reached pageCount: with pageCount 3 and
        // currentPage 3, a message is shown instead of a request.
        if (currentPage >= pageCount) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
            // The pull indicator is closed one second later on the view's own queue rather than
            // immediately.
            mRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListView.onRefreshComplete();
                }
            },1000);
        } else {
            // currentPage advances before the request and is rolled back by responseError if that
            // page fails.
            currentPage += 1;
            requestSignWriteoffList(currentPage);
        }
    }

}
