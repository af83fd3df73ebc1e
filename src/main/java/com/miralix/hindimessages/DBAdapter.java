/*
 * Keeps messages in one SQLite table. Each row holds an id, a category id, a category and the
 * message text under an autoincrement row key. DatabaseHelper creates the table the first time the
 * database is opened. Callers must call open before they insert or query, because db is only set
 * there, and should call close when done. Between those calls, all work goes through the one
 * writable database.
 */
package com.miralix.hindimessages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {

	static final String KEY_ROWID = "_id";
	static final String KEY_ID = "id";
	static final String KEY_CAT_ID = "cat_id";
	static final String KEY_CATEGORY = "category";
	static final String KEY_JOKES = "jokes";

	static final String DATABASE_NAME = "MessagesDB";
	static final String DATABASE_TABLE = "messages";
	static final int DATABASE_VERSION = 1;

	// column 0 is the row's own key; the callers read id, cat_id, category, jokes at 1 to 4
	static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_ID + " text, " + KEY_CAT_ID + " text, "
			+ KEY_CATEGORY + " text, " + KEY_JOKES + " text);";

	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * A version change migrates nothing, so the existing table stays as it is.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter open() {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public long insertMessage(String id, String cat_id, String category, String jokes) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, id);
		initialValues.put(KEY_CAT_ID, cat_id);
		initialValues.put(KEY_CATEGORY, category);
		initialValues.put(KEY_JOKES, jokes);
		// Returns the new row key, or -1 if SQLite rejects the row. Duplicate ids are accepted,
		// because the id column has no unique constraint.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public Cursor getAllMessages() {
		// Returns every column of every row, ordered by the autoincrement key, so rows come back
		// in the order they were inserted.
		return db.query(DATABASE_TABLE, null, null, null, null, null, KEY_ROWID);
	}

	public Cursor getMessage(String id) {
		// Binds the id as an argument against the text id column. Several rows can match, since
		// ids are not unique.
		return db.query(DATABASE_TABLE, null, KEY_ID + "=?", new String[] { id }, null, null, null);
	}
}
