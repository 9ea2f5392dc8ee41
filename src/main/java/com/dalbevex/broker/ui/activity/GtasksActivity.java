/*
 * Shows the agent's task list in two tabs, one for pending tasks and one for history, with a type
 * filter and a date-range filter above a pull-to-refresh list. Launch extras can preselect the tab
 * and the type filter. Every filter change resets the paging and reloads from page 1 through
 * getPageData, which builds the request from the shared filter fields (mType, IsSreachTime,
 * mStartTime, mEndTime). The pending tab is served by OpenApi.getMyAgentTask and the history tab
 * by getHistoryAgentTask. The two filter popups share the single mPopupWindow field, and their
 * dismiss listeners set the checked state of the header checkboxes.
 */
package com.dalbevex.broker.ui.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAgentTaskVm;
import com.dalbevex.api.bean.SyAgentTaskVmList;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.GtaskAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GtasksActivity extends BaseBackActivity implements OnClickListener{

	/**
	 * Launch flags and remind type taken from the intent in onCreate; initView reads them only
	 * when Sourc is true.
	 */
	private boolean Sourc;
	private boolean History;
	/**
	 * Pending-tab codes are 1 to 4 and history-tab codes are 5 to 8, as mapped in initView; any
	 * other value leaves the defaults in place.
	 */
	private int cRemindType;
	private PopupWindow mPopupWindow;
	private PtrlListContent mPtrlContent;
	private ListView listView;
	private RadioButton btnDaiBan;
	private RadioButton btnLiShi;
	private View headerFilter;
	private GtaskAdapter adapter;
	private CheckBox chType;
	private CheckBox chShiJian;
	private EditText edt_startTime;
	private EditText edt_EndTime;
	/**
	 * Scratch Calendar holding "now", refreshed before each set of default dates is computed.
	 */
	private Calendar c;
	private Calendar mStartTime;
	private Calendar mEndTime;
	/**
	 * Becomes true only when the time popup's confirm button passes validation; only then are
	 * dates sent to the server.
	 */
	private boolean IsSreachTime = false;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Display strings for the chosen dates; they double as "has a value" flags in the confirm
	 * validation.
	 */
	private String StartTime;
	private String EndTime;
	/**
	 * The current type filter; its key is sent as RemindType, and index 0 of each list is the
	 * "all" entry that leaves the type checkbox unchecked.
	 */
	private SyDictVm mType = SyConstDict.MyGtaskType.get(0);
	
	public static void show(Context context){
		Intent intent = new Intent(context, GtasksActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Pass sourc true to apply history and RemindType in initView; the no-argument overload above
	 * leaves the default pending tab and "all" filter.
	 */
	public static void show(Context context, boolean sourc, boolean history, int RemindType){
		Intent intent = new Intent(context, GtasksActivity.class);
		intent.putExtra("Sourc", sourc);
		intent.putExtra("History", history);
		intent.putExtra("RemindType", RemindType);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate because initView consults these fields when
		// choosing the initial tab and filter.
		Intent intent = getIntent();
		Sourc = intent.getBooleanExtra("Sourc", false);
		History = intent.getBooleanExtra("History", false);
		cRemindType = intent.getIntExtra("RemindType", 0);
		super.onCreate(savedInstanceState);
		// Relies on getContentView having already assigned mPtrlContent, the only place it is
		// created.
		mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_daibanrenwu;
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		View header = getLayoutInflater().inflate(R.layout.header_filter_gtask, null);
		ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each page request from the list control is routed to getPageData, so paging and refresh
		// share one request path.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean forceRefresh) {
				getPageData(pageIndex, forceRefresh);
			}
		};
		mPtrlContent.setHint("恭喜您！您的工作非常出色，您没有任何待办任务!");
		ll.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void initView() {
		btnDaiBan = (RadioButton) findViewById(R.id.btn_daiban);
		btnLiShi = (RadioButton) findViewById(R.id.btn_lishi);
		// Shared by both tabs: switching tab resets both filters to their unfiltered state, then
		// reloads page 1 against the endpoint for the newly checked tab.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(btnDaiBan.isChecked()){
					chType.setText("全部告警");
					// Each tab has its own type list, so mType must be reset to that list's "all"
					// entry, or a stale key from the other tab would be sent.
					mType = SyConstDict.MyGtaskType.get(0);
				}else{
					chType.setText("全部");
					mType = SyConstDict.SubGtaskType.get(0);
				}
				chType.setChecked(false);
				chShiJian.setText("时间筛选");
				chShiJian.setChecked(false);
				IsSreachTime = false;
				
				StartTime = null;
				EndTime = null;
				mStartTime = null;
				mEndTime = null;
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnDaiBan.setOnClickListener(listener);
		btnLiShi.setOnClickListener(listener);
		
		headerFilter = findViewById(R.id.header_filter_gtask);
		chType = (CheckBox)headerFilter.findViewById(R.id.btn_all);
		chType.setOnClickListener(this);
		chShiJian = (CheckBox)headerFilter.findViewById(R.id.btn_shijian);
		chShiJian.setOnClickListener(this);
		listView = mPtrlContent.getListView();
		listView.setBackgroundColor(getResources().getColor(R.color.app_bg));
		adapter = new GtaskAdapter();
		listView.setAdapter(adapter);
		listView.setDivider(null);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition is used rather than the adapter so that positions offset by
				// any list header still resolve; non-task rows are ignored.
				Object obj = listView.getItemAtPosition(position);
				if(obj != null && obj instanceof SyAgentTaskVm){
					SyAgentTaskVm task = (SyAgentTaskVm)obj;
					DemandDetailActivity.showDemandDetail(GtasksActivity.this, task.getDemandId(), true);
				}
			}
		});
		if(Sourc && History){
			btnLiShi.setChecked(true);
			// Each history code 5 to 8 selects the SubGtaskType entry at the same index, e.g. 6
			// selects index 6.
			if(5 == cRemindType){
				chType.setText("全部超时");
				chType.setChecked(true);
				mType = SyConstDict.SubGtaskType.get(5);
			}else if(6 == cRemindType){
				chType.setText("盘源跟进超时");
				chType.setChecked(true);
				mType = SyConstDict.SubGtaskType.get(6);
			}else if(7 == cRemindType){
				chType.setText("客源跟进超时");
				chType.setChecked(true);
				mType = SyConstDict.SubGtaskType.get(7);
			}else if(8 == cRemindType){
				chType.setText("上传房源照片超时");
				chType.setChecked(true);
				mType = SyConstDict.SubGtaskType.get(8);
			}
		}else if(Sourc && !History){
			btnDaiBan.setChecked(true);
			// Code 1 is the "all" entry, so the checkbox stays unchecked; codes 2 to 4 map to
			// MyGtaskType index code minus one.
			if(1 == cRemindType){
				chType.setText("全部告警");
				chType.setChecked(false);
				mType = SyConstDict.MyGtaskType.get(0);
			}else if(2 == cRemindType){
				chType.setText("盘源跟进告警");
				chType.setChecked(true);
				mType = SyConstDict.MyGtaskType.get(1);
			}else if(3 == cRemindType){
				chType.setText("客源跟进告警");
				chType.setChecked(true);
				mType = SyConstDict.MyGtaskType.get(2);
			}else if(4 == cRemindType){
				chType.setText("上传房源照片告警");
				chType.setChecked(true);
				mType = SyConstDict.MyGtaskType.get(3);
			}
		}
		
		
	}
	
	protected void getPageData(final int pageIndex, boolean forceRefresh) {
		ApiInputParams params = new ApiInputParams();
		
		params.put("CurrentPage", pageIndex);//第几页
			// Dates are sent only while a confirmed range is active (IsSreachTime), formatted from
			// the Calendar objects, not from the StartTime and EndTime strings.
			if(IsSreachTime && mStartTime != null){
				params.put("StartTime", sdf.format(mStartTime.getTime()));
				Log.i("", "");
			}
			if(IsSreachTime && mEndTime != null){
				params.put("EndTime", sdf.format(mEndTime.getTime()));
				Log.i("", "");
			}

		params.put("RemindType", mType.getKey());//提醒类型
		ApiResponseBase responseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyAgentTaskVmList taskVmList = null;
				// Only a status code of 1 counts as success; on success page 1 clears the old rows
				// so a reload or filter change replaces rather than appends.
				if(ret != null && ret.getStatusCode() == 1){
					taskVmList = ret.fromExtend(SyAgentTaskVmList.class);
					if(pageIndex == 1){
						adapter.clearList();
						adapter.notifyDataSetChanged();
					}
				}
				if(taskVmList != null){
					// Rows are appended when the result is for page 1 or is marked completed, and
					// only if the list is non-empty; other partial results for later pages are
					// dropped.
					if((pageIndex == 1 || completed) && taskVmList != null && taskVmList.getList() != null && taskVmList.getList().size()>0){
						adapter.addDataList(taskVmList.getList());
						adapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Paging state comes from the server's getCp and getPc values; a failed or
						// empty parse ends loading without them.
						mPtrlContent.loadComplete(taskVmList.getCp(), taskVmList.getPc());
					}
				}else{
					if (completed) {
						mPtrlContent.loadComplete();
					}
				}
			}
		};
		// The tab checked at request time picks the endpoint, so the same params feed both APIs.
		if(btnDaiBan.isChecked()){
			OpenApi.getMyAgentTask(params, forceRefresh,  responseBase);
		}else{
			OpenApi.getHistoryAgentTask(params, forceRefresh,  responseBase);
		}
	}
	
	
	/**
	 * Builds the type popup afresh on each open from the current tab's list, ticking and colouring
	 * the row equal to mType.
	 */
	private void showType(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		// A tap on the popup's own backdrop dismisses it without changing the filter.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout  llHolder = (LinearLayout)contentView.findViewById(R.id.ll_filter_item_holder);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if(tag != null && tag instanceof SyDictVm){
					mType = (SyDictVm)tag;
					chType.setText(mType.getValue());
				}
				// Reloads page 1 even when a tapped row lacks a SyDictVm tag, in which case mType
				// is unchanged.
				mPtrlContent.loadInitialPage(true);	
				mPopupWindow.dismiss();
			}
		};
		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		if(btnDaiBan.isChecked()){
			list.addAll(SyConstDict.MyGtaskType);
		}else{
			list.addAll(SyConstDict.SubGtaskType);
		}
		for(int i=0; i<list.size(); i++){
			SyDictVm dictVm = list.get(i);
			TextView textView = new TextView(this);
			textView.setTag(dictVm);
			textView.setOnClickListener(listener);
			textView.setText(dictVm.getValue());
			// Only the last row gets the plain row background; every other row gets the
			// bottom-border one, so rows are separated without a border under the last.
			if(i == list.size()-1){
				textView.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}else{
				textView.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			textView.setPadding(px, px, px, px);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if(dictVm.equals(mType)){
				textView.setTextColor(getResources().getColor(R.color.app_blue));
				textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}else{
				textView.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// On dismiss the checkbox is recomputed: checked only when mType is not the current tab's
		// "all" entry, undoing the forced check from onClick.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
				if(btnDaiBan.isChecked()){
					chType.setChecked(!SyConstDict.MyGtaskType.get(0).equals(mType));
				}else{
					chType.setChecked(!SyConstDict.SubGtaskType.get(0).equals(mType));
				}
			}
		});
	}
	
	/**
	 * Opens the date-range popup, defaulting to the last three months when no dates exist yet;
	 * dates picked here take effect only after confirm.
	 */
	private void showSelectTime(){
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_shaixuan_shijian, null);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				
			}
		});
		
		contentView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(StartTime == null){
					UiHelper.showToast(GtasksActivity.this,"开始时间不能为空");
				}else if(EndTime == null){
					UiHelper.showToast(GtasksActivity.this,"结束时间不能为空");
				}else if(mStartTime.getTimeInMillis() > mEndTime.getTimeInMillis()){
					UiHelper.showToast(GtasksActivity.this, "开始时间不能大于结束时间");
				}else{
					IsSreachTime = true;
					mPtrlContent.loadInitialPage(true);	
					mPopupWindow.dismiss();
				}
			}
		});

		edt_startTime = (EditText)contentView.findViewById(R.id.edt_startTime);
		edt_EndTime = (EditText)contentView.findViewById(R.id.edt_EndTime);
		c = Calendar.getInstance();
		if(mStartTime == null){
			mStartTime = Calendar.getInstance();
			// Calendar is lenient by default, so month minus 3 rolls into the prior year; a
			// current month index of 1 becomes index 10 of the previous year.
			mStartTime.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH)-3, c.get(Calendar.DAY_OF_MONTH));
			StartTime = sdf.format(mStartTime.getTime());
		}
		if(mEndTime == null){
			mEndTime = Calendar.getInstance();
			EndTime = sdf.format(mEndTime.getTime());
		}


		if(StartTime != null)edt_startTime.setText(StartTime);
		if(EndTime != null)edt_EndTime.setText(EndTime);
		
		edt_startTime.setOnClickListener(this);
		// Made non-focusable so a tap opens the date picker through onClick instead of the
		// keyboard.
		edt_startTime.setFocusable(false);
		edt_EndTime.setOnClickListener(this);
		edt_EndTime.setFocusable(false);
		
		mPopupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// The checkbox stays checked only when a confirmed range exists; closing without
				// confirming, or an unset range, clears it.
				if(StartTime == null && EndTime == null || !IsSreachTime){
					chShiJian.setChecked(false);
				}else{
					chShiJian.setChecked(true);
				}
			}
		});
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
		mPopupWindow.showAsDropDown(headerFilter);
	}
	
	/**
	 * Opens a date picker seeded from the current start or end Calendar, creating the same
	 * defaults as showSelectTime if either is still null.
	 */
	public void showSelectDialog(final boolean isStart){
		c = Calendar.getInstance();
		if(mStartTime == null){
			mStartTime = Calendar.getInstance();
			mStartTime.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH)-3, c.get(Calendar.DAY_OF_MONTH));
		}
		if(mEndTime == null){
			mEndTime = Calendar.getInstance();
		}
		
		if(isStart){
			Dialog dialog = new DatePickerDialog(GtasksActivity.this,
		    		new OnDateSetListener() {
		    		@Override
		    		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		    			// DatePicker months are zero-based, hence month + 1; the text is not
		    			// zero-padded, so a day of 5 shows as 5, while requests use the padded sdf
		    			// format from the Calendar.
		    			edt_startTime.setText((year) + "-" + (month + 1) + "-" + dayOfMonth);
		     			StartTime = (year) + "-" + (month + 1) + "-" + dayOfMonth;
		     			// Only the date fields are set; the time of day kept from
		     			// Calendar.getInstance stays, which the start-after-end check also
		     			// compares.
		     			mStartTime.set(year, month, dayOfMonth);
		    		}
		   	     }, mStartTime.get(Calendar.YEAR), mStartTime.get(Calendar.MONTH), mStartTime.get(Calendar.DAY_OF_MONTH));
		    		dialog.show();
		}else{
			Dialog dialog = new DatePickerDialog(GtasksActivity.this,
		    		new OnDateSetListener() {
		    		@Override
		    		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
		    			edt_EndTime.setText((year) + "-" + (month + 1) + "-" + dayOfMonth);
		     			EndTime = (year) + "-" + (month + 1) + "-" + dayOfMonth;
		     			mEndTime.set(year, month, dayOfMonth);
		    		}
		   	     }, mEndTime.get(Calendar.YEAR), mEndTime.get(Calendar.MONTH), mEndTime.get(Calendar.DAY_OF_MONTH));
		    		dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// Filter checkboxes are forced checked while their popup is open; each popup's dismiss
		// listener then sets the real state.
		if(v == chType){
			chType.setChecked(true);
			showType();
		}else if(v == chShiJian){
			chShiJian.setChecked(true);
			showSelectTime();
		}else if(v == edt_startTime){
			showSelectDialog(true);
		}else if(v == edt_EndTime){
			showSelectDialog(false);
		}
	}

	
}
