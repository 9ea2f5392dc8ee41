package com.dalbevex.broker.draft;

import android.util.Base64;
import android.util.Log;

import com.dalbevex.broker.task.AbsTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One draft: a task saved for later, stored as its Java serialisation in Base64.
 */
public class DraftItem {

	/** A sale or rent listing (SaleRentCommitTask). */
	public static final int DRAFT_FANGYUAN = 1;
	/** A follow-up (FollowTask). */
	public static final int DRAFT_FOLLOW = 2;

	private String taskId;
	private String account;
	private int type;
	private String obj;

	DraftItem() {
	}

	DraftItem(AbsTask task, int type, String account) throws IOException {
		this.taskId = task.getTaskId();
		this.type = type;
		this.account = account;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(task);
		oos.close();
		this.obj = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	String getTaskId() {
		return taskId;
	}

	String getAccount() {
		return account;
	}

	public int getType() {
		return type;
	}

	/**
	 * The stored task, or null when it cannot be read back.
	 */
	public AbsTask taskFromObj() {
		if (obj == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(obj, Base64.NO_WRAP)));
			try {
				return (AbsTask) ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			Log.e("DraftItem", "taskFromObj", e);
			return null;
		}
	}
}
