package com.dalbevex.broker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbevex.broker.BrokerApplication;

/**
 * Unread counts per broker (broadcasts, bulletins, groups, related-to-me), kept in SQLite so the
 * home badges show them at once.
 */
public class UnReadRelatedMeDao {

	private static final String TABLE = "unread_related_me";

	private static Helper helper;
	private static Context helperContext;

	private static synchronized SQLiteDatabase db() {
		// A new application object (a new process, or a new test) gets a new helper.
		if (helper == null || helperContext != BrokerApplication.gApplication) {
			helperContext = BrokerApplication.gApplication;
			helper = new Helper(helperContext);
		}
		return helper.getWritableDatabase();
	}

	public int getGuangBo(String brokerId) {
		return getCount("guangbo", brokerId);
	}

	public int getBulletin(String brokerId) {
		return getCount("bulletin", brokerId);
	}

	public int getWgGuangBo(String brokerId) {
		return getCount("wg_guangbo", brokerId);
	}

	public int getReview(String brokerId) {
		return getCount("review", brokerId);
	}

	/**
	 * Stores the counts of one broker, replacing the earlier ones.
	 */
	public void saveCounts(String brokerId, int guangBo, int bulletin, int wgGuangBo, int review) {
		if (brokerId == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("broker_id", brokerId);
		cv.put("guangbo", guangBo);
		cv.put("bulletin", bulletin);
		cv.put("wg_guangbo", wgGuangBo);
		cv.put("review", review);
		db().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private int getCount(String column, String brokerId) {
		if (brokerId == null) {
			return 0;
		}
		Cursor c = db().query(TABLE, new String[] { column }, "broker_id = ?", new String[] { brokerId }, null, null, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, "unread_related_me.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (broker_id TEXT PRIMARY KEY, guangbo INTEGER NOT NULL DEFAULT 0, "
					+ "bulletin INTEGER NOT NULL DEFAULT 0, wg_guangbo INTEGER NOT NULL DEFAULT 0, review INTEGER NOT NULL DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
