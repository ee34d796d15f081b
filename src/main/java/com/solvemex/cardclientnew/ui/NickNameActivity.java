/*
 * Lets the logged-in member change their nickname. The field starts with the current member name,
 * and submit trims it. An empty name or one equal to the stored name is rejected with a toast and
 * no request is sent. Any other name goes to the server, and if it is accepted the screen calls
 * exitLogin and confirms with a toast. Touching the screen outside an input hides the soft
 * keyboard.
 */
package com.solvemex.cardclientnew.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solvemex.cardclientnew.util.StringUtil;

public class NickNameActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mLlBack;
	private EditText mEtInputName;
	private ImageView mIvDel;
	private Button mBtnSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nickname);
		
		initView();
		
		initListener();
		
		initData();
	}
	
	public void initView(){
		mLlBack = (LinearLayout) findViewById(R.id.activity_nickname_backview);
		mEtInputName = (EditText) findViewById(R.id.activity_nickname_inputname);
		mIvDel = (ImageView) findViewById(R.id.activity_nickname_delete);
		mBtnSubmit = (Button) findViewById(R.id.activity_nickname_submit);
	}
	
	private void initListener(){
		mLlBack.setOnClickListener(this);
		mIvDel.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}
	
	private void initData(){
		mEtInputName.setText(AppVarManager.getInstance().getmMember().getMember_name());
	}
	
	private void submitChangeNickname(){
		// Trimmed so that "  Tom " is sent as "Tom" and input made only of spaces counts as empty.
		final String nickName = mEtInputName.getText().toString().trim();
		if (StringUtil.isEmpty(nickName)) {
			Toast.makeText(this, getResources().getString(R.string.empty_nickname), Toast.LENGTH_SHORT).show();
		} else {
			// Compared after trimming, so adding spaces around the current name does not count as
			// a change.
			if (nickName.equals(AppVarManager.getInstance().getmMember().getMember_name())) {
				Toast.makeText(this, getResources().getString(R.string.error_nickname), Toast.LENGTH_SHORT).show();
			} else {
				Http.getInstance(NickNameActivity.this).getData(RequestBuilder.getInstance().getChangeNickname(nickName), new RequestListener.OnResponseListener<String>() {
					
					@Override
					public void responseSuccess(String response) {
						try {
							BaseEntity mBaseEntity = new Gson().<BaseEntity>fromJson(response, new TypeToken<BaseEntity>(){}.getType());
							if (mBaseEntity != null && mBaseEntity.getErrorCode() == 0) {
								// exitLogin runs only when errorCode is 0, before the success
								// toast.
								exitLogin();
								Toast.makeText(NickNameActivity.this, getResources().getString(R.string.sucess_change), Toast.LENGTH_SHORT).show();
							} else {
								// Shows the server's own error message when the reply was parsed,
								// and a generic message otherwise.
								Toast.makeText(NickNameActivity.this, mBaseEntity != null ? mBaseEntity.getErrorMessage() : getResources().getString(R.string.error_verify), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(NickNameActivity.this, getResources().getString(R.string.error_verify) + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
					
					@Override
					public void responseError(String response) {
						Toast.makeText(NickNameActivity.this, response, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no focused view there is nothing to hide; the event is still passed on to the
		// superclass.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_nickname_backview:
			finish();
			break;
		case R.id.activity_nickname_delete:
			// Only clears the field; the stored name is unchanged until a submit succeeds.
			mEtInputName.setText("");
			break;
		case R.id.activity_nickname_submit:
			submitChangeNickname();
			break;

		default:
			break;
		}
	}
}
