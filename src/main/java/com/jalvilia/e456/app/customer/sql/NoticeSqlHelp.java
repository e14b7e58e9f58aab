/*
 * Builds the CREATE TABLE statement for notices: an autoincrementing integer id key plus five text
 * columns.
 */
package com.jalvilia.e456.app.customer.sql;

public class NoticeSqlHelp {

	public static String getTable() {
		String sql = "create table " + NoticeColumn.Table_Name + "("
				+ NoticeColumn.Id + " integer primary key autoincrement, "
				+ NoticeColumn.Type + " text," + NoticeColumn.LoginId
				+ " text," + NoticeColumn.ReferId + " text,"
				+ NoticeColumn.Time + " text," + NoticeColumn.Message
				+ " text) ";
		return sql;
	}
}
