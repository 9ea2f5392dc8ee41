package com.dalbevex.broker.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.FollowTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The drafts of every account on this device, kept in the app's preferences. A draft belongs to
 * the broker logged in when it was added and is keyed by its task id.
 */
public class DraftBox {

	private static final String PREFS = "draft_box";
	private static final String KEY_DRAFTS = "drafts";

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static DraftBox instance;

	private Context context;
	private List<DraftItem> drafts;

	public static synchronized DraftBox getInstance() {
		// A new application object (a new process, or a new test) reloads the box.
		if (instance == null || instance.context != BrokerApplication.gApplication) {
			instance = new DraftBox(BrokerApplication.gApplication);
		}
		return instance;
	}

	private DraftBox(Context context) {
		this.context = context;
		String json = prefs().getString(KEY_DRAFTS, null);
		if (json != null) {
			try {
				drafts = GSON.fromJson(json, new TypeToken<ArrayList<DraftItem>>() {
				}.getType());
			} catch (RuntimeException e) {
				Log.e("DraftBox", "load", e);
			}
		}
		if (drafts == null) {
			drafts = new ArrayList<DraftItem>();
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void addFollowToDraftBox(FollowTask task) {
		addToDraftBox(task, DraftItem.DRAFT_FOLLOW);
	}

	/**
	 * Adds the task for the current broker, replacing an earlier draft of the same task. Call
	 * save() afterwards.
	 */
	public synchronized void addToDraftBox(AbsTask task, int type) {
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		String account = broker == null ? null : broker.getAccount();
		DraftItem item;
		try {
			item = new DraftItem(task, type, account);
		} catch (IOException e) {
			Log.e("DraftBox", "addToDraftBox", e);
			return;
		}
		remove(task.getTaskId());
		drafts.add(item);
	}

	public synchronized void save() {
		prefs().edit().putString(KEY_DRAFTS, GSON.toJson(drafts)).commit();
	}

	/**
	 * Removes the draft of this task, if any, and saves the box.
	 */
	public static void removeFromDraftBox(String taskId) {
		DraftBox box = getInstance();
		if (box.remove(taskId)) {
			box.save();
		}
	}

	private synchronized boolean remove(String taskId) {
		boolean removed = false;
		Iterator<DraftItem> it = drafts.iterator();
		while (it.hasNext()) {
			if (it.next().getTaskId().equals(taskId)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	public int getDraftCountForAccount(String account) {
		return getDraftsForAccount(account).size();
	}

	/**
	 * The account's drafts, oldest first.
	 */
	public synchronized List<DraftItem> getDraftsForAccount(String account) {
		List<DraftItem> list = new ArrayList<DraftItem>();
		for (DraftItem item : drafts) {
			if (account == null ? item.getAccount() == null : account.equals(item.getAccount())) {
				list.add(item);
			}
		}
		return list;
	}
}
