/*
 * Lets the user reset a payment password for one store. It shows the saved account phone, requests
 * a verification code for that phone and store, and submits the code with a new password entered
 * twice. onCreate reads the store id from the intent, then finds the views, attaches click
 * listeners and fills in the phone, in that order, because the listeners and data need the views
 * found first. Requesting a code starts a once-per-second countdown driven by mHandler. The
 * countdown keeps the request button disabled for about 60 seconds and is cancelled when the
 * request fails. initLockPopWindow shows a gesture lock popup, and its success callback stores the
 * new gesture in gesturePassword.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.Date;

public class ForgetInputPayPwdActivity extends BaseActivity implements View.OnClickListener ,LockPopWindow.LockCallBackListener{
    /**
     * What codes for mHandler: the first advances the resend countdown, the second stops it and
     * restores the button.
     */
    private static final int MSG_UPDATA_VOCDE = 3012;
    private static final int MSG_CANCEL_VOCDE = 3013;
    /**
     * Millisecond timestamp of the last code request. Each countdown tick measures elapsed seconds
     * from it, and a cancel resets it to 0.
     */
    private long lastTime = 0;
    private LinearLayout mLlBack;
    private TextView mTvPhone;

    private EditText mEtVerifyCode;
    private Button mBtnVerifyCodeGet;
    private EditText mEtNewPwd;
    private EditText mEtPwdConfirm;
    private Button mBtnSubmit;
    private LockPopWindow mLockPopWindow;
    private String gesturePassword;
    /**
     * Store the reset applies to, taken from the launching intent's "id" extra. It stays 0 when
     * there are no extras, and Bundle.getLong also yields 0 when the key is absent.
     */
    private long store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetinputpaypwd);
        Bundle bundle = this.getIntent().getExtras();

        if(bundle!=null){
            store_id = bundle.getLong("id");
        }

        initView();
        initListener();
        initData();
    }

    public void initView() {
        mLlBack =(LinearLayout)findViewById(R.id.activity_forgetinputpaypwd_backview);
        mTvPhone = (TextView)findViewById(R.id.activity_forgetinputpaypwd_phone);
        mEtVerifyCode = (EditText)findViewById(R.id.activity_forgetinputpaypwd_verifycode);
        mBtnVerifyCodeGet = (Button)findViewById(R.id.activity_forgetinputpaypwd_verifycode_btn);
        mEtNewPwd = (EditText)findViewById(R.id.activity_forgetinputpaypwd_newpwd);
        mEtPwdConfirm = (EditText)findViewById(R.id.activity_forgetinputpaypwd_pwdconfirm);
        mBtnSubmit = (Button)findViewById(R.id.activity_forgetinputpaypwd_submit);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnVerifyCodeGet.setOnClickListener(this);
    }
    
    private void initData() {
        // The phone is a read-only TextView filled from preferences, so both the code request and
        // the submit send whatever account phone is stored there.
        mTvPhone.setText(PreferencesUtil.getString(this, "account_name"));
    }
    
    /**
     * Disables the button and starts the countdown before the network call, so repeated taps
     * cannot send duplicate requests while a reply is pending. The countdown keeps running on
     * success and is cancelled on any failure: a non-zero error code, an unparseable body or a
     * transport error.
     */
    private void getVerifyCode() {
        mBtnVerifyCodeGet.setEnabled(false);
        // The tick is only queued here. It runs after this click handler returns, so lastTime, set
        // on the next line, is already in place when the first tick reads it.
        mHandler.sendEmptyMessage(MSG_UPDATA_VOCDE);
        lastTime = new Date().getTime();
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                getForgetPwd(mTvPhone.getText().toString().trim(), String.valueOf(store_id)), new RequestListener.OnResponseListener<String>() {
        @Override
        public void responseSuccess(String response) {
            try {
            BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
            // Error code 0 means the server accepted the request. A null entity, as Gson returns
            // for an empty body, counts as failure and falls back to a generic message.
            if(mBaseEntity!=null && mBaseEntity.getErrorCode()==0) {
                Toast.makeText(ForgetInputPayPwdActivity.this, getResources().getString(R.string.sucess_verify), Toast.LENGTH_SHORT).show();
            }else{
                // The null check covers a reply that arrives after onDestroy has cleared mHandler.
                if(mHandler!=null) mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                Toast.makeText(ForgetInputPayPwdActivity.this, mBaseEntity!=null?mBaseEntity.getErrorMessage():getResources().getString(R.string.error_verify), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(mHandler!=null) mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                Toast.makeText(ForgetInputPayPwdActivity.this, getResources().getString(R.string.error_verify)+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void responseError(String response) {
            if(mHandler!=null) mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
            Toast.makeText(ForgetInputPayPwdActivity.this, response, Toast.LENGTH_SHORT).show();
        }
        });
    }
    
    /**
     * Checks run in order: code, new password, confirmation, then that both passwords match. The
     * first failure shows a toast and returns, so the request is sent only when all four pass.
     * Input is trimmed first, so "1234" and "1234 " both become "1234" and count as matching.
     */
    private void submitChangePassword() {
        String verifycode = mEtVerifyCode.getText().toString().trim();
        if (StringUtil.isEmpty(verifycode)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_verifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        String newpwd = mEtNewPwd.getText().toString().trim();
        if (StringUtil.isEmpty(newpwd)) {
            Toast.makeText(this, getResources().getString(R.string.pay_input_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        String newpwdConfirm = mEtPwdConfirm.getText().toString().trim();
        if (StringUtil.isEmpty(newpwdConfirm)) {
            Toast.makeText(this, getResources().getString(R.string.pay_input_pwd_confirm), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newpwd.equals(newpwdConfirm)) {
            Toast.makeText(this, getResources().getString(R.string.pay_input_pwd_doubleerror), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks dismiss the progress dialog before doing anything else, so a parse
        // failure still clears it.
        showProgressDiag(getResources().getString(R.string.progress_submit));
        // newpwdConfirm is sent. After the equality check above it is the same text as newpwd.
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                 getSetForgetPayPwd(store_id,mTvPhone.getText().toString().trim(), newpwdConfirm, verifycode), new RequestListener.OnResponseListener<String>() {
             @Override
             public void responseSuccess(String response) {
                 cancelProgressDiag();
                 try {
                 BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
                 if(mBaseEntity!=null && mBaseEntity.getErrorCode()==0) {
                     // Success closes the screen without a toast and returns to whatever launched
                     // it.
                     finish();
                 } else {
                     Toast.makeText(ForgetInputPayPwdActivity.this, mBaseEntity!=null?mBaseEntity.getErrorMessage():getResources().getString(R.string.error_prompt), Toast.LENGTH_SHORT).show();
                 }
                 } catch (Exception e) {
                     e.printStackTrace();
                     Toast.makeText(ForgetInputPayPwdActivity.this, getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
                 }
             }
             @Override
             public void responseError(String response) {
                 cancelProgressDiag();
                 Toast.makeText(ForgetInputPayPwdActivity.this, response, Toast.LENGTH_SHORT).show();
             }
         });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so tapping empty
        // space hides the focused field's soft keyboard. The event still goes to the base class.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown messages and clears mHandler, so later network callbacks, which
        // check for null, post nothing to the destroyed screen.
        if(mHandler!=null) {
            mHandler.removeMessages(MSG_UPDATA_VOCDE);
            mHandler.removeMessages(MSG_CANCEL_VOCDE);
            mHandler = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_forgetinputpaypwd_backview:
            finish();
            break;
        case R.id.activity_forgetinputpaypwd_verifycode_btn:
            getVerifyCode();
            break;
        case R.id.activity_forgetinputpaypwd_submit:
            submitChangePassword();
            break;
        }
    }
    
  /**
   * Built in a field initializer with no Looper argument, so it runs on the main thread and may
   * update the button directly.
   */
  private Handler mHandler = new Handler(){
  @Override
  public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case MSG_UPDATA_VOCDE:
          Date date = new Date();
          long nowTime = date.getTime();
          // Integer division floors the elapsed time: 59,999 ms gives 59 and the label shows 1. At
          // 60 the label shows 0. The button is re-enabled only at 61, the first whole second
          // above 60.
          long deffSec = (nowTime - lastTime)/1000;
          if(deffSec>60) {
              mBtnVerifyCodeGet.setEnabled(true);
              mBtnVerifyCodeGet.setText("获取验证码");
              // Clears any other queued ticks. With no new tick posted, the loop ends here.
              mHandler.removeMessages(MSG_UPDATA_VOCDE);
          } else {
              mBtnVerifyCodeGet.setText(60-deffSec+"后再次获取");
              mBtnVerifyCodeGet.setEnabled(false);
              mHandler.sendEmptyMessageDelayed(MSG_UPDATA_VOCDE, 1000);
          }
          break;
      case MSG_CANCEL_VOCDE:
          // With lastTime at 0, any tick that still ran would see a huge elapsed time and simply
          // re-enable the button.
          lastTime = 0;
          mBtnVerifyCodeGet.setEnabled(true);
          mBtnVerifyCodeGet.setText("获取验证码");
          mHandler.removeMessages(MSG_UPDATA_VOCDE);
          break;
      }
  }};
  
    /*************手势密码开始**********/
    private void initLockPopWindow() {
        // The popup is created once and reused. 4001 is passed to initialView, and the same value
        // is matched in onGesturePwdSuccess to pick out this request's result.
        if(mLockPopWindow==null) {
            mLockPopWindow = new LockPopWindow(this, this);
        }
        mLockPopWindow.initialView(4001);
        mLockPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    
    /**
     * Called by LockPopWindow with the mode it was opened in. The popup is dismissed first. Only
     * mode 4001 stores the entered gesture in gesturePassword; other modes change nothing.
     */
    @Override
              public void onGesturePwdSuccess(int selectType, String oldPassword, String newpassword) {
        if(mLockPopWindow!=null)
            mLockPopWindow.dismiss();
                      switch (selectType) {
                      case 4001:
                              gesturePassword = newpassword;
                              break;
                              }
              }

              @Override
              public void onGesturePwdForgetPwd() {
              }
}
