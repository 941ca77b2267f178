/*
 * Keeps per-stage scores in the stage_records table of maze.sqlite through one static SqliteDb,
 * which init must create before any other call. submitLocalScore inserts a row and logs the whole
 * table. showScore trims each stage to its best score.
 */
package com.allelio.androidplugin;

import android.util.Log;

import java.util.List;
import java.util.Map;

public class SqliteManager {
	
	private static SqliteDb sDb = null;
	
	public static void init() {
		sDb = new SqliteDb("maze.sqlite");
	}
	
	public static void submitLocalScore(int level, float score) {
		// Values are written straight into the SQL text: level 2 with score 12.5 yields VALUES (2,
		// 12.5).
		sDb.execute("INSERT INTO stage_records (stage_id, score) VALUES (" + level + ", " + score + ")");
		printAllRecords();
	}
	
	public static void showScore() {
		deleteLowerRecords();
	}
	
	private static void deleteLowerRecords() {
		// Each stage keeps only the rows that hold its best score.
		sDb.execute("DELETE FROM stage_records WHERE score < (SELECT MAX(score) FROM stage_records AS best WHERE best.stage_id = stage_records.stage_id)");
	}
	
	private static void printAllRecords() {
		List<Map<String, String>> datas = sDb.query("SELECT * FROM stage_records");
		for (Map<String, String> data : datas) {
			Log.e("debug", "level = " + data.get("stage_id") + ", score = " + data.get("score"));
		}
	}
}
