/*
 * Fills the shared release feed with broadcasts. requestPage asks OpenApi for a page. addPage
 * appends the page's list and returns its cp and pc, or null when the answer carries no list.
 * showTask handles ACTION_FA_GUANGBO broadcasts. It removes the row under the task id, then puts a
 * placeholder first for status 0, or, for status 1 with a result, puts the server's row first
 * after dropping any copy with the same id. isSending picks out entries of type 2 still being
 * sent.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyGuangBoList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.GuangBoTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The broadcast feed (home grid 广播), newest first; a broadcast being written shows with its
 * local photos.
 */
public class GuangBoActivity extends ReleaseFeedActivity {

	public static void show(Context ctx) {
		ctx.startActivity(new Intent(ctx, GuangBoActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_guangbo;
	}

	@Override
	String getHint() {
		return "暂无广播";
	}

	@Override
	void requestPage(ApiInputParams params, boolean refresh, ApiResponseBase cb) {
		OpenApi.getGuangBoList(params, refresh, cb);
	}

	@Override
	int[] addPage(ApiBaseReturn ret) {
		SyGuangBoList list = ret.fromExtend(SyGuangBoList.class);
		if (list == null) {
			return null;
		}
		adapter.addGuangBoList(list.getList());
		// Returned as the two-value array that the base feed reads for paging.
		return new int[] { list.getCp(), list.getPc() };
	}

	@Override
	boolean isSending(SyMyReleaseVm re) {
		// Rt 2 marks a broadcast entry.
		return re.getRt() == 2 && re.getGb() != null && re.getGb().isSending();
	}

	@Override
	String getTaskAction() {
		return BrokerBroadcast.ACTION_FA_GUANGBO;
	}

	@Override
	void showTask(Object obj) {
		if (!(obj instanceof GuangBoTask)) {
			return;
		}
		GuangBoTask task = (GuangBoTask) obj;
		// Removing first makes each update replace the placeholder. Any status other than 0 or 1
		// leaves no row for the task.
		adapter.removeGuangBo(task.getTaskId());
		if (task.getStatus() == 0) {
			adapter.addGuangBoToFirst(sendingGuangBo(task));
		} else if (task.getStatus() == 1 && task.getResult() != null) {
			// A page load may already hold the server's id, so that copy is dropped before the
			// result goes to the top.
			adapter.removeGuangBo(task.getResult().getId());
			adapter.addGuangBoToFirst(task.getResult());
		}
	}

	/** The row shown while the task is sent, under the task's id, with the local photos. */
	private static SyGuangBo sendingGuangBo(GuangBoTask task) {
		SyGuangBo gb = new SyGuangBo();
		gb.setId(task.getTaskId());
		gb.setCn(task.getContent());
		List<String> paths = new ArrayList<String>();
		// A task without a photo list gets an empty path list rather than null.
		if (task.getPhotoList() != null) {
			for (File f : task.getPhotoList()) {
				paths.add(f.getAbsolutePath());
			}
		}
		// The placeholder shows the photos from their local paths until the server's row replaces
		// it.
		gb.setPl(paths);
		gb.setCt(new Date());
		gb.setSending(true);
		return gb;
	}
}
