package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyGuangBoList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The broadcast feed (home grid 广播), newest first. A broadcast being written shows at the top,
 * with its local photos, while it is sent, and is replaced by the posted one or removed when it
 * fails.
 */
public class GuangBoActivity extends BaseBackActivity {

	private ReleaseListAdapter adapter;
	private ListView mListView;
	private PtrlListContent mPtrlContent;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;

	public static void show(Context ctx) {
		ctx.startActivity(new Intent(ctx, GuangBoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registBroadcast();
		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_guangbo;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("暂无广播");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		adapter = new ReleaseListAdapter();
		adapter.setViewType(ReleaseListAdapter.VIEW_ALL);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(LocalDisplay.dp2px(10));
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		ApiInputParams params = new ApiInputParams();
		params.put("Cp", pageIndex);
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyGuangBoList list = null;
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyGuangBoList.class);
				}
				if (list != null) {
					if (pageIndex == 1) {
						// Broadcasts still being sent stay at the top.
						List<SyMyReleaseVm> sending = new ArrayList<SyMyReleaseVm>();
						for (SyMyReleaseVm re : adapter.getDataList()) {
							if (re.getRt() == 2 && re.getGb() != null && re.getGb().isSending()) {
								sending.add(re);
							}
						}
						adapter.clear();
						adapter.addReleaseList(sending);
					}
					adapter.addGuangBoList(list.getList());
					adapter.notifyDataSetChanged();
					if (adapter.getCount() > 0) {
						mPtrlContent.showContent();
					}
				}
				if (completed) {
					if (list != null) {
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					} else {
						mPtrlContent.loadComplete();
					}
					mLastCb = null;
				}
			}
		};
		OpenApi.getGuangBoList(params, refresh, mLastCb);
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object obj = intent.getExtras() == null ? null : intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				if (!(obj instanceof GuangBoTask)) {
					return;
				}
				GuangBoTask task = (GuangBoTask) obj;
				adapter.removeGuangBo(task.getTaskId());
				if (task.getStatus() == 0) {
					adapter.addGuangBoToFirst(sendingGuangBo(task));
				} else if (task.getStatus() == 1 && task.getResult() != null) {
					adapter.removeGuangBo(task.getResult().getId());
					adapter.addGuangBoToFirst(task.getResult());
				}
				adapter.notifyDataSetChanged();
				if (adapter.getCount() > 0) {
					mPtrlContent.showContent();
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_FA_GUANGBO }, mReceiver);
	}

	/** The row shown while the task is sent, under the task's id, with the local photos. */
	private static SyGuangBo sendingGuangBo(GuangBoTask task) {
		SyGuangBo gb = new SyGuangBo();
		gb.setId(task.getTaskId());
		gb.setCn(task.getContent());
		List<String> paths = new ArrayList<String>();
		if (task.getPhotoList() != null) {
			for (File f : task.getPhotoList()) {
				paths.add(f.getAbsolutePath());
			}
		}
		gb.setPl(paths);
		gb.setCt(new Date());
		gb.setSending(true);
		return gb;
	}
}
