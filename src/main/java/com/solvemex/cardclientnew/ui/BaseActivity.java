/*
 * Parent screen that every activity here extends, giving shared lifecycle handling. Each instance
 * registers itself on ActivityStack when created and leaves it when destroyed. The back key and
 * the exit paths read the stack to decide whether to open the login screen. A single progress
 * dialog per screen is shown on demand and dismissed on resume, pause and destroy. Logout sends
 * the stored account to the server and then finishes all screens and opens login.
 */
package com.solvemex.cardclientnew.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.util.ActivityStack;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.dialog.MyProgressDialog;
import com.solvemex.cardclientnew.util.system.SystemBarTintManager;

import roboguice.activity.RoboFragmentActivity;

/**
 * @功能描述 页面父类，可以 实现一些通用页面效果：
 */
public class BaseActivity extends RoboFragmentActivity {

	/**
	 * Holds this activity, set in onCreate; subclasses use it for toasts and resources.
	 */
	protected Context mContext;
	private MyProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		// The stack entry added here is removed in onDestroy, and the back-key check relies on the
		// stack's size.
		ActivityStack.getInstance().pushActivity(this);
		try {
			// The translucent flag is set only on API 19 and up, but the tint runs on all
			// versions; any exception is logged so styling cannot stop onCreate.
			if (Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.title_bg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Turning the flag on ORs in the bit, and turning it off clears only that bit, leaving
			// the other window flags untouched.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Dismissing on resume, pause and destroy means no dialog stays up across a change of
		// screen state.
		cancelProgressDiag();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelProgressDiag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelProgressDiag();
		ActivityStack.getInstance().finishActivity(this);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, with repeat count 0, is handled, and true is returned so the
		// default back action never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			checkActivityElement();
			return true;
		}
		return super.onKeyDown(keyCode, event); 
	}

	private void checkActivityElement(){
		//退出到login
		if(ActivityStack.getInstance().size() <=1 && !mContext.getClass().equals(LoginActivity.class)){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
		ActivityStack.getInstance().closeTopAppointActivity(this);
	}
	
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * After a rotation, drops the fragments the system restored into the container: they lack what
	 * the screen handed them, and the screen adds its own again.
	 */
	protected void removeRestoredFragments(Bundle savedInstanceState, int containerId) {
		if (savedInstanceState == null) {
			return;
		}
		Fragment restored;
		// executePendingTransactions applies each removal at once, so the next findFragmentById
		// returns the next fragment or null; without it the loop would keep finding the same one.
		while ((restored = getSupportFragmentManager().findFragmentById(containerId)) != null) {
			getSupportFragmentManager().beginTransaction().remove(restored).commit();
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	/**
	 * One dialog object is reused: a second show dismisses the current one and creates it again
	 * with the new text; this method and cancelProgressDiag are synchronized with each other.
	 */
	public synchronized void showProgressDiag(String text){
		if(mProgressDialog == null){
			mProgressDialog = new MyProgressDialog(this);
			mProgressDialog.creatDialog(text).show();		
		}else{
			mProgressDialog.dismiss();
			mProgressDialog.creatDialog(text).show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public synchronized void cancelProgressDiag(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	private void restartApp() {
		// Starts login in a new task and then kills this process.
		Intent intent = new Intent(this,LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void appExit(boolean isLogin){
    	
    	// Releases AppVarManager state and the in-memory image cache before any screen is
    	// finished.
    	AppVarManager.getInstance().close();
    	ImageLoader.getInstance().clearMemoryCache();	
    	// With isLogin true the finishing is left to finishAllActivityUntilCls; with false every
    	// screen is finished, login is opened and this screen is finished.
    	if(isLogin){
    		ActivityStack.getInstance().finishAllActivityUntilCls(true);
    	}else{
    		ActivityStack.getInstance().finishAllActivity();
    		Intent login = new Intent();
        	login.setClass(this, LoginActivity.class);
        	startActivity(login);
        	this.finish();
    	}
    	
    }
	
	 /**
	   * 登出
	   */
	  protected void exitLogin(){
		 
		  // The logout request is built from the account name and password stored in preferences.
		  String phone = PreferencesUtil.getString(this, "account_name");
		  String pwd = PreferencesUtil.getString(this, "account_pwd");
		  Http.getInstance(this).getData(RequestBuilder.getInstance().getLogout(phone, pwd), new RequestListener.OnResponseListener<String>() {

			@Override
			public void responseSuccess(String response) {
				cancelProgressDiag();
				try {
					BaseEntity mBaseEntity = new Gson().fromJson(response, new TypeToken<BaseEntity>(){}.getType());
					// Only error code 0 exits; any other code or a parse failure leaves the user
					// where they are, while the network-error branch exits after its toast.
					if(mBaseEntity != null && mBaseEntity.getErrorCode() == 0){
						appExit(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void responseError(String response) {
				cancelProgressDiag();
				Toast.makeText(mContext, response, Toast.LENGTH_SHORT).show();
				appExit(false);
			}
		});
	 }
}
