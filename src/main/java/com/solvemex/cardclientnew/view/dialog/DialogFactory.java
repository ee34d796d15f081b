package com.solvemex.cardclientnew.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.StringUtil;

/**
 * Builds the app's plain message dialogs (layout dialog_message).
 */
public class DialogFactory {

	private Activity mActivity;

	public DialogFactory(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shows a dialog with a title, a message and up to two buttons. A button whose name is empty
	 * is hidden. Each button closes the dialog and then calls its listener method; closing it with
	 * back or a touch outside calls dialogCancelListener.
	 */
	public void showMessageDialog(String title, String message, String rightBtnName, String leftBtnName,
			final DialogClickListener listener) {
		final Dialog dialog = new Dialog(mActivity, R.style.dialog);
		dialog.setContentView(R.layout.dialog_message);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_message_title);
		TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_message_content);
		TextView btnLeft = (TextView) dialog.findViewById(R.id.dialog_message_cancel);
		TextView btnRight = (TextView) dialog.findViewById(R.id.dialog_message_confirm);

		if (StringUtil.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		tvContent.setText(message);
		if (StringUtil.isEmpty(leftBtnName)) {
			btnLeft.setVisibility(View.GONE);
		} else {
			btnLeft.setText(leftBtnName);
		}
		if (StringUtil.isEmpty(rightBtnName)) {
			btnRight.setVisibility(View.GONE);
		} else {
			btnRight.setText(rightBtnName);
		}

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.btnLeftClickListener(v);
				}
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.btnRightClickListener(v);
				}
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				if (listener != null) {
					listener.dialogCancelListener();
				}
			}
		});
		dialog.show();
	}

	/**
	 * What the dialog's buttons do. The dialog_message layout has a left and a right button; the
	 * neutral and close buttons belong to no layout of the app, so those methods are not called.
	 */
	public interface DialogClickListener {
		void dialogCancelListener();

		void btnRightClickListener(View v);

		void btnNeutralClickListener(View v);

		void btnLeftClickListener(View v);

		void btnCloseClickListener(View v);
	}
}
