/*
 * Shows one stored-value entry of a member recharge record. prepareView inflates the store-value
 * layout into this view, including a wrapper for an extra "other money" amount. setItemData writes
 * a title from the package name and the usable money, and binds the list. The adapter is created,
 * refilled or detached depending on whether the item list is empty. The other-money wrapper is
 * shown only for a non-zero value.
 */
package com.solvemex.cardclientnew.ui.fragment.updata.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.MemberStoreValueViewAdapter;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.MyListView;

/**
 * 会员充值单储值View
 */
public class MemberStoreValueView extends BaseRechargeView implements ItemInterface {
    private MyListView mListView;//列表
    private TextView mTvTitle;//标题
    private TextView mTvOtherMoney;//其他金额
    private LinearLayout mLlotherView;//其他金额包裹父View

    private MemberStoreValueViewAdapter mMemberStoreValueViewAdapter;//适配器

    public MemberStoreValueView(Context context) {
        super(context);
    }

    @Override
    public void prepareView() {

        mParentView = createCellFromXml(AppVarManager.getInstance().getBaseContext(), R.layout.view_memberstorevalue, this);

        mTvTitle = (TextView) mParentView.findViewById(R.id.view_memberstorevalue_title);
        mListView = (MyListView) mParentView.findViewById(R.id.view_memberstorevalue_listview);
        mTvOtherMoney = (TextView) mParentView.findViewById(R.id.view_memberstorevalue_othermoney);
        mLlotherView = (LinearLayout) mParentView.findViewById(R.id.view_memberstorevalue_otherview);

        setParentView(MemberStoreValueView.this);

        // The other-money widgets are registered as sub views too, so getSubContentView returns
        // four views here, against two in the sibling rows.
        setSubContentView(mTvTitle, mListView, mTvOtherMoney,mLlotherView);//设置子View
    }

    @Override
    public void setItemData(ViewItem item) {
        try {
            // The null check sits inside the try block, but a null item still returns before
            // anything is stored or written.
            if (null == item)
                return;
            setItem(item);
            if (getItem().getRecharges() != null) {
                // The title string takes the package name, then the usable money formatted by
                // StringUtil.decimalValueOf.
                mTvTitle.setText(String.format(getResources().getString(R.string.text_storevalue_title), getItem().getRecharges().getPackage_name(), StringUtil.decimalValueOf(getItem().getRecharges().getMayuse_money())));
                // An empty or null item list detaches the adapter, if any, so no previous data
                // stays visible.
                if (!CollectionUtil.isEmpty(getItem().getRecharges().getItems())) {
                    if (mMemberStoreValueViewAdapter == null) {
                        mMemberStoreValueViewAdapter = new MemberStoreValueViewAdapter(mContext, getItem().getRecharges().getItems());
                        mListView.setAdapter(mMemberStoreValueViewAdapter);
                    } else {
                        mMemberStoreValueViewAdapter.setDatas(getItem().getRecharges().getItems());
                    }
                } else if (mMemberStoreValueViewAdapter != null) {
                    mListView.setAdapter(null);
                    mMemberStoreValueViewAdapter = null;
                }

                // Any non-zero other money, negative included, shows the wrapper. The value is
                // passed straight to String.valueOf, without the StringUtil.decimalValueOf
                // formatting used in the title. Zero hides the wrapper.
                if(getItem().getRecharges().getOther_money() != 0) {

                    mLlotherView.setVisibility(VISIBLE);
                    mTvOtherMoney.setText(String.valueOf(getItem().getRecharges().getOther_money()));
                } else {

                    mLlotherView.setVisibility(GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
