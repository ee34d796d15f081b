/*
 * Shows one checkout bill for the signed-in member and lets them confirm or cancel it. On every
 * resume, the Order passed in the launch intent is replaced by a fresh server copy. initDatas
 * renders that copy and initAdapterDatas groups its items into package rows for the list.
 * Cancelling posts right away, while confirming first checks for a payment password and then goes
 * through the password fragment or the gesture pop-up, whose callbacks all end in confirmCheckout.
 * The type field carries the chosen action across these async steps, and each confirm result
 * triggers a refetch so the screen follows the server's status.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
 * 账单详情
 */
public class CheckOutDetialsActivity extends BaseActivity implements
        View.OnClickListener, LockPopWindow.LockCallBackListener,
        DialogCustomFragment.CallBackCustomClickListener,
        PayPwdFragment.CallBackPayPwdListener {

    private LinearLayout mLlBack;
    private LinearLayout mLlShowCard;
    private TextView mTvShopname;// 商户名称
    private TextView mTvStatus;// 订单状态
    private TextView mTvDeposit;// 操作员
    private LinearLayout mLlIntegralView;// 积分整体布局
    private View mIntegralLine;
    private TextView mTvIntegral;// 消费积分
    private TextView mTvMoneyPayAble;// 应付金额
    private View mCouponLine;
    private LinearLayout mLlCouponView;// 优惠整体布局
    private TextView mTvCouponMoney;// 优惠金额
    private View mRedbagLine;
    private LinearLayout mLlRedbagView;// 红包整体布局
    private TextView mTvRedbagMoney;// 红包金额
    private TextView mTvMoneyPayed;// 实付金额
    private TextView mTvTime;// 时间
    private TextView mTvPeople;// 服务人员
    private TextView mTvPayMethods;// 支付方式
    private View mPayMethodsLine;
    private LinearLayout mLlPayMethodsView;// 支付方式整体布局
    private TextView mTvBillType;// 账单类型
    private TextView mTvBill;// 账单号
    private LinearLayout mLlRemarkView;// 备注整体布局
    private TextView mTvRemark;// 备注
    private View mRemarkLine;
    // 套餐
    private MyListView mLvPackages;
    private CheckoutItemViewAdapter mCheckoutItemViewAdapter;
    /**
     * Package groups built by initAdapterDatas; cleared and refilled on every render and then
     * handed to the adapter.
     */
    public List<Order> mListDatas = new ArrayList<Order>();
    private Button mBtnCancel;
    private Button mBtnConfirm;
    /**
     * Starts as the parcel from the launch intent and is replaced by each valid fetch in
     * requestOrderRecord. Handlers below dereference it without a null check, so the launch extras
     * are expected to carry an Order under the key order.
     */
    private Order mOrder;

    /**
     * Built on the first show-card tap and re-shown after that; its confirm button lands in
     * onConfirm of this activity.
     */
    private DialogCustomFragment mCustomFragment;
    /**
     * Built lazily by initLockPopWindow and reused; onSuccess and onForgetPwd both dismiss it
     * before acting.
     */
    private LockPopWindow mLockPopWindow;
    // 底部布局
    private LinearLayout mLlBottomView;
    // 确认类型：2 确认，4 取消
    private int type = 4;

    /**
     * Set from the vip show flag of the last valid fetch, where 1 means true; when true, initDatas
     * hides the show-card row. An invalid response keeps the previous value.
     */
    private boolean is_showVip = false;// 展示会员卡
    /**
     * Holds the task started for the latest message response in requestCheckOutMessage.
     */
    private UpdataMessagesTask mUpdataMessagesTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkoutdetials);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The order id from this parcel drives the first fetch, and the server copy then
            // replaces the parcel.
            mOrder = bundle.getParcelable("order");
        }
        // Only views and listeners are set up here; loading waits for onResume, so the first
        // render normally comes from the server copy, not the parcel.
        initView();
        initListener();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_checkoutdetials_backview);
        mLlShowCard = (LinearLayout) findViewById(R.id.activity_checkoutdetials_showcardview);
        mTvShopname = (TextView) findViewById(R.id.activity_checkoutdetials_shopname);
        mTvStatus = (TextView) findViewById(R.id.activity_checkoutdetials_status);
        mTvDeposit = (TextView) findViewById(R.id.activity_checkoutdetials_desposit);
        mLlIntegralView = (LinearLayout) findViewById(R.id.activity_checkoutdetials_integralview);
        mIntegralLine = findViewById(R.id.activity_checkoutdetials_integralline);
        mTvIntegral = (TextView) findViewById(R.id.activity_checkoutdetials_integral);
        mTvMoneyPayAble = (TextView) findViewById(R.id.activity_checkoutdetials_money_payable);
        mCouponLine = findViewById(R.id.activity_checkoutdetials_couponline);
        mLlCouponView = (LinearLayout) findViewById(R.id.activity_checkoutdetials_couponview);
        mTvCouponMoney = (TextView) findViewById(R.id.activity_checkoutdetials_coupon);
        mRedbagLine = findViewById(R.id.activity_checkoutdetials_redbagline);
        mLlRedbagView = (LinearLayout) findViewById(R.id.activity_checkoutdetials_redbagview);
        mTvRedbagMoney = (TextView) findViewById(R.id.activity_checkoutdetials_redbag);
        mTvMoneyPayed = (TextView) findViewById(R.id.activity_checkoutdetials_money_payed);
        mTvTime = (TextView) findViewById(R.id.activity_checkoutdetials_time);
        mTvPeople = (TextView) findViewById(R.id.activity_checkoutdetials_people);
        mTvPayMethods = (TextView) findViewById(R.id.activity_checkoutdetials_paymethods);
        mPayMethodsLine = findViewById(R.id.activity_checkoutdetials_paymethodsline);
        mLlPayMethodsView = (LinearLayout) findViewById(R.id.activity_checkoutdetials_paymethodsview);
        mTvBillType = (TextView) findViewById(R.id.activity_checkoutdetials_type);
        mTvBill = (TextView) findViewById(R.id.activity_checkoutdetials_bill);
        mLlRemarkView = (LinearLayout) findViewById(R.id.activity_checkoutdetials_remarkview);
        mTvRemark = (TextView) findViewById(R.id.activity_checkoutdetials_remark);
        mRemarkLine = findViewById(R.id.activity_checkoutdetials_remarkline);
        mLvPackages = (MyListView) findViewById(R.id.activity_checkoutdetials_listview);
        mBtnCancel = (Button) findViewById(R.id.activity_checkoutdetials_cancel);
        mBtnConfirm = (Button) findViewById(R.id.activity_checkoutdetials_confirm);
        mLlBottomView = (LinearLayout) findViewById(R.id.activity_checkoutdetials_bottomview);

    }

    private void initListener() {
        // All four clickable areas route to onClick, which dispatches on the view id.
        mLlBack.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mLlShowCard.setOnClickListener(this);
    }

    /**
     * 网络请求订单记录
     */
    private void requestOrderRecord() {
        // The progress dialog opened here is closed in both response paths before anything is
        // rendered.
        showProgressDiag(getResources().getString(
                R.string.progress_loading));
        // Fetches the single order by the id of the current mOrder; the response decides whether
        // mOrder is replaced.
        Http.getInstance(this).getData(
                RequestBuilder.getInstance()
                        .getOrderAlone(mOrder.getOrder_id()),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        cancelProgressDiag();
                        try {
                            DataEntity<OrderEntity<Order>> mDataEntity = new Gson()
                                    .fromJson(
                                            response,
                                            new TypeToken<DataEntity<OrderEntity<Order>>>() {
                                            }.getType());
                            // A response is accepted only when errorCode is 0 and both data and
                            // its order are present; otherwise an error toast is shown and the
                            // previous mOrder is rendered again.
                            if (mDataEntity != null
                                    && mDataEntity.getErrorCode() == 0
                                    && mDataEntity.getData() != null
                                    && mDataEntity.getData().getOrder() != null) {
                                // 数据有效
                                if (AppVarManager.getInstance().getmMember() == null
                                        || AppVarManager.getInstance()
                                        .getmMember().getId() != mDataEntity
                                        .getData().getOrder().getMember_id()) {
                                    // 不是同一个用户
                                    Toast.makeText(
                                            CheckOutDetialsActivity.this,
                                            getResources()
                                                    .getString(R.string.error_member),
                                            Toast.LENGTH_SHORT).show();
                                    // A missing logged-in member, or an order owned by a different
                                    // member id, ends the session instead of showing the bill. The
                                    // return skips initDatas, so nothing from this response is
                                    // rendered.
                                    exitLogin();
                                    return;
                                }

                                // From here on, confirm, card and password requests use the server
                                // copy rather than the intent parcel.
                                mOrder = mDataEntity.getData().getOrder();
                                // Reassigned on every valid response, so a flag of 0 after an
                                // earlier 1 shows the card row again.
                                is_showVip = mDataEntity.getData().getVipShow() == 1;

                            } else {
                                Toast.makeText(
                                        CheckOutDetialsActivity.this,
                                        getResources().getString(
                                                R.string.error_data),
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Runs for both valid and invalid data, so an error still renders
                            // whatever mOrder holds.
                            initDatas();
                        } catch (Exception e) {
                            initDatas();
                            e.printStackTrace();
                            Toast.makeText(
                                    CheckOutDetialsActivity.this,
                                    getResources().getString(
                                            R.string.error_prompt)
                                            + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        // A network error renders the existing order as well, then shows the
                        // server's text as the toast.
                        initDatas();
                        cancelProgressDiag();
                        Toast.makeText(CheckOutDetialsActivity.this,
                                response,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Does nothing when mOrder is null. Optional rows (points, pay method, remark, coupon and red
     * packet) are hidden together with their divider lines when the value is zero or empty, and
     * are set visible again otherwise, so repeated calls on each resume stay consistent.
     */
    private void initDatas() {

        if (mOrder != null) {
            // A true vip show flag hides the control that asks to show the member card; false
            // shows it.
            if (is_showVip) {
                mLlShowCard.setVisibility(View.GONE);
            } else {
                mLlShowCard.setVisibility(View.VISIBLE);
            }
            if (!StringUtil.isEmpty(mOrder.getStore_name())) {
                mTvShopname.setText(mOrder.getStore_name());
            }
            // Statuses 1 and 3 both count as awaiting confirmation, and only they show the confirm
            // and cancel bar. A status outside 1 to 4 leaves the status text and bar as they were.
            if (mOrder.getStatus() == 1 || mOrder.getStatus() == 3) {
                mTvStatus.setText("等待确认");
                mTvStatus.setTextColor(getResources().getColor(
                        R.color.color_orange));
                // 显示底部信息
                mLlBottomView.setVisibility(View.VISIBLE);
            } else if (mOrder.getStatus() == 2) {
                mTvStatus.setText("已确认");
                mTvStatus.setTextColor(getResources().getColor(
                        R.color.text_grey));
                // 隐藏底部view
                mLlBottomView.setVisibility(View.GONE);
                // Confirmed and cancelled orders, statuses 2 and 4, also fetch the related
                // message, so every resume on such an order repeats that request.
                requestCheckOutMessage();
            } else if (mOrder.getStatus() == 4) {
                mTvStatus.setText("已取消");
                mTvStatus.setTextColor(getResources().getColor(
                        R.color.text_grey));
                // 隐藏底部view
                mLlBottomView.setVisibility(View.GONE);
                requestCheckOutMessage();
            }
            if (TextUtils.isEmpty(mOrder.getTrustee())) {
                mTvDeposit.setVisibility(View.GONE);
            } else {
                mTvDeposit.setVisibility(View.VISIBLE);
                String despositdesc = String.format(getResources().getString(
                        R.string.text_operator_deposit), mOrder.getTrustee());
                SpannableString ss = new SpannableString(despositdesc);
                // The colored run starts at offset 8 and spans the trustee's length. For example,
                // a 3-character trustee colors offsets 8 to 11, so the formatted text must be at
                // least 8 plus the name length long or setSpan throws.
                ss.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#0ec2f6")), 8,
                        8 + mOrder.getTrustee().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvDeposit.setText(ss);
            }

            // Zero points hide the points row and its divider; any other value, negative included,
            // is shown as a plain number.
            if (mOrder.getVip_points() == 0) {
                mLlIntegralView.setVisibility(View.GONE);
                mIntegralLine.setVisibility(View.GONE);
            } else {
                mLlIntegralView.setVisibility(View.VISIBLE);
                mIntegralLine.setVisibility(View.VISIBLE);
                mTvIntegral.setText(String.valueOf(mOrder.getVip_points()));
            }
            if (StringUtil.isEmpty(mOrder.getPay_name())) {
                mPayMethodsLine.setVisibility(View.GONE);
                mLlPayMethodsView.setVisibility(View.GONE);
            } else {
                mPayMethodsLine.setVisibility(View.VISIBLE);
                mLlPayMethodsView.setVisibility(View.VISIBLE);
                mTvPayMethods.setText(mOrder.getPay_name());
            }
            // The staff account is appended in brackets only when present. For example, name A
            // with account 0012 shows A(工号  0012).
            if (StringUtil.isEmpty(mOrder.getStaff_account())) {
                mTvPeople.setText(mOrder.getStaff_name());
            } else {
                mTvPeople.setText(mOrder.getStaff_name() + "(工号  "
                        + mOrder.getStaff_account() + ")");
            }

            if (StringUtil.isEmpty(mOrder.getOrder_id())) {
                mTvBill.setVisibility(View.GONE);
            } else {
                mTvBill.setVisibility(View.VISIBLE);
                mTvBill.setText(mOrder.getOrder_id());
            }
            // The bill type row is always hidden here. Its text and color are still chosen from
            // type: 0 and unknown types fall back to normal consumption in grey, while 1 and 2 use
            // blue.
            mTvBillType.setVisibility(View.GONE);
            if (mOrder.getType() == 0) {
                mTvBillType.setText("正常消费");
                mTvBillType.setTextColor(getResources().getColor(
                        R.color.text_grey));
            } else if (mOrder.getType() == 1) {
                mTvBillType.setText("签单");
                mTvBillType.setTextColor(getResources().getColor(
                        R.color.blue_grass));
            } else if (mOrder.getType() == 2) {
                mTvBillType.setText("免单");
                mTvBillType.setTextColor(getResources().getColor(
                        R.color.blue_grass));
            } else {
                mTvBillType.setText("正常消费");
                mTvBillType.setTextColor(getResources().getColor(
                        R.color.text_grey));
            }

            if (StringUtil.isEmpty(mOrder.getMemo())) {
                mRemarkLine.setVisibility(View.GONE);
                mLlRemarkView.setVisibility(View.GONE);
            } else {
                mRemarkLine.setVisibility(View.VISIBLE);
                mLlRemarkView.setVisibility(View.VISIBLE);
                mTvRemark.setText(mOrder.getMemo());
            }
            // The payable and paid amounts are joined to the currency sign exactly as given, while
            // the coupon and red packet amounts go through the unit-money format string.
            mTvMoneyPayAble.setText("￥" + mOrder.getAmount_payable());
            if (mOrder.getTicket_money() == 0) {
                mCouponLine.setVisibility(View.GONE);
                mLlCouponView.setVisibility(View.GONE);
            } else {
                mCouponLine.setVisibility(View.VISIBLE);
                mLlCouponView.setVisibility(View.VISIBLE);
                mTvCouponMoney.setText(String.format(getResources().getString(
                        R.string.text_unit_money), mOrder.getTicket_money()));
            }
            if (mOrder.getRedpacket_money() == 0) {
                mRedbagLine.setVisibility(View.GONE);
                mLlRedbagView.setVisibility(View.GONE);
            } else {
                mRedbagLine.setVisibility(View.VISIBLE);
                mLlRedbagView.setVisibility(View.VISIBLE);
                mTvRedbagMoney
                        .setText(String.format(getResources().getString(
                                R.string.text_unit_money), mOrder
                                .getRedpacket_money()));
            }
            mTvMoneyPayed.setText("￥" + mOrder.getAmount_payed());
            // add_time
            String time = TimeUtil.intToFromatTime(mOrder.getAdd_time(),
                    "yyyy-MM-dd HH:mm");
            mTvTime.setText(time);
            // 加载套餐adapter
            initAdapterDatas();
        }

    }

    /**
     * Rebuilds mListDatas as one Order per package, each holding the items whose rcorder_id and
     * recharge_id both match that package. For example, packages (A,1) and (A,2) with items (A,1),
     * (A,2) and (B,1) give two groups of one item each, and item (B,1) is left out. Without
     * packages, all items form a single group.
     */
    private void initAdapterDatas() {
        mListDatas.clear();
        if (!CollectionUtil.isEmpty(mOrder.getPackages())) {
            // When packages exist, getItems() must be non-null, and each package's rcorder_id must
            // be non-null because equals is called on it.
            for (int i = 0; i < mOrder.getPackages().size(); i++) {
                List<Order.Item> mItemsDatas = new ArrayList<Order.Item>();
                mItemsDatas.clear();
                Order order = new Order();
                for (int j = 0; j < mOrder.getItems().size(); j++) {
                    // The matched items are mutated in place: an item that matches several
                    // packages is added to each group, and its type ends as the type of the last
                    // matching package.
                    if (mOrder
                            .getPackages()
                            .get(i)
                            .getRcorder_id()
                            .equals(mOrder.getItems().get(j).getRcorder_id())
                            && mOrder.getPackages().get(i).getRecharge_id() == mOrder
                            .getItems().get(j).getRecharge_id()) {
                        mOrder.getItems()
                                .get(j)
                                .setType(mOrder.getPackages().get(i).getType());
                        mItemsDatas.add(mOrder.getItems().get(j));
                        // Name and order type come from the package only on a match, so a package
                        // with no matching items still yields a group with an empty item list and
                        // no name.
                        order.setPackage_name(mOrder.getPackages().get(i)
                                .getPackage_name());
                        order.setOrder_type(mOrder.getPackages().get(i)
                                .getType());
                    }
                }
                order.setItems(mItemsDatas);
                mListDatas.add(order);
            }
        } else if (!CollectionUtil.isEmpty(mOrder.getItems())) {
            List<Order.Item> mItemsDatas = new ArrayList<Order.Item>();
            mItemsDatas.clear();
            Order order = new Order();
            // In the no-package case, the group and every item get the same 007 type.
            order.setOrder_type("007");
            order.setPackage_name("无套餐消费");
            for (int i = 0; i < mOrder.getItems().size(); i++) {
                mOrder.getItems().get(i)
                        .setType("007");
                mItemsDatas.add(mOrder.getItems().get(i));
            }
            order.setItems(mItemsDatas);
            mListDatas.add(order);
        }
        // initAdapter acts only on a non-empty list, so with neither packages nor items the list
        // view keeps its previous adapter contents.
        initAdapter();
    }

    private void initAdapter() {
        if (!CollectionUtil.isEmpty(mListDatas)) {
            // The adapter is created once, on the first non-empty list; later renders pass the
            // rebuilt list through setDatas instead of replacing the adapter.
            if (mCheckoutItemViewAdapter == null) {
                mCheckoutItemViewAdapter = new CheckoutItemViewAdapter(
                        mListDatas);
                mLvPackages.setAdapter(mCheckoutItemViewAdapter);
            } else {
                mCheckoutItemViewAdapter.setDatas(mListDatas);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from any screen started here reloads the order
        // and its status bar.
        requestOrderRecord();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_checkoutdetials_backview:
                // 栈中只剩当前页时返回登录页
                if (ActivityStack.getInstance().size() == 1) {
                    Intent i=new Intent();
                    i.setClass(this, LoginActivity.class);
                    startActivity(i);
                }
                // finish runs whether or not the login screen was started.
                finish();

                break;
            case R.id.activity_checkoutdetials_showcardview:// 显示卡view
                showStoreCard();
                break;
            case R.id.activity_checkoutdetials_cancel:
                // Cancelling posts action 4 straight away, with no password step.
                type = 4;
                confirmCheckout(mOrder.getOrder_id(), type);
                break;
            case R.id.activity_checkoutdetials_confirm:
                // Confirm stores 2 in type before the async password checks, because every later
                // callback reads type rather than receiving the action as an argument.
                type = 2;
                checkHasPayPassword();
                break;
            default:
                break;
        }

    }

    /**
     * 展示会员卡
     */
    private void showStoreCard() {
        if (mCustomFragment == null) {
            mCustomFragment = new DialogCustomFragment("您确定要显示会员卡吗？", this);
        }
        mCustomFragment.show(getSupportFragmentManager(), "mDialogCustomFragment");
    }

    /**
     * 判断是否已经设置过支付密码
     */
    private void checkHasPayPassword() {
        // Asks whether the account saved under account_name has a payment password; unlike the
        // order requests, no progress dialog is shown.
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getCheckIsHasPayPwd(
                        PreferencesUtil.getString(this,
                                "account_name")),
                new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(
                                    response,
                                    new TypeToken<BaseEntity>() {
                                    }.getType());

                            // errorCode 0 means a password exists and opens the password fragment.
                            // Any other code, a null body or a parse failure opens
                            // SetPayPwdActivity instead.
                            if (mBaseEntity != null
                                    && mBaseEntity.getErrorCode() == 0) {
                                // 有效
                                initPayPwdView();

                            } else {
                                // 没有设置密码
                                startActivity(new Intent(
                                        CheckOutDetialsActivity.this, SetPayPwdActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 没有设置密码
                            startActivity(new Intent(CheckOutDetialsActivity.this,
                                    SetPayPwdActivity.class));
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        // A network error only shows a toast; type stays set, but no confirm
                        // request is sent.
                        Toast.makeText(CheckOutDetialsActivity.this,
                                response,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 初始化密码界面
     */
    private void initPayPwdView() {
        // A new fragment is made on each call. This activity is passed as its listener, so
        // onConfirmPwd and onGesturePwd handle its results.
        PayPwdFragment mPayPwdFragment = PayPwdFragment.newInstance(this, this, mOrder.getStore_id());
        mPayPwdFragment.show(getSupportFragmentManager(), "mPayPwdFragment");
    }

    /**
     * isSet true prepares the pop-up with 4003 and false with 4000; onSuccess switches on these
     * same two values to pick its action.
     */
    private void initLockPopWindow(boolean isSet) {
        if (mLockPopWindow == null) {
            mLockPopWindow = new LockPopWindow(this, this);
        }
        if (isSet) {
            mLockPopWindow.initialView(4003);
        } else {
            mLockPopWindow.initialView(4000);
        }
        mLockPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    /**
     * 确认订单
     */
    private void confirmCheckout(String order_id, int type) {
        // Sends order_id with the action code, 2 to confirm or 4 to cancel, behind a submit
        // progress dialog.
        showProgressDiag(getResources().getString(
                R.string.progress_submit));
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getConfirmCheckoutMsg(order_id,
                        type), new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        cancelProgressDiag();
                        try {
                            BaseEntity mBaseEntity = new Gson()
                                    .fromJson(
                                            response,
                                            new TypeToken<BaseEntity>() {
                                            }.getType());
                            // Success and a nonzero errorCode both reload the order, so the screen
                            // shows the server's status either way; only the nonzero case adds an
                            // error toast.
                            if (mBaseEntity != null
                                    && mBaseEntity.getErrorCode() == 0) {
                                // 成功确认
                                requestOrderRecord();
                            } else {
                                Toast.makeText(
                                        CheckOutDetialsActivity.this,
                                        getResources().getString(
                                                R.string.error_data),
                                        Toast.LENGTH_SHORT).show();
                                requestOrderRecord();
                            }

                        } catch (Exception e) {
                            // Parse failures and network errors re-render the current mOrder
                            // without a reload.
                            initDatas();
                            e.printStackTrace();
                            Toast.makeText(
                                    CheckOutDetialsActivity.this,
                                    getResources().getString(
                                            R.string.error_prompt)
                                            + e.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        initDatas();
                        cancelProgressDiag();
                        Toast.makeText(CheckOutDetialsActivity.this,
                                response,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void requestCheckOutMessage() {
        // Fetches the message tied to this order under the 005 code and hands it to
        // UpdataMessagesTask. Network errors, invalid data and parse failures are all ignored
        // without any feedback.
        Http.getInstance(this)
                .getData(
                        RequestBuilder.getInstance().getMessageAlone(
                                mOrder.getOrder_id(),
                                "005"),
                        new RequestListener.OnResponseListener<String>() {

                            @Override
                            public void responseSuccess(String response) {
                                try {
                                    DataEntity<MessageEntity<Messages>> mDataEntity = new Gson()
                                            .fromJson(
                                                    response,
                                                    new TypeToken<DataEntity<MessageEntity<Messages>>>() {
                                                    }.getType());

                                    if (mDataEntity != null
                                            && mDataEntity.getErrorCode() == 0
                                            && mDataEntity.getData() != null
                                            && mDataEntity.getData()
                                            .getMessage() != null) {

                                        // Each valid response starts a new task, which receives
                                        // the message object from the response.
                                        mUpdataMessagesTask = new UpdataMessagesTask();
                                        mUpdataMessagesTask
                                                .execute(mDataEntity.getData()
                                                        .getMessage());

                                    }

                                } catch (Exception e) {
                                }

                            }

                            @Override
                            public void responseError(String response) {

                            }
                        });
    }

    // 手势密码回调

    /**
     * 设置支付密码或确认支付密码回调接口
     *
     * @param selectType 回调类型
     * @param oldPassword 原密码
     * @param newpassword 新密码
     */
    @Override
    public void onSuccess(int selectType, String oldPassword,
                          String newpassword) {
        // The pop-up is dismissed first, whatever the select type.
        if (mLockPopWindow != null) {
            mLockPopWindow.dismiss();
        }
        switch (selectType) {
            // 4000 saves newpassword as the payment password, and that request confirms the order
            // itself on success; 4003 confirms directly with the stored type. Other values do
            // nothing beyond the dismiss.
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

    private void setPayPassword(String newpassword) {
        // Stores newpassword for the account_name account. Only errorCode 0 goes on to
        // confirmCheckout; any other result or a parse failure shows the set-failure toast and
        // sends nothing.
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getSetPayPwd(
                        PreferencesUtil.getString(this,
                                "account_name"),
                        newpassword), new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        try {
                            BaseEntity mBaseEntity = new Gson()
                                    .fromJson(
                                            response,
                                            new TypeToken<BaseEntity>() {
                                            }.getType());

                            if (mBaseEntity != null
                                    && mBaseEntity.getErrorCode() == 0) {
                                // 有效
                                confirmCheckout(mOrder.getOrder_id(), type);
                                Toast.makeText(
                                        CheckOutDetialsActivity.this,
                                        getResources().getString(
                                                R.string.pay_set_success),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // 设置失败
                                Toast.makeText(
                                        CheckOutDetialsActivity.this,
                                        getResources().getString(
                                                R.string.pay_set_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 设置失败
                            Toast.makeText(
                                    CheckOutDetialsActivity.this,
                                    getResources().getString(
                                            R.string.pay_set_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        Toast.makeText(CheckOutDetialsActivity.this,
                                response,
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onForgetPwd() {
        if (mLockPopWindow != null) {
            mLockPopWindow.dismiss();
        }
        // Only the store id is copied into a new Order for ForgetPayPwdActivity, so that screen
        // gets no amounts and no order id.
        Order order = new Order();
        order.setStore_id(mOrder.getStore_id());
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", order);
        Intent intent = new Intent();
        intent.setClass(this, ForgetPayPwdActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // 对话框回调

    /**
     * 展示会员卡
     */
    @Override
    public void onConfirm() {
        // Requests that the card be shown for this store and vip id with flag 1. On errorCode 0
        // the activity finishes and a toast reports success; other codes and parse failures leave
        // the screen as it is.
        Http.getInstance(this).getData(
                RequestBuilder.getInstance().getHideCard(mOrder.getStore_id(),
                        mOrder.getVip_id(), 1), new RequestListener.OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        try {
                            BaseEntity mBaseEntity = new Gson()
                                    .fromJson(
                                            response,
                                            new TypeToken<BaseEntity>() {
                                            }.getType());

                            if (mBaseEntity != null
                                    && mBaseEntity.getErrorCode() == 0) {
                                // 有效
                                CheckOutDetialsActivity.this.finish();
                                Toast.makeText(CheckOutDetialsActivity.this.mContext,"成功显示当前会员卡！",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void responseError(String response) {
                        Toast.makeText(CheckOutDetialsActivity.this.mContext,
                                response,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 支付密码确认订单
     */
    @Override
    public void onConfirmPwd(String pwd) {
        // Confirms with the action held in type, which the confirm button set to 2 before the
        // password flow started.
        confirmCheckout(mOrder.getOrder_id(), type);
    }

    /**
     * 手势密码设置
     */
    @Override
    public void onGesturePwd() {
        // Opens the gesture pop-up with 4003, whose success path reaches confirmCheckout through
        // onSuccess.
        initLockPopWindow(true);
    }

}
