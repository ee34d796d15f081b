/*
 * Resets the login password: the user keeps or edits the saved phone number, requests a
 * verification code, then submits the code with a new password. Both requests go through Http with
 * requests built by RequestBuilder. They report back through callbacks that parse a BaseEntity and
 * treat error code 0 as success. Requesting a code starts a countdown of about 60 seconds on the
 * button, run by mHandler's self-repeating tick message and stopped early when the request fails.
 * A successful reset saves the phone as the stored account name, opens the login screen and closes
 * this one.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import java.util.Date;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    /**
     * What codes for mHandler: the first ticks the resend countdown, the second cancels it and
     * restores the button.
     */
    private static final int MSG_UPDATA_VOCDE = 3002;
    private static final int MSG_CANCEL_VOCDE = 3003;
    /**
     * Start time in milliseconds of the last code request, read by each countdown tick. It is
     * reset to 0 after a cancel.
     */
    private long lastTime = 0;
    private LinearLayout mLlBack;
    private EditText mEtPhone;
    private Button mBtnGetVerifyCode;
    private EditText mEtVerifyCode;
    private EditText mEtPassword;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mLlBack =(LinearLayout)findViewById(R.id.activity_forgetpassword_backview);
        mEtPhone = (EditText)findViewById(R.id.activity_forgetpassword_phone);
        mBtnGetVerifyCode = (Button)findViewById(R.id.activity_forgetpassword_verifycode_btn);
        mEtVerifyCode = (EditText)findViewById(R.id.activity_forgetpassword_verifycode);
        mEtPassword = (EditText)findViewById(R.id.activity_forgetpassword_password);
        mBtnSubmit = (Button)findViewById(R.id.activity_forgetpassword_submit);
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }
    
    private void initData() {
        // Prefills the phone from preferences. The field is editable, so both requests read its
        // current text rather than the stored value.
        mEtPhone.setText(PreferencesUtil.getString(this, "account_name"));
    }
    
    /**
     * Needs a non-empty phone. After that, the button is disabled and the countdown started before
     * the request, which keeps the button locked while the reply is pending. The countdown
     * continues after a successful send and is cancelled on a bad error code, a parse failure or a
     * transport error.
     */
    private void getVerifyCode() {
        String phone = mEtPhone.getText().toString().trim();
        if(StringUtil.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        mBtnGetVerifyCode.setEnabled(false);
        // Only queued: the tick runs after this click handler returns, so it already sees the
        // lastTime assigned below.
        mHandler.sendEmptyMessage(MSG_UPDATA_VOCDE);
        lastTime = new Date().getTime();
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                getForgetPwd(phone), new RequestListener.OnResponseListener<String>() {
        @Override
        public void responseSuccess(String response) {
            try {
            BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
            if(mBaseEntity!=null && mBaseEntity.getErrorCode()==0) {
                Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.sucess_verify), Toast.LENGTH_SHORT).show();
            }else{
                // The null check covers replies that arrive after onDestroy has cleared mHandler.
                if(mHandler!=null) mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                Toast.makeText(ForgetPasswordActivity.this, mBaseEntity!=null?mBaseEntity.getErrorMessage():getResources().getString(R.string.error_verify), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(mHandler!=null) mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
                Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.error_verify)+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void responseError(String response) {
            if(mHandler!=null) mHandler.sendEmptyMessage(MSG_CANCEL_VOCDE);
            Toast.makeText(ForgetPasswordActivity.this, response, Toast.LENGTH_SHORT).show();
        }
        });
    }
    
    /**
     * Checks phone, code and password for non-empty trimmed text in that order and stops at the
     * first blank one. There is no confirmation field on this screen. phone is final so the
     * anonymous callback can capture it for saving.
     */
    private void submitChangePassword() {
        final String phone = mEtPhone.getText().toString().trim();
        if(StringUtil.isEmpty(phone)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        String verifycode = mEtVerifyCode.getText().toString().trim();
        if (StringUtil.isEmpty(verifycode)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_verifycode), Toast.LENGTH_SHORT).show();
            return;
        }
        String password = mEtPassword.getText().toString().trim();
        if (StringUtil.isEmpty(password)) {
            Toast.makeText(this, getResources().getString(R.string.empty_login_password), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDiag(getResources().getString(R.string.progress_submit));
        Http.getInstance(this).getData(RequestBuilder.getInstance().
                getForgetPwd(phone, password, verifycode), new RequestListener.OnResponseListener<String>() {
            @Override
            public void responseSuccess(String response) {
                cancelProgressDiag();
                try {
                BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
                if(mBaseEntity!=null && mBaseEntity.getErrorCode()==0) {
                    // Saves the phone under the same key initData reads, so the next prefill shows
                    // the number that was just reset. The login screen then opens and this one
                    // finishes, so Back does not return here.
                    PreferencesUtil.putString(ForgetPasswordActivity.this, "account_name", phone);
                    Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.sucess_change), Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.setClass(ForgetPasswordActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, mBaseEntity!=null?mBaseEntity.getErrorMessage():getResources().getString(R.string.error_change), Toast.LENGTH_SHORT).show();
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ForgetPasswordActivity.this, getResources().getString(R.string.error_prompt)+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void responseError(String response) {
                cancelProgressDiag();
                Toast.makeText(ForgetPasswordActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach Activity.onTouchEvent, so tapping empty space
        // hides the focused field's keyboard before the base class handles the event.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued ticks and nulls mHandler. The network callbacks check for null before
        // posting, so replies that arrive later leave the handler alone.
        if(mHandler!=null) {
            mHandler.removeMessages(MSG_UPDATA_VOCDE);
            mHandler.removeMessages(MSG_CANCEL_VOCDE);
            mHandler = null;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_forgetpassword_backview:
            finish();
            break;
        case R.id.activity_forgetpassword_verifycode_btn:
            getVerifyCode();
            break;
        case R.id.activity_forgetpassword_submit:
            submitChangePassword();
            break;
        }
    }
    
  /**
   * Created in a field initializer with no Looper argument, so messages run on the main thread and
   * can update the button.
   */
  private Handler mHandler = new Handler(){
  @Override
  public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case MSG_UPDATA_VOCDE:
          Date date = new Date();
          long nowTime = date.getTime();
          // For example, 30,500 ms after the request deffSec is 30 and the label counts down from
          // 30. The button comes back at 61, the first whole second above 60.
          long deffSec = (nowTime - lastTime)/1000;
          if(deffSec>60) {
              mBtnGetVerifyCode.setEnabled(true);
              mBtnGetVerifyCode.setText("获取验证码");
              mHandler.removeMessages(MSG_UPDATA_VOCDE);
          } else {
              mBtnGetVerifyCode.setText(60-deffSec+"后再次获取");
              mBtnGetVerifyCode.setEnabled(false);
              mHandler.sendEmptyMessageDelayed(MSG_UPDATA_VOCDE, 1000);
          }
          break;
      case MSG_CANCEL_VOCDE:
          // Zeroing lastTime makes any tick that still runs see a huge elapsed time and re-enable
          // the button, not count down again.
          lastTime = 0;
          mBtnGetVerifyCode.setEnabled(true);
          mBtnGetVerifyCode.setText("获取验证码");
          mHandler.removeMessages(MSG_UPDATA_VOCDE);
          break;
      }
  }};
}
