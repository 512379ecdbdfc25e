/*
 * Reads and writes the phone and uid record in user_info through DBHelper. Each method opens the
 * database, runs one statement or query, and closes it again, so no connection is held between
 * calls. The read methods walk every row and keep the last one, so after several inserts the
 * newest row wins.
 */
package com.galnedex.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnedex.bean.CommentBean;

public class UserDaoImpl implements UserDao {
	public DBHelper dbHelper = null;

	public UserDaoImpl(Context context) {
		dbHelper = new DBHelper(context);
	}

	@Override
	public void insert(CommentBean bean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Values are passed as bound arguments rather than joined into the SQL text.
		db.execSQL("insert into user_info(phone,uid) values(?,?)",
				new Object[] { bean.phone, bean.uid });
		db.close();
	}

	@Override
	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from user_info", null);
		// The delete runs only if the table has at least one row, and one delete statement clears
		// every row, so the loop body runs once.
		while (cursor.moveToNext()) {
			
			db.execSQL("delete from user_info");
			db.close();
			break;
		}
		cursor.close();
		// This check keeps close from being called twice when the loop body has already closed the
		// database.
		if (db.isOpen()) {
			db.close();
		}
	}

	@Override
	public CommentBean query() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from user_info", null);
		CommentBean bean = new CommentBean();
		// Each row overwrites the bean, so the result holds the last row. On an empty table the
		// bean comes back with its fields unassigned.
		while (cursor.moveToNext()) {
			bean.phone = cursor.getString(cursor.getColumnIndex("phone"));
			bean.uid = cursor.getString(cursor.getColumnIndex("uid"));
		}
		cursor.close();
		db.close();
		return bean;
	}

	@Override
	public String getUid() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from user_info", null);
		CommentBean bean = null;
		while (cursor.moveToNext()) {
			bean = new CommentBean();
			bean.phone = cursor.getString(cursor.getColumnIndex("phone"));
			bean.uid = cursor.getString(cursor.getColumnIndex("uid"));
		}
		cursor.close();
		db.close();
		// This returns an empty string both when the table has no rows and when the last row's uid
		// is null.
		return bean == null || bean.uid == null ? "" : bean.uid;
	}

	@Override
	public String getPhone() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from user_info", null);
		CommentBean bean = new CommentBean();
		while (cursor.moveToNext()) {
			bean.phone = cursor.getString(cursor.getColumnIndex("phone"));
			bean.uid = cursor.getString(cursor.getColumnIndex("uid"));
		}
		cursor.close();
		db.close();
		// A null phone, whether from an empty table or a null column, comes back as an empty
		// string.
		return bean.phone == null ? "" : bean.phone;
	}

}
