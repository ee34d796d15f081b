/*
 * Displays one consumption order passed in through the "order" parcelable extra, reloads it from
 * the server on every resume, and lets the member confirm or reject an order that is still waiting
 * for confirmation. Loaded data flows from requestRechargeRecord into initDatas, then into
 * initAdapterDatas and initAdapter, which group the order's items by package for the list.
 * Confirming or rejecting first stores the action in type, then calls checkHasPayPassword, which
 * either sends the user to SetPayPwdActivity or opens the pay-password or gesture dialog; every
 * path that succeeds ends in confirmCheckout, which reloads the record. A separate confirmation
 * dialog asks the server to show the member card for this store.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessageEntity;
import com.solvemex.cardclientnew.beans.staticbean.OrderEntity;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.fragment.updata.DialogCustomFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.PayPwdFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.adapter.CheckoutItemViewAdapter;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.TimeUtil;
import com.solvemex.cardclientnew.view.MyListView;
import com.solvemex.cardclientnew.view.popuwindows.LockPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: ConsumDetialsActivity <br/>
 * Function: 消费明细页面.<br/>
 */
public class ConsumDetialsActivity extends BaseActivity implements View.OnClickListener,
        LockPopWindow.LockCallBackListener, DialogCustomFragment.CallBackCustomClickListener,
        PayPwdFragment.CallBackPayPwdListener {
    /**
     * 返回
     */
    private LinearLayout mLlBack;
    /**
     * 展示会员卡
     */
    private LinearLayout mLlShowCard;
    /**
     * 门店名称
     */
    private TextView mTvShopname;
    /**
     * 消费状态
     */
    private TextView mTvStatus;
    /**
     * 托管入账
     */
    private TextView mTvDeposit;
    /**
     * 应付金额
     */
    private TextView mTvMoneyPayAble;
    /**
     * 优惠券
     */
    private View mCouponLine;
    /**
     * 优惠券布局
     */
    private LinearLayout mLlCouponView;
    /**
     * 优惠券金额
     */
    private TextView mTvCouponMoney;
    /**
     * 红包
     */
    private View mRedbagLine;
    /**
     * 红包布局
     */
    private LinearLayout mLlRedbagView;
    /**
     * 红包金额
     */
    private TextView mTvRedbagMoney;
    /**
     * 实付金额
     */
    private TextView mTvMoneyPayed;
    /**
     * 积分
     */
    private LinearLayout mLlIntegralView;
    /**
     * 积分
     */
    private View mIntegralLine;
    /**
     * 积分
     */
    private TextView mTvIntegral;
    /**
     * 下单时间
     */
    private TextView mTvTime;
    /**
     * 备注
     */
    private LinearLayout mLlRemarkView;
    /**
     * 备注
     */
    private View mRemarkLine;
    /**
     * 备注
     */
    private TextView mTvRemark;
    /**
     * 服务员
     */
    private TextView mTvPeople;
    /**
     * 支付方式
     */
    private TextView mTvPayMethods;
    /**
     * 支付方式
     */
    private View mPayMethodsLine;
    /**
     * 支付方式view
     */
    private LinearLayout mLlPayMethodsView;
    /**
     * 流水号
     */
    private TextView mTvBill;
    /**
     * 订单类型（正常消费、签单、免单）
     */
    private TextView mTvBillType;
    /**
     * 其它消费总金额
     */
    private TextView mTvOtherMoney;
    /**
     * 内容ListView
     */
    private MyListView mLvPackages;
    /**
     * 拒绝
     */
    private Button mBtnCancel;
    /**
     * 确认
     */
    private Button mBtnConfirm;
    /**
     * 底部布局
     */
    private LinearLayout mLlBottomView;
    /**
     * 消息更新任务
     */
    private UpdataMessagesTask mUpdataMessagesTask;
    /**
     * 消费明细适配器
     */
    private CheckoutItemViewAdapter mCheckoutItemViewAdapter;
    /**
     * 提示弹窗
     */
    private DialogCustomFragment mCustomFragment;
    /**
     * 订单数据
     */
    private Order mOrder;
    /**
     * One entry per package group, each holding only a package name, an order type and its items.
     * initAdapterDatas clears and refills this same list on every redraw, and the adapter receives
     * this list object, so the list and the adapter stay in step.
     */
    public List<Order> mListDatas = new ArrayList<>();
    /**
     * 手势密码弹窗
     */
    private LockPopWindow mLockPopWindow;
    /**
     * 操作类型 4：拒绝 2：确认
     */
    private int type = 4;
    /**
     * 是否显示当前会员卡
     */
    private boolean is_showVip = false;

    /**
     * The screen draws nothing here; the first data display waits for the request that onResume
     * starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumdetials);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // If there are no extras, mOrder stays null, and requestRechargeRecord, which onResume
            // runs, reads its order id, so callers must always supply the "order" extra.
            mOrder = (Order) bundle.getParcelable("order");
        }
        // Views must be looked up before initListener attaches click handlers to them.
        initView();
        initListener();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_consumdetials_backview);
        mLlShowCard = (LinearLayout) findViewById(R.id.activity_consumdetials_showcardview);
        mTvShopname = (TextView) findViewById(R.id.activity_consumdetials_shopname);
        mTvStatus = (TextView) findViewById(R.id.activity_consumdetials_status);
        mTvDeposit = (TextView) findViewById(R.id.activity_consumdetials_desposit);
        mTvMoneyPayAble = (TextView) findViewById(R.id.activity_consumdetials_money_payable);
        mCouponLine = findViewById(R.id.activity_consumdetials_couponline);
        mLlCouponView = (LinearLayout) findViewById(R.id.activity_consumdetials_couponview);
        mTvCouponMoney = (TextView) findViewById(R.id.activity_consumdetials_coupon);
        mRedbagLine = findViewById(R.id.activity_consumdetials_redbagline);
        mLlRedbagView = (LinearLayout) findViewById(R.id.activity_consumdetials_redbagview);
        mTvRedbagMoney = (TextView) findViewById(R.id.activity_consumdetials_redbag);
        mTvMoneyPayed = (TextView) findViewById(R.id.activity_consumdetials_money_payed);
        mLlIntegralView = (LinearLayout) findViewById(R.id.activity_consumdetials_integralview);
        mIntegralLine = findViewById(R.id.activity_consumdetials_integralline);
        mTvIntegral = (TextView) findViewById(R.id.activity_consumdetials_integral);
        mTvTime = (TextView) findViewById(R.id.activity_consumdetials_time);
        mLlRemarkView = (LinearLayout) findViewById(R.id.activity_consumdetials_remarkview);
        mRemarkLine = findViewById(R.id.activity_consumdetials_remarkline);
        mTvRemark = (TextView) findViewById(R.id.activity_consumdetials_remark);
        mTvPeople = (TextView) findViewById(R.id.activity_consumdetials_people);
        mTvPayMethods = (TextView) findViewById(R.id.activity_consumdetials_paymethods);
        mPayMethodsLine = findViewById(R.id.activity_consumdetials_paymethodsline);
        mLlPayMethodsView = (LinearLayout) findViewById(R.id.activity_consumdetials_paymethodsview);
        mTvBill = (TextView) findViewById(R.id.activity_consumdetials_bill);
        mTvBillType = (TextView) findViewById(R.id.activity_consumdetials_type);
        mTvOtherMoney = (TextView) findViewById(R.id.activity_consumdetials_othermoney);
        mLvPackages = (MyListView) findViewById(R.id.activity_consumdetials_listview);
        mBtnCancel = (Button) findViewById(R.id.activity_consumdetials_cancel);
        mBtnConfirm = (Button) findViewById(R.id.activity_consumdetials_confirm);
        mLlBottomView = (LinearLayout) findViewById(R.id.activity_consumdetials_bottomview);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mLlShowCard.setOnClickListener(this);
    }

    /**
     * Fetches the current version of the order by its id and redraws the screen whatever the
     * outcome. The passed-in order is replaced only when the reply parses, errorCode is 0, an
     * order is present and its member_id equals the logged-in member's id; otherwise the old
     * mOrder is shown again.
     */
    private void requestRechargeRecord() {
        showProgressDiag(getResources().getString(R.string.progress_loading));
        Http.getInstance(ConsumDetialsActivity.this).getData(RequestBuilder.getInstance()
                .getConsumRecord(mOrder.getOrder_id()), new RequestListener.OnResponseListener<String>() {

            @Override
            public void responseSuccess(String response) {
                cancelProgressDiag();
                try {
                    DataEntity<OrderEntity<Order>> mDataEntity = new Gson().fromJson(response,
                            new TypeToken<DataEntity<OrderEntity<Order>>>() {
                            }.getType());
                    if (mDataEntity != null) {
                        if (mDataEntity.getErrorCode() == 0) {
                            if (mDataEntity.getData() != null) {
                                if (mDataEntity.getData().getOrder() != null) {
                                    // A reply for another member, or a call made while no member
                                    // is loaded, leaves mOrder and is_showVip unchanged.
                                    if (AppVarManager.getInstance().getmMember() != null
                                            && AppVarManager.getInstance().getmMember().getId() == mDataEntity
                                            .getData().getOrder().getMember_id()) {
                                        mOrder = mDataEntity.getData().getOrder();
                                        // Only a vipShow value of exactly 1 sets the flag. Any
                                        // other value clears it, and initDatas then shows the
                                        // show-card entry.
                                        is_showVip = mDataEntity.getData().getVipShow() == 1;
                                    }
                                }
                            }
                        }
                    }
                    // The redraw runs after a reply is rejected as well, so the screen always
                    // reflects whatever mOrder now holds.
                    initDatas();
                } catch (Exception e) {
                    // A parse failure still redraws from the previous mOrder before showing the
                    // exception message.
                    initDatas();
                    e.printStackTrace();
                    Toast.makeText(ConsumDetialsActivity.this,
                            getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseError(String error) {
                // A network failure also redraws the existing order, so the data from the intent
                // still appears when the server cannot be reached.
                initDatas();
                cancelProgressDiag();
                Toast.makeText(ConsumDetialsActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies every field of mOrder into the views and toggles optional rows. A null mOrder leaves
     * the layout exactly as inflated and skips the list as well.
     */
    private void initDatas() {
        if (mOrder != null) {
            if (!StringUtil.isEmpty(mOrder.getStore_name())) {
                mTvShopname.setText(mOrder.getStore_name());
            }
            // The show-card entry is visible only while is_showVip is false.
            if (is_showVip) {
                mLlShowCard.setVisibility(View.GONE);
            } else {
                mLlShowCard.setVisibility(View.VISIBLE);
            }
            // Statuses 1 and 3 display the waiting text and reveal the reject and confirm buttons.
            // Statuses 2 and 4 hide the buttons and fetch the related message. Any other status
            // leaves the status text and the button bar as they were.
            if (mOrder.getStatus() == 1 || mOrder.getStatus() == 3) {
                mTvStatus.setText("等待确认");
                mTvStatus.setTextColor(getResources().getColor(R.color.color_orange));
                mLlBottomView.setVisibility(View.VISIBLE);
            } else if (mOrder.getStatus() == 2) {
                mTvStatus.setText("已确认");
                mTvStatus.setTextColor(getResources().getColor(R.color.text_grey));
                mLlBottomView.setVisibility(View.GONE);
                // Because initDatas runs after every reload, this message request is repeated on
                // each resume while the order is confirmed.
                requestCheckOutMessage();
            } else if (mOrder.getStatus() == 4) {
                mTvStatus.setText("已取消");
                mTvStatus.setTextColor(getResources().getColor(R.color.text_grey));
                mLlBottomView.setVisibility(View.GONE);
                requestCheckOutMessage();
            }
            if (TextUtils.isEmpty(mOrder.getTrustee())) {
                mTvDeposit.setVisibility(View.GONE);
            } else {
                mTvDeposit.setVisibility(View.VISIBLE);
                // The range from index 8 to 8 plus the trustee length must fall within the
                // formatted text, or setSpan throws. For example, a two-character trustee colours
                // indexes 8 to 10.
                String despositdesc = String.format(getResources()
                        .getString(R.string.text_operator_deposit), mOrder.getTrustee());
                SpannableString ss = new SpannableString(despositdesc);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0ec2f6")), 8,
                        mOrder.getTrustee().length() + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvDeposit.setText(ss);
            }
            // An empty pay name hides the method row and its divider together, the same pairing
            // used for coupon, red packet, points and remark.
            if (StringUtil.isEmpty(mOrder.getPay_name())) {
                mPayMethodsLine.setVisibility(View.GONE);
                mLlPayMethodsView.setVisibility(View.GONE);
            } else {
                mPayMethodsLine.setVisibility(View.VISIBLE);
                mLlPayMethodsView.setVisibility(View.VISIBLE);
                mTvPayMethods.setText(mOrder.getPay_name());
            }
            // The amount is concatenated raw after the currency sign, while coupon and red packet
            // amounts go through the text_unit_money format resource.
            mTvMoneyPayAble.setText("￥" + mOrder.getAmount_payable());
            // An amount of exactly 0 hides the coupon row; any nonzero value, including a negative
            // one, shows it.
            if (mOrder.getTicket_money() == 0) {
                mCouponLine.setVisibility(View.GONE);
                mLlCouponView.setVisibility(View.GONE);
            } else {
                mCouponLine.setVisibility(View.VISIBLE);
                mLlCouponView.setVisibility(View.VISIBLE);
                mTvCouponMoney.setText(String.format(
                        getResources().getString(R.string.text_unit_money), mOrder.getTicket_money()));
            }
            if (mOrder.getRedpacket_money() == 0) {
                mRedbagLine.setVisibility(View.GONE);
                mLlRedbagView.setVisibility(View.GONE);
            } else {
                mRedbagLine.setVisibility(View.VISIBLE);
                mLlRedbagView.setVisibility(View.VISIBLE);
                mTvRedbagMoney.setText(String.format(
                        getResources().getString(R.string.text_unit_money), mOrder.getRedpacket_money()));
            }
            mTvMoneyPayed.setText("￥" + mOrder.getAmount_payed());
            // add_time is turned into a "yyyy-MM-dd HH:mm" string by TimeUtil before display.
            String time = TimeUtil.intToFromatTime(mOrder.getAdd_time(), "yyyy-MM-dd HH:mm");
            mTvTime.setText(time);
            if (mOrder.getVip_points() == 0) {
                mLlIntegralView.setVisibility(View.GONE);
                mIntegralLine.setVisibility(View.GONE);
            } else {
                mLlIntegralView.setVisibility(View.VISIBLE);
                mIntegralLine.setVisibility(View.VISIBLE);
                mTvIntegral.setText(String.valueOf(mOrder.getVip_points()));
            }
            // Without a staff account only the name is shown; with one, the display reads name,
            // then "(工号  account)".
            if (StringUtil.isEmpty(mOrder.getStaff_account())) {
                mTvPeople.setText(mOrder.getStaff_name());
            } else {
                mTvPeople.setText(mOrder.getStaff_name() + "(工号  " + mOrder.getStaff_account() + ")");
            }
            if (StringUtil.isEmpty(mOrder.getOrder_id())) {
                mTvBill.setVisibility(View.GONE);
            } else {
                mTvBill.setVisibility(View.VISIBLE);
                mTvBill.setText(mOrder.getOrder_id());
            }
            // Both branches leave the view GONE; only a nonzero amount also writes text into it,
            // for example 12.5 gives "其它消费总金额：12.5元".
            if (mOrder.getOther_money() != 0) {
                mTvOtherMoney.setVisibility(View.GONE);
                mTvOtherMoney.setText("其它消费总金额：" + mOrder.getOther_money() + "元");
            } else {
                mTvOtherMoney.setVisibility(View.GONE);
            }
            // The type label is hidden before its text and colour are chosen, so the mapping below
            // changes only its hidden state.
            mTvBillType.setVisibility(View.GONE);
            // 0：正常消费 1：签单消费 2：免单消费
            if (mOrder.getType() == 0) {
                mTvBillType.setText("正常消费");
                mTvBillType.setTextColor(getResources().getColor(R.color.text_grey));
            } else if (mOrder.getType() == 1) {
                mTvBillType.setText("签单");
                mTvBillType.setTextColor(getResources().getColor(R.color.blue_grass));
            } else if (mOrder.getType() == 2) {
                mTvBillType.setText("免单");
                mTvBillType.setTextColor(getResources().getColor(R.color.blue_grass));
            } else {
                mTvBillType.setText("正常消费");
                mTvBillType.setTextColor(getResources().getColor(R.color.text_grey));
            }
            if (StringUtil.isEmpty(mOrder.getMemo())) {
                mLlRemarkView.setVisibility(View.GONE);
                mRemarkLine.setVisibility(View.GONE);
            } else {
                mLlRemarkView.setVisibility(View.VISIBLE);
                mRemarkLine.setVisibility(View.VISIBLE);
                mTvRemark.setText(mOrder.getMemo());
            }
            // The list is rebuilt only when mOrder is non-null, since this method reads mOrder
            // without checking it.
            initAdapterDatas();
        }
    }

    /**
     * Builds mListDatas from mOrder. If there are packages, one group is made per package, holding
     * every item whose rcorder_id and recharge_id both match that package. Without packages, all
     * items go into a single "无套餐消费" group of type "007". With neither, the list stays empty.
     * Example: packages A(r1,5) and B(r2,6) with items x(r1,5), y(r2,6) and z(r1,5) give A[x,z]
     * and B[y].
     */
    private void initAdapterDatas() {
        mListDatas.clear();
        if (!CollectionUtil.isEmpty(mOrder.getPackages())) {
            // Once packages exist, getItems must return a non-null list and each package's
            // rcorder_id must be non-null, because size() and equals are called on them.
            for (int i = 0; i < mOrder.getPackages().size(); i++) {
                List<Order.Item> mItemsDatas = new ArrayList<Order.Item>();
                mItemsDatas.clear();
                // A package that matches no item still adds a group, with an empty item list and
                // no package name or type set.
                Order order = new Order();
                for (int j = 0; j < mOrder.getItems().size(); j++) {
                    if (mOrder.getPackages().get(i).getRcorder_id()
                            .equals(mOrder.getItems().get(j).getRcorder_id())
                            && mOrder.getPackages().get(i).getRecharge_id() == mOrder
                            .getItems().get(j).getRecharge_id()) {
                        // The package type is written into the item objects owned by mOrder, so
                        // the change lasts across later redraws of the same order.
                        mOrder.getItems().get(j).setType(mOrder.getPackages().get(i).getType());
                        mItemsDatas.add(mOrder.getItems().get(j));
                        order.setPackage_name(mOrder.getPackages().get(i).getPackage_name());
                        order.setOrder_type(mOrder.getPackages().get(i).getType());
                    }
                }
                order.setItems(mItemsDatas);
                mListDatas.add(order);
            }
        } else if (!CollectionUtil.isEmpty(mOrder.getItems())) {
            List<Order.Item> mItemsDatas = new ArrayList<Order.Item>();
            mItemsDatas.clear();
            Order order = new Order();
            order.setOrder_type("007");
            order.setPackage_name("无套餐消费");
            for (int i = 0; i < mOrder.getItems().size(); i++) {
                // Each item is tagged "007" so it carries the same type as its group.
                mOrder.getItems().get(i).setType("007");
                mItemsDatas.add(mOrder.getItems().get(i));
            }
            order.setItems(mItemsDatas);
            mListDatas.add(order);
        }
        initAdapter();
    }

    /**
     * Creates the adapter on the first non-empty list and afterwards passes the list through
     * setDatas. An empty list skips both steps, so the ListView keeps whatever it showed before.
     */
    private void initAdapter() {
        if (!CollectionUtil.isEmpty(mListDatas)) {
            if (mCheckoutItemViewAdapter == null) {
                mCheckoutItemViewAdapter = new CheckoutItemViewAdapter(mListDatas);
                mLvPackages.setAdapter(mCheckoutItemViewAdapter);
            } else {
                mCheckoutItemViewAdapter.setDatas(mListDatas);
            }
        }
    }

    /**
     * Reloading here also refreshes the order after returning from SetPayPwdActivity,
     * ForgetPayPwdActivity or any other screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestRechargeRecord();
    }

    @Override
    public void onClick(View v) {
        // Reject and confirm store their action code before the password check. Every later
        // password path reads type from this field rather than receiving it as an argument.
        switch (v.getId()) {
            case R.id.activity_consumdetials_backview:
                // 如果只剩下当前一个Activity，返回时打开登录页
                if (ActivityStack.getInstance().size() == 1) {
                    Intent i = new Intent();
                    i.setClass(this, LoginActivity.class);
                    startActivity(i);
                }
                finish();
                break;
            case R.id.activity_consumdetials_showcardview:
                showStoreCard();
                break;
            case R.id.activity_consumdetials_cancel:
                type = 4;
                checkHasPayPassword();
                break;
            case R.id.activity_consumdetials_confirm:
                type = 2;
                checkHasPayPassword();
                break;
        }
    }

    /**
     * The dialog is created once and shown again on later taps. This activity is its listener, and
     * onConfirm below sends the show-card request.
     */
    private void showStoreCard() {
        if (mCustomFragment == null) {
            mCustomFragment = new DialogCustomFragment("您确定要显示会员卡吗？", this);
        }
        mCustomFragment.show(getSupportFragmentManager(), "mDialogCustomFragment");
    }

    /**
     * The fragment is bound to the order's store. Its results come back through onConfirmPwd, or
     * through onGesturePwd when the user switches to the gesture pattern.
     */
    private void initPayPwdView() {
        PayPwdFragment mPayPwdFragment = PayPwdFragment.newInstance(ConsumDetialsActivity.this, this,
                mOrder.getStore_id());
        mPayPwdFragment.show(getSupportFragmentManager(), "mPayPwdFragment");
    }

    /**
     * Runs on every reject or confirm tap, without a progress dialog. The account is identified by
     * the "account_name" value read from preferences.
     */
    private void checkHasPayPassword() {
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getCheckIsHasPayPwd(
                        PreferencesUtil.getString(ConsumDetialsActivity.this, "account_name")),
                new RequestListener.OnResponseListener<String>() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(response,
                                    new TypeToken<BaseEntity>() {
                                    }.getType());
                            // Error code 0 means the account already has a pay password, so the
                            // password dialog opens. Any other code or an unparsable reply leads
                            // to SetPayPwdActivity; a network error shows its message.
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                initPayPwdView();
                            } else {
                                startActivity(new Intent(ConsumDetialsActivity.this, SetPayPwdActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(ConsumDetialsActivity.this, SetPayPwdActivity.class));
                        }
                    }

                    @Override
                    public void responseError(String error) {
                        Toast.makeText(ConsumDetialsActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示手势密码弹窗（验证或设置）
     */
    private void initLockPopWindow(boolean isSet) {
        // The popup is created once and reused; initialView is called on every show to set its
        // mode again.
        if (mLockPopWindow == null) {
            mLockPopWindow = new LockPopWindow(ConsumDetialsActivity.this, this);
        }
        // Mode 4003 comes back through onSuccess as a direct checkout, while 4000 first sets a new
        // pay password and then checks out.
        if (isSet) {
            mLockPopWindow.initialView(4003);
        } else {
            mLockPopWindow.initialView(4000);
        }
        // The popup is anchored to the window's decor view and centred, so it covers the whole
        // screen rather than one view.
        mLockPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Submits the reject (4) or confirm (2) action for the order. A reply with errorCode 0 reloads
     * the record, which redraws the new status and hides the buttons. A nonzero errorCode only
     * dismisses the progress dialog and shows nothing else. Parse or network failures redraw the
     * current order and toast the error.
     */
    private void confirmCheckout(String order_id, int type) {
        showProgressDiag(getResources().getString(R.string.progress_submit));
        Http.getInstance(ConsumDetialsActivity.this).getData(RequestBuilder.getInstance()
                .getConfirmCheckoutMsg(order_id, type), new RequestListener.OnResponseListener<String>() {

            @Override
            public void responseSuccess(String response) {
                cancelProgressDiag();
                try {
                    BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
                    }.getType());
                    if (mBaseEntity != null) {
                        if (mBaseEntity.getErrorCode() == 0) {
                            // The progress dialog has already been cancelled; the reload shows its
                            // own loading dialog.
                            requestRechargeRecord();
                        }
                    }
                } catch (Exception e) {
                    initDatas();
                    e.printStackTrace();
                    Toast.makeText(ConsumDetialsActivity.this,
                            getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseError(String error) {
                initDatas();
                cancelProgressDiag();
                Toast.makeText(ConsumDetialsActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取消费信息
     */
    private void requestCheckOutMessage() {
        // Fetches the single message of type "005" for this order and hands it to a new
        // UpdataMessagesTask for each call. Parse failures, nonzero error codes, empty data and
        // network errors are all dropped without any feedback to the user.
        Http.getInstance(ConsumDetialsActivity.this).getData(
                RequestBuilder.getInstance().getMessageAlone(mOrder.getOrder_id(),
                        "005"), new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        try {
                            DataEntity<MessageEntity<Messages>> mDataEntity = new Gson().fromJson(
                                    response, new TypeToken<DataEntity<MessageEntity<Messages>>>() {
                                    }.getType());
                            if (mDataEntity != null) {
                                if (mDataEntity.getErrorCode() == 0) {
                                    if (mDataEntity.getData() != null) {
                                        if (mDataEntity.getData().getMessage() != null) {
                                            mUpdataMessagesTask = new UpdataMessagesTask();
                                            mUpdataMessagesTask.execute(mDataEntity.getData().getMessage());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void responseError(String error) {

                    }
                });
    }

    /**
     * The gesture popup is dismissed before acting, so it is never left open after a successful
     * pattern.
     */
    @Override
    public void onSuccess(int selectType, String oldPassword, String newpassword) {
        if (mLockPopWindow != null) {
            mLockPopWindow.dismiss();
        }
        // Any mode other than 4000 or 4003 does nothing beyond dismissing the popup.
        switch (selectType) {
            case 4000:
                setPayPassword(newpassword);
                break;
            case 4003:
                confirmCheckout(mOrder.getOrder_id(), type);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new pay password for the stored account. Only a reply with errorCode 0 goes on to
     * submit the pending action and show the success toast. Any other code, a parse failure or a
     * network error leaves the order untouched.
     */
    private void setPayPassword(String newpassword) {
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getSetPayPwd(
                        PreferencesUtil.getString(this, "account_name"), newpassword),
                new RequestListener.OnResponseListener<String>() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(response,
                                    new TypeToken<BaseEntity>() {
                                    }.getType());
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                // The checkout uses the type chosen in onClick, so setting the
                                // password and submitting happen in one tap.
                                confirmCheckout(mOrder.getOrder_id(), type);
                                Toast.makeText(ConsumDetialsActivity.this,
                                        getResources().getString(R.string.pay_set_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ConsumDetialsActivity.this,
                                        getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ConsumDetialsActivity.this,
                                    getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String error) {
                        Toast.makeText(ConsumDetialsActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The current order travels to ForgetPayPwdActivity in the same "order" extra that onCreate
     * reads. When the user comes back, onResume reloads it.
     */
    @Override
    public void onForgetPwd() {
        if (mLockPopWindow != null) {
            mLockPopWindow.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", mOrder);
        Intent intent = new Intent();
        intent.setClass(ConsumDetialsActivity.this, ForgetPayPwdActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends the show-card request for the order's store and vip id with flag 1. Only errorCode 0
     * closes the screen and confirms with a toast. Other codes and parse failures are silent, and
     * a network error shows its message.
     */
    @Override
    public void onConfirm() {
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getHideCard(mOrder.getStore_id(),
                        mOrder.getVip_id(),1), new RequestListener.OnResponseListener<String>() {
                    @Override
                    public void responseSuccess(String response) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>() {
                            }.getType());
                            if (mBaseEntity != null) {
                                if (mBaseEntity.getErrorCode() == 0) {
                                    finish();
                                    Toast.makeText(mContext, "成功显示当前会员卡！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseError(String error) {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called once the pay-password fragment accepts the entry; it submits whichever action onClick
     * last stored in type.
     */
    @Override
    public void onConfirmPwd(String pwd) {
        confirmCheckout(mOrder.getOrder_id(), type);
    }

    /**
     * Switching to the gesture pattern opens the popup in mode 4003, so a matching pattern goes
     * straight to confirmCheckout through onSuccess.
     */
    @Override
    public void onGesturePwd() {
        initLockPopWindow(true);
    }
}
