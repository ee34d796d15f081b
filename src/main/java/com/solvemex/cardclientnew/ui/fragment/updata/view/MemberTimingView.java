/*
 * Shows one timed entry of a member recharge record. prepareView inflates the timing layout into
 * this view and keeps the title and list. setItemData writes a title from the package name and the
 * remaining days, then binds the list. The adapter is created on the first non-empty list,
 * refilled later, and dropped when a list comes back empty.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.MemberTimingViewAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.view.MyListView;

/**
 * 会员充值单计次View
 */
public class MemberTimingView extends BaseRechargeView implements ItemInterface {

    private MyListView mListView;//列表

    private TextView  mTvTitle;//名称

    private MemberTimingViewAdapter mMemberTimingViewAdapter;//适配器

    public MemberTimingView(Context context) {
        super(context);
    }

    @Override
    public void prepareView() {

        mParentView = createCellFromXml(AppVarManager.getInstance().getBaseContext(),R.layout.view_timing,this);
        mTvTitle=(TextView)mParentView.findViewById(R.id.view_timing_title);
        mListView = (MyListView)mParentView.findViewById(R.id.view_timing_listview);

        setParentView(MemberTimingView.this);

        setSubContentView(mTvTitle,mListView);//设置子View
    }

    @Override
    public void setItemData(ViewItem item) {
        // A null item, or null recharges below, leaves the title and list as they were.
        if (null == item)
            return;
        try {
            setItem(item);
            if (getItem().getRecharges() != null) {
                // The title string takes the package name, then the remaining days exactly as
                // getLeft_days returns them, with no formatting.
                mTvTitle.setText(String.format(getResources().getString(R.string.text_timing_title),getItem().getRecharges().getPackage_name () ,getItem().getRecharges().getLeft_days()));


                // An empty or null item list detaches the adapter, if any, so no previous data
                // is shown.
                if (!CollectionUtil.isEmpty(getItem().getRecharges().getItems())) {

                    if(mMemberTimingViewAdapter == null) {

                        mMemberTimingViewAdapter = new MemberTimingViewAdapter(mContext,getItem().getRecharges().getItems());
                        mListView.setAdapter(mMemberTimingViewAdapter);

                    } else  {

                        mMemberTimingViewAdapter.setDatas(getItem().getRecharges().getItems());
                    }
                } else if (mMemberTimingViewAdapter != null) {
                    mListView.setAdapter(null);
                    mMemberTimingViewAdapter = null;
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the title may already show the new item while the list
            // still shows the old one.
            e.printStackTrace();
        }
    }
}
