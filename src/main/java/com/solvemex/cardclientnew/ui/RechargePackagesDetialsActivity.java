/*
 * Shows the contents of one recharge package. The launching Intent supplies a Recharges.Item under
 * "item", whose store id and package id are used to fetch the package on every onResume. initDatas
 * then chooses labels and sections by the package type code "001", "002" or "003". Items are split
 * into a main list (is_gift 0) and a gift list (any other value), and these feed two
 * RechargePackagesListAdapter instances. Each adapter is created on first use and updated through
 * setDatas afterwards. Because the fetch runs in onResume, returning to the screen reloads and
 * redraws it.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.PackageEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener.OnResponseListener;
import com.solvemex.cardclientnew.ui.adapter.RechargePackagesListAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.MyListView;

import java.util.ArrayList;

/**
 * @Description 充值套餐详情
 */
public class RechargePackagesDetialsActivity extends BaseActivity implements OnClickListener {

    /**
     * Null until the first successful response, and initDatas does nothing while it is null. A
     * later successful fetch replaces it.
     */
    private Packages mPackages;
    /**
     * Its store id and package id key the request, so the Intent must supply it before onResume
     * runs.
     */
    private Recharges.Item mItem;

    private LinearLayout mLlBack;
    private TextView mTvPackageType;
    private TextView mTvPackageName;
    private TextView mTvIntegral;
    private TextView mTvPackageDesc;
    private LinearLayout mLlDefineView;
    private TextView mTvDefineName;
    private TextView mTvDefineDesc;
    private MyListView mItemListView;
    private MyListView mGiftListView;
    private View mGiftLine;
    private View mStoreAliveLine;
    private LinearLayout mLlStoreAliveView;
    private TextView mTvItemName;
    /**
     * Main list: the non-gift items for types "001" and "002", and all items for "003". The same
     * list object is handed to the adapter, and later fills call setDatas with it.
     */
    private ArrayList<Packages.Item> mAdapterDatas = new ArrayList<Packages.Item>();
    /**
     * Gift list: items whose is_gift value is not 0. It is filled only for types "001" and "002".
     */
    private ArrayList<Packages.Item> mGiftAdapterDatas = new ArrayList<Packages.Item>();
    private RechargePackagesListAdapter mPackagesListAdapter;
    private RechargePackagesListAdapter mGiftListAdapter;
    private TextView mTvGiftName;
    private TextView mTvStoreAliveName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargepackagesdetials);

        // 获取Intent传递的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mItem = bundle.getParcelable("item");
        }
        // No request is made here. onResume runs after onCreate and starts the first fetch.
        initView();
        initListener();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_rechargepackagesdetials_backview);
        mTvPackageType = (TextView) findViewById(R.id.activity_rechargepackagesdetials_type);
        mTvPackageName = (TextView) findViewById(R.id.activity_rechargepackagesdetials_name);
        mTvIntegral = (TextView) findViewById(R.id.activity_rechargepackagesdetials_integral);
        mTvPackageDesc = (TextView) findViewById(R.id.activity_rechargepackagesdetials_desc);
        mLlDefineView = (LinearLayout) findViewById(R.id.activity_rechargepackagesdetials_defineview);
        mTvDefineName = (TextView) findViewById(R.id.activity_rechargepackagesdetials_definename);
        mTvDefineDesc = (TextView) findViewById(R.id.activity_rechargepackagesdetials_definedesc);
        mStoreAliveLine = findViewById(R.id.activity_rechargepackagesdetials_storealiveline);
        mLlStoreAliveView = (LinearLayout) findViewById(R.id.activity_rechargepackagesdetials_storealiveview);
        mTvStoreAliveName = (TextView) findViewById(R.id.activity_rechargepackagesdetials_storealiveday);
        mTvItemName = (TextView) findViewById(R.id.activity_rechargepackagesdetials_itemname);
        mItemListView = (MyListView) findViewById(R.id.activity_rechargepackagesdetials_packagelist);
        mGiftLine = findViewById(R.id.activity_rechargepackagesdetials_giftlistline);
        mTvGiftName = (TextView) findViewById(R.id.activity_rechargepackagesdetials_giftname);
        mGiftListView = (MyListView) findViewById(R.id.activity_rechargepackagesdetials_giftlist);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
    }

    /**
     * Fetches the package and redraws the screen on success. It is called from onResume, so each
     * return to the screen issues a new request.
     */
    private void requestRechargeRecord() {
        showProgressDiag(getResources().getString(R.string.progress_loading));
        Http.getInstance(this)
                .getData(
                        RequestBuilder.getInstance().getSinglePackages(mItem.getStore_id(), mItem.getPackage_id()),
                        new OnResponseListener<String>() {

                            @Override
                            public void responseSuccess(String response) {
                                cancelProgressDiag();
                                try {
                                    DataEntity<PackageEntity<Packages>> mDataEntity = new Gson().fromJson(response,
                                            new TypeToken<DataEntity<PackageEntity<Packages>>>() {
                                            }.getType());
                                    // Only error code 0 with a non-null package updates the
                                    // screen. Any other reply keeps the previous display without a
                                    // message.
                                    if (mDataEntity != null
                                            && mDataEntity.getErrorCode() == 0
                                            && mDataEntity.getData() != null
                                            && mDataEntity.getData().getPackage() != null) {
                                        mPackages = mDataEntity.getData().getPackage();
                                        initDatas();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(
                                            mContext,
                                            mContext.getResources().getString(R.string.error_prompt) + e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void responseError(String response) {
                                cancelProgressDiag();
                                Toast.makeText(RechargePackagesDetialsActivity.this, response, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
    }

    private void initDatas() {
        if (mPackages != null) {
            // Type "001" splits the items without an empty check, then hides the define row and
            // the store-alive row and shows the gift section.
            if ("001".equals(mPackages.getType())) {
                mAdapterDatas.clear();
                mGiftAdapterDatas.clear();
                // Example: items a(is_gift 0), b(1), c(0) give the main list [a, c] and the gift
                // list [b]. Both lists are cleared first, so a refetch never doubles the entries.
                for (int i = 0; i < mPackages.getItems().size(); i++) {
                    if (mPackages.getItems().get(i).getIs_gift() == 0) {
                        mAdapterDatas.add(mPackages.getItems().get(i));
                    } else {
                        mGiftAdapterDatas.add(mPackages.getItems().get(i));
                    }
                }
                mTvPackageType.setText(getResources().getString(R.string.recharge_packages_buygift));
                mLlDefineView.setVisibility(View.GONE);
                mTvItemName.setText(getResources().getString(R.string.recharge_packages_buy));
                mGiftLine.setVisibility(View.VISIBLE);
                mTvGiftName.setVisibility(View.VISIBLE);
                mGiftListView.setVisibility(View.VISIBLE);
                mStoreAliveLine.setVisibility(View.GONE);
                mLlStoreAliveView.setVisibility(View.GONE);
                mTvStoreAliveName.setVisibility(View.GONE);
            } else if ("002".equals(mPackages.getType())) {
                // If type "002" has no items, the lists are not cleared and keep what an earlier
                // fill left; on the first load they are empty.
                if (!CollectionUtil.isEmpty(mPackages.getItems())) {
                    mAdapterDatas.clear();
                    mGiftAdapterDatas.clear();
                    for (int i = 0; i < mPackages.getItems().size(); i++) {
                        if (mPackages.getItems().get(i).getIs_gift() == 0) {
                            mAdapterDatas.add(mPackages.getItems().get(i));
                        } else {
                            mGiftAdapterDatas.add(mPackages.getItems().get(i));
                        }
                    }
                }
                mTvPackageType.setText(getResources().getString(R.string.recharge_packages_storeitem));
                mLlDefineView.setVisibility(View.VISIBLE);
                mTvDefineName.setText(getResources().getString(R.string.recharge_packages_storemoney));
                // The define text is filled from condition_var and give_var, both turned into
                // strings before formatting.
                mTvDefineDesc.setText(String.format(getResources()
                        .getString(R.string.recharge_packages_storedefine), String.valueOf(mPackages
                        .getCondition_var()), String.valueOf(mPackages.getGive_var())));
                mTvItemName.setText(getResources().getString(R.string.recharge_packages_storeitem));
                mGiftLine.setVisibility(View.VISIBLE);
                mTvGiftName.setVisibility(View.VISIBLE);
                mGiftListView.setVisibility(View.VISIBLE);
                mStoreAliveLine.setVisibility(View.VISIBLE);
                mLlStoreAliveView.setVisibility(View.VISIBLE);
                mTvStoreAliveName.setVisibility(View.VISIBLE);
                // alive_day is a string parsed as an int. "0" shows "不限", and "30" shows "30天".
                if (Integer.parseInt(mPackages.getAlive_day()) == 0) {
                    mTvStoreAliveName.setText("不限");
                } else {
                    mTvStoreAliveName.setText(mPackages.getAlive_day() + "天");
                }
            } else if ("003".equals(mPackages.getType())) {
                // Type "003" puts every item into the main list with no gift split and hides the
                // gift and store-alive sections.
                if (!CollectionUtil.isEmpty(mPackages.getItems())) {
                    mAdapterDatas.clear();
                    mAdapterDatas.addAll(mPackages.getItems());
                }
                mTvPackageType.setText(getResources().getString(R.string.recharge_packages_timing));
                mLlDefineView.setVisibility(View.VISIBLE);
                mTvDefineName.setText(getResources().getString(R.string.recharge_packages_timrect));
                mTvDefineDesc.setText(String.format(getResources()
                        .getString(R.string.recharge_packages_timedefine), String.valueOf(mPackages
                        .getCondition_var()), String.valueOf(mPackages.getGive_var())));
                mTvItemName.setText(getResources().getString(R.string.recharge_packages_timing));
                mGiftLine.setVisibility(View.GONE);
                mTvGiftName.setVisibility(View.GONE);
                mGiftListView.setVisibility(View.GONE);
                mStoreAliveLine.setVisibility(View.GONE);
                mLlStoreAliveView.setVisibility(View.GONE);
                mTvStoreAliveName.setVisibility(View.GONE);
            }
            // These fields are set for every type, including an unknown type code, for which only
            // these fields and the list checks below change.
            mTvPackageName.setText(mPackages.getPackage_name());
            mTvIntegral.setText(String.valueOf(mPackages.getPoints()) + "个");
            mTvPackageDesc.setText(mPackages.getPackage_desc());
            // The final list checks override the type-specific visibility. For example, a "001"
            // package with no gift items ends with the gift section hidden despite being shown
            // above.
            if (CollectionUtil.isEmpty(mAdapterDatas)) {
                mTvItemName.setVisibility(View.GONE);
            } else {
                mTvItemName.setVisibility(View.VISIBLE);
                // Lists are bound only when they have content, so an adapter is never created for
                // an empty list.
                initAdapterDatas();
            }
            if (!CollectionUtil.isEmpty(mGiftAdapterDatas)) {
                mGiftLine.setVisibility(View.VISIBLE);
                mTvGiftName.setVisibility(View.VISIBLE);
                mGiftListView.setVisibility(View.VISIBLE);
                initGiftAdapterDatas();
            } else {
                mGiftLine.setVisibility(View.GONE);
                mTvGiftName.setVisibility(View.GONE);
                mGiftListView.setVisibility(View.GONE);
            }
        }
    }

    private void initAdapterDatas() {
        if (mPackagesListAdapter == null) {
            // The package type is given to the adapter only when it is created; later calls just
            // swap the data through setDatas.
            mPackagesListAdapter = new RechargePackagesListAdapter(this, mAdapterDatas, mPackages.getType());
            mItemListView.setAdapter(mPackagesListAdapter);
        } else {
            mPackagesListAdapter.setDatas(mAdapterDatas);
        }
    }

    private void initGiftAdapterDatas() {
        if (mGiftListAdapter == null) {
            // Same create-once pattern as the main list, with its own adapter instance for the
            // gift list.
            mGiftListAdapter = new RechargePackagesListAdapter(this, mGiftAdapterDatas, mPackages.getType());
            mGiftListView.setAdapter(mGiftListAdapter);
        } else {
            mGiftListAdapter.setDatas(mGiftAdapterDatas);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the screen in line with the server each time the user
        // comes back to it.
        requestRechargeRecord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rechargepackagesdetials_backview:
                finish();
                break;
        }
    }
}
