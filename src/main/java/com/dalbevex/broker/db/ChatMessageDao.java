package com.dalbevex.broker.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dalbevex.api.bean.SyChatMessageVm;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Local copies of chat messages, keyed by message id: the placeholder of a message being sent,
 * the failed one, and the server's copy.
 */
public class ChatMessageDao {

	static final String TABLE = "chat_message";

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
		BrokerDb.db().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String id) {
		if (id == null) {
			return;
		}
		BrokerDb.db().delete(TABLE, "id = ?", new String[] { id });
	}
}
