/*
 * Shows one Messages entry, with its thumbnail, store name and content, in a dialog whose cancel
 * button depends on a type code. newInstance stores the context, image options, message, type and
 * listener, and onCreateView only inflates the layout. onViewCreated runs after the RoboGuice base
 * has filled the @InjectView fields; it wires the buttons, sets the cancel visibility and fills
 * the views. Both callbacks receive the message's bill id.
 */
package com.solvemex.cardclientnew.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Messages;

import roboguice.inject.InjectView;

public class MessageDialogFragment extends DialogBaseFragment {
	/**
	 * TYPE_ONE hides cancel and makes confirm only dismiss; TYPE_TWO shows cancel and lets confirm
	 * notify the listener. Any other value leaves cancel as the layout defines it and keeps
	 * confirm silent.
	 */
	public static final int TYPE_ONE = 0x2bd;
	public static final int TYPE_TWO = 0x2bc;

	@InjectView(R.id.fragmen_dialog_message_cancel)
	private Button mBtnCancel;

	@InjectView(R.id.fragmen_dialog_message_confirm)
	private Button mBtnConfirm;

	@InjectView(R.id.fragmen_dialog_message_img)
	private ImageView mIvIcon;

	@InjectView(R.id.fragmen_dialog_message_title)
	private TextView mTvTitle;

	@InjectView(R.id.fragmen_dialog_message_message)
	private TextView mTvMessage;

	private CallBackDialogClickListener mListener;
	private Messages message;
	private Context context;
	/**
	 * Supplied by the caller and passed straight to displayImage for the thumbnail.
	 */
	private DisplayImageOptions options;
	private int type;

	public MessageDialogFragment() {
	}

	public MessageDialogFragment(Context context) {
		this.context = context;
	}

	public static MessageDialogFragment newInstance(Context context,
			DisplayImageOptions options, Messages message, int type,
			CallBackDialogClickListener listener) {
		MessageDialogFragment df = new MessageDialogFragment(context);
		df.setMessage(message);
		df.setType(type);
		df.setListener(listener);
		df.setOptions(options);
		return df;
	}

	private void setListener(CallBackDialogClickListener mListener) {
		this.mListener = mListener;
	}

	private void setType(int type) {
		this.type = type;
	}

	/**
	 * The message must be set before the view is created; without it onViewCreated dismisses the
	 * dialog.
	 */
	public void setMessage(Messages message) {
		this.message = message;
	}

	private void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragmen_dialog_message,
				container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		// Without a dialog, dialog mode is turned off before the base class runs, so the fragment
		// can show as a plain embedded view.
		if (getDialog() == null)
			setShowsDialog(false);
		super.onActivityCreated(arg0);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Returning before any listener is set keeps the click handlers from reading a null
		// message.
		if (message == null) {
			dismissAllowingStateLoss();
			return;
		}

		mBtnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm notifies only for TYPE_TWO, and with TYPE_ONE it just closes; cancel
				// notifies for every type that shows it.
				if (type == TYPE_TWO && mListener != null) {
					mListener.onMessageConfirm(message.getBill_id());
				}
				dismissAllowingStateLoss();
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMessageCancel(message.getBill_id());
				}
				dismissAllowingStateLoss();
			}
		});

		switch (type) {
		case TYPE_ONE:
			mBtnCancel.setVisibility(View.GONE);
			break;
		case TYPE_TWO:
			mBtnCancel.setVisibility(View.VISIBLE);
			break;
		}
		// The shared ImageLoader instance loads the image asynchronously, using the caller's
		// options.
		ImageLoader.getInstance().displayImage(message.getThumb(), mIvIcon,
				options);
		mTvTitle.setText(message.getStore_name());
		mTvMessage.setText(message.getContent());
	}

	/**
	 * Both methods receive the bill id of the message the dialog was built with.
	 */
	public interface CallBackDialogClickListener {
		public void onMessageConfirm(String billId);

		public void onMessageCancel(String billId);
	}
}
