/*
 * Shows one buy-gift entry of a member recharge record. prepareView inflates the buy-gift layout
 * into this view, and setItemData writes a title built from the package name and the usable money,
 * then fills the gift list. The list adapter is created on the first non-empty item list and
 * refilled on later ones. It is dropped when a list comes back empty, so the next non-empty list
 * builds a fresh adapter.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.MemberBuyGiftViewAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.MyListView;

/**
 * 会员充值单含赠品View
 */

public class MemberBuyGiftView extends BaseRechargeView implements ItemInterface {
    private MyListView mListView;//列表
    private TextView  mTvTitle;//名称

    private MemberBuyGiftViewAdapter mBuyGiftViewAdapter;

    public MemberBuyGiftView(Context context) {
        super(context);
    }

    @Override
    public void prepareView() {

        mParentView = createCellFromXml(AppVarManager.getInstance().getBaseContext(),R.layout.view_buygift,this);


        mTvTitle=(TextView)mParentView.findViewById(R.id.view_buygift_title);

        mListView = (MyListView)mParentView.findViewById(R.id.view_buygift_listview);

        setParentView(MemberBuyGiftView.this);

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

                // The title string takes two arguments in order: the package name, then the usable
                // money formatted by StringUtil.decimalValueOf.
                mTvTitle.setText(String.format(getResources().getString(R.string.text_buygift_title),getItem().getRecharges().getPackage_name () ,StringUtil.decimalValueOf(getItem().getRecharges().getMayuse_money())));

                // An empty or null item list clears the adapter, if any, from the list.
                if (!CollectionUtil.isEmpty(getItem().getRecharges().getItems())) {

                    if(mBuyGiftViewAdapter == null) {

                        mBuyGiftViewAdapter = new MemberBuyGiftViewAdapter(mContext,getItem().getRecharges().getItems());
                        mListView.setAdapter(mBuyGiftViewAdapter);

                    } else  {

                        mBuyGiftViewAdapter.setDatas(getItem().getRecharges().getItems());
                    }


                } else if (mBuyGiftViewAdapter != null) {
                    mListView.setAdapter(null);
                    mBuyGiftViewAdapter = null;
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the title may already show the new item while the list
            // still holds the old data.
            e.printStackTrace();
        }
    }
}
