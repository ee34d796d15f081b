/*
 * Shows the description of a BindInfo in a dialog fragment with confirm and cancel buttons, both
 * of which only close it. newInstance stores the context and the BindInfo, and onViewCreated
 * copies the description into the text view after wiring the buttons.
 */
package com.solvemex.cardclientnew.ui.fragment.updata;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.BindInfo;
import com.solvemex.cardclientnew.ui.fragment.dialog.DialogBaseFragment;

import roboguice.inject.InjectView;

/**
 * 推送信息对话框
 */
public class PushFragment extends DialogBaseFragment {

	private Context context;

	public PushFragment() {
	}

	public PushFragment(Context context) {
		this.context = context;
	}

	public static PushFragment newInstance(Context context,
			BindInfo bindinfo) {
		PushFragment mPushFragment = new PushFragment(context);
		mPushFragment.setDatas(bindinfo);
		return mPushFragment;
	}

	/**
	 * Set by newInstance or setDatas before the view is created; onViewCreated reads it once.
	 */
	private BindInfo bindinfo;

	public void setDatas(BindInfo bindinfo) {
		this.bindinfo = bindinfo;
	}


	@InjectView(R.id.fragmen_dialog_push_confirm)
	private Button mBtnConfirm;
	@InjectView(R.id.fragmen_dialog_push_cancel)
	private Button mBtnCacncel;
	@InjectView(R.id.fragmen_dialog_push_desc)
    private TextView mTvDesc;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragmen_dialog_push, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		// With no dialog the fragment is shown inline. Turning off dialog mode before the base
		// call keeps DialogFragment from attaching the view to a dialog.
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
			    Bundle mBundle = new Bundle();
			    Intent mIntent = new Intent();
			    dismissAllowingStateLoss();
			}
		});
		// Both buttons close with dismissAllowingStateLoss, which still works after the host has
		// saved its state.
		mBtnCacncel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		// This throws if newInstance or setDatas was given a null bindinfo; a fragment restored by
		// the system has none and keeps the layout's text.
		if (bindinfo != null || savedInstanceState == null) {
			mTvDesc.setText(bindinfo.getDescription());
		}
	}

}
