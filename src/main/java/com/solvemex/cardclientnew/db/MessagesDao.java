/*
 * Wraps the ORMLite Dao for Messages, whose id type is String, and turns each database call into a
 * boolean or list result. Each SQLException is caught and logged, so failures show up as false or
 * null rather than as exceptions. The task classes build one of these per operation around a
 * helper they get from OpenHelperManager and release straight after.
 */
package com.solvemex.cardclientnew.db;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.util.log.MyLog;

import java.sql.SQLException;
import java.util.List;

public class MessagesDao {
	private Dao<Messages, String> mMessagesDao;
	private static final String TAG = MessagesDao.class.getCanonicalName();

	/**
	 * If getDao throws, the error is logged and mMessagesDao stays null for this instance.
	 */
	public MessagesDao(OrmLiteSqliteOpenHelper helper) {
		try {
			this.mMessagesDao = helper.getDao(Messages.class);
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.error(TAG, "", "init messages fail");
		}
	}

	/**
	 * Inserts when the id is new and updates otherwise. Returns false for null input, for zero
	 * changed rows, or on SQLException.
	 */
	public boolean createOrUpdate(Messages messages) {
		boolean flag = true;
		try {
			if (messages != null) {
				Dao.CreateOrUpdateStatus status = mMessagesDao.createOrUpdate(messages);
				if (status.getNumLinesChanged() <= 0) {
					flag = false;
				}
			} else {
				flag = false;
			}
		} catch (SQLException e) {
			flag = false;
			e.printStackTrace();
			MyLog.error(TAG, "", "add messages fail");
		}
		return flag;

	}

	/**
	 * Returns true only when create reports at least one inserted row.
	 */
	public boolean addMessages(Messages messages) {
		boolean flag = true;
		try {
			if (messages != null) {
				int status = mMessagesDao.create(messages);
				if (status <= 0) {
					flag = false;
				}
			} else {
				flag = false;
			}
		} catch (SQLException e) {
			flag = false;
			e.printStackTrace();
			MyLog.error(TAG, "", "add messages fail");
		}
		return flag;
	}

	public List<Messages> getAllMessages() {
		List<Messages> mAllMessages = null;
		try {
			mAllMessages = mMessagesDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			MyLog.error(TAG, "", "query messages fail");
		}
		return mAllMessages;
	}

	/**
	 * Matches the member_id column exactly. The result is an empty list when no row matches, and
	 * null only when the query fails.
	 */
	public List<Messages> getMessagesForMemberId(long member_id) {
		List<Messages> mDatas = null;
		try {
			mDatas = mMessagesDao.queryForEq("member_id", member_id);
		} catch (SQLException e) {
			e.printStackTrace();
			MyLog.error(TAG, "", "query messages fail");
		}
		return mDatas;
	}

	public List<Messages> getConditionMessage() {
		List<Messages> mDatas = null;
		QueryBuilder<Messages, String> qb = mMessagesDao.queryBuilder();
		try {
			mDatas = qb.where().ge("add_time", null).query();
		} catch (SQLException e) {
			e.printStackTrace();
			MyLog.error(TAG, "", "query messages fail");
		}
		return mDatas;
	}

	/**
	 * Deletes by id. An empty list, or ids that are no longer stored, give a count of 0 and so
	 * return false.
	 */
	public boolean deleteAllMessages(List<Messages> messagesList) {
		boolean flag = true;
		try {
			if (mMessagesDao.delete(messagesList) <= 0) {
				flag = false;
			}
		} catch (SQLException e) {
			flag = false;
			e.printStackTrace();
			MyLog.error(TAG, "", "delete messages fail");
		}
		return flag;
	}

	public boolean deleteMessages(Messages messages) {
		boolean flag = true;
		try {
			if (mMessagesDao.delete(messages) <= 0) {
				flag = false;
			}
		} catch (SQLException e) {
			flag = false;
			e.printStackTrace();
			MyLog.error(TAG, "", "delete messages fail");
		}
		return flag;
	}

}
