package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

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

	/** Status 2 and the toast "<what>发布失败", with the reason when there is one. */
	void fail(String what, String msg) {
		setStatus(2);
		UiHelper.showToast(BrokerApplication.gApplication, StringUtils.isEmpty(msg) ? what + "发布失败!" : what + "发布失败:\r\n" + msg, R.drawable.error);
	}

	/** The answer's message: its title, else its content. */
	static String errorOf(ApiBaseReturn ret) {
		String msg = "";
		if (ret != null && ret.getContent() != null) {
			msg = ret.getContent();
		}
		if (ret != null && !StringUtils.isEmpty(ret.getTitle())) {
			msg = ret.getTitle();
		}
		return msg;
	}
}
