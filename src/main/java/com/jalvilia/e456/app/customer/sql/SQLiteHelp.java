/*
 * Opens the notice database and creates its table on first use.
 */
package com.jalvilia.e456.app.customer.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelp extends SQLiteOpenHelper {
	private static final String SQLiteName = "locationSwitch4";
	private static final int SQLiteVersion = 2;

	public SQLiteHelp(Context context) {
		super(context, SQLiteName, null, SQLiteVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		create(db);
	}
	private void create(SQLiteDatabase db){
		db.execSQL(NoticeSqlHelp.getTable());
	}
	/**
	 * Upgrading from an older version drops the notice table and recreates it empty, so stored
	 * notices are lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		String sql="DROP TABLE IF EXISTS "+NoticeColumn.Table_Name;
		arg0.execSQL(sql);
		create(arg0);
	}
}
