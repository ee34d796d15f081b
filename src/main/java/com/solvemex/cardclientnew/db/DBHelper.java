/*
 * Opens the app's SQLite database through ORMLite and owns the schema of its one table, Messages.
 * onCreate builds that table on first open. onUpgrade runs when the stored version is lower than
 * DATABASE_VERSION, drops the table and rebuilds it, so stored messages are lost on upgrade. Both
 * methods log failures instead of throwing.
 */
package com.solvemex.cardclientnew.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solvemex.cardclientnew.beans.Messages;
import com.solvemex.cardclientnew.util.log.MyLog;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
	public static final String DATABASE_NAME = "wfnt_client.db"; // 数据库的名称
	/**
	 * Raising this number makes the next open run onUpgrade, which empties the messages table.
	 */
	private static final int DATABASE_VERSION = 2; // 数据库的版本号
	private static final String TAG = "DBHelper";
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Messages.class);
		} catch (SQLException e) {
			e.printStackTrace();
			MyLog.error(TAG, "", "create database fail.");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, Messages.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
			MyLog.error(TAG, "", "upgrade database fail.");
		}
	}

}
