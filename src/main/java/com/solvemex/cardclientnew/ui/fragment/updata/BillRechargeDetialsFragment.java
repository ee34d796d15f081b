/*
 * Shows the details of one Recharges record as a column of label rows, each a LinearLayout with a
 * divider line below it. The record comes in through the one-argument constructor. onCreateView
 * inflates the layout, then initView looks up every row, label and line. initData then fills the
 * labels and shows or hides each row based on which fields of the record are present. A tap on the
 * member row dials the member's phone when the number passes a mobile-number check.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.util.Util;

public class BillRechargeDetialsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The record to display; stays null when the no-argument constructor is used, and initData
     * then hides every row.
     */
    private Recharges mRecharges;
    private LinearLayout mLlOperatorView;
    private View mTopLine;

    public BillRechargeDetialsFragment() {
        super();
    }

    /**
     * Only this constructor sets mRecharges; the system re-creates fragments with the no-argument
     * constructor, which leaves the record null.
     */
    public BillRechargeDetialsFragment(Recharges recharges) {
        super();
        this.mRecharges = recharges;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billrechargedetial, container, false);
        // initView must run before initData, because initData writes to the views that initView
        // looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View mView) {
        mTopLine = mView.findViewById(R.id.fragment_billrechargedetial_topline);

        mLlUserInfoView = (LinearLayout) mView.findViewById(R.id.fragment_billrechargedetial_userinfoview);
        mTvUserInfo = (TextView) mView.findViewById(R.id.fragment_billrechargedetial_userinfo);
        // Only the member label gets a click listener, so onClick only ever sees this id.
        mTvUserInfo.setOnClickListener(this);
        mUserInfoLine = mView.findViewById(R.id.fragment_billrechargedetial_userinfoline);

        mLlOrderIdView = (LinearLayout) mView.findViewById(R.id.fragment_billrechargedetial_orderidview);
        mTvOrderId = (TextView) mView.findViewById(R.id.fragment_billrechargedetial_orderid);
        mRechargesIdLine = mView.findViewById(R.id.fragment_billrechargedetial_orderidline);

        mLlTradStatusView = (LinearLayout) mView.findViewById(R.id.fragment_billrechargedetial_tradstatusview);
        mTvTradStatus = (TextView) mView.findViewById(R.id.fragment_billrechargedetial_tradstatus);
        mTradStatusLine = mView.findViewById(R.id.fragment_billrechargedetial_tradstatusline);

        mLlTimeView = (LinearLayout) mView.findViewById(R.id.fragment_billrechargedetial_timeview);
        mTvTime = (TextView) mView.findViewById(R.id.fragment_billrechargedetial_time);
        mTimeLine = mView.findViewById(R.id.fragment_billrechargedetial_timeline);

        mLlOperatorView = (LinearLayout) mView.findViewById(R.id.fragment_billrechargedetial_operatorview);
        mTvOperator = (TextView) mView.findViewById(R.id.fragment_billrechargedetial_operator);
        mOperatorLine = mView.findViewById(R.id.fragment_billrechargedetial_operatorline);

        mLlRemarkView = (LinearLayout) mView.findViewById(R.id.fragment_billrechargedetial_remarkview);
        mTvRemark = (TextView) mView.findViewById(R.id.fragment_billrechargedetial_remark);
        mRemarkLine = mView.findViewById(R.id.fragment_billrechargedetial_remarkline);
    }

    private void initData() {
        // With no record, every row and every divider, including the top line, is hidden, leaving
        // an empty view.
        if (null == this.mRecharges) {
            mTopLine.setVisibility(View.GONE);
            mLlUserInfoView.setVisibility(View.GONE);
            mUserInfoLine.setVisibility(View.GONE);
            mLlOrderIdView.setVisibility(View.GONE);
            mRechargesIdLine.setVisibility(View.GONE);
            mLlTradStatusView.setVisibility(View.GONE);
            mTradStatusLine.setVisibility(View.GONE);
            mLlTimeView.setVisibility(View.GONE);
            mTimeLine.setVisibility(View.GONE);
            mLlOperatorView.setVisibility(View.GONE);
            mOperatorLine.setVisibility(View.GONE);
            mLlRemarkView.setVisibility(View.GONE);
            mRemarkLine.setVisibility(View.GONE);
        } else {
            mTopLine.setVisibility(View.VISIBLE);
            // The member row appears only when a name is present; a phone number without a name is
            // never shown. For example, name "Li" with phone "13800000000" gives
            // "Li(13800000000)", and an empty phone gives just "Li".
            if (!StringUtil.isEmpty(mRecharges.getMember_name())) {
                mLlUserInfoView.setVisibility(View.VISIBLE);
                mUserInfoLine.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(mRecharges.getMember_phone())) {
                    mTvUserInfo.setText(mRecharges.getMember_name());
                } else {
                    mTvUserInfo.setText(mRecharges.getMember_name() + "(" + mRecharges.getMember_phone() + ")");
                }
            } else {
                mLlUserInfoView.setVisibility(View.GONE);
                mUserInfoLine.setVisibility(View.GONE);
            }
            // The order row is hidden when the order id is empty, so this row and its divider
            // appear or disappear together.
            if (!StringUtil.isEmpty(mRecharges.getRcorder_id())) {
                mLlOrderIdView.setVisibility(View.VISIBLE);
                mRechargesIdLine.setVisibility(View.VISIBLE);
                mTvOrderId.setText(mRecharges.getRcorder_id());
            } else {
                mLlOrderIdView.setVisibility(View.GONE);
                mRechargesIdLine.setVisibility(View.GONE);
            }
            // The status row is always shown for a record. Status 1 gets the text_wait string in
            // orange. Statuses 2, 3, 4 and 5 each get their own string in grey. Any other value
            // falls back to the same text_cancel string used for 4.
            mLlTradStatusView.setVisibility(View.VISIBLE);
            mTradStatusLine.setVisibility(View.VISIBLE);
            if (mRecharges.getStatus() == 1) {
                mTvTradStatus.setText(getResources().getString(R.string.text_wait));
                mTvTradStatus.setTextColor(getResources().getColor(R.color.color_orange));
            } else if (mRecharges.getStatus() == 3) {
                mTvTradStatus.setText(getResources().getString(R.string.text_gone));
                mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
            } else if (mRecharges.getStatus() == 2) {
                mTvTradStatus.setText(getResources().getString(R.string.text_down));
                mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
            } else if (mRecharges.getStatus() == 4) {
                mTvTradStatus.setText(getResources().getString(R.string.text_cancel));
                mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
            } else if (mRecharges.getStatus() == 5) {
                mTvTradStatus.setText(getResources().getString(R.string.text_refuse));
                mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
            } else {
                mTvTradStatus.setText(getResources().getString(R.string.text_cancel));
                mTvTradStatus.setTextColor(getResources().getColor(R.color.text_grey));
            }
            // An add time of 0 counts as unset and hides the time row. Any other value is
            // formatted by TimeUtil as "yyyy-MM-dd HH:mm".
            if (mRecharges.getAdd_time() != 0) {
                mLlTimeView.setVisibility(View.VISIBLE);
                mTimeLine.setVisibility(View.VISIBLE);
                String time = TimeUtil.intToFromatTime(mRecharges.getAdd_time(), "yyyy-MM-dd HH:mm");
                mTvTime.setText(time);
            } else {
                mLlTimeView.setVisibility(View.GONE);
                mTimeLine.setVisibility(View.GONE);
            }
            // The operator row is always shown, even when the staff name is empty. The staff
            // account, when present, is appended after the name inside parentheses with a fixed
            // label.
            mLlOperatorView.setVisibility(View.VISIBLE);
            mOperatorLine.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(mRecharges.getStaff_account())) {
                mTvOperator.setText(mRecharges.getStaff_name());
            } else {
                mTvOperator.setText(mRecharges.getStaff_name() + "(工号  " + mRecharges.getStaff_account() + ")");
            }
            // The memo row's visibility follows whether the memo is empty. The label text is only
            // set when it is shown, so a hidden row keeps whatever text the layout had.
            if (StringUtil.isEmpty(mRecharges.getMemo())) {
                mLlRemarkView.setVisibility(View.GONE);
                mRemarkLine.setVisibility(View.GONE);
            } else {
                mLlRemarkView.setVisibility(View.VISIBLE);
                mTvRemark.setText(mRecharges.getMemo());
                mRemarkLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These views are assigned once in initView and read by initData and onClick. Each row's
     * LinearLayout and its divider line are always shown or hidden as a pair.
     */
    private View mTimeLine;
    private TextView mTvRemark;
    private TextView mTvOperator;
    private TextView mTvTime;
    private TextView mTvTradStatus;
    private TextView mTvOrderId;
    private TextView mTvUserInfo;
    private View mOperatorLine;
    private View mRechargesIdLine;
    private View mTradStatusLine;
    private View mUserInfoLine;
    private LinearLayout mLlOrderIdView;
    private LinearLayout mLlTimeView;
    private LinearLayout mLlUserInfoView;
    private LinearLayout mLlTradStatusView;
    private LinearLayout mLlRemarkView;
    private View mRemarkLine;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_billrechargedetial_userinfo:
                // The call is placed only when the phone number is non-empty and passes
                // Util.isMobileNO; otherwise the tap does nothing. ACTION_CALL dials directly
                // instead of opening the dialer with the number filled in.
                if (!StringUtil.isEmpty(mRecharges.getMember_phone()) && Util.isMobileNO(mRecharges.getMember_phone())) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + mRecharges.getMember_phone()));
                    startActivity(intent);
                }
                break;
        }

    }

}
