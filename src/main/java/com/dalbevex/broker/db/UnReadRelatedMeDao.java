package com.dalbevex.broker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Unread counts per broker (broadcasts, bulletins, groups, related-to-me), kept in SQLite so the
 * home badges show them at once.
 */
public class UnReadRelatedMeDao {

	static final String TABLE = "unread_related_me";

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
		BrokerDb.db().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private int getCount(String column, String brokerId) {
		if (brokerId == null) {
			return 0;
		}
		Cursor c = BrokerDb.db().query(TABLE, new String[] { column }, "broker_id = ?", new String[] { brokerId }, null, null, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}
}
