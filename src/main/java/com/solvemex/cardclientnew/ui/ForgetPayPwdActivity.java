/*
 * Resets the member's pay password for one store after an SMS check: a code is requested for the
 * logged-in member's phone and that store, then the code and the new password are submitted. The
 * store id is taken from the "order" extra in onCreate and is reused by both requests. A
 * main-thread Handler locks the code button for 60 seconds by re-posting a tick to itself against
 * the start time in lastTime, and a cancel message resets it after any failed code request.
 * Replies are parsed as BaseEntity, with errorCode 0 meaning success.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Order;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.Date;

/**
 * 忘记支付密码: reached from an order screen ("forgot password" or "forgot gesture") with the
 * "order" extra, of which only the store id is used. A code is sent by SMS to the logged-in
 * member's phone, then the new pay password is set for that store with the code.
 */
public class ForgetPayPwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message ids seen only by mHandler: the first is the once-a-second countdown tick, the second
     * frees the button after a failed code request.
     */
    private static final int MSG_UPDATA_VOCDE = 3022;
    private static final int MSG_CANCEL_VOCDE = 3023;
    /**
     * Start of the current code-request countdown in epoch milliseconds. It is 0 after a reset.
     */
    private long lastTime = 0;
    private LinearLayout mLlBack;
    private TextView mTvPhone;
    private EditText mEtVerifyCode;
    private Button mBtnVerifyCodeGet;
    private EditText mEtPwd;
    private Button mBtnSubmit;
    /**
     * Store whose pay password is reset; it stays 0 when the screen is started without extras or
     * without an order.
     */
    private long store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpaypwd);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only the store id is read from the order; nothing else about it is shown or sent.
            Order order = bundle.getParcelable("order");
            if (order != null) {
                store_id = order.getStore_id();
            }
        }
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_forgetpaypwd_backview);
        mTvPhone = (TextView) findViewById(R.id.activity_forgetpaypwd_phone);
        mEtVerifyCode = (EditText) findViewById(R.id.activity_forgetpaypwd_verifycode);
        mBtnVerifyCodeGet = (Button) findViewById(R.id.activity_forgetpaypwd_verifycode_btn);
        mEtPwd = (EditText) findViewById(R.id.activity_forgetpaypwd_pwd);
        mBtnSubmit = (Button) findViewById(R.id.activity_forgetpaypwd_submit);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnVerifyCodeGet.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    private void initData() {
        // Both requests read the phone back from this TextView, so the code goes to the member's
        // phone as loaded on open.
        mTvPhone.setText(AppVarManager.getInstance().getmMember().getPhone());
    }

    /**
     * The button is disabled and the countdown started before the request returns; every failure
     * resets the countdown so the user can ask again at once.
     */
    private void getVerifyCode() {
        mBtnVerifyCodeGet.setEnabled(false);
        // The tick runs only after this click handler returns on the main thread, so it already
        // sees the lastTime set on the next line and first shows 60.
        mHandler.sendEmptyMessage(MSG_UPDATA_VOCDE);
        lastTime = new Date().getTime();
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                getForgetPwd(mTvPhone.getText().toString().trim(), String.valueOf(store_id)), new RequestListener.OnResponseListener<String>() {
            @Override
            public void responseSuccess(String response) {
                try {
                    // Malformed JSON throws into the catch; an empty body yields a null entity,
                    // handled as a failure below.
                    BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
                    if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                        Toast.makeText(ForgetPayPwdActivity.this, getResources().getString(R.string.sucess_verify), Toast.LENGTH_SHORT).show();
                    } else {
                        // A rejected request frees the button at once so the user can ask again
                        // without waiting out the minute.
                        mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                        Toast.makeText(ForgetPayPwdActivity.this, mBaseEntity != null ? mBaseEntity.getErrorMessage() : getResources().getString(R.string.error_verify), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparsable reply is handled like a rejection, with the exception text
                    // appended to the generic message.
                    mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                    Toast.makeText(ForgetPayPwdActivity.this, getResources().getString(R.string.error_verify) + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseError(String response) {
                // Network or transport errors reset the countdown as well and show the error text
                // as received.
                mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                Toast.makeText(ForgetPayPwdActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks stop at the first empty trimmed field. On success the new pay password is in force
     * and the screen closes, back to the order it was opened from.
     */
    private void submitPayPassword() {
        String verifycode = mEtVerifyCode.getText().toString().trim();
        if (StringUtil.isEmpty(verifycode)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_verifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is trimmed, so spaces at either end are not part of what is sent; only
        // emptiness is checked, with no length rule or second entry to confirm.
        String pwd = mEtPwd.getText().toString().trim();
        if (StringUtil.isEmpty(pwd)) {
            Toast.makeText(this, getResources().getString(R.string.pay_input_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks close this dialog before anything else.
        showProgressDiag(getResources().getString(R.string.progress_submit));
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                getSetForgetPayPwd(store_id, mTvPhone.getText().toString().trim(), pwd, verifycode), new RequestListener.OnResponseListener<String>() {
            @Override
            public void responseSuccess(String response) {
                cancelProgressDiag();
                try {
                    BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
                    if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                        Toast.makeText(ForgetPayPwdActivity.this, getResources().getString(R.string.pay_set_success), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // A rejection keeps the screen open with the typed code and password so
                        // the user can retry.
                        Toast.makeText(ForgetPayPwdActivity.this, mBaseEntity != null ? mBaseEntity.getErrorMessage() : getResources().getString(R.string.pay_set_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPayPwdActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseError(String response) {
                cancelProgressDiag();
                Toast.makeText(ForgetPayPwdActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed reach the activity, so tapping empty space hides the
        // soft keyboard.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The handler stays (a reply may still arrive and reset the button); only the ticks stop.
        mHandler.removeMessages(MSG_UPDATA_VOCDE);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_forgetpaypwd_backview:
            finish();
            break;
        case R.id.activity_forgetpaypwd_verifycode_btn:
            getVerifyCode();
            break;
        case R.id.activity_forgetpaypwd_submit:
            submitPayPassword();
            break;
        }
    }

    /**
     * Main-thread handler. A tick re-posts itself every second until more than 60 whole seconds
     * have passed since lastTime.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_UPDATA_VOCDE:
                // Worked example: 12.7 s after lastTime deffSec is 12 and the label shows
                // "48后再次获取"; from 60.0 to 60.9 s it shows "0后再次获取", and the first tick at 61 s or
                // later re-enables the button.
                long deffSec = (new Date().getTime() - lastTime) / 1000;
                if (deffSec > 60) {
                    mBtnVerifyCodeGet.setEnabled(true);
                    mBtnVerifyCodeGet.setText("获取验证码");
                    // Clears any other queued tick so the chain ends here.
                    mHandler.removeMessages(MSG_UPDATA_VOCDE);
                } else {
                    mBtnVerifyCodeGet.setText(60 - deffSec + "后再次获取");
                    mBtnVerifyCodeGet.setEnabled(false);
                    // Each tick queues exactly one next tick; the button stays disabled meanwhile,
                    // so a second chain cannot start.
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATA_VOCDE, 1000);
                }
                break;
            case MSG_CANCEL_VOCDE:
                // Clearing lastTime and removing queued ticks together means no late tick can
                // bring the countdown label back after the reset.
                lastTime = 0;
                mBtnVerifyCodeGet.setEnabled(true);
                mBtnVerifyCodeGet.setText("获取验证码");
                mHandler.removeMessages(MSG_UPDATA_VOCDE);
                break;
            }
        }
    };
}
