/*
 * Wraps an existing SQLite file in the app's files directory and runs raw SQL on it. Query rows
 * come back as maps from column name to string value. The constructor opens the file read-write at
 * once without a create flag, so the file must already be there, for example copied in by
 * AssetsSynchronizer.
 */
package com.allelio.androidplugin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqliteDb extends SQLiteOpenHelper {
	private final static String DEBUG_TAG = "Sqlite";
	/**
	 * Null when opening failed. query and execute check it before any use.
	 */
	private SQLiteDatabase mDatabase;
	
	public SqliteDb(String dbName) {
		super(null, dbName, null, 1);
	
		try {
			// On failure the error is only logged, and mDatabase stays null: query and execute
			// then log each call and do nothing.
			openDb(dbName);
		} catch (SQLiteException e) {
			Log.e(DEBUG_TAG, "Failed to open sqlite db " + dbName, e);
		}
	}
	
	/**
	 * The database is opened directly by openDb, so these helper hooks have nothing to set up.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				
	}
	
	public List<Map<String, String>> query(String sqlCommand) {
		// Returned empty, not null, when there is no database, the query fails or no rows match,
		// so callers can loop over it without checks.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		if (mDatabase == null) {
			Log.e(DEBUG_TAG, "No open sqlite db to query: " + sqlCommand);
			return result;
		}
		
		try {
			Cursor cursor = mDatabase.rawQuery(sqlCommand, null);
			while (cursor.moveToNext()) {
				Map<String, String> data = new HashMap<String, String>();
				// Each column is read as a string keyed by its name. A row (3, 12.5) becomes
				// {stage_id=3, score=12.5}, and SQL NULL becomes a null value.
				for(int i = 0; i < cursor.getColumnCount(); ++i) {					
					data.put(cursor.getColumnName(i), cursor.getString(i));
				}
				
				result.add(data);
			}
			
			cursor.close();
		} catch (SQLiteException e) {
			// If reading fails partway, the rows gathered so far are still returned.
			Log.e(DEBUG_TAG, "Failed to query data: " + sqlCommand, e);
		}
		
		return result;
	}
	
	public void execute(String sqlCommand) {
		if (mDatabase == null) {
			Log.e(DEBUG_TAG, "No open sqlite db to execute: " + sqlCommand);
			return;
		}
		try {
			// Runs one statement that returns no rows. Errors are logged and swallowed, so callers
			// cannot tell success from failure.
			mDatabase.execSQL(sqlCommand);
		} catch (SQLiteException e) {
			Log.e(DEBUG_TAG, "Failed to execute sql: " + sqlCommand, e);
		}
	}
	
	private void openDb(String dbName) throws SQLiteException {
		// The same folder that AssetsSynchronizer copies assets into.
		String dbPath = UnityPlayer.currentActivity.getFilesDir().toString() + "/" + dbName;
		mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);		
	}
}
