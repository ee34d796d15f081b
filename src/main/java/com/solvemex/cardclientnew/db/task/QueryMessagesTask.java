/*
 * Loads the current member's messages off the main thread and cuts one page out of them, in
 * reverse of the order the query returns. onPostExecute then hands that page to the
 * MessageFragment. execute needs two Integer arguments: first the page number, starting at 1, then
 * the page size.
 */
package com.solvemex.cardclientnew.db.task;

import android.os.AsyncTask;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.db.DBHelper;
import com.solvemex.cardclientnew.db.MessagesDao;
import com.solvemex.cardclientnew.ui.fragment.updata.MessageFragment;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryMessagesTask extends AsyncTask<Object, String, List<Messages>> {

	private MessageFragment mMessageFragment;

	public QueryMessagesTask(MessageFragment mMessageFragment) {
		this.mMessageFragment = mMessageFragment;
	}

	@Override
	protected List<Messages> doInBackground(Object... params) {
		List<Messages> mListatas = null;
		int mCurrentitem = (Integer) params[0];
		int pageNum = (Integer) params[1];
		MessagesDao mMessagesDao = new MessagesDao(OpenHelperManager.getHelper(AppVarManager.getInstance()
				.getBaseContext(), DBHelper.class));
		List<Messages> mDatas;
		try {
			mDatas = mMessagesDao.getMessagesForMemberId(AppVarManager.getInstance().getmMember().getId());
		} finally {
			OpenHelperManager.releaseHelper();
		}
		// A null or empty result is passed on unchanged, so the fragment may receive null.
		if (CollectionUtil.isEmpty(mDatas)) {
			mListatas = mDatas;
		} else {
			mListatas = new ArrayList<Messages>();
			if (mDatas.size() <= pageNum && mCurrentitem == 1) {
				for (int i = mDatas.size() - 1; i >= 0; i--) {
					mListatas.add(mDatas.get(i));
				}
			} else {// 先判断分页边界
				// Example with 25 rows and a page size of 10: page 2 gives start 14 and end 5,
				// which is ten rows. Page 3 gives start 4 and end 0, which is five rows. Page 4
				// gives start -6, which yields an empty list.
				int start = mDatas.size() - (mCurrentitem - 1) * pageNum - 1;
				if (start >= 0) {// 再判断是否在数据的边界之内
					int end = 0;
					if (mDatas.size() >= mCurrentitem * pageNum) {
						end = mDatas.size() - mCurrentitem * pageNum;
					}
					for (int i = start; i >= end; i--) {
						mListatas.add(mDatas.get(i));
					}
				}
			}
		}
		return mListatas;
	}

	@Override
	protected void onPostExecute(List<Messages> mDatas) {
		super.onPostExecute(mDatas);
		if (mMessageFragment != null) {
			mMessageFragment.afterqueryMessageTaskSuccess(mDatas);
		}
	}

}
