/*
 * Confirm/cancel dialog with an optional title and confirm-button label supplied through its
 * constructors. onCreateView inflates the layout and looks up the buttons and the title. initDatas
 * then fills in the texts and registers the fragment itself as the click listener, and onClick
 * routes each click by view id. Only confirm reaches the listener, through onCustomConfirm, and
 * both buttons dismiss the dialog.
 */
package com.solvemex.cardclientnew.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.StringUtil;

public class DialogCustomFragment extends DialogBaseFragment implements View.OnClickListener {

	private CallBackCustomClickListener mLinister;
	private String title;
	private String confirmText;
	private Button mBtnConfirm;
	private Button mBtnCancel;
	private TextView mTvTitle;
	
	public DialogCustomFragment(){
	}
	
	public DialogCustomFragment(CallBackCustomClickListener linister){
		this.mLinister = linister;
	}
	
	public DialogCustomFragment(String title,CallBackCustomClickListener linister){
		this.mLinister = linister;
		this.title =  title;
	}
	
	public DialogCustomFragment(String confirmText,String title,CallBackCustomClickListener linister){
		this.mLinister = linister;
		this.confirmText =  confirmText;
		this.title =  title;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		View view = inflater.inflate(R.layout.fragmen_delete_layout, container);
		mBtnConfirm = (Button) view.findViewById(R.id.fragmen_delete_layout_confirm);
		mBtnCancel = (Button) view.findViewById(R.id.fragmen_delete_layout_cancel);
		mTvTitle =(TextView) view.findViewById(R.id.fragmen_delete_layout_title);
		initDatas();
		return view;
	}

	private void initDatas() {
		// A null or empty confirm label keeps the button text from the layout.
		if(!StringUtil.isEmpty(confirmText)){
			mBtnConfirm.setText(confirmText);
		}
		// A null or empty title keeps the title text from the layout.
		if(!StringUtil.isEmpty(title)){
			mTvTitle.setText(new StringBuilder(String.valueOf(title)).toString());
		}
		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel only closes the dialog and notifies nobody; clicks from any other view are
		// ignored.
		switch (v.getId()) {
		case R.id.fragmen_delete_layout_cancel:
			dismissAllowingStateLoss();
			break;

		case R.id.fragmen_delete_layout_confirm:
			// With no listener, confirm still dismisses.
			if(mLinister != null){
				mLinister.onCustomConfirm();
			}
			dismissAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	/**
	 * Callback for the confirm button only; cancel has no counterpart.
	 */
	public interface CallBackCustomClickListener {
		public void onCustomConfirm();
	}
}
