/*
 * Loads the device's phone-number rows from the contacts provider in the background and returns
 * them as name/number PinyinMode entries to ContactsActivity on the UI thread. A contact with
 * several numbers yields several entries, because each row of Phone.CONTENT_URI is one number.
 */
package com.solvemex.cardclientnew.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;

import com.solvemex.cardclientnew.ui.ContactsActivity;
import com.solvemex.cardclientnew.util.Util;
import com.solvemex.cardclientnew.util.pinyin.PinyinMode;

import java.util.ArrayList;
import java.util.List;

public class ContactsTask extends AsyncTask<String, Object, List<PinyinMode>>
{

	private Context context;

	private String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID };

	public ContactsTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected List<PinyinMode> doInBackground(String... params)
	{
		// The result is null after any exception, and an empty list when the cursor is null or
		// every row lacks a number, so the activity receives either.
		List<PinyinMode> list = null;
		try
		{
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
			list = new ArrayList<PinyinMode>();

			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					// Rows with a null or empty number are skipped.
					if (TextUtils.isEmpty(phoneNumber))
						continue;

					String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

					PinyinMode pinyinMode = new PinyinMode();
					pinyinMode.setPhone(phoneNumber);
					pinyinMode.setName(name);
					list.add(pinyinMode);
				}
				cursor.close();
			}

		}
		catch (Exception e)
		{
			list = null;
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<PinyinMode> datas)
	{
		super.onPostExecute(datas);
		// Handed over only when the context passes the ContactsActivity check that guards the
		// cast.
		if (Util.judgeContextToActivity(context, ContactsActivity.class))
		{
			((ContactsActivity) context).afterGetContactsDatas(datas);
		}
	}

}
