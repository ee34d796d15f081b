/*
 * Deletes one Messages row off the main thread. Only params[0] is used, and the boolean from
 * deleteMessages is dropped, so callers get no signal about the outcome.
 */
package com.solvemex.cardclientnew.db.task;

import android.os.AsyncTask;
import android.os.Bundle;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.db.DBHelper;
import com.solvemex.cardclientnew.db.MessagesDao;
import com.solvemex.cardclientnew.util.AppVarManager;

public class DeleteMessagesTask extends AsyncTask<Messages, String, Bundle> {

	@Override
	protected Bundle doInBackground(Messages... params) {
		Messages message = params[0];
		MessagesDao mMessagesDao = new MessagesDao(OpenHelperManager.getHelper(AppVarManager.getInstance()
				.getBaseContext(), DBHelper.class));
		try {
			mMessagesDao.deleteMessages(message);
		} finally {
			// Releasing in finally pairs with getHelper even when the delete throws.
			OpenHelperManager.releaseHelper();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bundle datas) {
		super.onPostExecute(datas);

	}

}
