/*
 * Opens a SQLite database at schema version 2 that holds one ApprovalMap table. Any upgrade drops
 * and recreates that table, losing its rows. It then blanks the "keys" entry of the approve_map
 * preferences, so those stored keys no longer outlive the data.
 */
package com.alibaba.work.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ApprovalMapDbHelper extends SQLiteOpenHelper {
	/**
	 * Kept so that onUpgrade can reach SharedPreferences.
	 */
	Context context = null;

	public ApprovalMapDbHelper(Context context, String dbName) {
		super(context, dbName, null, 2);
		this.context = context;
	}

	public void onCreate(SQLiteDatabase db) {
		createApprovalTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		recreateApprovalTable(db, oldVersion, newVersion);
		// 清除审批map的preferences
		SharedPreferences preferences = context.getSharedPreferences("approve_map", Context.MODE_PRIVATE);
		Editor sheredit = preferences.edit();
		// The key is set to an empty string rather than removed.
		sheredit.putString("keys", "");
		sheredit.apply();
	}

	static void createApprovalTable(SQLiteDatabase db) {
		db.execSQL("create table ApprovalMap" + " (_id integer primary key autoincrement, " + "message_type text, url text, method text, type text, ext text );");
	}

	static void recreateApprovalTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// In SQLite, a plain drop fails when the table does not exist. The error is ignored so the
		// table is still created.
		try {
			db.execSQL("drop table ApprovalMap");
		} catch (SQLException ex) {
		}
		createApprovalTable(db);
	}

}
