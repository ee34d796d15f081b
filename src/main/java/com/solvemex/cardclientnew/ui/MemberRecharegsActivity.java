/*
 * Loads the recharge packages for one store and card type, shows them in a list, and lets the user
 * narrow the list by package type through a drop-down popup. Store, card type and member ids come
 * from the starting Intent's extras. initView finds the views and starts the package request,
 * whose success handler fills mListDatas and keeps a second copy in mListDaTe. Choosing a type in
 * the popup rebuilds mListDatas from mListDaTe, so filters can be switched without a new request.
 * Tapping a row hands the package at that position, with the member id, to
 * MemberPackagesEditActivity.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BaseListItem;
import com.solvemex.cardclientnew.beans.Packages;
import com.solvemex.cardclientnew.beans.PackagesEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.MemberAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.popuwindows.MemberListPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员充值 套餐列表界面
 *
 */
public class MemberRecharegsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,MemberListPopWindow.CallBackBaseItemListListener{

    private String mStore_id; // 门店id
    private String mCardtype_id ; //会员卡类型id
    /**
     * Member id read from the "vip_id" extra; not used for loading, only forwarded with the chosen
     * package in onItemClick.
     */
    private String mstrVip_id;
    private LinearLayout mbackview;
    private LinearLayout mactivity_recharegs;
    private ListView mListView;
    /**
     * Created on the first successful load; onBaseItemSelected does nothing while it is still
     * null.
     */
    private MemberAdapter mMmberAdapter;


    //系统界面数据
    private List<Packages> mListDatas = new ArrayList<>();
    /**
     * Built on the first tap of the filter bar and reused on later taps.
     */
    private MemberListPopWindow mTypePopWindow ;
    /**
     * Popup entries, rebuilt to exactly four labels on each tap of the filter bar.
     */
    private List<BaseListItem> mTypeDatas = new ArrayList<>();

    /**
     * Unfiltered source for the type filters. It is filled from mListDatas when a load finishes
     * and is never cleared here, so each filter result is taken from it rather than from the list
     * being shown.
     */
    private List<Packages> mListDaTe = new ArrayList<>();


    //系统界面集合数据
    private List<Packages> mbuySend = new ArrayList<>();//买赠
    private List<Packages> mbuySave = new ArrayList<>();//储值
    private List<Packages> mbuyTime = new ArrayList<>();//计时
    private int currentPage; //当前页
    private int pageCount; //页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_recharegs);

