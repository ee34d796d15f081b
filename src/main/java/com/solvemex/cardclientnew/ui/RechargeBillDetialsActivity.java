/*
 * Shows the detail of one recharge order and lets the user act on it. The order passed in the
 * launching Intent under "recharges" supplies an id. That id is sent to the server, and the
 * server's copy of the order fills three fragments, the show-card row and the bottom action bar.
 * The cancel and confirm buttons post a new status through confirmRecharge, and on success the
 * record is fetched again so the whole screen redraws. The show-card row opens a
 * DialogCustomFragment whose confirm callback, onCustomConfirm, sends the show-card request. Every
 * request reads its ids from the shared field mRecharges.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.beans.Recharges;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.beans.staticbean.MessageEntity;
import com.solvemex.cardclientnew.beans.staticbean.RecordEntity;
import com.solvemex.cardclientnew.db.task.UpdataMessagesTask;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener.OnResponseListener;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogCustomFragment;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogCustomFragment.CallBackCustomClickListener;
import com.solvemex.cardclientnew.ui.fragment.updata.BillOrderRechargeDetialsFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.BillRechargeDetialsFragment;
import com.solvemex.cardclientnew.ui.fragment.updata.BillRechargePackageFragment;

/**
 * @Description 充值订单详情
 */
