/*
 * Stores notices in the SQLite table named by NoticeColumn through SQLiteHelp. Every method opens
 * its own database connection and closes it before returning, so no connection is held between
 * calls. bin2ContentValues and cursor2bin convert between NoticeBin and rows; the id column is
 * left out of writes, so SQLite assigns it on insert and updates never change it.
 */
package com.jalvilia.e456.app.customer.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvilia.e456.app.customer.bin.NoticeBin;

import java.util.ArrayList;
import java.util.List;

public class NoticeSQLService {
	private SQLiteHelp sqLite;

	public NoticeSQLService(Context mContext) {
		sqLite = new SQLiteHelp(mContext);
	}

	/**
	 * Returns all notices, highest id first; because ids autoincrement this is newest inserted
	 * first, and an empty table gives an empty list.
	 */
	public List<NoticeBin> select() {
		List<NoticeBin> list = new ArrayList<NoticeBin>();
		SQLiteDatabase mSqLiteDatabase = sqLite.getReadableDatabase();
		Cursor mCursor = mSqLiteDatabase.query(NoticeColumn.Table_Name, null,
				null, null, null, null, NoticeColumn.Id +" desc");
		while (mCursor.moveToNext())
			list.add(cursor2bin(mCursor));
		mSqLiteDatabase.close();
		mCursor.close();
		return list;
	}

	/**
	 * Returns null when no row has this id.
	 */
	public NoticeBin selectById(int id) {
		NoticeBin noticeBin = null;
		SQLiteDatabase mSqLiteDatabase = sqLite.getReadableDatabase();
		Cursor mCursor = mSqLiteDatabase.query(NoticeColumn.Table_Name, null,
				NoticeColumn.Id + "=?", new String[] { id + "" }, null, null,
				null);
		if (mCursor.moveToNext())
			noticeBin = cursor2bin(mCursor);
		mSqLiteDatabase.close();
		mCursor.close();
		return noticeBin;
	}
	/**
	 * Same ordering as select, restricted to rows whose loginId equals the argument.
	 */
	public List<NoticeBin> selectByLoginId(String loginId) {
		List<NoticeBin> list = new ArrayList<NoticeBin>();
		SQLiteDatabase mSqLiteDatabase = sqLite.getReadableDatabase();
		Cursor mCursor = mSqLiteDatabase.query(NoticeColumn.Table_Name, null,
				NoticeColumn.LoginId + "=?", new String[] { loginId }, null, null,
				NoticeColumn.Id + " desc");
		while (mCursor.moveToNext())
			list.add(cursor2bin(mCursor));
		mSqLiteDatabase.close();
		mCursor.close();
		return list;
	}

	public int insert(NoticeBin bin) {
		SQLiteDatabase mSqLiteDatabase = sqLite.getWritableDatabase();
		mSqLiteDatabase.beginTransaction();
		mSqLiteDatabase.insert(NoticeColumn.Table_Name, null,
				bin2ContentValues(bin));
		// Run on the same connection inside the transaction, so it reads the rowid of this insert;
		// if the highest id ever used is 7, the method returns 8.
		String sql = "SELECT last_insert_rowid() id;";
		Cursor mCursor = mSqLiteDatabase.rawQuery(sql, null);
		mCursor.moveToNext();
		int lastId = mCursor.getInt(0);
		mCursor.close();
		mSqLiteDatabase.setTransactionSuccessful();
		mSqLiteDatabase.endTransaction();
		mSqLiteDatabase.close();
		return lastId;
	}

	public void insert(List<NoticeBin> list) {
		// A null list does nothing; otherwise all rows commit in one transaction.
		if (list != null) {
			SQLiteDatabase mSqLiteDatabase = sqLite.getWritableDatabase();
			mSqLiteDatabase.beginTransaction();
			for (NoticeBin bin : list)
				mSqLiteDatabase.insert(NoticeColumn.Table_Name, null,
						bin2ContentValues(bin));
			mSqLiteDatabase.setTransactionSuccessful();
			mSqLiteDatabase.endTransaction();
			mSqLiteDatabase.close();
		}
	}

	public void delete(Integer id) {
		SQLiteDatabase mSqLiteDatabase = sqLite.getWritableDatabase();
		mSqLiteDatabase.delete(NoticeColumn.Table_Name, NoticeColumn.Id
				+ " =? ", new String[] { id.toString() });
		mSqLiteDatabase.close();
	}
	/**
	 * Deletes every row, for all logins.
	 */
	public void delete() {
		SQLiteDatabase mSqLiteDatabase = sqLite.getWritableDatabase();
		mSqLiteDatabase.delete(NoticeColumn.Table_Name, null,null);
		mSqLiteDatabase.close();
	}

	/**
	 * Each bin must carry the id of an existing row; a bin whose id matches no row changes
	 * nothing. The list must not be null, and all updates share one transaction.
	 */
	public void update(List<NoticeBin> list) {
		SQLiteDatabase mSqLiteDatabase = sqLite.getWritableDatabase();
		mSqLiteDatabase.beginTransaction();
		for (NoticeBin bin : list) {
			Integer id = bin.getId();
			mSqLiteDatabase.update(NoticeColumn.Table_Name,
					bin2ContentValues(bin), NoticeColumn.Id + "=?",
					new String[] { id.toString() });
		}
		mSqLiteDatabase.setTransactionSuccessful();
		mSqLiteDatabase.endTransaction();
		mSqLiteDatabase.close();
	}

	public ContentValues bin2ContentValues(NoticeBin bin) {
		ContentValues mContentValues = new ContentValues();
		mContentValues.put(NoticeColumn.Type, bin.getType());
		mContentValues.put(NoticeColumn.ReferId, bin.getReferId());
		mContentValues.put(NoticeColumn.Message, bin.getMessage());
		mContentValues.put(NoticeColumn.Time, bin.getTime());
		mContentValues.put(NoticeColumn.LoginId, bin.getLoginId());
		return mContentValues;
	}

	/**
	 * Columns are looked up by name, so the cursor must include all six columns, as the
	 * unprojected queries above do.
	 */
	public NoticeBin cursor2bin(Cursor mCursor) {
		NoticeBin bin = new NoticeBin();
		bin.setId(mCursor.getInt(mCursor.getColumnIndex(NoticeColumn.Id)));
		bin.setType(mCursor.getString(mCursor.getColumnIndex(NoticeColumn.Type)));
		bin.setMessage(mCursor.getString(mCursor.getColumnIndex(NoticeColumn.Message)));
		bin.setTime(mCursor.getString(mCursor
				.getColumnIndex(NoticeColumn.Time)));
		bin.setReferId(mCursor.getString(mCursor.getColumnIndex(NoticeColumn.ReferId)));
		bin.setLoginId(mCursor.getString(mCursor.getColumnIndex(NoticeColumn.LoginId)));
		return bin;
	}

}
