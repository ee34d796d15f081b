/*
 * Shows one member's coupons of one status in a pull-to-refresh list, loads them from the server
 * page by page and offers a swipe button to delete each coupon. Creating the view wires the
 * listeners and the swipe menu, then fetches page 1. Pulling down fetches page 1 again, and
 * pulling up fetches the next page until the server's page count is reached. Each reply is parsed
 * with Gson into mTicketDatas, which backs the adapter and supplies the rows for clicks and
 * deletes. The total is then reported to the host CouponActivity together with the status. The
 * host, the member and the status must all be supplied before the view is created, because the
 * first request uses them.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.solvemex.cardclientnew.beans.Ticket;
import com.solvemex.cardclientnew.beans.Vips;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.TicketEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.CouponActivity;
import com.solvemex.cardclientnew.ui.CouponDetialsActivity;
import com.solvemex.cardclientnew.ui.fragment.adapter.CouponListAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.DensityUtil;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshBase;
import com.solvemex.thirdpart.pulltorefresh.PullToRefreshSwipemenuListView;
import com.solvemex.thirdpart.pulltorefresh.swipemenu.SwipeMenu;
import com.solvemex.thirdpart.pulltorefresh.swipemenu.SwipeMenuCreator;
import com.solvemex.thirdpart.pulltorefresh.swipemenu.SwipeMenuItem;
import com.solvemex.thirdpart.pulltorefresh.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券Fragment
 */