public class RechargeBillDetialsActivity extends BaseActivity implements
        OnClickListener, CallBackCustomClickListener {

    /**
     * The current order. It starts as the Parcelable from the Intent and is replaced by the
     * server's copy after each successful record fetch. onCreate reads its order id
     * unconditionally, so the launching Intent must carry it.
     */
    private Recharges mRecharges;
    private UpdataMessagesTask mUpdataMessagesTask;

    /**
     * Created once in the constructor and reused on every card tap; only its id is set, from the
     * order's vip id, before it is put into the Bundle.
     */
    private Card mCard;
    private LinearLayout mLlBack;
    private LinearLayout mLlShowCard;
    private Button mBtnCancel;
    private Button mBtnConfirm;
    private LinearLayout mLlBottomView;
    private LinearLayout mLinear_card;

    /**
     * Built lazily on the first show-card tap and reused for later taps, so the same dialog
     * instance and callback serve every show.
     */
    private DialogCustomFragment mCustomFragment;

    /**
     * Set from the response's vipShow field: a value of 1 hides the show-card row. A failed or
     * empty response leaves the previous value untouched.
     */
    private boolean is_showVip = false;

    public RechargeBillDetialsActivity() {
        mCard = new Card();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_billdetials);

        // 获取Intent传递的数据
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras mRecharges stays null, and initRequestDatas would then fail when it
            // reads the order id.
            mRecharges = bundle.getParcelable("recharges");
        }
        // Views must be looked up before listeners are bound and before the request starts,
        // because the response callback changes their visibility.
        initView();
        initListener();
        initRequestDatas();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_recharge_billdetials_backview);
        mLlShowCard = (LinearLayout) findViewById(R.id.activity_recharge_billdetials_showcardview);
        mBtnCancel = (Button) findViewById(R.id.activity_recharge_billdetials_cancel);
        mBtnConfirm = (Button) findViewById(R.id.activity_recharge_billdetials_confirm);
        mLlBottomView = (LinearLayout) findViewById(R.id.activity_recharge_billdetials_bottomview);
        mLinear_card = (LinearLayout) findViewById(R.id.activity_activenewdetials_rechargeview);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mLlShowCard.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mLinear_card.setOnClickListener(this);
    }

    private void initRequestDatas() {
        requestCheckoutRecord(mRecharges.getRcorder_id());
    }

    private void requestCheckoutRecord(String rcorder_id) {
        // Both callbacks dismiss this dialog, so every path out of the request ends the progress
        // display.
        showProgressDiag(getResources().getString(R.string.progress_loading));
        Http.getInstance(this)
                .getData(RequestBuilder.getInstance().getRechargeRecord(rcorder_id), new OnResponseListener<String>() {

                    @Override
                    public void responseSuccess(String response) {
                        cancelProgressDiag();
                        try {
                            // The TypeToken keeps the nested generic types at runtime; without it
                            // Gson would not know that the inner data holds a Recharges.
                            DataEntity<RecordEntity<Recharges>> mDataEntity = new Gson()
                                    .fromJson(response, new TypeToken<DataEntity<RecordEntity<Recharges>>>() {
                                    }.getType());
                            // Only error code 0 with a non-null order counts as success. Any other
                            // reply still builds the screen, but the fragments receive null and
                            // the status logic uses the Intent's copy of the order.
                            if (mDataEntity != null
                                    && mDataEntity.getErrorCode() == 0
                                    && mDataEntity.getData() != null && mDataEntity.getData().getRcorder() != null) {
                                mRecharges = mDataEntity.getData().getRcorder();
                                is_showVip = mDataEntity.getData().getVipShow() == 1;
                                initRechargeDatas(mRecharges);
                            } else {
                                initRechargeDatas(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse or display exception leaves the screen without fragments and
                            // shows the error prompt followed by the exception message.
                            Toast.makeText(RechargeBillDetialsActivity.this,
                                    getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void responseError(String response) {
                        cancelProgressDiag();
                        Toast.makeText(RechargeBillDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
                        // A network error closes the screen rather than leaving an empty detail
                        // view.
                        finish();
                    }
                });
    }

    /**
     * Each fragment receives the same order object. The status logic runs last, after all three
     * fragment transactions have been queued.
     */
    private void initRechargeDatas(Recharges recharges) {
        initBillInfoFragment(recharges);
        initProductFragment(recharges);
        initOrderFragment(recharges);
        initOrderStatus(recharges);
    }

    private void initBillInfoFragment(Recharges recharges) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BillRechargeDetialsFragment mBillRechargeDetials = new BillRechargeDetialsFragment(recharges);
        fragmentTransaction.replace(R.id.activity_recharge_billdetials_billinfo, mBillRechargeDetials);
        // The response can arrive after the activity has saved its state, and
        // commitAllowingStateLoss avoids the exception a plain commit would throw then. The
        // isDestroyed check skips the commit once the manager is torn down.
        if (!getSupportFragmentManager().isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void initProductFragment(Recharges recharges) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BillRechargePackageFragment mBillRechargePackage = new BillRechargePackageFragment(recharges);
        fragmentTransaction.replace(R.id.activity_recharge_billdetials_productinfo, mBillRechargePackage);
        if (!getSupportFragmentManager().isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void initOrderFragment(Recharges recharges) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        BillOrderRechargeDetialsFragment mBillOrderRechargeDetials = new BillOrderRechargeDetialsFragment(recharges);
        fragmentTransaction.replace(R.id.activity_recharge_billdetials_orderinfo, mBillOrderRechargeDetials);
        if (!getSupportFragmentManager().isDestroyed()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reads mRecharges rather than the parameter, so a null argument still shows a status. For
     * example, status 3 shows the bar and status 4 hides it. Any status other than 1 to 4 leaves
     * the bar's visibility as it was.
     */
    private void initOrderStatus(Recharges recharges) {
        if (is_showVip) {
            mLlShowCard.setVisibility(View.GONE);
        } else {
            mLlShowCard.setVisibility(View.VISIBLE);
        }
        // 状态1、3显示底部操作栏，状态2、4隐藏
        if (mRecharges.getStatus() == 1
                || mRecharges.getStatus() == 3) {
            mLlBottomView.setVisibility(View.VISIBLE);
        } else if (mRecharges.getStatus() == 2) {
            mLlBottomView.setVisibility(View.GONE);
        } else if (mRecharges.getStatus() == 4) {
            mLlBottomView.setVisibility(View.GONE);
        }
    }

    /**
     * @Description 单独获取充值信息
     */
    private void requestRechargeMessage() {
        // Fetches the single message for this order with the code "004". A reply with error code 0
        // and a message is handed to UpdataMessagesTask to be written to the database; errors and
        // parse failures are dropped silently.
        Http.getInstance(this)
                .getData(
                        RequestBuilder.getInstance().getMessageAlone(mRecharges.getRcorder_id(),
                                "004"), new OnResponseListener<String>() {

                            @Override
                            public void responseSuccess(String response) {
                                try {
                                    DataEntity<MessageEntity<Messages>> mDataEntity = new Gson().fromJson(response,
                                            new TypeToken<DataEntity<MessageEntity<Messages>>>() {
                                            }.getType());
                                    if (mDataEntity != null
                                            && mDataEntity.getErrorCode() == 0
                                            && mDataEntity.getData() != null
                                            && mDataEntity.getData().getMessage() != null) {
                                        // 插入到数据库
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

    /**
     * @Description 显示店铺显卡
     */
    private void showStoreCard() {
        if (mCustomFragment == null) {
            mCustomFragment = new DialogCustomFragment(getResources().getString(R.string.text_need_showcard), this);
        }
        // The tag identifies the dialog in the fragment manager each time it is shown.
        mCustomFragment.show(getSupportFragmentManager(), "mDialogCustomFragment");
    }

    /**
     * @Description 设置店铺显卡
     */
    private void setShowCard() {
        // Sends the order's store id, its vip id and the flag 1. A success toast appears only for
        // error code 0; other codes and parse failures give the user no feedback.
        Http.getInstance(this)
                .getData(
                        RequestBuilder.getInstance().getHideCard(mRecharges.getStore_id(), mRecharges.getVip_id(),
                                1), new OnResponseListener<String>() {

                            @Override
                            public void responseSuccess(String response) {
                                try {
                                    BaseEntity mBaseEntity = new Gson().fromJson(response,
                                            new TypeToken<BaseEntity>() {
                                            }.getType());
                                    if (mBaseEntity != null
                                            && mBaseEntity.getErrorCode() == 0) {
                                        Toast.makeText(
                                                RechargeBillDetialsActivity.this,
                                                getResources().getString(R.string.sucess_showcard),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void responseError(String response) {
                                // mContext comes from BaseActivity and is used here in place of
                                // the activity reference.
                                Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * type is the target status chosen in onClick: 4 cancels the recharge and 2 confirms it. The
     * order id is passed in rather than read inside.
     */
    private void confirmRecharge(String rcorder_id, final int type) {
        showProgressDiag(getResources().getString(R.string.progress_submit));
        Http.getInstance(this)
                .getData(RequestBuilder.getInstance().getConfirmRecharge(rcorder_id, type),
                        new OnResponseListener<String>() {

                            @Override
                            public void responseSuccess(String response) {
                                cancelProgressDiag();
                                try {
                                    BaseEntity mBaseEntity = new Gson().fromJson(response,
                                            new TypeToken<BaseEntity>() {
                                            }.getType());
                                    if (mBaseEntity != null
                                            && mBaseEntity.getErrorCode() == 0) {
                                        // Reloading the record lets the new status redraw the
                                        // fragments and hide or show the bottom bar through
                                        // initOrderStatus.
                                        initRequestDatas();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(
                                            RechargeBillDetialsActivity.this,
                                            getResources().getString(R.string.error_prompt) + e.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void responseError(String response) {
                                cancelProgressDiag();
                                Toast.makeText(RechargeBillDetialsActivity.this, response, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * No reload happens here. The record is fetched only in onCreate and after a successful
     * confirm or cancel.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_recharge_billdetials_backview:
                finish();
                break;
            case R.id.activity_activenewdetials_rechargeview:
                // The card-detail screen receives a Card that carries only the vip id of this
                // order.
                mCard.setId(mRecharges.getVip_id());
                Bundle bundle = new Bundle();
                bundle.putParcelable("card", mCard);
                Intent i = new Intent();
                i.putExtras(bundle);
                i.setClass(mContext, CardDetialsActivity.class);
                mContext.startActivity(i);
                break;
            case R.id.activity_recharge_billdetials_showcardview:
                showStoreCard();
                break;
            case R.id.activity_recharge_billdetials_cancel:
                // 4：取消充值
                confirmRecharge(mRecharges.getRcorder_id(), 4);
                break;
            case R.id.activity_recharge_billdetials_confirm:
                // 2：确认充值
                confirmRecharge(mRecharges.getRcorder_id(), 2);
                break;
        }
    }

    /**
     * Called by DialogCustomFragment when the user accepts the show-card prompt.
     */
    @Override
    public void onCustomConfirm() {
        setShowCard();
    }
}
