package com.dalbevex.broker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.BrokerApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Local copies of chat messages, keyed by message id: the placeholder of a message being sent,
 * the failed one, and the server's copy.
 */
public class ChatMessageDao {

	private static final String TABLE = "chat_message";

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

	/**
	 * Inserts the message, or replaces the one with the same id.
	 */
	public void saveOrUpdate(SyChatMessageVm chat) {
		if (chat == null || chat.getId() == null) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("id", chat.getId());
		cv.put("status", chat.getStatus());
		cv.put("con", chat.getCon());
		cv.put("re", chat.getRe());
		cv.put("se", chat.getSe());
		cv.put("st", chat.getSt() == null ? null
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(chat.getSt()));
		db().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String id) {
		if (id == null) {
			return;
		}
		db().delete(TABLE, "id = ?", new String[] { id });
	}

	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, "chat_message.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, status INTEGER NOT NULL DEFAULT 0, "
					+ "con TEXT, re TEXT, se TEXT, st TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
