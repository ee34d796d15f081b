/*
 * Lets the user set a consumption password for the first time or change an existing one, choosing
 * the mode from a server check at startup. onCreate asks the server whether the account stored
 * under account_name already has a pay password, and the answer sets type. initData then shows or
 * hides the old-password row and sets the title. Submit validates the fields in a fixed order,
 * shows a progress dialog and sends either a set or a change request, closing the screen on
 * success. The old password can also be filled in from a gesture popup, whose callback writes the
 * returned value into the old-password field.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.view.popuwindows.LockPopWindow;

/**
 * 设置消费密码页面
 *
 */
public class SetPayPwdActivity extends BaseActivity implements
        View.OnClickListener,
        LockPopWindow.LockCallBackListener {
    /**
     * Mode codes held in type. SET hides the old-password row and uses the set request; CHANGE
     * shows the row and uses the change request.
     */
    private final static int PAY_TYPE_SET = 100;
    private final static int PAY_TYPE_CHANGE = 101;

    /**
     * Stays SET until checkHasPayPassword's response arrives, so a submit made before then is
     * handled as SET. initData is not called before the response either, so the title and
     * old-password row keep their layout defaults meanwhile.
     */
    private int type = PAY_TYPE_SET;
    /**
     * 返回按钮
     */
    private LinearLayout mLlBack;
    /**
     * 页面标题
     */
    private TextView mTvTitle;
    /**
     * 头部 旧密码的布局控件
     */
    private LinearLayout mLlOldPwdView;
    /**
     * 旧密码获取
     */
    private EditText mEtOldPayPwd;
    /**
     * 手势密码控件 点击获取旧密码
     */
    private Button mBtnGesturePwd;

    /**
     * 新密码设置 或者 修改密码使用
     */
    private EditText mEtNewPayPwd;
    /**
     * 确认密码输入控件
     */
    private EditText mEtConfirmPayPwd;
    /**
     * 提交按钮
     */
    private Button mBtnSubmit;
    /**
     * 忘记密码
     */
    private TextView mTvForget;

    /**
     * 手势密码输入弹框
     */
    private LockPopWindow mLockPopWindow;

    /**
     * 手势密码值
     */
    private String gesturePassword;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpaypwd);
        initView();
        initListener();
        // The mode is decided asynchronously; initData runs only inside this request's callbacks.
        checkHasPayPassword();
    }

    /**
     * 初始化基本控件
     */
    public void initView() {
        mLlBack = (LinearLayout) findViewById(R.id.activity_setpaypwd_backview);
        mTvTitle = (TextView) findViewById(R.id.activity_setpaypwd_title);
        mLlOldPwdView = (LinearLayout) findViewById(R.id.activity_setpaypwd_oldpaypwdview);
        mEtOldPayPwd = (EditText) findViewById(R.id.activity_setpaypwd_oldpaypwd);
        mBtnGesturePwd = (Button) findViewById(R.id.activity_setpaypwd_gesturepwd);
        mEtNewPayPwd = (EditText) findViewById(R.id.activity_setpaypwd_newpaypwd);
        mEtConfirmPayPwd = (EditText) findViewById(R.id.activity_setpaypwd_conifrm);
        mBtnSubmit = (Button) findViewById(R.id.activity_setpaypwd_submit);
        mTvForget = (TextView) findViewById(R.id.activity_setpaypwd_forgetPwd);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnGesturePwd.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
    }

    /**
     * Applies type to the screen and is called only from the callbacks of checkHasPayPassword.
     */
    private void initData() {
        if (type == PAY_TYPE_SET) {
            mLlOldPwdView.setVisibility(View.GONE);
            mTvTitle.setText(getResources().getString(R.string.title_act_setpwd));
        } else {
            mLlOldPwdView.setVisibility(View.VISIBLE);
            mTvTitle.setText(getResources().getString(R.string.title_act_changepwd));
        }
    }

    /**
     * 检查是有设置过消费密码
     */
    private void checkHasPayPassword() {
        Http.getInstance(this).getData(RequestBuilder.getInstance().getCheckIsHasPayPwd(
                PreferencesUtil.getString(this, "account_name")),
                new RequestListener.OnResponseListener<String>() {

                    public void responseSuccess(String mResult) {
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(mResult,
                                    new TypeToken<BaseEntity>() {
                                    }.getType());
                            // errorCode 0 is read as an existing password and gives CHANGE; any
                            // other code, or a null parse result, gives SET.
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                type = PAY_TYPE_CHANGE;
                            } else {
                                type = PAY_TYPE_SET;
                            }
                            initData();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A response that cannot be parsed falls back to CHANGE, not SET.
                            type = PAY_TYPE_CHANGE;
                            initData();
                        }
                    }

                    public void responseError(String errorInfo) {
                        // A network or server error also falls back to CHANGE, so the old-password
                        // row is shown.
                        type = PAY_TYPE_CHANGE;
                        initData();
                    }
                });
    }

    /**
     * 提交设置密码,或修改密码
     */
    private void submitChangePassword() {
        // Stays empty in SET mode, where the old password is neither read nor used.
        String oldPayPwd = "";
        if (type == PAY_TYPE_CHANGE) {
            // trim() drops surrounding spaces, so " 123456 " is handled as "123456"; the new and
            // confirm fields are trimmed the same way.
            oldPayPwd = mEtOldPayPwd.getText().toString().trim();
            if (StringUtil.isEmpty(oldPayPwd)) {
                Toast.makeText(SetPayPwdActivity.this,
                        getResources().getString(R.string.pay_old_input), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        // Checks run in a fixed order (old, new, confirm, match) and stop at the first failure
        // with a single toast.
        String newPayPwd = mEtNewPayPwd.getText().toString().trim();
        if (StringUtil.isEmpty(newPayPwd)) {
            Toast.makeText(SetPayPwdActivity.this,
                    getResources().getString(R.string.pay_input_pwd),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        String confirmPayPwd = mEtConfirmPayPwd.getText().toString().trim();
        if (StringUtil.isEmpty(confirmPayPwd)) {
            Toast.makeText(SetPayPwdActivity.this,
                    getResources().getString(R.string.pay_input_pwd_confirm),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The comparison uses the trimmed values, so "abc " and "abc" count as equal.
        if (!newPayPwd.equals(confirmPayPwd)) {
            Toast.makeText(SetPayPwdActivity.this,
                    getResources().getString(R.string.pay_input_pwd_doubleerror),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is dismissed in every callback of both the set and change requests,
        // on success or error.
        showProgressDiag(getResources().getString(R.string.progress_submit));
        if (type == PAY_TYPE_SET) {
            setPayPassword(newPayPwd);
        } else {
            changePayPassword(oldPayPwd, newPayPwd);
        }
    }

    /**
     * 设置消费密码
     */
    private void setPayPassword(String newpassword) {
        Http.getInstance(this).getData(RequestBuilder.getInstance().getSetPayPwd(
                PreferencesUtil.getString(this, "account_name"), newpassword),
                new RequestListener.OnResponseListener<String>() {

                    public void responseSuccess(String mResult) {
                        cancelProgressDiag();
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(mResult,
                                    new TypeToken<BaseEntity>() {
                                    }.getType());
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                // finish() only schedules the close, so the toast that follows
                                // still appears.
                                finish();
                                Toast.makeText(SetPayPwdActivity.this,
                                        getResources().getString(R.string.pay_set_success),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SetPayPwdActivity.this,
                                        getResources().getString(R.string.pay_set_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure is reported as a set failure and the screen stays
                            // open for a retry.
                            e.printStackTrace();
                            Toast.makeText(SetPayPwdActivity.this,
                                    getResources().getString(R.string.pay_set_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void responseError(String errorInfo) {
                        cancelProgressDiag();
                        // Errors show the text passed in by the Http layer as is.
                        Toast.makeText(SetPayPwdActivity.this,
                                errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 修改消费密码
     */
    private void changePayPassword(String oldPassword, String newpassword) {
        Http.getInstance(this).getData(RequestBuilder.getInstance().getChangePayPwd(
                PreferencesUtil.getString(this, "account_name"),
                oldPassword, newpassword),
                new RequestListener.OnResponseListener<String>() {

                    public void responseSuccess(String mResult) {
                        cancelProgressDiag();
                        try {
                            BaseEntity mBaseEntity = new Gson().fromJson(mResult,
                                    new TypeToken<BaseEntity>() {
                                    }.getType());
                            // On success the screen closes; any other errorCode or a parse failure
                            // keeps it open with the change-error toast.
                            if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
                                finish();
                                Toast.makeText(SetPayPwdActivity.this,
                                        getResources().getString(R.string.pay_change_success),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SetPayPwdActivity.this,
                                        getResources().getString(R.string.pay_change_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SetPayPwdActivity.this,
                                    getResources().getString(R.string.pay_change_error),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    public void responseError(String errorInfo) {
                        cancelProgressDiag();
                        Toast.makeText(SetPayPwdActivity.this,
                                errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Touches that reach the activity, meaning no child view consumed them, hide the soft keyboard
     * whenever a view has focus.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setpaypwd_backview:
                finish();
                break;
            case R.id.activity_setpaypwd_gesturepwd:
                initLockPopWindow();
                break;
            case R.id.activity_setpaypwd_submit:
                submitChangePassword();
                break;
            case R.id.activity_setpaypwd_forgetPwd:
                // Opens the forgot-password flow on top of this screen without finishing it.
                startActivity(new Intent(SetPayPwdActivity.this, ForgetInputPayPwdActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化并显示手势密码弹框
     */
    private void initLockPopWindow() {
        // The popup is created once and reused. initialView is called on every open with 4003, the
        // same code that onGesturePwdSuccess matches to route the result.
        if (mLockPopWindow == null) {
            mLockPopWindow = new LockPopWindow(SetPayPwdActivity.this, this);
        }
        mLockPopWindow.initialView(4003);
        mLockPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onGesturePwdSuccess(int selectType, String oldPassword, String newpassword) {
        // The popup is closed before the result is handled, whatever the selectType.
        if (mLockPopWindow != null) {
            mLockPopWindow.dismiss();
        }
        // Only code 4003 is handled; any other code just closes the popup.
        switch (selectType) {
            case 4003:
                initGesturePassword(oldPassword);
                break;
            default:
                break;
        }
    }

    /**
     * Left empty, so the popup's forget action does nothing on this screen.
     */
    @Override
    public void onGesturePwdForgetPwd() {

    }

    /**
     * The gesture result lands in the old-password field, so submitChangePassword sends it as the
     * old password. That field is only visible in CHANGE mode.
     */
    private void initGesturePassword(String oldPassword) {
        gesturePassword = oldPassword;
        mEtOldPayPwd.setText(gesturePassword);

    }
}
