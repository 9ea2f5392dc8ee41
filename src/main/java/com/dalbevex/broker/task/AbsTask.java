package com.dalbevex.broker.task;

import java.io.Serializable;
import java.util.UUID;

/**
 * Base of the background tasks. A task travels in Bundles and is kept in the draft box, so it is
 * Serializable. Status: 0 running, 1 done, 2 failed or saved as a draft.
 */
public abstract class AbsTask implements Serializable {

	private static final long serialVersionUID = 3512694310826917740L;

	/** Unique per task and kept through serialisation; the draft box keys drafts by it. */
	private String taskId = UUID.randomUUID().toString();

	private int status;

	public String getTaskId() {
		return taskId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
