/*
 * Shows a paged pull-to-refresh list of SyDailyWorkReport items. It fetches them through
 * OpenApi.getMyDailyWorkReport or OpenApi.getSubDailyWorkReport, depending on which of two radio
 * buttons is checked. PtrlListContent drives paging: its getPage hook calls getPageData, whose
 * callback fills RiBaoListAdapter and hands Cp and Pc back through loadComplete. Clicking either
 * button, or receiving one of three broadcasts, restarts from page 1. initView relies on
 * mPtrlContent, which getContentView assigns.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.api.bean.SyDailyWorkReportList;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.SyBrokerFunction;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.RiBaoTask;
import com.dalbevex.broker.ui.adapter.RiBaoListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

public class RiBaoActivity extends BaseBackActivity {
	
	private RiBaoListAdapter adapter;
	private ListView mListView;
	private PtrlListContent mPtrlContent;
	
	private RadioButton btnMine;
	private RadioButton btnSub;
	
	/**
	 * Callback of the request still in flight. getPageData cancels it before sending a new one,
	 * and it is cleared once its request reports completion.
	 */
	private ApiResponseBase mLastCb;
	
	private BroadcastReceiver mReceiver;
	
	public static void show(Context ctx){
		Intent in = new Intent(ctx, RiBaoActivity.class);
		ctx.startActivity(in);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		registBroadcast();
		
		// Receivers are registered before the first page is requested, and the current
		// connectivity state is passed to the initial load.
		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
	}
	
	@Override
	protected void onDestroy() {
		
		// Unregistered before super.onDestroy, matching the registration in onCreate, so reload
		// broadcasts stop reaching this screen.
		unregistBroadcast();
		
		super.onDestroy();		
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_ribao;
	}
	
	@Override
	protected void onRightButtonClick() {
		FaGuangBoActivity.faGongZuoRiBao(this);
	}
	
	@Override
	protected View getContentView() {
		// Each page the list asks for is forwarded to getPageData. The first page is index 1,
		// which getPageData relies on to clear old rows.
		mPtrlContent = new PtrlListContent(this) {
			
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		btnMine = (RadioButton) findViewById(R.id.btn_all_guangbo);
		btnSub = (RadioButton) findViewById(R.id.btn_my_guangbo);
		
		// One listener serves both buttons, because getPageData reads which button is checked; a
		// click only has to restart from the first page.
		View.OnClickListener l = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnMine.setOnClickListener(l);
		btnSub.setOnClickListener(l);
		
		SyBrokerFunction f = SyBrokerFunction.getInstance();
		// Without a SyBrokerFunction instance, or when iSRiBaoGuangLi returns false, btnSub is
		// hidden and btnMine is restyled with the blue background and white text.
		if (f == null || !f.iSRiBaoGuangLi()){
			
			//隐藏我下属的日报按钮
			btnSub.setVisibility(View.GONE);
			btnMine.setBackgroundResource(R.drawable.btn_blue_208dff);
			btnMine.setTextColor(getResources().getColor(R.color.white));
		}
		
		adapter = new RiBaoListAdapter(this);
		
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(adapter);
		
		// 16 dp gap between rows, converted to pixels for the screen density.
		mListView.setDividerHeight(LocalDisplay.dp2px(16));
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Object obj = mListView.getItemAtPosition(position);
				// Only SyDailyWorkReport rows open the detail screen, which receives the report
				// id.
				if (obj != null && obj instanceof SyDailyWorkReport) {
					SyDailyWorkReport report = (SyDailyWorkReport)obj;
					RiBaoDetailActivity.showRiBaodetail(RiBaoActivity.this, report.getId());
				}
				
			}
		});
	} 

	/**
	 * Cancels any earlier request first, so a late response cannot add rows to a list that has
	 * since been reset. btnMine sends the request to getMyDailyWorkReport and btnSub to
	 * getSubDailyWorkReport. If neither is checked, no request is sent.
	 */
	protected void getPageData(final int pageIndex, boolean refresh) {
		
		//cancel last
		if(mLastCb != null)
			mLastCb.cancel();
		
		ApiInputParams params = new ApiInputParams();
		params.put("Cp", pageIndex);// 当前页码
		
		if (btnMine.isChecked()) {
			// A successful response for page 1 clears the adapter each time, so an early result
			// and the final one do not stack. Later pages add rows only when isComplete, so each
			// page is appended once. Example: page 3 arriving early adds nothing, and the final
			// page 3 appends its list.
			mLastCb = new ApiResponseBase() {
				
				@Override
				public void onResponse(boolean isComplete, ApiBaseReturn ret) {
					SyDailyWorkReportList infoList = null;
					if(ret!=null && ret.getStatusCode()==1){
						infoList = ret.fromExtend(SyDailyWorkReportList.class);
						if (pageIndex == 1) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
					if (infoList != null) {
						if (pageIndex == 1 || isComplete) {
							if (infoList != null && infoList.getList() != null
									&& infoList.getList().size() > 0) {
								adapter.addDataList(infoList.getList());
								adapter.setMine(true);
								adapter.notifyDataSetChanged();
								
								//有数据，显示内容
								mPtrlContent.showContent();
							}
						}
						if (isComplete) {
							mPtrlContent.loadComplete(infoList.getCp(), infoList.getPc());
							// Once this request has completed, the next getPageData has nothing
							// left to cancel.
							mLastCb = null;
						}
					} else if (isComplete) {
						// A failed response, or one whose extend could not be read, still ends the
						// load once complete, so paging can continue.
						mPtrlContent.loadComplete();
						mLastCb = null;
					}		
				}
			};
			OpenApi.getMyDailyWorkReport(params, refresh, mLastCb);
			
		} else if (btnSub.isChecked()) {
			mLastCb = new ApiResponseBase() {
				
				@Override
				public void onResponse(boolean isComplete, ApiBaseReturn ret) {
					SyDailyWorkReportList infoList = null;
					if(ret!=null && ret.getStatusCode()==1){
						infoList = ret.fromExtend(SyDailyWorkReportList.class);
						if (pageIndex == 1) {
							adapter.clear();
							adapter.notifyDataSetChanged();
						}
					}
					if (infoList != null) {
						if (pageIndex == 1 || isComplete) {
							if (infoList != null && infoList.getList() != null
									&& infoList.getList().size() > 0) {
								adapter.addDataList(infoList.getList());
								// Same handling as the btnMine branch, except that the adapter is
								// marked with setMine(false).
								adapter.setMine(false);
								adapter.notifyDataSetChanged();
								
								//有数据，显示内容
								mPtrlContent.showContent();
							}
						}
						if (isComplete) {
							mPtrlContent.loadComplete(infoList.getCp(), infoList.getPc());
							mLastCb = null;
						}
					} else if (isComplete) {
						mPtrlContent.loadComplete();
						mLastCb = null;
					}		
				}
			};
			OpenApi.getSubDailyWorkReport(params, refresh, mLastCb);
		}
	}
	
	/**
	 * Creates the receiver once and registers it for three actions, each of which reloads from
	 * page 1. For ACTION_FA_RIBAO, the reload happens only when the RiBaoTask in the BUNDLE_TASK
	 * extra has status 1.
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
					} else if (BrokerBroadcast.ACTION_FA_RIBAO.equals(act)) {
						Object obj = intent.getExtras().get(
								BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof RiBaoTask) {
							RiBaoTask task = (RiBaoTask) obj;
							if (task.getStatus() == 1) {
								mPtrlContent.loadInitialPage(BrokerApplication
										.isNetworkConnected());
							}
						}
					} else if (BrokerBroadcast.ACTION_DEL_RIBAO_SUCCESS
							.equals(act)) {
						mPtrlContent.loadInitialPage(BrokerApplication
								.isNetworkConnected());
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_HUIFU_RIBAO_SUCCESS,
				BrokerBroadcast.ACTION_FA_RIBAO,
				BrokerBroadcast.ACTION_DEL_RIBAO_SUCCESS }, mReceiver);
	}
	
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

}
