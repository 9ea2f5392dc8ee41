/*
 * Shows one SyDailyWorkReport, identified by the string passed in the RiBao extra. It is fetched
 * with OpenApi.getDetailWorkReport and rendered by RiBaoDetailAdapter inside a pull-to-refresh
 * list. Every page request reloads the same report, and an ACTION_HUIFU_RIBAO_SUCCESS broadcast
 * triggers a fresh load.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.adapter.RiBaoDetailAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

public class RiBaoDetailActivity extends BaseBackActivity {

	private RiBaoDetailAdapter adapter;
	private ListView mListView;
	private String Id;
	private PtrlListContent mPtrlContent;
	private SyDailyWorkReport report;
	
	private BroadcastReceiver mReceiver;

	public static void showRiBaodetail(Context ctx, String Id) {
		Intent in = new Intent(ctx, RiBaoDetailActivity.class);
		in.putExtra("RiBao", Id);
		ctx.startActivity(in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Id must be set before the initial load below, because getPageData sends it as the
		// request's Id.
		Id = getIntent().getStringExtra("RiBao");
		super.onCreate(savedInstanceState);

		registBroadcast();

		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
	}

	@Override
	protected void onDestroy() {

		unregistBroadcast();

		super.onDestroy();
	}

	@Override
	protected void initView() {
		setTitle(R.string.ribao_zhewen);

		adapter = new RiBaoDetailAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(adapter);
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		// The empty hint is turned off, because each response calls showContent itself.
		mPtrlContent.setShowEmptyHint(false);
		return mPtrlContent.getView();
	}

	/**
	 * pageIndex is ignored, since every call requests the whole report by Id. Each response clears
	 * and refills the review list, so an early result and the final one never duplicate rows. If a
	 * response fails, the report field keeps its previous value and is shown again.
	 */
	protected void getPageData(int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		params.put("Id", Id);

		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean isComplete, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					report = ret.fromExtend(SyDailyWorkReport.class);
				}
				adapter.clearReviewList();
				adapter.addReviewList(report);
				adapter.notifyDataSetChanged();
				
				mPtrlContent.showContent();
				// Only the final response ends the loading state.
				if (isComplete) {
					mPtrlContent.loadComplete();
				}
			}
		};
		OpenApi.getDetailWorkReport(params, refresh, cb);
	}

	/**
	 * Registers for a single action: a successful ACTION_HUIFU_RIBAO_SUCCESS reloads the report.
	 */
	private void registBroadcast() {

		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS
							.equals(act)) {
						mPtrlContent.loadInitialPage(BrokerApplication
								.isNetworkConnected());
					}
				}
			};
		}
		BrokerBroadcast
				.registBroadcastReceiver(
						new String[] { BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS },
						mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
}
