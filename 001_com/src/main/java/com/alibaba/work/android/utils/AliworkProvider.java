/*
 * A ContentProvider over the ApprovalMap table in AliworkProvider.db. Two URI forms are matched:
 * the bare "approvalmap" path, which passes the caller's selection through, and
 * "approvalmap/<value>", which filters on message_type equal to the last path segment. Query,
 * delete and update accept both forms, insert accepts only the bare one, and getType throws for
 * anything else.
 */
package com.alibaba.work.android.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alibaba.aliwork.framework.domains.approvalmapping.ApprovalMap;

public class AliworkProvider extends ContentProvider {
	private ApprovalMapDbHelper dbHelper;
	/**
	 * Code 1 is the whole table and code 2 is one path value below it. UriMatcher.NO_MATCH makes
	 * any other URI match as -1.
	 */
	public static final UriMatcher uriMatcher;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.alibaba.work.android.provider", "approvalmap",
				1);
		uriMatcher.addURI("com.alibaba.work.android.provider",
				"approvalmap/*", 2);
	}

	@Override
	public boolean onCreate() {
		// Opening the database happens through getReadableDatabase and getWritableDatabase in the
		// other methods.
		dbHelper = new ApprovalMapDbHelper(getContext(), "AliworkProvider.db");
	    return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case 2:
			// For "approvalmap/x", getPathSegments is ["approvalmap", "x"], so index 1 is the
			// value compared with message_type. The caller's selection and selectionArgs are
			// ignored.
			String userId = uri.getPathSegments().get(1);
			cursor = db.query("ApprovalMap", projection,
					"message_type = ? ", new String[] { userId }, "", "", "");
			break;
		case 1:
			cursor = db.query("ApprovalMap",
					projection, selection, selectionArgs, null, null, null);
			break;
		}
		// Null when the URI matched neither code.
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			// Both codes report the same directory MIME type. Unknown URIs throw here, whereas
			// query and insert return null for them.
			return "vnd.android.cursor.dir/aliwork-approval";
		case 2:
			return "vnd.android.cursor.dir/aliwork-approval";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		long rowId = -1;
		Uri outUri = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			// db.insert returns -1 on failure, so outUri then stays null. The returned URI is
			// built from ApprovalMap.CONTENT_URI rather than the incoming uri.
			rowId = db.insert("ApprovalMap", null, values);
			if (rowId > 0) {
				outUri = ContentUris.withAppendedId(
						ApprovalMap.CONTENT_URI, rowId);
			}
			break;
		}
		return outUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case 1:
			// The caller's selection is used as given; a null selection deletes every row.
			break;
		case 2:
			selection = "message_type = ? ";
			// For a two-segment path the last segment is the same value query reads at index 1.
			selectionArgs = new String[] { uri.getLastPathSegment() };
			break;
		default:
			// Unmatched URIs delete nothing and report 0 rows.
			return 0;
		}

		return db.delete("ApprovalMap", selection,
				selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		switch (uriMatcher.match(uri)) {
		case 1:
			// Returns the number of rows changed. Unmatched URIs fall through to 0.
			return db.update("ApprovalMap", values, selection,
					selectionArgs);
		case 2:
			return db.update("ApprovalMap", values,
					"message_type = ? ",
					new String[] { uri.getLastPathSegment() });
		}

		return 0;
	}
}
