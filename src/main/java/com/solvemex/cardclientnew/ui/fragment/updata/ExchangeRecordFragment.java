/*
 * Lists a member's exchange records in a pull-to-refresh list, fetches them page by page and opens
 * a detail screen when a record is tapped. Creating the view only wires the list and resets the
 * counters. Loading starts in onResume, which requests page 1 each time the fragment resumes. A
 * pull-down fetches page 1 again, and a pull-up fetches the next page until the server's page
 * count is reached. Replies are parsed with Gson into mListDatas, which feeds both the adapter and
 * the click lookup. The member must be set before the fragment first resumes.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Exchanges;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.ExchangesEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.IntegralDetialsActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.ExchangeRecordAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：兑换记录fragment
 */
public class ExchangeRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * Rows shown. They are replaced when a page-1 reply arrives and appended to for later pages.
     */
    private List<Exchanges> mListDatas = new ArrayList<>();
    private View mView;
    private ExchangeRecordAdapter mExchangeRecordAdapter;
    private PullToRefreshListView mPullToRefreshView;
    private ListView mListView;
    // 页数
    private int currentPage, pageCount;
    private Vips mVip;
    //图片加载
    private DisplayImageOptions options;

    /**
     * No request is made here. Page 1 is loaded by onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_rechargerecord, container, false);
        mPullToRefreshView = (PullToRefreshListView) mView.findViewById(R.id.fragment_pulltorefresh_listview);
        mListView = mPullToRefreshView.getRefreshableView();
        mPullToRefreshView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        pageCount = 1;
        currentPage = 1;
        initDisplayImage();
        return mView;
    }

    /**
     * 初始化图片加载
     */
    private void initDisplayImage() {
        // These options are handed to the adapter. They set one fallback image for loading, empty
        // URIs and failures, cache in memory and on disk, wait 200 ms before loading and round
        // corners by 10.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_loading_fail)
                .showImageForEmptyUri(R.drawable.icon_loading_fail).showImageOnFail(R.drawable.icon_loading_fail).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).delayBeforeLoading(200).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    /**
     * 请求兑换记录数据
     *
     * @param pageNum 页数
     */
    private void requestRechargeRecordDatas(int pageNum) {
        System.out.println();
        // mContext comes from BaseFragment. The member's store id and id key the request, so mVip
        // must be non-null by now.
        Http.getInstance(mContext).getData(RequestBuilder.getInstance().getExchangeRecord(mVip.getStore_id(), mVip.getId(), pageNum),
                new RequestListener.OnResponseListener<String>() {
                    @Override
                    public void responseSuccess(String response) {
                        // The spinner is stopped before parsing, so it ends even if parsing
                        // throws.
                        mPullToRefreshView.onRefreshComplete();
                        try {
                            DataEntity<ExchangesEntity<List<Exchanges>>> mDataEntity = new Gson().fromJson(response,
                                    new TypeToken<DataEntity<ExchangesEntity<List<Exchanges>>>>() {
                                    }.getType());
                            // A reply that fails these checks is dropped with no toast, leaving
                            // rows and counters as they were.
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
                                // The counters are taken from the server. If page 2 is requested
                                // and the reply reports index 2 of 2, the next pull-up shows the
                                // end toast.
                                currentPage = mDataEntity.getData().getCurrentIndex();
                                pageCount = mDataEntity.getData().getPageCount();
                                // Only a page-1 reply clears the rows, so a pull-down or a resume
                                // replaces the list while pull-ups append to it.
                                if (currentPage == 1) {
                                    // 第一页
                                    mListDatas.clear();
                                }
                                if (!CollectionUtil.isEmpty(mDataEntity.getData().getExchanges())) {
                                    mListDatas.addAll(mDataEntity.getData().getExchanges());
                                }
                                initAdapterDatas();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void responseError(String response) {
                        mPullToRefreshView.onRefreshComplete();
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化Adapter数据
     */
    private void initAdapterDatas() {
        initReocrdAdapter();
    }

    /**
     * 初始化兑换记录的Adapter
     */
    private void initReocrdAdapter() {
        // The adapter is built once with the image options and the shared list. Later replies go
        // through setDatas.
        if (mExchangeRecordAdapter == null) {
            mExchangeRecordAdapter = new ExchangeRecordAdapter(mContext, options, mListDatas);
            mListView.setAdapter(mExchangeRecordAdapter);
        } else {
            mExchangeRecordAdapter.setDatas(mListDatas);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, including a return from the detail screen.
        currentPage = 1;
        requestRechargeRecordDatas(currentPage);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        requestRechargeRecordDatas(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With currentPage 1 and pageCount 1, which is also the state before the first reply, no
        // request is made.
        if (currentPage >= pageCount) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
            // Nothing was requested, so the pull gesture is closed by a delayed onRefreshComplete
            // after 1000 ms.
            mPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onRefreshComplete();
                }
            }, 1000);
        } else {
            // currentPage is not advanced here. A successful reply sets it from the server's
            // current index.
            requestRechargeRecordDatas(currentPage + 1);
        }
    }

    public Vips getmVip() {
        return mVip;
    }

    public void setmVip(Vips mVip) {
        this.mVip = mVip;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The click position is one past the index in mListDatas, so position 1 opens the first
        // record.
        bundle.putParcelable("exchanges", mListDatas.get(position - 1));
        Intent intent = new Intent();
        intent.setClass(mContext, IntegralDetialsActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
