/*
 * Posts the report text as parameter Cn to OpenApi.addDailyWorkReport. doBackground runs the
 * checks, sets and broadcasts the running status, then sends the request. The anonymous callback
 * ends the task through taskSuccess or taskFail, and each of these broadcasts the task again. On
 * success the task also keeps the returned report.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

/**
 * Posts a daily work report. Status is 0 while running, 1 when posted and 2 when failed; each
 * change is broadcast with ACTION_FA_RIBAO.
 */
public class RiBaoTask extends AbsTask {

	private static final long serialVersionUID = 4630379190311487262L;

	private String content;
	private SyDailyWorkReport result;// 服务器返回的日报

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SyDailyWorkReport getResult() {
		return result;
	}

	private void taskSuccess(SyDailyWorkReport result) {
		setStatus(1);
		// The result is stored before the broadcast so that receivers can read it through
		// getResult.
		this.result = result;
		UiHelper.showToast(BrokerApplication.gApplication, "日报发布成功!", R.drawable.ok);
		BrokerBroadcast.broadcastFaRiBao(this);
	}

	private void taskFail(String msg) {
		fail("日报", msg);
		BrokerBroadcast.broadcastFaRiBao(this);
	}

	public static void doBackground(final RiBaoTask task) {
		// Empty content ends here without any status change or broadcast.
		if (StringUtils.isEmpty(task.content)) {
			return;
		}
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			// The failure message tells a missing login apart from a missing network.
			task.taskFail(BrokerApplication.isLogined() ? "当前网络不可用！" : "您当前没有登录！");
			return;
		}
		// The running status goes out before the request, so receivers see 0 before they see 1 or
		// 2.
		task.setStatus(0);
		BrokerBroadcast.broadcastFaRiBao(task);

		ApiInputParams params = new ApiInputParams();
		params.put("Cn", task.content);
		ApiResponseBase apiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A null return or any status code other than 1 counts as a failure.
				if (ret != null && ret.getStatusCode() == 1) {
					task.taskSuccess(ret.fromExtend(SyDailyWorkReport.class));
				} else {
					task.taskFail(errorOf(ret));
				}
			}
		};
		// The callback's own toast is turned off because taskSuccess and fail report the outcome
		// themselves.
		apiResponseBase.setToast(false);
		OpenApi.addDailyWorkReport(params, apiResponseBase);
	}
}
