package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed of ReleaseListAdapter rows, newest first (the follow-up and broadcast feeds). A row
 * being written shows at the top while its task is sent, and is replaced by the posted one or
 * removed when it fails.
 */
abstract class ReleaseFeedActivity extends BaseBackActivity {

	protected ReleaseListAdapter adapter;
	private PtrlListContent mPtrlContent;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;

	/** The hint shown while the feed is empty. */
	abstract String getHint();

	/** Asks for one page of the feed. */
	abstract void requestPage(ApiInputParams params, boolean refresh, ApiResponseBase cb);

	/** Adds the rows of an answered page; returns its Cp and Pc, or null when it holds no page. */
	abstract int[] addPage(ApiBaseReturn ret);

	/** Whether the row is one of this feed's rows still being sent. */
	abstract boolean isSending(SyMyReleaseVm row);

	/** The action that this feed's task broadcasts. */
	abstract String getTaskAction();

	/** Shows the broadcast task's state: its row while sent, the posted row when done. */
	abstract void showTask(Object task);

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
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint(getHint());
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		adapter = new ReleaseListAdapter();
		adapter.setViewType(ReleaseListAdapter.VIEW_ALL);
		ListView listView = mPtrlContent.getListView();
		listView.setAdapter(adapter);
		listView.setDividerHeight(LocalDisplay.dp2px(10));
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
				int[] page = null;
				if (ret != null && ret.getStatusCode() == 1) {
					if (pageIndex == 1) {
						// Rows still being sent stay at the top.
						List<SyMyReleaseVm> sending = new ArrayList<SyMyReleaseVm>();
						for (SyMyReleaseVm re : adapter.getDataList()) {
							if (isSending(re)) {
								sending.add(re);
							}
						}
						adapter.clear();
						adapter.addReleaseList(sending);
					}
					page = addPage(ret);
					adapter.notifyDataSetChanged();
					if (adapter.getCount() > 0) {
						mPtrlContent.showContent();
					}
				}
				if (completed) {
					if (page != null) {
						mPtrlContent.loadComplete(page[0], page[1]);
					} else {
						mPtrlContent.loadComplete();
					}
					mLastCb = null;
				}
			}
		};
		requestPage(params, refresh, mLastCb);
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object task = intent.getExtras() == null ? null : intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				if (task != null) {
					showTask(task);
					adapter.notifyDataSetChanged();
					if (adapter.getCount() > 0) {
						mPtrlContent.showContent();
					}
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(getTaskAction(), mReceiver);
	}
}
