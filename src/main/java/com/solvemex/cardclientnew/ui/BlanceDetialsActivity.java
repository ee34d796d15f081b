/*
 * Shows a member's recharge entries in a pull-to-refresh list. The member comes from the "vip"
 * extra. Every resume and every pull calls requestPcakagesDatas, which sends the member's id and
 * store id. Gson parses the reply into a DataEntity wrapper. When the error code is 0 and the
 * recharge list is non-empty, that list replaces mListDatas and goes to the adapter, which is
 * created on first use. Both the success and error callbacks end the refresh indicator.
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
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.RechargesEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.ItemMemberViewAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额明细界面
 */
public class BlanceDetialsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{

    //当前界面返回
    private LinearLayout mLlBack;
    //上拉刷新,下拉加载
    private PullToRefreshListView mPullToRefreshListView;
    //当前ListView视图
    private ListView mListView;
    //适配器
    private ItemMemberViewAdapter mItemMemberViewAdapter;

    //实体类(会员以及数据)
    private Vips mVips;

    //充值列表数据开源
    public List<Recharges> mListDatas = new ArrayList<Recharges>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blancedetials);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The request made on resume reads this member's id and store id, so this extra is
            // needed for any data to load.
            mVips = (Vips) bundle.getParcelable("vip");
        }
        initView();
        initListener();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_blancedetials_backview);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_blancedetials_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        mLlBack.setOnClickListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
    }

    /**
     * 请求充值套餐数据
     */
    private void requestPcakagesDatas() {
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getCheckOutPackages(mVips.getId(), mVips.getStore_id())
                , new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        // The refresh is ended before parsing, so the indicator stops even when
                        // parsing throws or the reply is rejected.
                        mPullToRefreshListView.onRefreshComplete();
                        try {
                            Gson gson = new Gson();
                            DataEntity<RechargesEntity<List<Recharges>>> mDataEntity = gson.fromJson(
                                    response, new TypeToken<DataEntity<RechargesEntity<List<Recharges>>>>() {
                                    }.getType());
                            // A null result or a nonzero error code keeps the rows already shown.
                            if (mDataEntity == null || mDataEntity.getErrorCode() != 0) {
                                return;
                            }
                            if (mDataEntity.getData() != null) {
                                // A missing or empty list also keeps the old rows; the list is
                                // only replaced when the server sends at least one entry.
                                if (!CollectionUtil.isEmpty(mDataEntity.getData()
                                        .getRecharges())) {
                                    // The old list is emptied, then the field is pointed at the
                                    // parsed list itself rather than a copy of it.
                                    mListDatas.clear();
                                    mListDatas = mDataEntity.getData()
                                            .getRecharges();
                                    initAdapterDatas();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a Gson exception, shows the error
                            // prompt followed by the exception message.
                            Toast.makeText(mContext,
                                    mContext.getResources().getString(R.string.error_prompt) + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        mPullToRefreshListView.onRefreshComplete();
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     *  将数据开源赋值数据给ListView适配器
     */
    private void initAdapterDatas() {
        // The adapter is built and bound once; later calls only hand it the new list through
        // setDatas.
        if (mItemMemberViewAdapter == null) {
            mItemMemberViewAdapter = new ItemMemberViewAdapter(mListDatas);
            mListView.setAdapter(mItemMemberViewAdapter);
        } else {
            mItemMemberViewAdapter.setDatas(mListDatas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means returning from another screen always reloads the entries.
        requestPcakagesDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_blancedetials_backview:
                finish();
                break;
            default:
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        requestPcakagesDatas();
    }
}
