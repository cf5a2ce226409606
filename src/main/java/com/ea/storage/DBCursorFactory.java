/*
 * Supplies SQLite with cursors: every query run on a database opened with this factory gets a
 * plain SQLiteCursor built from the driver, table and query passed in.
 */
package com.ea.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class DBCursorFactory implements SQLiteDatabase.CursorFactory {
	@Override
	public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
			String table, SQLiteQuery query) {
		return new SQLiteCursor(db, driver, table, query);
	}
}
