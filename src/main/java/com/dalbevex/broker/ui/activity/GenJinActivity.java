/*
 * Fills the shared release feed with follow-ups. requestPage asks OpenApi for a page. addPage
 * appends the page's list and returns its cp and pc for paging, or null when the answer carries no
 * list. showTask handles ACTION_WRITE_FOLLOW broadcasts. It first removes the row under the task
 * id. Status 0 then puts a placeholder row first, and status 1 with a result puts the server's row
 * first after dropping any copy with the same id. isSending picks out entries of type 1 that are
 * still being sent.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.FollowTask;

import java.util.Date;

/**
 * The follow-up feed (home grid 跟进), newest first.
 */
public class GenJinActivity extends ReleaseFeedActivity {

	public static void show(Context ctx) {
		ctx.startActivity(new Intent(ctx, GenJinActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_genjin;
	}

	@Override
	String getHint() {
		return "暂无跟进";
	}

	@Override
	void requestPage(ApiInputParams params, boolean refresh, ApiResponseBase cb) {
		OpenApi.getFollowList(params, refresh, cb);
	}

	@Override
	int[] addPage(ApiBaseReturn ret) {
		SyCustomerFollowList list = ret.fromExtend(SyCustomerFollowList.class);
		if (list == null) {
			return null;
		}
		adapter.addGenJinList(list.getList());
		// Returned as the two-value array that the base feed reads for paging.
		return new int[] { list.getCp(), list.getPc() };
	}

	@Override
	boolean isSending(SyMyReleaseVm re) {
		// Rt 1 marks a follow-up entry; other types are never counted as sending here.
		return re.getRt() == 1 && re.getFo() != null && re.getFo().isSending();
	}

	@Override
	String getTaskAction() {
		return BrokerBroadcast.ACTION_WRITE_FOLLOW;
	}

	@Override
	void showTask(Object obj) {
		if (!(obj instanceof FollowTask)) {
			return;
		}
		FollowTask task = (FollowTask) obj;
		// Removing first makes each update replace the placeholder rather than add a second one.
		// Any other status leaves the task with no row at all.
		adapter.removeGenJin(task.getTaskId());
		if (task.getStatus() == 0) {
			adapter.addGenJinToFirst(sendingFollow(task));
		} else if (task.getStatus() == 1 && task.getResult() != null) {
			// The server's id may already be listed from a page load, so that copy is dropped
			// before the result goes to the top.
			adapter.removeGenJin(task.getResult().getId());
			adapter.addGenJinToFirst(task.getResult());
		}
	}

	/** The row shown while the task is sent, under the task's id. */
	private static SyCustomerFollow sendingFollow(FollowTask task) {
		SyCustomerFollow gj = new SyCustomerFollow();
		// The task id is used as the row id, so the next broadcast for this task finds and removes
		// this row.
		gj.setId(task.getTaskId());
		gj.setCn(task.getContent());
		gj.setStn(task.getType() == null ? null : task.getType().getValue());
		gj.setFwn(task.getFollowWay() == null ? null : task.getFollowWay().getValue());
		gj.setAd(task.getLocation() == null ? null : task.getLocation().toString());
		// The device's current time stands in for the creation time until the server's row
		// replaces this one.
		gj.setCt(new Date());
		gj.setSending(true);
		return gj;
	}
}
