/*
 * Drives the login screen. It restores saved credentials, checks the form and sends a login
 * request. On success it stores the token and member in the shared app state, starts push and the
 * background service, and moves on to the next screen. Before the form is built, onCreate reads
 * the clipboard for a share code; a match starts a request whose reply opens a dialog, and
 * confirming that dialog opens the address built from the reply in a web view, with mstrMessgaeUrl
 * carrying that address between the reply and the confirmation. A reply with code 4 fetches a
 * verification-code image into a row that starts out hidden, and a debug-only options menu
 * switches the server configuration.
 */
package com.solvemex.cardclientnew.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.LoginInfo;
import com.solvemex.cardclientnew.beans.MainAppInfoEntity;
import com.solvemex.cardclientnew.beans.MessageActivite;
import com.solvemex.cardclientnew.beans.TicketActivite;
import com.solvemex.cardclientnew.beans.staticbean.DataEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.HttpTask;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.server.BDService;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogTypeFragment;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.BitmapUtil;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.SystemUtils;
import com.solvemex.cardclientnew.util.Util;
import com.solvemex.cardclientnew.util.log.MyLog;

/**
 * Serves as the click listener for the login button, the forget-password text and the agreement
 * text, and as the callback target of the share dialog, whose confirm button leads to the web
 * view.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, DialogTypeFragment.CallBackTypeClickListener {
	private EditText mEtPhone, mEtPassword;
	private Button mBtnLogin;
	private TextView mTvLoginForgetPwd, mTvAgreement;
	private CheckBox mCbAgreeSelected, mCbRemember;
	private ImageView mIvVerifyCodeImg;
	private LinearLayout mLlVerifyCodeView;
	private EditText mEtVerifyCode;
	/**
	 * Last clipboard text read by DiaLogType; it stays null when the clipboard held no text.
	 */
	private String mstrclip;
	/**
	 * Address built by the latest successful share reply; onDialogTypeConfirm reads it, so a
	 * dialog confirmed before any reply sets it does nothing.
	 */
	private String mstrMessgaeUrl;
	/**
	 * Set just before DialogFragment runs, which reads the title, content and thumb from it.
	 */
	private MessageActivite mActiveCommon;
	/**
	 * Set just before DialogCouponFragment runs, which reads the ticket name and thumb from it.
	 */
	private TicketActivite mTicket;
	public static final int DIAG_TYPE_Four = DialogTypeFragment.DIAG_TYPE_Four;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 剪切判断并把地址返回
		DiaLogType();
		initView();
		initListener();
		initData();
	}

	public void initView() {
		mEtPhone = (EditText) findViewById(R.id.activity_login_phone);
		mEtPassword = (EditText) findViewById(R.id.activity_login_password);
		mBtnLogin = (Button) findViewById(R.id.activity_login_loginbtn);
		mTvLoginForgetPwd = (TextView) findViewById(R.id.activity_login_forgetPwd);
		mTvAgreement = (TextView) findViewById(R.id.activity_login_agreement);
		mCbAgreeSelected = (CheckBox) findViewById(R.id.activity_login_checkbox);
		mCbRemember = (CheckBox) findViewById(R.id.activity_login_remember);
		mLlVerifyCodeView = (LinearLayout) findViewById(R.id.activity_login_verifycodeview);
		mEtVerifyCode = (EditText) findViewById(R.id.activity_login_verifycode);
		mIvVerifyCodeImg = (ImageView) findViewById(R.id.activity_login_verifycodeimg);
	}
	public void DiaLogType() {
		ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.getText() != null) {
			mstrclip = clipboard.getText().toString();
		}
		// The text must hold the marker, an @ and a # somewhere after that @; the # check means
		// the substring calls below always find their delimiter.
		if (!StringUtil.isEmpty(mstrclip) && mstrclip.indexOf("BD贵宾卡")!=-1 && mstrclip.indexOf("@")!=-1 && mstrclip.indexOf("#", mstrclip.indexOf("@"))!=-1 ) {
			if(mstrclip.indexOf("activity")!=-1){
				// For text containing activity@123#rest, right becomes 123#rest and the id is 123,
				// the part between the first @ and the next #.
				String right=mstrclip.substring(mstrclip.indexOf("@")+1);
				String orderID=right.substring(0, right.indexOf("#"));
				requestDialog(orderID);
			}
			// Not an else: text that holds both words starts both requests, each with the same id.
			if(mstrclip.indexOf("ticket")!=-1){
				String right=mstrclip.substring(mstrclip.indexOf("@")+1);
				String TicketID=right.substring(0, right.indexOf("#"));
				requestCouponDialog(TicketID);
			}
			// Clearing the clipboard stops the same code from matching again the next time
			// onCreate reads it.
			clipboard.setText("");
		}
	}
   /**
    * 分享地址
    * @param orderID
    */
	public void requestDialog(String orderID) {
		// Asks the server for the shared activity; responseError is empty, so a failed request
		// simply shows no dialog.
		Http.getInstance(this).getData(RequestBuilder.getInstance().getMessageShear(orderID),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						DataEntity<MainAppInfoEntity> mDataEntity;
						try {
							// Malformed JSON or a null data object throws inside the try, and the
							// exception is only printed.
							mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<MainAppInfoEntity>>() {
							}.getType());
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0) {
								if(mDataEntity.getData().getActivity()!=null){
									mActiveCommon=mDataEntity.getData().getActivity();
									AjaxParams aj = new AjaxParams();
									aj.put("store_id", mActiveCommon.getStore_id());
									String url = null;
									// Prefers link_urlV2 when it is non-null and non-empty,
									// otherwise falls back to link_url.
									if(mDataEntity.getData().getLink_urlV2() != null){
										if(mDataEntity.getData().getLink_urlV2().length()>0){
											url = mDataEntity.getData().getLink_urlV2();
										}else{
											url = mDataEntity.getData().getLink_url();
										}
									}else{
										url = mDataEntity.getData().getLink_url();
									}
									// The encoded store_id is joined onto the chosen link with &,
									// and the result is also stored in AppVarManager, which
									// onResume and onDialogTypeConfirm clear.
									mstrMessgaeUrl=url + "&"	+ aj.toString();
									AppVarManager.getInstance().setMessage_shearUrl(mstrMessgaeUrl);
									DialogFragment();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {

					}
				});
	}	
	
	/**
	 * Same flow as requestDialog, but for a ticket: both links are read from the ticket object
	 * rather than from the data wrapper.
	 */
	public void requestCouponDialog(String TicketID) {
		Http.getInstance(this).getData(RequestBuilder.getInstance().getConponShear(TicketID),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						DataEntity<MainAppInfoEntity> mDataEntity;
						try {
							mDataEntity = new Gson().fromJson(response, new TypeToken<DataEntity<MainAppInfoEntity>>() {
							}.getType());
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0) {
								if(mDataEntity.getData().getTicket()!=null){
									mTicket=mDataEntity.getData().getTicket();
									AjaxParams aj = new AjaxParams();
									aj.put("store_id", mTicket.getStore_id());
									String url = null;
									if(mTicket.getLink_urlV2() != null){
										if(mTicket.getLink_urlV2().length()>0){
											url = mTicket.getLink_urlV2();
										}else{
											url = mTicket.getLink_url();
										}
									}else{
										url = mTicket.getLink_url();
									}
									mstrMessgaeUrl=url + "&"	+ aj.toString();
									AppVarManager.getInstance().setMessage_shearUrl(mstrMessgaeUrl);
									 
									DialogCouponFragment();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void responseError(String response) {

					}
				});
	}
	 public void DialogCouponFragment(){
			// Uses the DIAG_TYPE_Four layout with the ticket name as the body and a fixed remark
			// label; it registers this activity as the callback and uses the same fragment tag as
			// DialogFragment.
			DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment.newInstance(this, "BD口令", mTicket.getTicket_name(), "备注",
					mTicket.getThumb(), DIAG_TYPE_Four, "",this);
			mDialogTypeEditFragment.show(this.getSupportFragmentManager(), "mDialogTypeEditFragment");
	 }
	 public void DialogFragment(){
		// Needs mActiveCommon to be set; the activity reply handler is the only caller and sets it
		// first.
		DialogTypeFragment mDialogTypeEditFragment = DialogTypeFragment.newInstance(this, "BD口令", mActiveCommon.getTitle(), 
				mActiveCommon.getContent(),
				mActiveCommon.getThumb(), DIAG_TYPE_Four, "",this);
		mDialogTypeEditFragment.show(this.getSupportFragmentManager(), "mDialogTypeEditFragment");
	 }
	 
	private void initListener() {
		mBtnLogin.setOnClickListener(this);
		mTvLoginForgetPwd.setOnClickListener(this);
		mTvAgreement.setOnClickListener(this);
	}

	private void initData() {
		// The phone is always restored; the password is restored only when remember_pwd was saved
		// as true.
		mEtPhone.setText(PreferencesUtil.getString(this, "account_name"));
		boolean isRemember = PreferencesUtil.getBoolean(this, "remember_pwd");
		mCbRemember.setChecked(isRemember);
		if (isRemember) {
			mEtPassword.setText(PreferencesUtil.getString(this, "account_pwd"));
		}
		// Underlines the agreement text so it reads as a link.
		mTvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * 发送登录请求
	 * 
	 * @param phone
	 * @param password
	 * @param verifycode
	 */
	private void login(final String phone, final String password, String verifycode) {
		// Both callbacks dismiss this progress dialog first, before any parsing that could throw.
		showProgressDiag(getResources().getString(R.string.progress_login));
		Http.getInstance(this).getData(
				RequestBuilder.getInstance().getLogin(phone, password, Util.getIMEI(this), verifycode),
				new RequestListener.OnResponseListener<String>() {
					@Override
					public void responseSuccess(String response) {
						cancelProgressDiag();
						try {
							DataEntity<LoginInfo> mDataEntity = new Gson().fromJson(response,
									new TypeToken<DataEntity<LoginInfo>>() {
							}.getType());
							// Success needs code 0 and a non-null member; a code-0 reply without a
							// member falls through to the generic error toast.
							if (mDataEntity != null && mDataEntity.getErrorCode() == 0
									&& mDataEntity.getData().getMember() != null) {
								// Name, password and the remember flag are all saved here;
								// initData uses the flag to decide whether to refill the password.
								PreferencesUtil.putString(LoginActivity.this, "account_name",
										phone);
								PreferencesUtil.putString(LoginActivity.this, "account_pwd",
										password);
								PreferencesUtil.putBoolean(LoginActivity.this, "remember_pwd",
										mCbRemember.isChecked());

								// The global token, member and login flag are set before push, the
								// service and the next screen start.
								AppVarManager.getInstance().setToken(mDataEntity.getData().getToken());
								AppVarManager.getInstance().setmMember(mDataEntity.getData().getMember());
								AppVarManager.getInstance().setLogin(true);
								startPush();
								startBDService();
								Intent intent = new Intent();
								// An is_change value of 1 sends the user to the password-change
								// screen instead of the main screen.
								if (AppVarManager.getInstance().getmMember().getIs_change() == 1) {
									intent.setClass(LoginActivity.this, ChangeLoginPasswordActivity.class);
								} else {
									intent.setClass(LoginActivity.this, MainActivity.class);
								}
								startActivity(intent);
								// Finishing removes the login screen, so back does not return to
								// it.
								finish();
								Toast.makeText(LoginActivity.this,
										getResources().getString(R.string.sucess_login), Toast.LENGTH_SHORT).show();
							} else if (mDataEntity != null && mDataEntity.getErrorCode() == 4) {
								// Code 4 shows the server message and then asks for a code image
								// for the verification row.
								Toast.makeText(LoginActivity.this, mDataEntity.getErrorMessage(), Toast.LENGTH_SHORT)
								.show();
								requestVerifyCode();
							} else {
								Toast.makeText(LoginActivity.this,
										getResources().getString(R.string.error_straffinfo), Toast.LENGTH_SHORT)
								.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Parse failures show the error prompt followed by the exception
							// message.
							Toast.makeText(LoginActivity.this,
									getResources().getString(R.string.error_prompt) + e.getMessage(), Toast.LENGTH_SHORT)
							.show();
						}
					}

					@Override
					public void responseError(String response) {
						cancelProgressDiag();
						// The raw error string is shown as it is.
						Toast.makeText(LoginActivity.this, response, Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void checkLogout() {
		if (ActivityStack.getInstance().size() > 2) {
			finish();
		}
	}

	private void requestVerifyCode() {
		// Reads the current phone field rather than the phone sent in the failed request; an empty
		// field only shows a toast.
		String phone = mEtPhone.getText().toString().trim();
		if (StringUtil.isEmpty(phone)) {
			Toast.makeText(this, getResources().getString(R.string.empty_login_phone), Toast.LENGTH_SHORT).show();
		} else {
			new HttpTask(this).execute(RequestBuilder.getInstance().getLoginVerifyCode(phone, Util.getIMEI(this)));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard when a touch reaches the activity itself, meaning no child view
		// consumed it.
		if (((LoginActivity.this).getCurrentFocus() != null)) {
			((InputMethodManager) (LoginActivity.this).getSystemService(INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow((LoginActivity.this).getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_loginbtn:
			// Checks run in the order agreement, phone, password, and the first failure shows a
			// toast and stops. The code field may be empty, since its row stays hidden until a
			// code-4 reply.
			if (!mCbAgreeSelected.isChecked()) {
				Toast.makeText(this, getResources().getString(R.string.empty_login_agreement), Toast.LENGTH_SHORT)
				.show();
				return;
			}
			String phone = mEtPhone.getText().toString().trim();
			if (StringUtil.isEmpty(phone)) {
				Toast.makeText(this, getResources().getString(R.string.empty_login_phone), Toast.LENGTH_SHORT).show();
				return;
			}
			String password = mEtPassword.getText().toString().trim();
			if (StringUtil.isEmpty(password)) {
				Toast.makeText(this, getResources().getString(R.string.empty_login_password), Toast.LENGTH_SHORT)
				.show();
				return;
			}
			String verifycode = mEtVerifyCode.getText().toString().trim();
			login(phone, password, verifycode);
			break;
		case R.id.activity_login_forgetPwd:
			// Forgetting the password only shows a toast here.
			Toast.makeText(this, getResources().getString(R.string.empty_login_forgetpwd), Toast.LENGTH_SHORT).show();
			break;
		case R.id.activity_login_agreement:
			startActivity(new Intent(this, PlatformProtocolActivity.class));
			break;
		default:
			break;
		}
	}

	private void startPush() {
		// Registers with the push service using an api key read through Util, then turns on
		// location-based push.
		PushManager.startWork(this, PushConstants.LOGIN_TYPE_API_KEY, Util.getBaiduAPIKeyValue(
				getApplicationContext(), "api_key"));
		PushManager.enableLbs(this);
	}

	private void startBDService() {
		// Starts the service only when no running process with its class name is found.
		if (!SystemUtils.isProessRunning(this, BDService.class.getCanonicalName())) {
			startService(new Intent(this, BDService.class));
		}
	}

	public void afterVerifyCodeByte(byte[] result) {
		try {
			// The row is made visible before decoding, so if decoding throws, the row shows with
			// no image and the error is only printed.
			mLlVerifyCodeView.setVisibility(View.VISIBLE);
			Bitmap bitmap = BitmapUtil.getBitmapFromByte(result);
			mIvVerifyCodeImg.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning the debug flag means the server menu is shown only when MyLog.isDebug() is
		// true.
		return MyLog.isDebug();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2, 3 and 4 map to config paths 0, 1 and 2 in onOptionsItemSelected.
		menu.add(0, 2, 1, "本地服务器");
		menu.add(0, 3, 2, "正式服务器"); 
		menu.add(0, 4, 3, "测试服务器");
		   
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each branch changes the request path setting globally through PgwPath and names the
		// choice in a toast.
		switch (item.getItemId()) {
		case 2:
			PgwPath.getInstance().setConfig_path(0);
			Toast.makeText(this, "本地服务器", Toast.LENGTH_LONG).show();
			break;
		case 3:
			PgwPath.getInstance().setConfig_path(1);
			Toast.makeText(this, "正式服务器", Toast.LENGTH_LONG).show();
			break;
		case 4:
			PgwPath.getInstance().setConfig_path(2);
			Toast.makeText(this, "测试服务器", Toast.LENGTH_LONG).show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume drops any share address left in AppVarManager, while mstrMessgaeUrl is kept
		// for the dialog.
		if(!StringUtil.isEmpty(AppVarManager.getInstance().getMessage_shearUrl())){
			AppVarManager.getInstance().setMessage_shearUrl(null);
		}
	}
	
	@Override
	public void onDialogTypeConfirm(int type, int status, String input) {
		// Ignores type, status and input. It opens the web view only when a share reply has set
		// the address, and passes that address under the web_url key.
		if (!StringUtil.isEmpty(mstrMessgaeUrl)) {
			AppVarManager.getInstance().setMessage_shearUrl(null);
			Bundle bundle = new Bundle();
			bundle.putString("web_url", mstrMessgaeUrl);
			Intent i = new Intent();
			i.setClass(mContext, WebViewActivity.class);
			i.putExtras(bundle);
			startActivity(i);

		}
	}

	@Override
	public void onDialogMiddleConfirm() {

	}	
}
