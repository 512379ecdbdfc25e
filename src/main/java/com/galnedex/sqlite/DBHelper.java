/*
 * Opens the app's local SQLite database and creates the single user_info table, holding phone and
 * uid, the first time the database is opened.
 */
package com.galnedex.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "EASY_CLASS";
	private static final int VERSION = 1;
	private static final String SQL_CREATE = "create table user_info(id integer primary key autoincrement,phone varchar(60),uid varchar(30))";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
