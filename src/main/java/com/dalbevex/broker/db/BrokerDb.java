package com.dalbevex.broker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbevex.broker.BrokerApplication;

/**
 * The app's SQLite database, broker.db, with the tables of ChatMessageDao and UnReadRelatedMeDao.
 */
class BrokerDb extends SQLiteOpenHelper {

	private static BrokerDb helper;
	private static Context helperContext;

	private BrokerDb(Context context) {
		super(context, "broker.db", null, 1);
	}

	static synchronized SQLiteDatabase db() {
		// A new application object (a new process, or a new test) gets a new helper.
		if (helper == null || helperContext != BrokerApplication.gApplication) {
			helperContext = BrokerApplication.gApplication;
			helper = new BrokerDb(helperContext);
		}
		return helper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ChatMessageDao.TABLE + " (id TEXT PRIMARY KEY, status INTEGER NOT NULL DEFAULT 0, "
				+ "con TEXT, re TEXT, se TEXT, st TEXT)");
		db.execSQL("CREATE TABLE " + UnReadRelatedMeDao.TABLE + " (broker_id TEXT PRIMARY KEY, guangbo INTEGER NOT NULL DEFAULT 0, "
				+ "bulletin INTEGER NOT NULL DEFAULT 0, wg_guangbo INTEGER NOT NULL DEFAULT 0, review INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
