/*
 * Lets the logged-in member move the account to a new phone number in two server calls: an SMS
 * code request for the current phone, then a submit carrying the old phone, the new phone and the
 * code. Both calls go through Http with a RequestBuilder request and parse the reply as a
 * BaseEntity, where errorCode 0 means success. A main-thread Handler runs the 60-second lock on
 * the code button by re-posting a tick to itself, reading the start time from lastTime. Any failed
 * code request posts a cancel message that resets lastTime and frees the button.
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
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import java.util.Date;

/**
 * 修改手机号: the code goes by SMS to the member's current phone; the new phone is submitted with
 * it. On success the logged-in member and the saved account name carry the new phone.
 */
public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message ids seen only by mHandler: the first is the once-a-second countdown tick, the second
     * frees the button after a failed code request.
     */
    private static final int MSG_UPDATA_VOCDE = 3032;
    private static final int MSG_CANCEL_VOCDE = 3033;
    /**
     * Start of the current code-request countdown in epoch milliseconds. It is 0 after a reset.
     */
    private long lastTime = 0;
    private LinearLayout mLlBack;
    private TextView mTvOldPhone;
    private EditText mEtNewPhone;
    private Button mBtnVerifyCodeGet;
    private EditText mEtVerifyCode;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phonenumber);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_change_phonenumber_backview);
        mTvOldPhone = (TextView) findViewById(R.id.activity_change_phonenumber_oldphone);
        mEtNewPhone = (EditText) findViewById(R.id.activity_change_phonenumber_newphone);
        mBtnVerifyCodeGet = (Button) findViewById(R.id.activity_change_phonenumber_verifycode_btn);
        mEtVerifyCode = (EditText) findViewById(R.id.activity_change_phonenumber_verifycode);
        mBtnSubmit = (Button) findViewById(R.id.activity_change_phonenumber_submit);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnVerifyCodeGet.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    private void initData() {
        // Filled once in onCreate; both requests later read the phone back from this TextView, not
        // from the member.
        mTvOldPhone.setText(AppVarManager.getInstance().getmMember().getPhone());
    }

    /**
     * The button is disabled and the countdown started before the request returns; every failure
     * resets the countdown so the user can ask again at once.
     */
    private void getVerifyCode() {
        mBtnVerifyCodeGet.setEnabled(false);
        // The tick is only queued here and runs after this click handler returns on the main
        // thread, so it already sees the lastTime set on the next line; the first tick then shows
        // 60 - 0 = 60.
        mHandler.sendEmptyMessage(MSG_UPDATA_VOCDE);
        lastTime = new Date().getTime();
        // The SMS goes to the current phone shown on screen, not to the new number typed in.
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                getChangePhoneSMS(mTvOldPhone.getText().toString().trim()), new RequestListener.OnResponseListener<String>() {
            @Override
            public void responseSuccess(String response) {
                try {
                    // Malformed JSON throws and lands in the catch; an empty body gives a null
                    // entity, which the check below treats as a failure.
                    BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
                    if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                        Toast.makeText(ChangePhoneNumberActivity.this, getResources().getString(R.string.sucess_verify), Toast.LENGTH_SHORT).show();
                    } else {
                        // Frees the button at once instead of leaving the user locked out for the
                        // rest of the minute after a rejected request.
                        mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                        Toast.makeText(ChangePhoneNumberActivity.this, mBaseEntity != null ? mBaseEntity.getErrorMessage() : getResources().getString(R.string.error_verify), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is treated like a rejection: the countdown is
                    // reset and the exception text is appended to the generic message.
                    mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                    Toast.makeText(ChangePhoneNumberActivity.this, getResources().getString(R.string.error_verify) + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseError(String response) {
                // Network or transport errors reset the countdown too and show the error text as
                // received.
                mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                Toast.makeText(ChangePhoneNumberActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks stop at the first empty trimmed field.
     */
    private void submitChangePhone() {
        // The old phone is sent along so the server can match it with the code it sent to that
        // number.
        String oldphone = mTvOldPhone.getText().toString().trim();
        final String newphone = mEtNewPhone.getText().toString().trim();
        // Only emptiness is checked here; a new phone equal to the old one or of any format is
        // sent as typed.
        if (StringUtil.isEmpty(newphone)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        String verifycode = mEtVerifyCode.getText().toString().trim();
        if (StringUtil.isEmpty(verifycode)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_verifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is closed first thing in both callbacks, so it never outlives the
        // request.
        showProgressDiag(getResources().getString(R.string.progress_submit));
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                getChangePhone(oldphone, newphone, verifycode), new RequestListener.OnResponseListener<String>() {
            @Override
            public void responseSuccess(String response) {
                cancelProgressDiag();
                try {
                    BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
                    if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                        // The phone is the login account and the "phone" of the pay-password
                        // requests, so both copies follow the change.
                        AppVarManager.getInstance().getmMember().setPhone(newphone);
                        PreferencesUtil.putString(ChangePhoneNumberActivity.this, "account_name", newphone);
                        Toast.makeText(ChangePhoneNumberActivity.this, getResources().getString(R.string.sucess_change), Toast.LENGTH_SHORT).show();
                        // Closing on success only; on a rejection the screen stays with the typed
                        // values so the user can correct and resubmit.
                        finish();
                    } else {
                        Toast.makeText(ChangePhoneNumberActivity.this, mBaseEntity != null ? mBaseEntity.getErrorMessage() : getResources().getString(R.string.error_change), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ChangePhoneNumberActivity.this, getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseError(String response) {
                cancelProgressDiag();
                Toast.makeText(ChangePhoneNumberActivity.this, response, Toast.LENGTH_SHORT).show();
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
        case R.id.activity_change_phonenumber_backview:
            finish();
            break;
        case R.id.activity_change_phonenumber_verifycode_btn:
            getVerifyCode();
            break;
        case R.id.activity_change_phonenumber_submit:
            submitChangePhone();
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
                // Worked example: a tick 5.4 s after lastTime gives deffSec 5 and the label
                // "55后再次获取"; at 60.x s the label reads "0后再次获取", and the first tick at 61 s or
                // later frees the button.
                long deffSec = (new Date().getTime() - lastTime) / 1000;
                if (deffSec > 60) {
                    mBtnVerifyCodeGet.setEnabled(true);
                    mBtnVerifyCodeGet.setText("获取验证码");
                    // Drops any tick still queued, so the countdown cannot restart by itself after
                    // the button is freed.
                    mHandler.removeMessages(MSG_UPDATA_VOCDE);
                } else {
                    mBtnVerifyCodeGet.setText(60 - deffSec + "后再次获取");
                    mBtnVerifyCodeGet.setEnabled(false);
                    // Each tick queues exactly one successor; the disabled button stops a second
                    // click from starting a parallel chain.
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATA_VOCDE, 1000);
                }
                break;
            case MSG_CANCEL_VOCDE:
                // lastTime is cleared and pending ticks are removed together, so no late tick can
                // rewrite the label after the reset.
                lastTime = 0;
                mBtnVerifyCodeGet.setEnabled(true);
                mBtnVerifyCodeGet.setText("获取验证码");
                mHandler.removeMessages(MSG_UPDATA_VOCDE);
                break;
            }
        }
    };
}
