package com.solvemex.cardclientnew.view.dialog;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.solvemex.cardclientnew.util.StringUtil;

/**
 * Watches the SMS store (registered on content://sms) for the share message the app handed to
 * the SMS composer. When the latest sent message contains that text (and, when an address is
 * given, went to that address), it sends message 1 to the handler, so the screen can grant the
 * share reward. A change may arrive several times for one message; the screens act only once.
 */
public class SMSContentObserver extends ContentObserver {

	/**
	 * What the handler gets when the share message was found among the sent messages.
	 */
	public static final int MSG_SMS_FOUND = 1;

	private static final Uri SMS_URI = Uri.parse("content://sms");
	/**
	 * The "type" of a sent message in the SMS store.
	 */
	private static final String TYPE_SENT = "2";

	private Activity mActivity;
	private Handler mHandler;
	private String mAddress;
	private String mContent;

	/**
	 * @param address the recipient to match, or empty for any recipient
	 * @param content the text of the share message; with none, nothing is looked for
	 */
	public SMSContentObserver(Activity activity, Handler handler, String address, String content) {
		super(handler);
		mActivity = activity;
		mHandler = handler;
		mAddress = address;
		mContent = content;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if (StringUtil.isEmpty(mContent)) {
			return;
		}
		Cursor cursor;
		try {
			cursor = mActivity.getContentResolver().query(SMS_URI, new String[] { "address", "body" }, "type = ?",
					new String[] { TYPE_SENT }, "date desc");
		} catch (SecurityException e) {
			// Without the permission to read SMS the share cannot be confirmed.
			return;
		}
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String address = cursor.getString(cursor.getColumnIndex("address"));
				String body = cursor.getString(cursor.getColumnIndex("body"));
				boolean addressMatches = StringUtil.isEmpty(mAddress) || mAddress.equals(address);
				if (addressMatches && body != null && body.contains(mContent)) {
					mHandler.obtainMessage(MSG_SMS_FOUND).sendToTarget();
				}
			}
		} finally {
			cursor.close();
		}
	}
}
