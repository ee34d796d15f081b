/*
 * Shows one recharge order to the signed-in member, lets them confirm or cancel it while it is
 * pending, and lets them ask for the store's member card to be shown again. The order arrives as a
 * Parcelable extra, and onResume fetches it again by its order id; a valid reply replaces
 * mRecharges and the vip flag, and initDatas then fills the views and the package list. Completed
 * or cancelled orders also fetch a linked message and pass it to a background task. Confirming or
 * cancelling sends a status code and, on success, fetches the order again, so the screen shows
 * what the server returns.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessageEntity;
import com.solvemex.cardclientnew.beans.staticbean.RecordEntity;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.adapter.RecordDetialsAdapter;
import com.solvemex.cardclientnew.ui.fragment.updata.DialogCustomFragment;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.view.MyListView;

public class RechargeDetialsActivity extends BaseActivity implements View.OnClickListener,
        DialogCustomFragment.CallBackCustomClickListener, AdapterView.OnItemClickListener {

    /**
     * Set only from the record reply, true when its vipShow is 1; when true the show-card row is
     * hidden. It starts false, so the row stays visible until a reply says otherwise.
     */
    private boolean is_showVip = false;
    /**
     * The order on screen. It stays null if the intent has no extras, and then onResume skips the
     * fetch and initDatas fills nothing. Each valid record reply replaces it with the server copy.
     */
    private Recharges mRecharges;
    private LinearLayout mLlBack;
    private LinearLayout mLlShowCard;
    private TextView mTvShopname;
    private TextView mTvStatus;
    private TextView mTvDeposit;
    private TextView mTvMoney;
    private TextView mTvIntegralNum;
    private LinearLayout mLlIntegralView;
    private View mIntegralLine;
    private TextView mTvCouponMoney;
    private LinearLayout mLlCouponView;
    private View mCouponLine;
    private TextView mTvRedbagMoney;
    private LinearLayout mLlRedbagView;
    private View mRedbagLine;
    private TextView mTvPayabledMoney;
    private LinearLayout mLlPayabledView;
    private View mPayabledLine;
    private TextView mTvTime;
    private TextView mTvPayMethods;
    private LinearLayout mLlPayMethodsView;
    private View mPayMethodsLine;
    private TextView mTvPeople;
    private TextView mTvBill;
    private TextView mTvRemark;
    private LinearLayout mLlRemarkView;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private LinearLayout mLlBottomView;

    private MyListView mLvPackages;
    private RecordDetialsAdapter mRecordDetialsAdapter;

    /**
     * Holds the latest task started by requestRechargeMessage; each valid message reply creates a
     * new one.
     */
    private UpdataMessagesTask mUpdataMessagesTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechargedetials);
        // Only the passed-in copy is read here; the server copy is loaded in onResume, which runs
        // after onCreate.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mRecharges = b.getParcelable("recharges");
        }
        // Views must be bound before initListener attaches handlers to them.
        initView();
        initListener();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_rechargedetials_backview);
        mLlShowCard = (LinearLayout) findViewById(R.id.activity_rechargedetials_showcardview);
        mTvShopname = (TextView) findViewById(R.id.activity_rechargedetials_shopname);
        mTvStatus = (TextView) findViewById(R.id.activity_rechargedetials_status);
        mTvDeposit = (TextView) findViewById(R.id.activity_rechargedetials_desposit);
        mTvMoney = (TextView) findViewById(R.id.activity_rechargedetials_money);

        mIntegralLine = findViewById(R.id.activity_rechargedetials_integralline);
        mLlIntegralView = (LinearLayout) findViewById(R.id.activity_rechargedetials_integralview);
        mTvIntegralNum = (TextView) findViewById(R.id.activity_rechargedetials_integral);

        mCouponLine = findViewById(R.id.activity_rechargedetials_couponline);
        mLlCouponView = (LinearLayout) findViewById(R.id.activity_rechargedetials_couponview);
        mTvCouponMoney = (TextView) findViewById(R.id.activity_rechargedetials_coupon);

        mRedbagLine = findViewById(R.id.activity_rechargedetials_redbagline);
        mLlRedbagView = (LinearLayout) findViewById(R.id.activity_rechargedetials_redbagview);
        mTvRedbagMoney = (TextView) findViewById(R.id.activity_rechargedetials_redbag);

        mPayabledLine = findViewById(R.id.activity_rechargedetials_payabledline);
        mLlPayabledView = (LinearLayout) findViewById(R.id.activity_rechargedetials_payabledview);
        mTvPayabledMoney = (TextView) findViewById(R.id.activity_rechargedetials_payabled);

        mIntegralLine = findViewById(R.id.activity_rechargedetials_integralline);
        mLlIntegralView = (LinearLayout) findViewById(R.id.activity_rechargedetials_integralview);
        mTvIntegralNum = (TextView) findViewById(R.id.activity_rechargedetials_integral);

        mTvTime = (TextView) findViewById(R.id.activity_rechargedetials_time);
        mTvPayMethods = (TextView) findViewById(R.id.activity_rechargedetials_paymethods);
        mPayMethodsLine = findViewById(R.id.activity_rechargedetials_paymethodsline);
        mLlPayMethodsView = (LinearLayout) findViewById(R.id.activity_rechargedetials_paymethodsview);
        mTvPeople = (TextView) findViewById(R.id.activity_rechargedetials_people);
        mTvBill = (TextView) findViewById(R.id.activity_rechargedetials_bill);
        mLlRemarkView = (LinearLayout) findViewById(R.id.activity_rechargedetials_remarkview);
        mTvRemark = (TextView) findViewById(R.id.activity_rechargedetials_remark);

        // Package list; its adapter is built lazily in initAdapterDatas and its taps go to
        // onItemClick.
        mLvPackages = (MyListView) findViewById(R.id.activity_rechargedetials_listview);

        mBtnCancel = (Button) findViewById(R.id.activity_rechargedetials_cancel);
        mBtnConfirm = (Button) findViewById(R.id.activity_rechargedetials_confirm);
        mLlBottomView = (LinearLayout) findViewById(R.id.activity_rechargedetials_bottomview);
    }

    /**
     * Back, cancel, confirm and show-card all go to the one onClick, which dispatches by view id.
     */
    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mLlShowCard.setOnClickListener(this);

        mLvPackages.setOnItemClickListener(this);
    }

    /**** loader *****/
    private void requestRechargeRecord() {
        // The progress dialog is dismissed in both callbacks below.
        showProgressDiag(getResources().getString(R.string.progress_loading));
        Http.getInstance(this).getData(RequestBuilder.getInstance().getRechargeRecord(mRecharges.getRcorder_id()),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        cancelProgressDiag();
                        try {
                            Gson mGson = new Gson();
                            DataEntity<RecordEntity<Recharges>> mDataEntity = mGson.fromJson(response, new TypeToken<DataEntity<RecordEntity<Recharges>>>() {
                            }.getType());
                            // A reply counts as valid only with error code 0 and both the data and
                            // its rcorder present.
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null && mDataEntity.getData().getRcorder() != null) {
                                // The order must belong to the signed-in member: if none is stored
                                // or the ids differ, the user is logged out and initDatas is
                                // skipped, so the views keep their layout defaults.
                                if (AppVarManager.getInstance().getmMember() == null || AppVarManager.getInstance().getmMember().getId() != mDataEntity.getData().getRcorder().getMember_id()) {
                                    Toast.makeText(RechargeDetialsActivity.this, getResources().getString(R.string.error_member), Toast.LENGTH_SHORT).show();
                                    exitLogin();
                                    return;
                                }
                                // The server copy replaces the one from the intent, and the vip
                                // flag is refreshed from the same reply.
                                mRecharges = mDataEntity.getData().getRcorder();
                                is_showVip = mDataEntity.getData().getVipShow() == 1;
                            } else {
                                // On an invalid reply the previous mRecharges is kept, and the
                                // initDatas call below still renders it.
                                Toast.makeText(RechargeDetialsActivity.this, getResources().getString(R.string.error_data), Toast.LENGTH_SHORT).show();
                            }
                            initDatas();
                        } catch (Exception e) {
                            // A parse failure still renders the copy already held, then reports
                            // the exception message.
                            initDatas();
                            e.printStackTrace();
                            Toast.makeText(RechargeDetialsActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        // On a network error the held copy is rendered and the error text is shown
                        // as given.
                        initDatas();
                        cancelProgressDiag();
                        Toast.makeText(RechargeDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills every view from mRecharges and does nothing while it is null. It runs again after each
     * record reply, so every visibility is set in both directions rather than only shown.
     */
    private void initDatas() {
        if (mRecharges != null) {
            if (!StringUtil.isEmpty(mRecharges.getStore_name())) {
                mTvShopname.setText(mRecharges.getStore_name());
            }
            if (is_showVip) {
                mLlShowCard.setVisibility(View.GONE);
            } else {
                mLlShowCard.setVisibility(View.VISIBLE);
            }
            // status
            if (mRecharges.getStatus() == 1 || mRecharges.getStatus() == 3) {
                // Statuses 1 and 3 both show as waiting, with the confirm and cancel bar visible.
                // A status other than 1 to 4 leaves the status text and the bar as they were.
                mTvStatus.setText("等待确认");
                mTvStatus.setTextColor(getResources().getColor(R.color.color_orange));
                mLlBottomView.setVisibility(View.VISIBLE);
            } else if (mRecharges.getStatus() == 2) {
                mTvStatus.setText("已完成");
                mTvStatus.setTextColor(getResources().getColor(R.color.text_grey));
                mLlBottomView.setVisibility(View.GONE);
                // Runs on every fill of a completed order, so each resume or reload sends another
                // message request.
                requestRechargeMessage();
            } else if (mRecharges.getStatus() == 4) {
                mTvStatus.setText("已取消");
                mTvStatus.setTextColor(getResources().getColor(R.color.text_grey));
                mLlBottomView.setVisibility(View.GONE);
                requestRechargeMessage();
            }
            if (StringUtil.isEmpty(mRecharges.getTrustee())) {
                mTvDeposit.setVisibility(View.GONE);
            } else {
                mTvDeposit.setVisibility(View.VISIBLE);
                // The colour span assumes the formatted text puts the trustee name at offset 8.
                // For example, a 3-character name colours characters 8 to 11; the format string
                // must keep that prefix length or the highlight moves.
                String despositdesc = String.format(getResources().getString(R.string.text_operator_deposit), mRecharges.getTrustee());
                SpannableString ss = new SpannableString(despositdesc);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0ec2f6")), 8, 8 + mRecharges.getTrustee().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvDeposit.setText(ss);
            }
            // Money
            mTvMoney.setText("￥" + mRecharges.getTotal_money());
            // Coupon
            if (mRecharges.getTicket_money() == 0) {
                // A coupon amount of exactly 0 hides the row and its divider; any other value
                // shows it through the unit-money format.
                mCouponLine.setVisibility(View.GONE);
                mLlCouponView.setVisibility(View.GONE);
            } else {
                mCouponLine.setVisibility(View.VISIBLE);
                mLlCouponView.setVisibility(View.VISIBLE);
                mTvCouponMoney.setText(String.format(getResources().getString(R.string.text_unit_money), mRecharges.getTicket_money()));
            }
            // Redpacket
            if (mRecharges.getRedpacket_money() == 0) {
                // Same rule as the coupon row: 0 hides the red packet row and its divider.
                mRedbagLine.setVisibility(View.GONE);
                mLlRedbagView.setVisibility(View.GONE);
            } else {
                mRedbagLine.setVisibility(View.VISIBLE);
                mLlRedbagView.setVisibility(View.VISIBLE);
                mTvRedbagMoney.setText(String.format(getResources().getString(R.string.text_unit_money), mRecharges.getRedpacket_money()));
            }
            // money payabled
            mTvPayabledMoney.setText("￥" + mRecharges.getMoney_payabled());
            // time
            String time = TimeUtil.intToFromatTime(mRecharges.getAdd_time(), "yyyy-MM-dd HH:mm");
            // add_time is converted by TimeUtil into the shown "yyyy-MM-dd HH:mm" pattern.
            mTvTime.setText(time);
            // paymethods
            if (StringUtil.isEmpty(mRecharges.getPay_name())) {
                // The payment row and its divider are hidden when no payment name is present.
                mPayMethodsLine.setVisibility(View.GONE);
                mLlPayMethodsView.setVisibility(View.GONE);
            } else {
                mPayMethodsLine.setVisibility(View.VISIBLE);
                mLlPayMethodsView.setVisibility(View.VISIBLE);
                mTvPayMethods.setText(mRecharges.getPay_name());
            }
            // people
            if (StringUtil.isEmpty(mRecharges.getStaff_account())) {
                // Without a staff account only the name shows; with name "A" and account "7" the
                // text becomes "A(工号  7)".
                mTvPeople.setText(mRecharges.getStaff_name());
            } else {
                mTvPeople.setText(mRecharges.getStaff_name() + "(工号  " + mRecharges.getStaff_account() + ")");
            }
            // free integral
            if (mRecharges.getFree_integral() == 0) {
                // A free integral of 0 hides the integral row and its divider.
                mLlIntegralView.setVisibility(View.GONE);
                mIntegralLine.setVisibility(View.GONE);
            } else {
                mLlIntegralView.setVisibility(View.VISIBLE);
                mIntegralLine.setVisibility(View.VISIBLE);
                mTvIntegralNum.setText(String.valueOf(mRecharges.getFree_integral()));
            }
            // bill
            if (StringUtil.isEmpty(mRecharges.getRcorder_id())) {
                // The bill line shows the order id itself and is hidden when the id is empty.
                mTvBill.setVisibility(View.GONE);
            } else {
                mTvBill.setVisibility(View.VISIBLE);
                mTvBill.setText(mRecharges.getRcorder_id());
            }
            // remark
            if (StringUtil.isEmpty(mRecharges.getMemo())) {
                // The remark row is shown only for a non-empty memo.
                mLlRemarkView.setVisibility(View.GONE);
            } else {
                mLlRemarkView.setVisibility(View.VISIBLE);
                mTvRemark.setText(mRecharges.getMemo());
            }

            // The package list is refreshed last, after all single-value fields are set.
            initAdapterDatas();
        }
    }

    /**
     * Creates the adapter on the first non-empty item list and reuses it afterwards by handing it
     * the new list. An empty or null list leaves the adapter, and any rows it already shows,
     * unchanged.
     */
    private void initAdapterDatas() {
        if (!CollectionUtil.isEmpty(mRecharges.getItems())) {
            if (mRecordDetialsAdapter == null) {
                mRecordDetialsAdapter = new RecordDetialsAdapter(this, mRecharges.getItems());
                mLvPackages.setAdapter(mRecordDetialsAdapter);
            } else {
                mRecordDetialsAdapter.setDatas(mRecharges.getItems());
            }
        }
    }

    /**
     * Asks for the message tied to this order id with the fixed type argument "004". Network
     * errors and parse failures are ignored without a toast; only a valid message is passed on to
     * UpdataMessagesTask.
     */
    private void requestRechargeMessage() {
        Http.getInstance(this).getData(RequestBuilder.getInstance().getMessageAlone(mRecharges.getRcorder_id(), "004"),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        try {
                            Gson mGson = new Gson();
                            DataEntity<MessageEntity<Messages>> mDataEntity = mGson.fromJson(response, new TypeToken<DataEntity<MessageEntity<Messages>>>() {
                            }.getType());
                            if (mDataEntity != null && mDataEntity.getErrorCode() == 0 && mDataEntity.getData() != null && mDataEntity.getData().getMessage() != null) {
                                mUpdataMessagesTask = new UpdataMessagesTask();
                                mUpdataMessagesTask.execute(mDataEntity.getData().getMessage());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void responseError(String response) {
                    }
                });
    }

    /**** loader *****/

    /**** action ****/
    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs every time the screen comes to the front, including right after onCreate
        // and on return from the package detail screen.
        if (mRecharges != null) {
            requestRechargeRecord();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rechargedetials_backview:
                // When ActivityStack reports a size of 1, the login screen is started before this
                // one finishes.
                if (ActivityStack.getInstance().size() == 1) {
                    Intent i = new Intent();
                    i.setClass(this, LoginActivity.class);
                    startActivity(i);
                }
                finish();
                break;
            case R.id.activity_rechargedetials_showcardview:
                showStoreCard();
                break;
            case R.id.activity_rechargedetials_cancel:
                // Cancel sends 4 and confirm sends 2, the same codes initDatas shows as cancelled
                // and completed.
                confirmRecharge(mRecharges.getRcorder_id(), 4);
                break;
            case R.id.activity_rechargedetials_confirm:
                confirmRecharge(mRecharges.getRcorder_id(), 2);
                break;
            default:
                break;
        }
    }

    /**
     * Built once on first use and reused for later taps on the show-card row.
     */
    private DialogCustomFragment mCustomFragment;

    private void showStoreCard() {
        if (mCustomFragment == null) {
            // This activity is passed as the callback, so a positive answer reaches onConfirm.
            mCustomFragment = new DialogCustomFragment("您确定要显示会员卡吗？", this);
        }
        mCustomFragment.show(getSupportFragmentManager(), "mDialogCustomFragment");
    }

    /**
     * Sends the order id with the new status code. Only error code 0 triggers a reload. Any other
     * code just closes the dialog, with no message, and the screen stays unchanged.
     */
    private void confirmRecharge(String rcorder_id, final int type) {
        showProgressDiag(getResources().getString(R.string.progress_submit));
        Http.getInstance(this).getData(RequestBuilder.getInstance().getConfirmRecharge(rcorder_id, type),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        cancelProgressDiag();
                        try {
                            Gson mGson = new Gson();
                            BaseEntity mBaseEntity = mGson.fromJson(response, new TypeToken<BaseEntity>() {
                            }.getType());
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                // The reload opens its own progress dialog and then redraws the
                                // screen with the new status, which hides the button bar.
                                requestRechargeRecord();
                            }
                        } catch (Exception e) {
                            // A parse failure re-renders the held order and shows the exception
                            // message.
                            initDatas();
                            e.printStackTrace();
                            Toast.makeText(RechargeDetialsActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        // On a network error the held order is re-rendered before the error text
                        // is shown.
                        initDatas();
                        cancelProgressDiag();
                        Toast.makeText(RechargeDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called when the user accepts the dialog. It sends the store id, the vip id and 1 without a
     * progress dialog. On error code 0 it closes this screen and shows a toast through mContext;
     * other codes and parse failures show nothing.
     */
    @Override
    public void onConfirm() {
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getHideCard(mRecharges.getStore_id(), mRecharges.getVip_id(), 1),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        try {
                            Gson mGson = new Gson();
                            BaseEntity mBaseEntity = mGson.fromJson(response, new TypeToken<BaseEntity>() {
                            }.getType());
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                finish();
                                Toast.makeText(mContext, "成功显示当前会员卡！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes into mRecharges' current item list, the same list initAdapterDatas
        // passes to the adapter when it is non-empty.
        Recharges.Item item = mRecharges.getItems().get(position);
        Bundle b = new Bundle();
        // The order's store id is copied onto the item before it is parceled, so the package
        // detail screen receives it inside the item.
        item.setStore_id(mRecharges.getStore_id());
        b.putParcelable("item", item);
        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(this, RechargePackagesDetialsActivity.class);
        startActivity(i);
    }

    /**** action ****/
}
