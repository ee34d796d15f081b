/*
 * Lists exchange items of one status for a member in a pull-to-refresh list, loads them from the
 * server page by page and opens a detail screen when an item is tapped. Page 1 is requested when
 * the view is created, and again through refreshData or a pull-down. A pull-up fetches the next
 * page while the server reports more pages. Each reply is parsed with Gson into mListDatas, which
 * feeds the adapter and the click lookup. setmVip and setType must both be called before the view
 * is created, because the first request reads them.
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
import com.solvemex.cardclientnew.BaseApplication;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Exchanges;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.ExchangesEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.IntegralDetialsActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.IntegralMessageAdapter;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：兑换信息的Fragment
 */
public class IntegralMessageFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private View mView;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshView;
    /**
     * Rows shown. They are cleared when a page-1 reply arrives and appended to otherwise.
     */
    private List<Exchanges> mListDatas = new ArrayList<>();

    private IntegralMessageAdapter mIntegralMessageAdapter;

    // 页面状态
    private int type = 0;
    // 页面数
    private int currentPage, pageCount;

    private Vips mVip;

    public Vips getmVip() {
        return mVip;
    }

    public void setmVip(Vips mVip) {
        this.mVip = mVip;
    }

    public int getType() {
        return type;
    }

    /**
     * Status code sent with every request. A change takes effect from the next request, for
     * example through refreshData.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Setting both counters to 1 before the first request means a pull-up before any reply takes
     * the end-of-list branch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_listview, container, false);
        mPullToRefreshView = (PullToRefreshListView) mView.findViewById(R.id.fragment_pulltorefresh_listview);
        mListView = mPullToRefreshView.getRefreshableView();
        mPullToRefreshView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        pageCount = 1;
        currentPage = 1;
        requestIntegralProductList(type, currentPage);
        return mView;
    }

    /**
     * Requests page 1 again; the list is cleared when it comes.
     */
    public void refreshData() {
        currentPage = 1;
        requestIntegralProductList(type, currentPage);
    }

    /**
     * 兑换信息
     *
     * @param type    页面状态
     * @param pagenum 页码
     */
    private void requestIntegralProductList(int type, int pagenum) {
        // The type parameter shadows the field, and every caller passes the field. The member's
        // store id and id key the request.
        Http.getInstance(mContext).getData(RequestBuilder.getInstance().getIntegralProductList(mVip.getStore_id(), mVip.getId(), type, pagenum),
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
                            // A reply that fails these checks changes nothing and shows no toast.
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
                                // Paging follows the server's reported index and count. For
                                // example, a reply saying page 2 of 4 leaves two more pull-ups
                                // that fetch pages.
                                currentPage = mDataEntity.getData().getCurrentIndex();
                                pageCount = mDataEntity.getData().getPageCount();
                                // Only a page-1 reply clears the rows, so refreshData and a
                                // pull-down replace the list while pull-ups append to it.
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
                            // Parse failures are logged and also shown as the generic prompt
                            // followed by the exception message.
                            e.printStackTrace();
                            Toast.makeText(mContext, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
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
     * 初始化数据
     */
    private void initAdapterDatas() {
        initProductAdapter();
    }

    private void initProductAdapter() {
        if (mIntegralMessageAdapter == null) {
            // The adapter is built once with the application's default image options around the
            // shared list. Later replies go through setDatas.
            mIntegralMessageAdapter = new IntegralMessageAdapter(mContext, BaseApplication.getInstance().getDefaultOption(), mListDatas);
            mListView.setAdapter(mIntegralMessageAdapter);
        } else {
            mIntegralMessageAdapter.setDatas(mListDatas);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        requestIntegralProductList(type, currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With currentPage equal to pageCount, for example 4 of 4, no request is made.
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
            // The next page is requested. Only a successful reply moves currentPage to the server's index.
            requestIntegralProductList(type, currentPage + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The click position is one past the index in mListDatas, so position 1 opens the first
        // item.
        bundle.putParcelable("exchanges", mListDatas.get(position - 1));
        Intent intent = new Intent();
        intent.setClass(mContext, IntegralDetialsActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
}