public class CouponFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private View mView;
    private CouponListAdapter mCouponListAdapter;
    private SwipeMenuListView mListView;
    private PullToRefreshSwipemenuListView mRefreshListView;
    /**
     * Rows currently shown. The list is cleared only when a page-1 reply arrives, appended to for
     * later pages, and shortened by one on a successful delete.
     */
    private List<Ticket> mTicketDatas = new ArrayList<>();
    private SwipeMenuCreator mSwipeMenuCreator;
    // 页数
    private int currentPage, pageCount;
    // 页面状态
    private int type = 0;

    /**
     * Host from the constructor. It is the context for requests, dialogs, toasts and navigation,
     * and it receives the coupon total.
     */
    private CouponActivity mCouponActivity;
    //从父类传输过来的会员信息
    private Vips mVip;

    public CouponFragment() {
    }

    public CouponFragment(CouponActivity mCouponActivity) {
        this.mCouponActivity = mCouponActivity;
    }

    /**
     * Status code sent with every coupon request and passed back with the total. Set it before the
     * view is created so that the first load uses it.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Member whose store id and id key every request. It must be set before onCreateView, which
     * reaches it through the first load.
     */
    public void setmVip(Vips mVip) {
        this.mVip = mVip;
    }

    /**
     * Listeners and the swipe menu attach to the list found in initView, so initView runs first.
     * The counters are set to 1 before the load, so a pull-up before any reply hits the
     * end-of-list branch.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_coupon, container, false);
        initView(mView);
        initListener();
        initMenuCreator();
        initOnMenuListener();
        pageCount = 1;
        currentPage = 1;
        initDatas();
        return mView;
    }

    /**
     * 初始化View
     */
    private void initView(View mView) {
        mRefreshListView = (PullToRefreshSwipemenuListView) mView.findViewById(R.id.view_pulltorefresh_swipemenulistview);
        mListView = (SwipeMenuListView) mRefreshListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(20);// 分割线的高度
    }


    /**
     * 监听事件的初始化
     */
    private void initListener() {
        mRefreshListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 初始化侧滑菜单的创建器
     */
    private void initMenuCreator() {
        // The creator is built only once, so later calls keep the first instance.
        if (mSwipeMenuCreator == null) {
            mSwipeMenuCreator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenuOne(menu);
                }
            };
        }

    }

    /**
     * Each row gets a single red delete button 90 dp wide. Its width is converted to pixels with
     * the host activity, so mCouponActivity must already be set.
     */
    private void createMenuOne(SwipeMenu menu) {
        // 删除
        SwipeMenuItem delItem = new SwipeMenuItem(AppVarManager.getInstance().getBaseContext());
        delItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
        // set item width
        delItem.setWidth(DensityUtil.dip2px(mCouponActivity, 90));
        // set item title
        delItem.setTitle("删除");
        // set item title fontsize
        delItem.setTitleSize(18);
        // set item title font color
        delItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(delItem);
    }

    /**
     * 用来设置左滑删除的监听过程
     */
    private void initOnMenuListener() {
        // set creator
        mListView.setMenuCreator(mSwipeMenuCreator);
        // The menu has a single item, so index is ignored and the row position goes straight to
        // deleteCoupon.
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                deleteCoupon(position);
                return false;
            }
        });
    }

    /**
     * 此方法仅仅用来删除某一张优惠券
     */
    private void deleteCoupon(final int position) {
        mCouponActivity.showProgressDiag(getResources().getString(R.string.progress_submit));
        // The swipe position is used as an index into mTicketDatas exactly as given.
        Http.getInstance(mCouponActivity).getData(RequestBuilder.getInstance().getCouponDelete(mVip.getStore_id(), mVip.getId(), mTicketDatas.get(position).getTicket_id()),
                new RequestListener.OnResponseListener<String>() {
                    @Override
                    public void responseSuccess(String response) {
                        mCouponActivity.cancelProgressDiag();
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
                            }.getType());
                            // Only a parsed reply with errorCode 0 counts as success. A null parse
                            // or any other code shows the delete-error toast.
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                // 删除成功
                                Toast.makeText(mCouponActivity, mCouponActivity.getResources().getString(R.string.sucess_del), Toast.LENGTH_SHORT).show();
                                // The position captured at swipe time is removed locally, so the
                                // row disappears without a reload from the server.
                                mTicketDatas.remove(position);
                                if (mCouponListAdapter != null) {
                                    mCouponListAdapter.setDatas(mTicketDatas);
                                }
                            } else {
                                Toast.makeText(mCouponActivity, mCouponActivity.getResources().getString(R.string.error_delete), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mCouponActivity, mCouponActivity.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void responseError(String response) {
                        mCouponActivity.cancelProgressDiag();
                        Toast.makeText(mCouponActivity, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        refreshData();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // The reset matters for later pull-ups. The reply itself sets currentPage from the
        // server's index.
        currentPage = 1;
        requestCoupon(currentPage);
    }

    private void requestCoupon(int pageNum) {
        Http.getInstance(mCouponActivity).getData(RequestBuilder.getInstance().getMemberCoupon(mVip.getStore_id(), mVip.getId(), type, pageNum),
                new RequestListener.OnResponseListener<String>() {
                    @Override
                    public void responseSuccess(String response) {
                        // The spinner is stopped before parsing, so it ends even if parsing
                        // throws.
                        mRefreshListView.onRefreshComplete();
                        try {
                            DataEntity<TicketEntity<List<Ticket>>> mDataEntity = new Gson().fromJson(response,
                                    new TypeToken<DataEntity<TicketEntity<List<Ticket>>>>() {
                                    }.getType());
                            // A reply that fails these checks changes nothing and shows no toast.
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null) {
                                // The counters follow the server, not the requested page. For
                                // example, after page 3 of 3 arrives, currentPage becomes 3 and
                                // the next pull-up stops with the end toast.
                                currentPage = mDataEntity.getData().getCurrentIndex();
                                pageCount = mDataEntity.getData().getPageCount();
                                // Only a page-1 reply clears the list, so a pull-down or
                                // refreshData replaces the rows while later pages append to them.
                                if (currentPage == 1) {
                                    // 第一页
                                    mTicketDatas.clear();
                                }
                                if (!CollectionUtil.isEmpty(mDataEntity.getData().getTickets())) {
                                    mTicketDatas.addAll(mDataEntity.getData().getTickets());
                                }
                                // 刷新页面
                                initCouponAdapter();
                                // The server's total record count is reported, not the size of the
                                // local list.
                                initTotalRecord(mDataEntity.getData().getTotalRecord());
                            }
                        } catch (Exception e) {
                            Toast.makeText(mCouponActivity, mCouponActivity.getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        mRefreshListView.onRefreshComplete();
                        Toast.makeText(mCouponActivity, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化优惠券
     *
     * @param total_record 	优惠券的数目
     */
    private void initTotalRecord(int total_record) {
        mCouponActivity.initCouponNumber(total_record, type);
    }

    /**
     * 初始化优惠券的Adapter数据适配器
     */
    private void initCouponAdapter() {
        // The adapter is created once around mTicketDatas. Later replies push the same list
        // through setDatas.
        if (mCouponListAdapter == null) {
            mCouponListAdapter = new CouponListAdapter(mCouponActivity, mTicketDatas);
            mListView.setAdapter(mCouponListAdapter);
        } else {
            mCouponListAdapter.setDatas(mTicketDatas);
        }
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Click positions are one past the index in mTicketDatas, so position 1 opens the first
        // coupon.
        bundle.putParcelable("coupon", mTicketDatas.get(position - 1));
        bundle.putParcelable("vip", mVip);
        bundle.putInt("status", mTicketDatas.get(position - 1).getStatus());
        Intent intent = new Intent();
        intent.setClass(mCouponActivity, CouponDetialsActivity.class);
        intent.putExtras(bundle);
        mCouponActivity.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 1;
        requestCoupon(currentPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With currentPage 2 and pageCount 3, page 3 is fetched. With 3 and 3, the end toast shows
        // instead.
        if (currentPage >= pageCount) {
            Toast.makeText(mCouponActivity, mCouponActivity.getResources().getString(R.string.error_down), Toast.LENGTH_SHORT).show();
            // No request runs in this branch, so a delayed onRefreshComplete ends the pull gesture
            // after 1000 ms.
            mRefreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListView.onRefreshComplete();
                }
            }, 1000);
        } else {
            // The next page is requested without changing the counter. A successful reply then
            // sets it to the server's current index.
            requestCoupon(currentPage + 1);
        }
    }
}
