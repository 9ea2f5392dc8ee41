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
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.ui.adapter.ReleaseListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The follow-up feed (home grid 跟进), newest first. A follow-up being written shows at the top
 * while it is sent, and is replaced by the posted one or removed when it fails.
 */
public class GenJinActivity extends BaseBackActivity {

	private ReleaseListAdapter adapter;
	private ListView mListView;
	private PtrlListContent mPtrlContent;
	private ApiResponseBase mLastCb;
	private BroadcastReceiver mReceiver;

	public static void show(Context ctx) {
		ctx.startActivity(new Intent(ctx, GenJinActivity.class));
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
		return R.string.title_genjin;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("暂无跟进");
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
				SyCustomerFollowList list = null;
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyCustomerFollowList.class);
				}
				if (list != null) {
					if (pageIndex == 1) {
						// Follow-ups still being sent stay at the top.
						List<SyMyReleaseVm> sending = new ArrayList<SyMyReleaseVm>();
						for (SyMyReleaseVm re : adapter.getDataList()) {
							if (re.getRt() == 1 && re.getFo() != null && re.getFo().isSending()) {
								sending.add(re);
							}
						}
						adapter.clear();
						adapter.addReleaseList(sending);
					}
					adapter.addGenJinList(list.getList());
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
		OpenApi.getFollowList(params, refresh, mLastCb);
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object obj = intent.getExtras() == null ? null : intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				if (!(obj instanceof FollowTask)) {
					return;
				}
				FollowTask task = (FollowTask) obj;
				String id = task.getTaskId();
				adapter.removeGenJin(id);
				if (task.getStatus() == 0) {
					adapter.addGenJinToFirst(sendingFollow(task));
				} else if (task.getStatus() == 1 && task.getResult() != null) {
					adapter.removeGenJin(task.getResult().getId());
					adapter.addGenJinToFirst(task.getResult());
				}
				adapter.notifyDataSetChanged();
				if (adapter.getCount() > 0) {
					mPtrlContent.showContent();
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_WRITE_FOLLOW }, mReceiver);
	}

	/** The row shown while the task is sent, under the task's id. */
	private static SyCustomerFollow sendingFollow(FollowTask task) {
		SyCustomerFollow gj = new SyCustomerFollow();
		gj.setId(task.getTaskId());
		gj.setCn(task.getContent());
		gj.setStn(task.getType() == null ? null : task.getType().getValue());
		gj.setFwn(task.getFollowWay() == null ? null : task.getFollowWay().getValue());
		gj.setAd(task.getLocation() == null ? null : task.getLocation().toString());
		gj.setCt(new Date());
		gj.setSending(true);
		return gj;
	}
}
