/*
 * Changes the member's login password. The member's is_change flag in AppVarManager selects a
 * forced mode: when it is 1, the back view and old-password field are hidden, the hardware back
 * key is blocked, and the old password comes from the stored "account_pwd" preference.
 * submitChangePassword checks the fields in order and stops at the first failure with a toast. It
 * then sends phone, old and new password in a GET request. On success it stores the new password
 * and calls exitLogin.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.view.KeyEvent;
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
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.StringUtil;

/**
 * 修改登录密码
 */
public class ChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLlBack;
	private LinearLayout mLlOldPasswordView;
	private EditText mEtOldPassword;
	private EditText mEtNewPassword;
	private EditText mEtConfirm;
	private Button mBtnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_loginpassword);

		initView();
		initListener();
		initData();
	}

	public void initView() {
		mLlBack = (LinearLayout) findViewById(R.id.activity_change_loginpassword_backview);
		mLlOldPasswordView = (LinearLayout) findViewById(R.id.activity_change_loginpassword_oldpasswordview);
		mEtOldPassword = (EditText) findViewById(R.id.activity_change_loginpassword_oldpassword);
		mEtNewPassword = (EditText) findViewById(R.id.activity_change_loginpassword_newppassword);
		mEtConfirm = (EditText) findViewById(R.id.activity_change_loginpassword_conifrm);
		mBtnSubmit = (Button) findViewById(R.id.activity_change_loginpassword_submit);
	}

	private void initListener() {
		mLlBack.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	private void initData() {
		// is_change == 1 is the forced mode, where the user cannot leave or enter the old
		// password.
		if (AppVarManager.getInstance().getmMember().getIs_change() == 1) {
			mLlBack.setVisibility(View.GONE);
			mLlOldPasswordView.setVisibility(View.GONE);
		} else {
			mLlBack.setVisibility(View.VISIBLE);
			mLlOldPasswordView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 提交修改密码
	 */
	private void submitChangePassword() {

		String oldpwd;
		if (AppVarManager.getInstance().getmMember().getIs_change() == 1) {
			// In forced mode the old password is the one saved in preferences, not typed, so
			// nothing checks it for emptiness here.
			oldpwd = PreferencesUtil.getString(ChangeLoginPasswordActivity.this, "account_pwd");
		} else {
			oldpwd = mEtOldPassword.getText().toString().trim();
			if (StringUtil.isEmpty(oldpwd)) {
				Toast.makeText(ChangeLoginPasswordActivity.this,
						getResources().getString(R.string.empty_change_loginpassword_oldpassword), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		// Declared final so the success callback can save it.
		final String pwd = mEtNewPassword.getText().toString().trim();
		if (StringUtil.isEmpty(pwd)) {
			Toast.makeText(ChangeLoginPasswordActivity.this,
					getResources().getString(R.string.empty_change_loginpassword_newpassword), Toast.LENGTH_SHORT)
					.show();
			return;
		} else if (pwd.length() < 6) {
			Toast.makeText(ChangeLoginPasswordActivity.this, getResources().getString(R.string.empty_login_pwd),
					Toast.LENGTH_SHORT).show();
			return;
		}

		String confirmpassword = mEtConfirm.getText().toString().trim();
		if (StringUtil.isEmpty(confirmpassword)) {
			Toast.makeText(ChangeLoginPasswordActivity.this,
					getResources().getString(R.string.empty_change_loginpassword_confirmpassword), Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			// Both values are trimmed before comparing, so "abc123 " and "abc123" match.
			if (!pwd.equals(confirmpassword)) {
				Toast.makeText(ChangeLoginPasswordActivity.this,
						getResources().getString(R.string.empty_change_loginpassword_twice_not_same),
						Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// The phone number sent is the stored "account_name" preference, not a form field.
		String phone = PreferencesUtil.getString(ChangeLoginPasswordActivity.this, "account_name");

		showProgressDiag(getResources().getString(R.string.progress_submit));

		Http.getInstance(ChangeLoginPasswordActivity.this).getData(
				RequestBuilder.getInstance().getChangeLoingPwd(phone, oldpwd, pwd),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String data) {

						// The dialog is dismissed first in both callbacks, so it closes even if
						// parsing throws.
						cancelProgressDiag();

						try {
							BaseEntity mBaseEntity = new Gson().fromJson(data, new TypeToken<BaseEntity>() {
							}.getType());
							if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
								// Saving before exitLogin keeps "account_pwd" equal to the new
								// password, which forced mode later reads as the old one.
								PreferencesUtil.putString(ChangeLoginPasswordActivity.this, "account_pwd", pwd);
								exitLogin();
							} else {
								// The server's message is shown when the reply parsed, otherwise
								// the generic error_change text.
								Toast.makeText(ChangeLoginPasswordActivity.this,
										(mBaseEntity != null) ? mBaseEntity.getErrorMessage() : getResources()
												.getString(R.string.error_change), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ChangeLoginPasswordActivity.this,
									getResources().getString(R.string.error_prompt) + e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void responseError(String data) {
						cancelProgressDiag();
						Toast.makeText(ChangeLoginPasswordActivity.this, data, Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is swallowed only in forced mode, and every other key follows the normal
		// path.
		if (AppVarManager.getInstance().getmMember().getIs_change() == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(ChangeLoginPasswordActivity.this, "请重新设置密码！！", Toast.LENGTH_SHORT).show();
			// Returning false without calling super keeps the activity open.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent receives touches that no view consumed, so tapping blank space hides the
		// soft keyboard.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_change_loginpassword_backview:
			finish();
			break;
		case R.id.activity_change_loginpassword_submit:
			// The submit button starts the same validation chain each time, so a failed check can
			// simply be retried.
			submitChangePassword();
			break;

		default:
			break;
		}
	}
}