        // Without extras all three ids stay null, and the request in initView is then built with a
        // null store and card type.
        Bundle mBundle = getIntent().getExtras();
        if(mBundle != null)
        {
            mStore_id = mBundle.getString("store_id");
            mCardtype_id = mBundle.getString("cardtype_id");
           mstrVip_id =  mBundle.getString("vip_id");
        }
        // initView must run first, because initLineners uses mactivity_recharegs, which initView
        // assigns.
        initView();
        initLineners();
    }


    private void initLineners() {
        mactivity_recharegs.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mbackview = (LinearLayout) this.findViewById(R.id.activity_memberrechargs_backview);
        mListView = (ListView)this.findViewById(R.id.list_member_viewrecharegs);
          mListView.setOnItemClickListener(this);
        mbackview.setOnClickListener(this);
        mactivity_recharegs = (LinearLayout)this.findViewById(R.id.activity_recharegs);
        // The package request is sent once per activity creation, after the list view is found,
        // because the response handler sets that view's adapter.
        requestPackagesDatas();


    }

    /**
     * Fetches the packages for mStore_id and mCardtype_id and parses the JSON reply with Gson into
     * a DataEntity wrapping a PackagesEntity of Packages. Any exception during parsing or updating
     * shows error_prompt followed by the exception message. An error response shows the raw
     * response text.
     */
    private void requestPackagesDatas(){

        Http.getInstance(mContext).getData(RequestBuilder.getInstance().getPackages(mStore_id,mCardtype_id),
                new RequestListener.OnResponseListener<String>(){
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            DataEntity<PackagesEntity<List<Packages>>> mDataEntity = new Gson().fromJson(response,
                                    new TypeToken<DataEntity<PackagesEntity<List<Packages>>>>() {
                                    }.getType());
                            // A reply with a non-zero error code or no data changes nothing and
                            // shows no message.
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0
                                    && mDataEntity.getData() != null) {
                                // An empty or missing package list keeps the current rows, but the
                                // adapter is still set up below, so a first empty reply leaves an
                                // empty list with an adapter attached.
                                if (!CollectionUtil.isEmpty(mDataEntity.getData().getPackages())) {
                                    mListDatas.clear();
                                    mListDatas.addAll(mDataEntity.getData().getPackages());

                                }
                                initAdapterDatas();
                            }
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
    private void initAdapterDatas() {
        initPackagesAdapter();

    }
    /**
     * Appends the loaded rows to mListDaTe, then either attaches a new adapter over mListDatas or
     * passes mListDatas to setDatas of the existing one.
     */
    private void initPackagesAdapter() {
        mListDaTe.addAll(mListDatas);
        if (mMmberAdapter == null) {
            mMmberAdapter = new MemberAdapter(mContext, mListDatas);
            mListView.setAdapter(mMmberAdapter);
        } else {
            mMmberAdapter.setDatas(mListDatas);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.activity_memberrechargs_backview:
                   this.finish();
                  break;
            case R.id.activity_recharegs:
                 // Cleared first so that repeated taps keep four entries instead of adding four
                 // more each time.
                 mTypeDatas.clear();
                 // Labels are listed in the same order as the requestType branches in
                 // onBaseItemSelected: 0, 1, 2, then every other value.
                 String[] msort = {"买赠", "储值", "计时", "所有"};
                for (int i = 0; i < msort.length; i++) {
                    BaseListItem mBaseListItem = new BaseListItem();
                    mBaseListItem.setName(msort[i]);
                    mTypeDatas.add(mBaseListItem);
                }
                 initTypePopWindow();
                 break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mListDatas, which after a filter holds only the matching copies. For
        // example, after 储值 is chosen, position 0 is the first package of type "002", not the
        // first one loaded.
        Bundle bundle= new Bundle();
        bundle.putParcelable("packages",mListDatas.get(position));
        bundle.putString("vip_id", mstrVip_id);
        Intent intent = new Intent();
        intent.setClass(mContext, MemberPackagesEditActivity.class);
        intent.putExtras(bundle);
        // This screen is not finished, so going back returns to it with the current filter still
        // applied.
        mContext.startActivity(intent);

    }

    /**
     * Creates the popup once, with this activity as both host and selection callback. Each call
     * then resets its animation, width and entries and shows it directly under the filter bar with
     * no offset.
     */
    private void initTypePopWindow() {
        if (mTypePopWindow == null) {
            mTypePopWindow = new MemberListPopWindow(this, this);
        }
        mTypePopWindow.setAnimationStyle(R.style.popup_window_anim_right);
        // Two fifths of the screen width in integer arithmetic: for a 1080-pixel-wide screen, 1080
        // * 2 = 2160 and 2160 / 5 = 432.
        mTypePopWindow.setPopWidth(AppVarManager.getInstance().getScreenWidth() * 2 / 5);
        mTypePopWindow.setDatas(mTypeDatas);
        mTypePopWindow.showAsDropDown( mactivity_recharegs, 0, 0);
    }

    /**
     * Only requestType is read; type is ignored.
     */
    @Override
    public void onBaseItemSelected(int type, int requestType) {
        // Until the first load has created the adapter, a selection is ignored and mListDatas
        // stays as it is.
        if (mMmberAdapter == null) {
            return;
        }
        // mListDatas is emptied and refilled in place from mListDaTe, and the adapter is only
        // notified, not given setDatas.
        mListDatas.clear();
        // Example: if mListDaTe holds types "001", "002", "001", requestType 0 leaves two rows, 1
        // leaves one, 2 leaves none, and any other value restores all three.
        if (requestType == 0) {
            //买赠
            for (int i = 0; i < mListDaTe.size(); i++) {
                Packages item = mListDaTe.get(i);
                // Comparing from the literal means a package with a null type never matches here
                // and appears only under the last branch.
                if ("001".equals(item.getType())) {
                    // Each match is copied field by field into a new Packages, so the shown rows
                    // are separate objects from those kept in mListDaTe.
                    Packages mPackages = new Packages();
                    mPackages.setId(item.getId());
                    mPackages.setStore_id(item.getStore_id());
                    mPackages.setPackage_name(item.getPackage_name());
                    mPackages.setPackage_desc(item.getPackage_desc());
                    mPackages.setStatus(item.getStatus());
                    mPackages.setCardtype_ids(item.getCardtype_ids());
                    mPackages.setPoints(item.getPoints());
                    mPackages.setType(item.getType());

                    mPackages.setLast_user(item.getLast_user());
                    mPackages.setMoney(item.getMoney());
                    mPackages.setCondition_var(item.getCondition_var());
                    mPackages.setGive_var(item.getGive_var());
                    mPackages.setIs_bundle(item.getIs_bundle());
                    mPackages.setDiscount(item.getDiscount());
                    mPackages.setAlive_day(item.getAlive_day());
                    mPackages.setMarket_money(item.getMarket_money());
                    mListDatas.add(mPackages);

                }
            }
            mMmberAdapter.notifyDataSetChanged();

        } else if (requestType == 1) {
            //储值
            for (int i = 0; i < mListDaTe.size(); i++) {
                Packages item = mListDaTe.get(i);
                // Same copy as the first branch, keeping type "002".
                if ("002".equals(item.getType())) {
                    Packages mPackages = new Packages();

                    mPackages.setId(item.getId());
                    mPackages.setStore_id(item.getStore_id());
                    mPackages.setPackage_name(item.getPackage_name());
                    mPackages.setPackage_desc(item.getPackage_desc());
                    mPackages.setStatus(item.getStatus());
                    mPackages.setCardtype_ids(item.getCardtype_ids());
                    mPackages.setPoints(item.getPoints());
                    mPackages.setType(item.getType());

                    mPackages.setLast_user(item.getLast_user());
                    mPackages.setMoney(item.getMoney());
                    mPackages.setCondition_var(item.getCondition_var());
                    mPackages.setGive_var(item.getGive_var());
                    mPackages.setIs_bundle(item.getIs_bundle());
                    mPackages.setDiscount(item.getDiscount());
                    mPackages.setAlive_day(item.getAlive_day());
                    mPackages.setMarket_money(item.getMarket_money());
                    mListDatas.add(mPackages);

                }
            }
            mMmberAdapter.notifyDataSetChanged();

        } else if (requestType == 2) {
            //计时
            for (int i = 0; i < mListDaTe.size(); i++) {
                Packages item = mListDaTe.get(i);
                // Same copy, keeping type "003".
                if ("003".equals(item.getType())) {
                    Packages mPackages = new Packages();
                    mPackages.setId(item.getId());
                    mPackages.setStore_id(item.getStore_id());
                    mPackages.setPackage_name(item.getPackage_name());
                    mPackages.setPackage_desc(item.getPackage_desc());
                    mPackages.setStatus(item.getStatus());
                    mPackages.setCardtype_ids(item.getCardtype_ids());
                    mPackages.setPoints(item.getPoints());
                    mPackages.setType(item.getType());

                    mPackages.setLast_user(item.getLast_user());
                    mPackages.setMoney(item.getMoney());
                    mPackages.setCondition_var(item.getCondition_var());
                    mPackages.setGive_var(item.getGive_var());
                    mPackages.setIs_bundle(item.getIs_bundle());
                    mPackages.setDiscount(item.getDiscount());
                    mPackages.setAlive_day(item.getAlive_day());
                    mPackages.setMarket_money(item.getMarket_money());
                    mListDatas.add(mPackages);

                }
            }
            mMmberAdapter.notifyDataSetChanged();


        } else {
            //所有
            for (int i = 0; i < mListDaTe.size(); i++) {
                Packages item = mListDaTe.get(i);
                // No type check here: every package in mListDaTe is copied back, in its loaded
                // order.
                Packages mPackages = new Packages();

                mPackages.setId(item.getId());
                mPackages.setStore_id(item.getStore_id());
                mPackages.setPackage_name(item.getPackage_name());
                mPackages.setPackage_desc(item.getPackage_desc());
                mPackages.setStatus(item.getStatus());
                mPackages.setCardtype_ids(item.getCardtype_ids());
                mPackages.setPoints(item.getPoints());
                mPackages.setType(item.getType());

                mPackages.setLast_user(item.getLast_user());
                mPackages.setMoney(item.getMoney());
                mPackages.setCondition_var(item.getCondition_var());
                mPackages.setGive_var(item.getGive_var());
                mPackages.setIs_bundle(item.getIs_bundle());
                mPackages.setDiscount(item.getDiscount());
                mPackages.setAlive_day(item.getAlive_day());
                mPackages.setMarket_money(item.getMarket_money());
                mListDatas.add(mPackages);
            }
            mMmberAdapter.notifyDataSetChanged();
        }
    }
}
