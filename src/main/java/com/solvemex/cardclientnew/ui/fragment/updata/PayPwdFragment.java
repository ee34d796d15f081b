/*
 * Shows a payment-password prompt, checks the typed password with the server and reports to a
 * CallBackPayPwdListener. newInstance stores the context, the listener and a store id.
 * onViewCreated wires the controls: confirm checks the password, cancel closes, the forget link
 * opens ForgetInputPayPwdActivity, and the gesture link notifies the listener and closes. Only a
 * reply with error code 0 passes the password to onConfirmPayPwd and closes the dialog. mChecking
 * stops overlapping checks, and mCancelled makes a late successful reply do nothing.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.staticbean.BaseEntity;
import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.ui.ForgetInputPayPwdActivity;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogBaseFragment;
import com.solvemex.cardclientnew.util.PreferencesUtil;
import com.solvemex.cardclientnew.util.StringUtil;

import roboguice.inject.InjectView;

/**
 * 支付密码对话框
 */
public class PayPwdFragment extends DialogBaseFragment {

	/**
	 * Comes from newInstance, or from onAttach when the no-argument constructor was used. Every
	 * toast, request and activity launch goes through it.
	 */
	private Context context;

	public PayPwdFragment(Context context) {
		this.context = context;
	}

	public PayPwdFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A context passed to the constructor is kept; the host activity is used only when none
		// was given.
		if (context == null) {
			context = activity;
		}
	}

	// True while a check request is pending.
	private boolean mChecking;
	// True once the user has cancelled the dialog.
	private boolean mCancelled;

	public static PayPwdFragment newInstance(Context context,
			CallBackPayPwdListener mListener, long store_id) {
		PayPwdFragment mPayPwdFragment = new PayPwdFragment(context);
		mPayPwdFragment.setListener(mListener);
		mPayPwdFragment.setOrder(store_id);
		return mPayPwdFragment;
	}

	/**
	 * Sent under the key id to the forgotten-password screen; the check request does not use it.
	 */
	private long store_id;

	private void setOrder(long store_id) {
		this.store_id = store_id;
	}

	// 支付密码接口
	public interface CallBackPayPwdListener {
		// 确认支付密码
		public void onConfirmPayPwd(String pwd);

		// 使用手势密码
		public void onGesturePwd();
	}

	/**
	 * May be null; each call on it is guarded, and the dialog still closes without notifying
	 * anyone.
	 */
	private CallBackPayPwdListener mListener;

	public void setListener(CallBackPayPwdListener mListener) {
		this.mListener = mListener;
	}

	@InjectView(R.id.fragmen_dialog_paypwd_pwd)
	private EditText mEtPwd;
	@InjectView(R.id.fragmen_dialog_paypwd_confirm)
	private Button mBtnConfirm;
	@InjectView(R.id.fragmen_dialog_paypwd_cancel)
	private Button mBtnCacncel;
	@InjectView(R.id.fragmen_dialog_paypwd_forget)
	private TextView mTvForget;// 忘记密码
	@InjectView(R.id.fragmen_dialog_paypwd_gesture)
	private TextView mTvGesture;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// This runs on every dismissal, not only on cancel, so a reply still in flight is ignored
		// once the dialog is gone. Nothing here clears the flag again.
		mCancelled = true;
		super.onDismiss(dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragmen_dialog_paypwd, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		// With no dialog the fragment is shown as a plain view. Turning off dialog mode before the
		// base call keeps DialogFragment from attaching the view to a dialog that does not exist.
		if (getDialog() == null) {
			setShowsDialog(false);
		}
		super.onActivityCreated(arg0);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The input is trimmed, so a password made only of spaces counts as empty.
				checkPassword(mEtPwd.getText().toString().trim());
			}
		});
		mBtnCacncel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCancelled = true;
				// dismissAllowingStateLoss lets the dialog close even after the host has saved its
				// state.
				dismissAllowingStateLoss();
			}
		});
		mTvForget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
				mBundle.putLong("id", store_id);
				Intent mIntent = new Intent();
				mIntent.putExtras(mBundle);
				// The store id travels in the extras under the key id.
				mIntent.setClass(context, ForgetInputPayPwdActivity.class);
				context.startActivity(mIntent);
			}
		});
		mTvGesture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onGesturePwd();
				}
				dismissAllowingStateLoss();
			}
		});
	}

	// 校验支付密码
	private void checkPassword(final String pwd) {
		// The empty check runs before the pending check, so an empty entry is always reported,
		// even while a check is running.
		if (StringUtil.isEmpty(pwd)) {
			Toast.makeText(
					context,
					context.getResources().getString(R.string.pay_input_pwd),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// A second tap while a request is pending is dropped. Both callbacks clear the flag, so a
		// retry works after any reply.
		if (mChecking) {
			return;
		}
		mChecking = true;
		Http.getInstance(context).getData(
				RequestBuilder
						.getInstance()
						.getCheckPayPwd(
								PreferencesUtil.getString(context,
										"account_name"), pwd),
				new RequestListener.OnResponseListener<String>() {

					@Override
					public void responseSuccess(String responseInfo) {
						mChecking = false;
						// After dismissal the reply is dropped, so the listener never receives a
						// password once the dialog has closed.
						if (mCancelled) {
							return;
						}
						try {
							BaseEntity mBaseEntity = new Gson().fromJson(
									responseInfo,
									new TypeToken<BaseEntity>() {
									}.getType());
							// A null reply or non-zero code leaves the dialog open for another
							// try.
							if (mBaseEntity == null
									|| mBaseEntity.getErrorCode() != 0) {
								Toast.makeText(
										context,
										context.getResources().getString(
												R.string.pay_pwd_error),
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (mListener != null) {
								mListener.onConfirmPayPwd(pwd);
							}
							dismissAllowingStateLoss();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.error_prompt)
											+ e.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void responseError(String errorStr) {
						// A transport error shows the same text as a rejected password and leaves
						// the dialog open. Unlike responseSuccess, it does not check mCancelled.
						mChecking = false;
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.pay_pwd_error),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
