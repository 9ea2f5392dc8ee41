/*
 * Builds a statistics dashboard inside a pull-to-refresh scroll view. Each refresh calls
 * getIndexData, which sends one index request; on success it fills the to-do pie, the own and
 * subordinate demand pies and the monthly follow-up counts, then starts five more requests: three
 * 30-day bar-chart trends, an employee top-three ranking and a department ranking. On failure it
 * fills the same sections from zero-valued models and placeholder bars instead. Every response
 * callback first checks that the application and activity still exist and that isDeatory is unset.
 * The fetched trend series stay in fields, so tapping a category button swaps a chart's data
 * without a new request.
 */
package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCusStatItemVm;
import com.dalbevex.api.bean.SyDataStatisticsVm;
import com.dalbevex.api.bean.SyDemandStatItemVm;
import com.dalbevex.api.bean.SyDemandStatVm;
import com.dalbevex.api.bean.SyEmployeeRankVm;
import com.dalbevex.api.bean.SyMonthStatVm;
import com.dalbevex.api.bean.SyTaskVm;
import com.dalbevex.api.bean.SyTongJiDataVm;
import com.dalbevex.api.bean.SyTrendDataVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.SyBrokerFunction;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.GtasksActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;
import com.dalbevex.broker.ui.activity.TrendDataDetailActivity1;
import com.dalbevex.broker.ui.view.MyMarkerView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.ui.view.RankView;
import com.dalbevex.broker.util.DoubleUtil;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick method serves every clickable view registered in initView, choosing its action by
 * comparing the clicked view with the stored fields by identity.
 */
public class TongJiFragment extends BaseTitlebarFragment implements View.OnClickListener {
	private SyBroker broker;
	private PtrScrollContent mPtrContent;
	private View mView;
	private TextView mTvAboutMe;
	/**
	 * Filled in onStart from the application resources; every pie setter divides its densityDpi by
	 * DENSITY_DEFAULT, so those setters rely on onStart having run.
	 */
	private DisplayMetrics metrics;
	/**
	 * One marker view per bar chart (mine, subordinates, follow-up); each receives its own chart's
	 * x labels through setxVals2 whenever that chart's series are rebuilt.
	 */
	private MyMarkerView mv, mv_sub, mv_follow;
	/**
	 * Holds the last parsed index response, or the zero-filled model built on failure; onClick
	 * hands it back to setPiechardata when a radio button is tapped, and setPiechardata does
	 * nothing while it is still null.
	 */
	private SyTongJiDataVm tongJiData;
	private SyTrendDataVm trendData_My;// 数据统计-我DEMAND
	private SyTrendDataVm trendData_Sub;// 数据统计-下属DEMAND
	private SyTrendDataVm trendData_Follow;// 数据统计-跟进

	/**
	 * Created once, lazily, by registBroadcast and released by unregistBroadcast; its only job is
	 * to call updateRelatedMeBadge.
	 */
	private BroadcastReceiver mReceiver;

	/*
	 * 首页报表监控数据
	 */
	// 代办数据等
	private PieChart daiBan_pieChart;
	/**
	 * Which of these two radio buttons is checked decides whether the three breakdown values show
	 * remind or timeout counts, their text color, and which task list a tap on them opens.
	 */
	private RadioButton daiBan_ra_gaojing;
	private RadioButton daiBan_ra_chaoshi;
	private TextView daiban_tv_totalRenwu = null;
	private TextView daiBan_tv_gjrw_value, daiBan_tv_rwcs_value;
	private TextView daiBan_tv_pygj, daiBan_tv_pygjTitle, daiBan_tv_kygj,
			daiBan_tv_kygjTitle, daiBan_tv_sczp, daiBan_tv_sczpTitle;

	private LinearLayout ll_moonth_yeji;
	private TextView tv_yeji_First, tv_yeji_Second, tv_yeji_third,
			tv_yeji_firstNum, tv_yeji_secondNum, tv_yeji_thirdNum;
	private LinearLayout ll_moonth_dep_yeji, ll_content_rank;

	// 二手房数据
	private LinearLayout ll_my_esf_data;// 我的房源的根视图
	private PieChart chart_salse_hourse, chart_rent_hourse, chart_keren;
	private TextView tv_totalHourse, tv_totalRentHourse, tv_totalKeren,
			tv_byesf_shop, tv_byesf_hourse, tv_byesf_office, tv_byzf_shop,
			tv_byzf_hourse, tv_byzf_office, tv_keren, tv_qiuzu, tv_qiugou;

	private LinearLayout ll_sub_esf_data;
	private PieChart chart_salse_hourse_sub, chart_rent_hourse_sub,
			chart_keren_sub;
	private TextView tv_totalHourse_sub, tv_totalRentHourse_sub,
			tv_totalKeren_sub, tv_byesf_shop_sub, tv_byesf_hourse_sub,
			tv_byesf_office_sub, tv_byzf_shop_sub, tv_byzf_hourse_sub,
			tv_byzf_office_sub, tv_keren_sub, tv_qiuzu_sub, tv_qiugou_sub;

	// 本月跟进
	private TextView tv_followNum, tv_ShikanNum, tv_HuxingTuNum,
			tv_FangYuanPicNum, tv_DaikanNum;

	// 近30日需求变化
	private BarChart barchartfollow_my, barchartfollow_sub, barchartfollow;
	private TextView tv_recent_sale_my_hourse, tv_recent_rent_my_hourse,
			tv_recent_tobuy_my, tv_recent_toRent_my;
	private TextView tv_recent_sale_sub_hourse, tv_recent_rent_sub_hourse,
			tv_recent_tobuy_sub, tv_recent_toRent_sub;
	private TextView tv_follow_sale_hourse, tv_follow_rent_hourse,
			tv_follow_tobuy, tv_follow_toRent;
	/**
	 * Each list holds the four category buttons of one bar chart, in the order sale, rent, to-buy,
	 * to-rent; selectData walks the list to highlight the tapped button and restore the others.
	 */
	private ArrayList<TextView> list_tv_RelateMe = new ArrayList<TextView>();
	private ArrayList<TextView> list_tv_RelateSub = new ArrayList<TextView>();
	private ArrayList<TextView> list_tv_follow = new ArrayList<TextView>();
	/**
	 * 近月截取月单位数的总视图
	 * 
	 */
	private TextView tv_Recent30daysForMine, tv_recent30daysForMine_search,
			tv_Recent30daysForSub, tv_recent30daysForSub_search,
			tv_Recent30daysFollow;
	private LinearLayout ll_recent30daysForSub;

	/**
	 * X labels of the follow-up chart, taken only from "t1" points and shared by all four
	 * follow-up series; null until the first follow-up response or placeholder fill.
	 */
	private ArrayList<String> followxVals = null;
	private ArrayList<String> followxVals_RelateMe = null;
	private ArrayList<String> followxVals_RelateSub = null;
	/**
	 * Bar entries of the follow-up chart for relate ids t1 to t4; each entry's x index is its list
	 * size at insertion, so every series counts 0, 1, 2 and so on by itself.
	 */
	private ArrayList<BarEntry> followyVals1 = null;
	private ArrayList<BarEntry> followyVals2 = null;
	private ArrayList<BarEntry> followyVals3 = null;
	private ArrayList<BarEntry> followyVals4 = null;
	/**
	 * The same four series for the own-demand chart, rebuilt by Set30RelateMe or Set30RelateMeFile
	 * and read by selectData with type 1.
	 */
	private ArrayList<BarEntry> followyVals1_RelateMe = null;
	private ArrayList<BarEntry> followyVals2_RelateMe = null;
	private ArrayList<BarEntry> followyVals3_RelateMe = null;
	private ArrayList<BarEntry> followyVals4_RelateMe = null;
	/**
	 * The same four series for the subordinate chart, rebuilt by Set30RelateSub or
	 * Set30RelateSubFile and read by selectData with type 2.
	 */
	private ArrayList<BarEntry> followyVals1_RelateSub = null;
	private ArrayList<BarEntry> followyVals2_RelateSub = null;
	private ArrayList<BarEntry> followyVals3_RelateSub = null;
	private ArrayList<BarEntry> followyVals4_RelateSub = null;

	/**
	 * Set in onDestroy; each response callback returns early when it is true, so a late response
	 * does not write to views of a destroyed fragment.
	 */
	private boolean isDeatory = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This field is read only here; updateRelatedMeBadge fetches the last broker again on each
		// call.
		broker = BrokerConfig.getInstance().getLastBroker();
		// Registered in onCreate and unregistered in onDestroy, so badge updates arrive for the
		// whole life of the fragment, not only while it is resumed.
		registBroadcast();
	}

	@Override
	public void onStart() {
		super.onStart();

		metrics = BrokerApplication.gApplication.getResources()
				.getDisplayMetrics();
	}

	@Override
	public void onDestroy() {
		// The receiver is removed before the flag is set; after this no broadcast or response
		// callback touches the views.
		unregistBroadcast();
		isDeatory = true;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the badge from the database on every resume, in addition to the
		// broadcast-driven refreshes.
		updateRelatedMeBadge();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_shouye;
	}

	@Override
	protected View getContentView() {
		// Anonymous subclass whose getPage hook forwards every load or pull-to-refresh to
		// getIndexData with the page index and refresh flag it receives.
		mPtrContent = new PtrScrollContent(getActivity(),
				R.layout.content_tongji) {

			@Override
			protected void getPage(int pageIndex, boolean isRefresh) {
				TongJiFragment.this.getIndexData(pageIndex, isRefresh);
			}

		};
		mPtrContent.setBackgroundResource(R.color.white);

		// initView looks up every widget through mView, so it relies on this method having run
		// first.
		mView = mPtrContent.getView();
		// Hides the vertical scroll bar of the wrapped scroll view.
		mPtrContent.getmScrollView().setVerticalScrollBarEnabled(false);
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
		mv_sub = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
		mv_follow = new MyMarkerView(getActivity(), R.layout.custom_marker_view);

		/*
		 * 代办数据等
		 */
		daiBan_pieChart = (PieChart) mView.findViewById(R.id.chart1);
		// The to-do pie shows percentages with no slice labels, values, legend, rotation or units;
		// a hole radius of 75 leaves only a ring around the hole.
		daiBan_pieChart.setUsePercentValues(true);
		daiBan_pieChart.setDrawXValues(false);
		// Center text size is converted from 25 dp to pixels for the current display.
		daiBan_pieChart.setCenterTextSize(LocalDisplay.dp2px(25));
		daiBan_pieChart.setDrawYValues(false);
		daiBan_pieChart.setDrawLegend(false);
		daiBan_pieChart.setRotationEnabled(false);
		daiBan_pieChart.setDrawUnitsInChart(false);
		daiBan_pieChart.setHoleColorTransparent(false);
		daiBan_pieChart.setHoleRadius(75);
		daiBan_pieChart.setDescription("");
		daiBan_pieChart.invalidate();
		daiBan_pieChart.animateXY(1000, 1000);

		daiBan_ra_gaojing = (RadioButton) mView
				.findViewById(R.id.btn_gaojingrenwu);
		// Both radio buttons and the five value views below send taps to onClick, which dispatches
		// on the clicked view.
		daiBan_ra_gaojing.setOnClickListener(this);

		daiBan_ra_chaoshi = (RadioButton) mView
				.findViewById(R.id.btn_chaoshirenwu);
		daiBan_ra_chaoshi.setOnClickListener(this);

		daiBan_tv_gjrw_value = (TextView) mView.findViewById(R.id.tv_gjrw_value);
		daiBan_tv_gjrw_value.setOnClickListener(this);
		daiBan_tv_rwcs_value = (TextView) mView.findViewById(R.id.tv_rwcs_value);
		daiBan_tv_rwcs_value.setOnClickListener(this);

		daiBan_tv_pygj = (TextView) mView.findViewById(R.id.tv_pygj);
		daiBan_tv_pygj.setOnClickListener(this);
		daiBan_tv_pygjTitle = (TextView) mView.findViewById(R.id.tv_pygjTitle);
		daiBan_tv_kygj = (TextView) mView.findViewById(R.id.tv_kygj);
		daiBan_tv_kygj.setOnClickListener(this);
		daiBan_tv_kygjTitle = (TextView) mView.findViewById(R.id.tv_kygjTitle);
		daiBan_tv_sczp = (TextView) mView.findViewById(R.id.tv_sczp);
		daiBan_tv_sczp.setOnClickListener(this);
		daiBan_tv_sczpTitle = (TextView) mView.findViewById(R.id.tv_sczpTitle);
		daiban_tv_totalRenwu = (TextView) mView.findViewById(R.id.tv_totalRenwu);

		// 我的房源数据
		ll_my_esf_data = (LinearLayout) mView.findViewById(R.id.ll_my_esf_data);

		// The sale pie uses absolute values rather than percentages, no labels, legend or
		// rotation, and an empty no-data description.
		chart_salse_hourse = (PieChart) mView.findViewById(R.id.chart_hourse);
		chart_salse_hourse.setDrawXValues(false);
		chart_salse_hourse.setDrawYValues(false);
		chart_salse_hourse.setDrawLegend(false);
		chart_salse_hourse.setUsePercentValues(false);
		chart_salse_hourse.setRotationEnabled(false);
		chart_salse_hourse.setDrawUnitsInChart(false);

		chart_salse_hourse.setHoleRadius(75);
		chart_salse_hourse.setDescription("");
		chart_salse_hourse.setNoDataTextDescription("");

		// The rent pie is configured exactly like the sale pie.
		chart_rent_hourse = (PieChart) mView.findViewById(R.id.chart_rent_hourse);
		chart_rent_hourse.setDrawXValues(false);
		chart_rent_hourse.setDrawYValues(false);
		chart_rent_hourse.setDrawLegend(false);
		chart_rent_hourse.setUsePercentValues(false);
		chart_rent_hourse.setRotationEnabled(false);
		chart_rent_hourse.setDrawUnitsInChart(false);

		chart_rent_hourse.setHoleRadius(75);
		chart_rent_hourse.setDescription("");
		chart_rent_hourse.setNoDataTextDescription("");

		// The customer pie is configured exactly like the sale pie.
		chart_keren = (PieChart) mView.findViewById(R.id.chart_keren);
		chart_keren.setDrawXValues(false);
		chart_keren.setDrawYValues(false);
		chart_keren.setDrawLegend(false);
		chart_keren.setUsePercentValues(false);
		chart_keren.setRotationEnabled(false);
		chart_keren.setDrawUnitsInChart(false);
		chart_keren.setHoleRadius(75);
		chart_keren.setDescription("");
		chart_keren.setNoDataTextDescription("");

		// Text views for the three totals and the per-type counts that setotherChartdata writes.
		tv_totalHourse = (TextView) mView.findViewById(R.id.tv_totalHourse);
		tv_totalRentHourse = (TextView) mView
				.findViewById(R.id.tv_totalRentHourse);
		tv_totalKeren = (TextView) mView.findViewById(R.id.tv_totalKeren);
		tv_byesf_shop = (TextView) mView.findViewById(R.id.tv_byesf_shop);
		tv_byesf_hourse = (TextView) mView.findViewById(R.id.tv_byesf_hourse);
		tv_byesf_office = (TextView) mView.findViewById(R.id.tv_byesf_office);
		tv_byzf_shop = (TextView) mView.findViewById(R.id.tv_byzf_shop);
		tv_byzf_hourse = (TextView) mView.findViewById(R.id.tv_byzf_hourse);
		tv_byzf_office = (TextView) mView.findViewById(R.id.tv_byzf_office);
		tv_keren = (TextView) mView.findViewById(R.id.tv_keren);
		tv_qiuzu = (TextView) mView.findViewById(R.id.tv_qiuzu);
		tv_qiugou = (TextView) mView.findViewById(R.id.tv_qiugou);

		// 下属房源数据
		ll_sub_esf_data = (LinearLayout) mView.findViewById(R.id.ll_sub_esf_data);

		// The subordinate pies are configured exactly like the own pies; setSubOtherChartdata
		// fills them and decides whether their container is visible.
		chart_salse_hourse_sub = (PieChart) mView
				.findViewById(R.id.chart_hourse_sub);
		chart_salse_hourse_sub.setDrawXValues(false);
		chart_salse_hourse_sub.setDrawYValues(false);
		chart_salse_hourse_sub.setDrawLegend(false);
		chart_salse_hourse_sub.setUsePercentValues(false);
		chart_salse_hourse_sub.setRotationEnabled(false);
		chart_salse_hourse_sub.setDrawUnitsInChart(false);

		chart_salse_hourse_sub.setHoleRadius(75);
		chart_salse_hourse_sub.setDescription("");
		chart_salse_hourse_sub.setNoDataTextDescription("");

		chart_rent_hourse_sub = (PieChart) mView
				.findViewById(R.id.chart_rent_hourse_sub);
		chart_rent_hourse_sub.setDrawXValues(false);
		chart_rent_hourse_sub.setDrawYValues(false);
		chart_rent_hourse_sub.setDrawLegend(false);
		chart_rent_hourse_sub.setUsePercentValues(false);
		chart_rent_hourse_sub.setRotationEnabled(false);
		chart_rent_hourse_sub.setDrawUnitsInChart(false);

		chart_rent_hourse_sub.setHoleRadius(75);
		chart_rent_hourse_sub.setDescription("");
		chart_rent_hourse_sub.setNoDataTextDescription("");

		chart_keren_sub = (PieChart) mView.findViewById(R.id.chart_keren_sub);
		chart_keren_sub.setDrawXValues(false);
		chart_keren_sub.setDrawYValues(false);
		chart_keren_sub.setDrawLegend(false);
		chart_keren_sub.setUsePercentValues(false);
		chart_keren_sub.setRotationEnabled(false);
		chart_keren_sub.setDrawUnitsInChart(false);
		chart_keren_sub.setHoleRadius(75);
		chart_keren_sub.setDescription("");
		chart_keren_sub.setNoDataTextDescription("");

		tv_totalHourse_sub = (TextView) mView.findViewById(R.id.tv_totalHourse_sub);
		tv_totalRentHourse_sub = (TextView) mView
				.findViewById(R.id.tv_totalRentHourse_sub);
		tv_totalKeren_sub = (TextView) mView.findViewById(R.id.tv_totalKeren_sub);
		tv_byesf_shop_sub = (TextView) mView.findViewById(R.id.tv_byesf_shop_sub);
		tv_byesf_hourse_sub = (TextView) mView
				.findViewById(R.id.tv_byesf_hourse_sub);
		tv_byesf_office_sub = (TextView) mView
				.findViewById(R.id.tv_byesf_office_sub);
		tv_byzf_shop_sub = (TextView) mView.findViewById(R.id.tv_byzf_shop_sub);
		tv_byzf_hourse_sub = (TextView) mView
				.findViewById(R.id.tv_byzf_hourse_sub);
		tv_byzf_office_sub = (TextView) mView
				.findViewById(R.id.tv_byzf_office_sub);
		tv_keren_sub = (TextView) mView.findViewById(R.id.tv_keren_sub);
		tv_qiuzu_sub = (TextView) mView.findViewById(R.id.tv_qiuzu_sub);
		tv_qiugou_sub = (TextView) mView.findViewById(R.id.tv_qiugou_sub);

		// ==============本月跟进==============
		tv_followNum = (TextView) mView.findViewById(R.id.tv_followNum);
		tv_ShikanNum = (TextView) mView.findViewById(R.id.tv_ShikanNum);
		tv_HuxingTuNum = (TextView) mView.findViewById(R.id.tv_HuxingTuNum);
		tv_FangYuanPicNum = (TextView) mView.findViewById(R.id.tv_FangYuanPicNum);
		tv_DaikanNum = (TextView) mView.findViewById(R.id.tv_DaikanNum);

		// ================近30日需求变化================
		// 我
		barchartfollow_my = (BarChart) mView.findViewById(R.id.barchartfollow_my);

		// The own-demand bar chart allows touch, drag, scaling and pinch zoom, draws no values
		// above bars, no grid background and no legend, and animates its y axis over 1000 ms.
		barchartfollow_my.setDescription("");
		barchartfollow_my.setNoDataTextDescription("");
		barchartfollow_my.setTouchEnabled(true);
		barchartfollow_my.setDragEnabled(true);
		barchartfollow_my.setScaleEnabled(true);
		barchartfollow_my.setDrawYValues(false);
		barchartfollow_my.setDrawGridBackground(false);
		barchartfollow_my.setDrawLegend(false);
		barchartfollow_my.setPinchZoom(true);
		barchartfollow_my.animateY(1000);
		barchartfollow_my.setBackgroundColor(Color.WHITE);

		XLabels xl = barchartfollow_my.getXLabels();
		// X labels are drawn below the bars.
		xl.setPosition(XLabels.XLabelPosition.BOTTOM);
		
		// Five y-axis labels, each formatted with one decimal place, so a value of 3 shows as
		// "3.0".
		barchartfollow_my.getYLabels().setLabelCount(5);
		barchartfollow_my.getYLabels().setFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				return String.format("%.1f", value);
			}
		});
		barchartfollow_my.setOnClickListener(this);

		// Header text that Set30RelateMe fills with the response's time section and the
		// placeholder fill clears.
		tv_Recent30daysForMine = (TextView) mView
				.findViewById(R.id.tv_Recent30daysForMine);
		tv_recent_sale_my_hourse = (TextView) mView
				.findViewById(R.id.tv_recent_sale_my_hourse);
		tv_recent_rent_my_hourse = (TextView) mView
				.findViewById(R.id.tv_recent_rent_my_hourse);
		
		tv_recent_tobuy_my = (TextView) mView
				.findViewById(R.id.tv_recent_tobuy_my);
		tv_recent_toRent_my = (TextView) mView
				.findViewById(R.id.tv_recent_toRent_my);

		// This search text opens the detail trend screen with true; the subordinate one passes
		// false.
		tv_recent30daysForMine_search = (TextView) mView
				.findViewById(R.id.tv_recent30daysForMine_search);
		tv_recent30daysForMine_search.setOnClickListener(this);

		tv_recent_sale_my_hourse.setOnClickListener(this);
		tv_recent_rent_my_hourse.setOnClickListener(this);
		tv_recent_tobuy_my.setOnClickListener(this);
		tv_recent_toRent_my.setOnClickListener(this);

		// Registers the own-chart category buttons so selectData can restyle all four after a tap.
		list_tv_RelateMe.add(tv_recent_sale_my_hourse);
		list_tv_RelateMe.add(tv_recent_rent_my_hourse);
		list_tv_RelateMe.add(tv_recent_tobuy_my);
		list_tv_RelateMe.add(tv_recent_toRent_my);

		// 下属
		ll_recent30daysForSub = (LinearLayout) mView
				.findViewById(R.id.ll_recent30daysForSub);
		// Configured like the own-demand chart.
		barchartfollow_sub = (BarChart) mView
				.findViewById(R.id.barchartfollow_sub);

		barchartfollow_sub.setDescription("");
		barchartfollow_sub.setNoDataTextDescription("");
		barchartfollow_sub.setTouchEnabled(true);
		barchartfollow_sub.setDragEnabled(true);
		barchartfollow_sub.setScaleEnabled(true);
		barchartfollow_sub.setDrawYValues(false);
		barchartfollow_sub.setDrawGridBackground(false);
		barchartfollow_sub.setDrawLegend(false);
		barchartfollow_sub.setPinchZoom(true);
		barchartfollow_sub.animateY(1000);
		barchartfollow_sub.setBackgroundColor(Color.WHITE);

		XLabels xl_sub = barchartfollow_sub.getXLabels();
		xl_sub.setPosition(XLabels.XLabelPosition.BOTTOM);

		barchartfollow_sub.getYLabels().setLabelCount(5);
		barchartfollow_sub.getYLabels().setFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				return String.format("%.1f", value);
			}
		});
		barchartfollow_sub.setOnClickListener(this);

		tv_Recent30daysForSub = (TextView) mView
				.findViewById(R.id.tv_Recent30daysForSub);
		tv_recent_sale_sub_hourse = (TextView) mView
				.findViewById(R.id.tv_recent_sale_sub_hourse);
		tv_recent_rent_sub_hourse = (TextView) mView
				.findViewById(R.id.tv_recent_rent_sub_hourse);
		tv_recent_tobuy_sub = (TextView) mView
				.findViewById(R.id.tv_recent_tobuy_sub);
		tv_recent_toRent_sub = (TextView) mView
				.findViewById(R.id.tv_recent_toRent_sub);

		tv_recent30daysForSub_search = (TextView) mView
				.findViewById(R.id.tv_recent30daysForSub_search);
		tv_recent30daysForSub_search.setOnClickListener(this);

		tv_recent_sale_sub_hourse.setOnClickListener(this);
		tv_recent_rent_sub_hourse.setOnClickListener(this);
		tv_recent_tobuy_sub.setOnClickListener(this);
		tv_recent_toRent_sub.setOnClickListener(this);
		// Registers the subordinate category buttons for selectData with type 2.
		list_tv_RelateSub.add(tv_recent_sale_sub_hourse);
		list_tv_RelateSub.add(tv_recent_rent_sub_hourse);
		list_tv_RelateSub.add(tv_recent_tobuy_sub);
		list_tv_RelateSub.add(tv_recent_toRent_sub);
		/***********************/
		barchartfollow = (BarChart) mView.findViewById(R.id.barchartfollow);

		barchartfollow.setDescription("");
		barchartfollow.setNoDataTextDescription("");
		barchartfollow.setTouchEnabled(true);
		barchartfollow.setDragEnabled(true);
		barchartfollow.setScaleEnabled(true);
		barchartfollow.setDrawYValues(false);
		barchartfollow.setDrawGridBackground(false);
		barchartfollow.setDrawLegend(false);
		barchartfollow.setPinchZoom(true);
		barchartfollow.setBackgroundColor(Color.WHITE);

		XLabels xll = barchartfollow.getXLabels();
		xll.setPosition(XLabels.XLabelPosition.BOTTOM);

		barchartfollow.getYLabels().setLabelCount(5);
		barchartfollow.animateY(1000);
		barchartfollow.getYLabels().setFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {
				return String.format("%.1f", value);
			}
		});
		
		/**
		 * 跟进
		 */
		tv_Recent30daysFollow = (TextView) mView
				.findViewById(R.id.tv_Recent30daysFollow);
		// Follow-up category buttons; onClick sends them to selectData with type 3.
		tv_follow_sale_hourse = (TextView) mView
				.findViewById(R.id.tv_follow_sale_hourse);
		tv_follow_rent_hourse = (TextView) mView
				.findViewById(R.id.tv_follow_rent_hourse);
		tv_follow_tobuy = (TextView) mView.findViewById(R.id.tv_follow_tobuy);
		tv_follow_toRent = (TextView) mView.findViewById(R.id.tv_follow_toRent);
		tv_follow_sale_hourse.setOnClickListener(this);
		tv_follow_rent_hourse.setOnClickListener(this);
		tv_follow_tobuy.setOnClickListener(this);
		tv_follow_toRent.setOnClickListener(this);
		// Registers the follow-up category buttons for selectData with type 3.
		list_tv_follow.add(tv_follow_sale_hourse);
		list_tv_follow.add(tv_follow_rent_hourse);
		list_tv_follow.add(tv_follow_tobuy);
		list_tv_follow.add(tv_follow_toRent);

		// ===============本月业绩TOP==============
		ll_moonth_yeji = (LinearLayout) mView.findViewById(R.id.ll_moonth_yeji);
		tv_yeji_First = (TextView) mView.findViewById(R.id.tv_yeji_First);
		tv_yeji_firstNum = (TextView) mView.findViewById(R.id.tv_yeji_firstNum);
		tv_yeji_Second = (TextView) mView.findViewById(R.id.tv_yeji_Second);
		tv_yeji_secondNum = (TextView) mView.findViewById(R.id.tv_yeji_secondNum);
		tv_yeji_third = (TextView) mView.findViewById(R.id.tv_yeji_third);
		tv_yeji_thirdNum = (TextView) mView.findViewById(R.id.tv_yeji_thirdNum);

		// =================本月部门业绩排行====
		ll_moonth_dep_yeji = (LinearLayout) mView
				.findViewById(R.id.ll_moonth_dep_yeji);
		ll_content_rank = (LinearLayout) mView.findViewById(R.id.ll_content_rank);

		// The left title-bar text serves as the unread badge; it starts hidden and
		// updateRelatedMeBadge shows it only for a count above zero.
		mTvAboutMe = (TextView) titlebar.findViewById(R.id.tv_titlebar_left);
		mTvAboutMe.setVisibility(View.GONE);

		// The right title-bar button may be absent from the layout, hence the null check; when
		// present it opens the related-me screen through onRightButtonClick.
		mBtnRight = titlebar.findViewById(R.id.btn_titlebar_right);
		if (mBtnRight != null) {
			mBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightButtonClick();
				}
			});
		}

		// Starts the first load only after every view above is bound, since the response handlers
		// write to all of them; the load reaches getIndexData through getPage.
		mPtrContent.loadInitialPage(true);
	}

	/**
	 * Without a network it shows a toast and calls loadComplete so the refresh indicator stops,
	 * leaving the previous data on screen. Otherwise it sends the index request with empty
	 * parameters and forwards isRefresh.
	 */
	protected void getIndexData(int pageIndex, boolean isRefresh) {
		if (!BrokerApplication.isNetworkConnected()) {
			UiHelper.showToast(getActivity(), "世界上最遥远的距离就是没有网络");
			mPtrContent.loadComplete();
			return;
		}

		ApiInputParams pars = new ApiInputParams();

		ApiResponseBase responseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn rs) {
				// Returns when the application, the activity or the fragment itself is gone,
				// before any view is touched.
				if (BrokerApplication.gApplication == null
						|| TongJiFragment.this.getActivity() == null
						|| isDeatory) {
					return;
				}

				// 代办数据等
				if (rs != null && rs.getStatusCode() == 1) {
					tongJiData = rs.fromExtend(SyTongJiDataVm.class);
					setPiechardata(tongJiData);
					setotherChartdata(tongJiData);
					setSubOtherChartdata(tongJiData);
					setthismonthdata(tongJiData);
					get30RelateMeData();
					get30RelateSubData();
					get30FollowData();
					getEmployeeRankData();
					getDepartmentRankData();

				} else {
					// 请求失败时以全0数据填充
					tongJiData = new SyTongJiDataVm();
					SyTaskVm task = new SyTaskVm();
					task.setFollow(0);
					task.setKeRemind(0);
					task.setKeTimeOut(0);
					task.setPanRemind(0);
					task.setPanTimeOut(0);
					task.setPicRemind(0);
					task.setPicTimeOut(0);
					tongJiData.setTask(task);

					SyDemandStatVm vmMine = new SyDemandStatVm();
					SyDemandStatItemVm vmMineSale = new SyDemandStatItemVm();
					vmMineSale.setDemandTotal(0);
					vmMineSale.setDemandType(0);
					vmMineSale.setHouse(0);
					vmMineSale.setOffice(0);
					vmMineSale.setShop(0);
					vmMine.setForSale(vmMineSale);

					SyDemandStatItemVm vmMineRent = new SyDemandStatItemVm();
					vmMineRent.setDemandTotal(0);
					vmMineRent.setDemandType(1);
					vmMineRent.setHouse(0);
					vmMineRent.setOffice(0);
					vmMineRent.setShop(0);
					vmMine.setForRent(vmMineRent);

					SyCusStatItemVm vmMineKeRen = new SyCusStatItemVm();
					vmMineKeRen.setCusQG(0);
					vmMineKeRen.setCusQZ(0);
					vmMineKeRen.setCusTotal(0);
					vmMine.setCSItem(vmMineKeRen);
					vmMine.setIsMy(true);
					tongJiData.setDemandMyStat(vmMine);

					SyDemandStatVm vmSub = new SyDemandStatVm();
					SyDemandStatItemVm vmSubSale = new SyDemandStatItemVm();
					vmSubSale.setDemandTotal(0);
					vmSubSale.setDemandType(0);
					vmSubSale.setHouse(0);
					vmSubSale.setOffice(0);
					vmSubSale.setShop(0);
					vmSub.setForSale(vmSubSale);

					SyDemandStatItemVm vmSubRent = new SyDemandStatItemVm();
					vmSubRent.setDemandTotal(0);
					vmSubRent.setDemandType(1);
					vmSubRent.setHouse(0);
					vmSubRent.setOffice(0);
					vmSubRent.setShop(0);
					vmSub.setForRent(vmSubRent);

					SyCusStatItemVm vmSubKeRen = new SyCusStatItemVm();
					vmSubKeRen.setCusQG(0);
					vmSubKeRen.setCusQZ(0);
					vmSubKeRen.setCusTotal(0);
					vmSub.setCSItem(vmSubKeRen);
					vmSub.setIsMy(false);
					tongJiData.setDemandSubStat(vmSub);

					SyMonthStatVm monthStatVm = new SyMonthStatVm();
					monthStatVm.setFieldSurveyCount(0);
					monthStatVm.setFollowCount(0);
					monthStatVm.setFSUD(0);
					monthStatVm.setFUD(0);
					monthStatVm.setIHMUD(0);
					monthStatVm.setImgHouseModelCount(0);
					monthStatVm.setImgTotalCount(0);
					monthStatVm.setITUD(0);
					monthStatVm.setTakeSeeCount(0);
					monthStatVm.setTSUD(0);
					tongJiData.setMonthStat(monthStatVm);

					setPiechardata(tongJiData);
					setotherChartdata(tongJiData);
					setSubOtherChartdata(tongJiData);
					setthismonthdata(tongJiData);

					// The trend charts get 11 zero bars each, and the top-three slots are cleared;
					// the department section is not touched on this path.
					Set30RelateMeFile();
					Set30RelateSubFile();
					Set30FollowDataFile();
					setEmployeeRankData(null);
				}
				// Stops the refresh indicator after either branch, without waiting for the
				// follow-up requests started on success.
				mPtrContent.loadComplete();
			}
		};

		OpenApi.getStatIndex(pars, isRefresh, responseBase);
	}
	/**
	 * Requests the department ranking and hands the rows to setDepartmentRankData; it is called
	 * only after a successful index response.
	 */
	private void getDepartmentRankData() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (BrokerApplication.gApplication == null
						|| TongJiFragment.this.getActivity() == null
						|| isDeatory) {
					return;
				}
				SyEmployeeRankVm[] rankVms = null;
				// Rows are parsed and shown only when both the status is 1 and completed is true. A
				// non-1 status with completed true clears the list by passing null. When completed is
				// false, whatever is shown stays untouched.
				if (ret != null && ret.getStatusCode() == 1) {
					if (completed) {
						rankVms = ret
								.fromExtend(SyEmployeeRankVm[].class);
						setDepartmentRankData(rankVms);
					}

				} else {
					if (completed) {
						setDepartmentRankData(rankVms);
					}
				}
			}
		};
		// Empty parameters, with true as the second argument, as in every follow-up request here.
		OpenApi.getEmployeeDepartmentRankApp(params, true, cb);
	}
	/**
	 * Requests the employee ranking that fills the three top slots; it is called only after a
	 * successful index response.
	 */
	protected void getEmployeeRankData() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (BrokerApplication.gApplication == null
						|| TongJiFragment.this.getActivity() == null
						|| isDeatory) {
					return;
				}
				SyEmployeeRankVm[] rankVms = null;
				// Same rule as the department rank. A non-1 status with completed true clears the
				// three slots, and completed false changes nothing.
				if (ret != null && ret.getStatusCode() == 1) {
					if (completed) {
						rankVms = ret.fromExtend(SyEmployeeRankVm[].class);
						setEmployeeRankData(rankVms);
					}

				} else {
					if (completed) {
						setEmployeeRankData(rankVms);
					}
				}
			}
		};
		OpenApi.getEmployeeRankApp(params, true, cb);

	}

	/**
	 * Requests the own 30-day trend. Unlike the rank callbacks, this one ignores the completed
	 * flag: status 1 redraws from the parsed data, and anything else, including a null result,
	 * draws the zero placeholder.
	 */
	private void get30RelateMeData() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase base = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (BrokerApplication.gApplication == null
						|| TongJiFragment.this.getActivity() == null
						|| isDeatory) {
					return;
				}
				if (ret != null && ret.getStatusCode() == 1) {
					// The parsed trend is kept in trendData_My before the chart is rebuilt from
					// it.
					trendData_My = ret.fromExtend(SyTrendDataVm.class);
					Set30RelateMe(trendData_My);

				} else {
					Set30RelateMeFile();
				}
			}

		};

		OpenApi.getIndexMyStatDemandFlotJson(params, true, base);
	}

	/**
	 * Requests the subordinate trend only when SyBrokerFunction reports the business-statistics
	 * permission; otherwise it hides the section and sends nothing, so the subordinate series keep
	 * their previous values, or stay null.
	 */
	private void get30RelateSubData() {
		SyBrokerFunction brokerFunction = SyBrokerFunction.getInstance();
		if (brokerFunction != null && brokerFunction.isBussinessTongJi()) {
			ll_recent30daysForSub.setVisibility(View.VISIBLE);
			ApiInputParams params = new ApiInputParams();
			ApiResponseBase base = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (BrokerApplication.gApplication == null
							|| TongJiFragment.this.getActivity() == null
							|| isDeatory) {
						return;
					}
					if (ret != null && ret.getStatusCode() == 1) {
						trendData_Sub = ret.fromExtend(SyTrendDataVm.class);
						Set30RelateSub(trendData_Sub);

					} else {
						Set30RelateSubFile();
					}
				}

			};

			OpenApi.getIndexSubStatDemandFlotJson(params, true, base);
		}else
		{
			ll_recent30daysForSub.setVisibility(View.GONE);
		}
	}

	/**
	 * Requests the follow-up trend on the same success and fallback rule as the own-demand trend,
	 * with no permission check.
	 */
	private void get30FollowData() {
		ApiInputParams params = new ApiInputParams();
		ApiResponseBase base = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (BrokerApplication.gApplication == null
						|| TongJiFragment.this.getActivity() == null
						|| isDeatory) {
					return;
				}
				if (ret != null && ret.getStatusCode() == 1) {
					trendData_Follow = ret.fromExtend(SyTrendDataVm.class);
					Set30FollowData(trendData_Follow);

				} else {
					Set30FollowDataFile();
				}
			}

		};

		OpenApi.getIndexStatDemandFollowFlotJson(params, true, base);
	}

	@Override
	protected void onRightButtonClick() {
		RelatedMeActivity.showRelatedMe(getActivity());
	}

	// ---------首页待办选项卡
	/**
	 * 代办提醒
	 * 
	 * @param tongJiDataVm
	 */
	private void setPiechardata(SyTongJiDataVm tongJiDataVm) {
		if (tongJiDataVm != null && tongJiDataVm.getTask() != null) {
			SyTaskVm task = tongJiDataVm.getTask();
			ArrayList<String> xValues = new ArrayList<String>();
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			int total = task.getFollow();
			int gaojing = task.getPanRemind() + task.getKeRemind()
					+ task.getPicRemind();
			int chaoshi = task.getPanTimeOut() + task.getKeTimeOut()
					+ task.getPicTimeOut();
			xValues.add("告警");
			xValues.add("超时");

			// When both sums are zero, one entry of value 1 draws a full ring in the first color,
			// so the chart is never empty.
			if (chaoshi + gaojing == 0) {
				yValues.add(new Entry(1, 0));
			} else {
				// The entry indices 0 and 1 match the two x labels, and the colors below are
				// applied to the slices in the same order.
				yValues.add(new Entry(gaojing, 0));
				yValues.add(new Entry(chaoshi, 1));
			}

			PieDataSet pieDataSet = new PieDataSet(yValues, "");
			pieDataSet.setSliceSpace(0f);
			ArrayList<Integer> colors = new ArrayList<Integer>();

			colors.add(Color.rgb(90, 156, 255));
			colors.add(Color.rgb(227, 68, 68));

			pieDataSet.setColors(colors);
			// The selection shift is always 0, whatever the screen density. For example,
			// densityDpi 480 gives density 3.0 and px1 0, so a tapped slice does not move outward.
			float density = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			float px1 = 0 * density;
			pieDataSet.setSelectionShift(px1);

			PieData pieData = new PieData(xValues, pieDataSet);
			daiban_tv_totalRenwu.setText(total + "");
			daiBan_pieChart.setData(pieData);
			daiBan_pieChart.invalidate();// 刷新整个饼切图

			// The two headline values show the sums, whatever radio button is checked.
			daiBan_tv_gjrw_value.setText("" + gaojing);
			daiBan_tv_rwcs_value.setText("" + chaoshi);
			// The radio state picks which breakdown is shown: remind counts in blue with the first
			// button checked, timeout counts in red otherwise.
			if (daiBan_ra_gaojing.isChecked()) {
				daiBan_tv_pygj.setText(task.getPanRemind() + "");
				daiBan_tv_kygj.setText(task.getKeRemind() + "");
				daiBan_tv_sczp.setText(task.getPicRemind() + "");
				daiBan_tv_pygj.setTextColor(BrokerApplication.gApplication
						.getResources().getColor(R.color.blue289cff));
				daiBan_tv_kygj.setTextColor(BrokerApplication.gApplication
						.getResources().getColor(R.color.blue289cff));
				daiBan_tv_sczp.setTextColor(BrokerApplication.gApplication
						.getResources().getColor(R.color.blue289cff));
			} else {
				daiBan_tv_pygj.setText(task.getPanTimeOut() + "");
				daiBan_tv_kygj.setText(task.getKeTimeOut() + "");
				daiBan_tv_sczp.setText(task.getPicTimeOut() + "");
				daiBan_tv_pygj.setTextColor(BrokerApplication.gApplication
						.getResources().getColor(R.color.red_e34444));
				daiBan_tv_kygj.setTextColor(BrokerApplication.gApplication
						.getResources().getColor(R.color.red_e34444));
				daiBan_tv_sczp.setTextColor(BrokerApplication.gApplication
						.getResources().getColor(R.color.red_e34444));
			}
		}
	}

	/**
	 * 存在的数据
	 * 
	 * @param tongJiDataVm
	 */
	protected void setotherChartdata(SyTongJiDataVm tongJiDataVm) {
		if (tongJiDataVm != null && tongJiDataVm.getDemandMyStat() != null) {
			SyDemandStatVm demandMyStat = tongJiDataVm.getDemandMyStat();
			SyDemandStatItemVm forSale = demandMyStat.getForSale();
			SyDemandStatItemVm forRent = demandMyStat.getForRent();
			SyCusStatItemVm cSItem = demandMyStat.getCSItem();
			ArrayList<String> xValues = new ArrayList<String>();
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			ArrayList<Entry> yValues2 = new ArrayList<Entry>();
			ArrayList<Entry> yValues3 = new ArrayList<Entry>();

			ArrayList<Integer> colors = new ArrayList<Integer>();
			ArrayList<Integer> colors2 = new ArrayList<Integer>();
			ArrayList<Integer> colors3 = new ArrayList<Integer>();

			xValues.add("商铺");
			xValues.add("住宅");
			xValues.add("写字楼");
			int total1 = forSale.getDemandTotal();
			// The zero test uses getDemandTotal, not the three parts; a zero total draws one
			// placeholder slice of value 1.
			if (total1 == 0) {
				yValues.add(new Entry(1, 0));
			} else {
				// For example shop 2, house 5 and office 1 with total 8 give three slices of 2, 5
				// and 1, and the total text shows 8.
				yValues.add(new Entry(forSale.getShop(), 0));
				yValues.add(new Entry(forSale.getHouse(), 1));
				yValues.add(new Entry(forSale.getOffice(), 2));
			}
			PieDataSet pieDataSet = new PieDataSet(yValues, "");
			pieDataSet.setSliceSpace(0f);

			colors.add(Color.rgb(51, 158, 202));
			colors.add(Color.rgb(139, 212, 207));
			colors.add(Color.rgb(213, 238, 208));

			pieDataSet.setColors(colors);
			float density = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			float px1 = 0 * density;
			pieDataSet.setSelectionShift(px1);

			// The same three-label xValues list backs all three pies of this method.
			PieData pieData = new PieData(xValues, pieDataSet);
			chart_salse_hourse.setData(pieData);

			Legend mLegend = chart_salse_hourse.getLegend();
			mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			mLegend.setXEntrySpace(7f);
			mLegend.setYEntrySpace(5f);

			chart_salse_hourse.invalidate();// 刷新整个饼切图

			tv_totalHourse.setText("" + total1);
			tv_byesf_shop.setText(forSale.getShop() + "");
			tv_byesf_hourse.setText(forSale.getHouse() + "");
			tv_byesf_office.setText(forSale.getOffice() + "");

			// The rent pie follows the same rule as the sale pie, with its own color set.
			int total2 = forRent.getDemandTotal();
			if (total2 == 0) {// 没有数据时默认原点
				yValues2.add(new Entry(1f, 0));
			} else {
				yValues2.add(new Entry(forRent.getShop(), 0));
				yValues2.add(new Entry(forRent.getHouse(), 1));
				yValues2.add(new Entry(forRent.getOffice(), 2));
			}

			PieDataSet pieDataSet2 = new PieDataSet(yValues2, "");
			pieDataSet2.setSliceSpace(0f);

			colors2.add(Color.rgb(227, 68, 68));
			colors2.add(Color.rgb(240, 111, 84));
			colors2.add(Color.rgb(238, 174, 74));

			pieDataSet2.setColors(colors2);
			float density2 = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			float px2 = 0 * density2;
			pieDataSet2.setSelectionShift(px2);

			PieData pieData2 = new PieData(xValues, pieDataSet2);

			chart_rent_hourse.setData(pieData2);

			Legend mLegend2 = chart_rent_hourse.getLegend();
			mLegend2.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			mLegend2.setXEntrySpace(7f);
			mLegend2.setYEntrySpace(5f);

			chart_rent_hourse.invalidate();

			tv_totalRentHourse.setText("" + total2);
			tv_byzf_shop.setText(forRent.getShop() + "");
			tv_byzf_hourse.setText(forRent.getHouse() + "");
			tv_byzf_office.setText(forRent.getOffice() + "");

			// The customer pie slices are the total, the QZ count and the QG count; a placeholder
			// slice is drawn only when all three are zero.
			if (cSItem.getCusTotal() + cSItem.getCusQZ() + cSItem.getCusQG() == 0) {
				yValues3.add(new Entry(1, 0));
			} else {
				yValues3.add(new Entry(cSItem.getCusTotal(), 0));
				yValues3.add(new Entry(cSItem.getCusQZ(), 1));
				yValues3.add(new Entry(cSItem.getCusQG(), 2));
			}

			PieDataSet pieDataSet3 = new PieDataSet(yValues3, "");
			pieDataSet3.setSliceSpace(0f);

			colors3.add(Color.rgb(39, 147, 85));
			colors3.add(Color.rgb(136, 206, 140));
			colors3.add(Color.rgb(224, 241, 178));

			pieDataSet3.setColors(colors3);
			float density3 = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			float px3 = 0 * density3;
			pieDataSet3.setSelectionShift(px3);

			PieData pieData3 = new PieData(xValues, pieDataSet3);

			chart_keren.setData(pieData3);

			Legend mLegend3 = chart_keren.getLegend();
			mLegend3.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			mLegend3.setXEntrySpace(7f);
			mLegend3.setYEntrySpace(5f);

			chart_keren.invalidate();

			// The total customer count goes into two text views, the headline total and the first
			// breakdown row.
			tv_totalKeren.setText("" + cSItem.getCusTotal());
			tv_keren.setText("" + cSItem.getCusTotal());
			tv_qiuzu.setText("" + cSItem.getCusQZ());
			tv_qiugou.setText("" + cSItem.getCusQG());

		}
	}

	/**
	 * 下属房源数据
	 * 
	 * @param tongJiDataVm
	 */
	protected void setSubOtherChartdata(SyTongJiDataVm tongJiDataVm) {
		SyBrokerFunction brokerFunction = SyBrokerFunction.getInstance();
		if (brokerFunction != null && brokerFunction.isBussinessTongJi()) {
			ll_sub_esf_data.setVisibility(View.VISIBLE);
		} else {
			ll_sub_esf_data.setVisibility(View.GONE);
		}

		if (tongJiDataVm != null && tongJiDataVm.getDemandSubStat() != null) {
			SyDemandStatVm demandSubStat = tongJiDataVm.getDemandSubStat();

			SyDemandStatItemVm forSale = demandSubStat.getForSale();
			SyDemandStatItemVm forRent = demandSubStat.getForRent();
			SyCusStatItemVm cSItem = demandSubStat.getCSItem();

			ArrayList<String> xValues = new ArrayList<String>();
			ArrayList<Entry> yValues = new ArrayList<Entry>();
			ArrayList<Entry> yValues2 = new ArrayList<Entry>();
			ArrayList<Entry> yValues3 = new ArrayList<Entry>();

			ArrayList<Integer> colors = new ArrayList<Integer>();
			ArrayList<Integer> colors2 = new ArrayList<Integer>();
			ArrayList<Integer> colors3 = new ArrayList<Integer>();

			xValues.add("商铺");
			xValues.add("住宅");
			xValues.add("写字楼");
			// Same slice and placeholder rules as setotherChartdata, applied to the subordinate
			// statistics.
			int total1 = forSale.getDemandTotal();
			if (total1 == 0) {
				yValues.add(new Entry(1, 0));
			} else {
				yValues.add(new Entry(forSale.getShop(), 0));
				yValues.add(new Entry(forSale.getHouse(), 1));
				yValues.add(new Entry(forSale.getOffice(), 2));
			}

			PieDataSet pieDataSet = new PieDataSet(yValues, "");
			pieDataSet.setSliceSpace(0f);

			colors.add(Color.rgb(51, 158, 202));
			colors.add(Color.rgb(139, 212, 207));
			colors.add(Color.rgb(213, 238, 208));

			pieDataSet.setColors(colors);
			float density = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			float px1 = 0 * density;
			pieDataSet.setSelectionShift(px1);

			PieData pieData = new PieData(xValues, pieDataSet);

			chart_salse_hourse_sub.setData(pieData);

			Legend mLegend = chart_salse_hourse_sub.getLegend();
			mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			mLegend.setXEntrySpace(7f);
			mLegend.setYEntrySpace(5f);

			chart_salse_hourse_sub.invalidate();// 刷新整个饼切图

			tv_totalHourse_sub.setText("" + total1);
			tv_byesf_shop_sub.setText(forSale.getShop() + "");
			tv_byesf_hourse_sub.setText(forSale.getHouse() + "");
			tv_byesf_office_sub.setText(forSale.getOffice() + "");

			int total2 = forRent.getDemandTotal();
			if (total2 == 0) {// 没有数据时默认原点
				yValues2.add(new Entry(1f, 0));
			} else {
				yValues2.add(new Entry(forRent.getShop(), 0));
				yValues2.add(new Entry(forRent.getHouse(), 1));
				yValues2.add(new Entry(forRent.getOffice(), 2));
			}

			PieDataSet pieDataSet2 = new PieDataSet(yValues2, "");
			pieDataSet2.setSliceSpace(0f);

			colors2.add(Color.rgb(227, 68, 68));
			colors2.add(Color.rgb(240, 111, 84));
			colors2.add(Color.rgb(238, 174, 74));

			pieDataSet2.setColors(colors2);
			float density2 = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			float px2 = 0 * density2;
			pieDataSet2.setSelectionShift(px2);

			PieData pieData2 = new PieData(xValues, pieDataSet2);

			chart_rent_hourse_sub.setData(pieData2);

			Legend mLegend2 = chart_rent_hourse_sub.getLegend();
			mLegend2.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			mLegend2.setXEntrySpace(7f);
			mLegend2.setYEntrySpace(5f);

			chart_rent_hourse_sub.invalidate();

			tv_totalRentHourse_sub.setText("" + total2);
			tv_byzf_shop_sub.setText(forRent.getShop() + "");
			tv_byzf_hourse_sub.setText(forRent.getHouse() + "");
			tv_byzf_office_sub.setText(forRent.getOffice() + "");

			// The sum is written in a different order than in setotherChartdata but gives the same
			// test; the slices keep the order total, QZ, QG.
			if (cSItem.getCusTotal() + cSItem.getCusQG() + cSItem.getCusQZ() == 0) {
				yValues3.add(new Entry(1, 0));
			} else {
				yValues3.add(new Entry(cSItem.getCusTotal(), 0));
				yValues3.add(new Entry(cSItem.getCusQZ(), 1));
				yValues3.add(new Entry(cSItem.getCusQG(), 2));
			}

			PieDataSet pieDataSet3 = new PieDataSet(yValues3, "");
			pieDataSet3.setSliceSpace(0f);

			colors3.add(Color.rgb(39, 147, 85));
			colors3.add(Color.rgb(136, 206, 140));
			colors3.add(Color.rgb(224, 241, 178));

			pieDataSet3.setColors(colors3);
			float density3 = metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
			float px3 = 0 * density3;
			pieDataSet3.setSelectionShift(px3);

			PieData pieData3 = new PieData(xValues, pieDataSet3);

			chart_keren_sub.setData(pieData3);

			Legend mLegend3 = chart_keren_sub.getLegend();
			mLegend3.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			mLegend3.setXEntrySpace(7f);
			mLegend3.setYEntrySpace(5f);

			chart_keren_sub.invalidate();

			tv_totalKeren_sub.setText("" + cSItem.getCusTotal());
			tv_keren_sub.setText("" + cSItem.getCusTotal());
			tv_qiuzu_sub.setText("" + cSItem.getCusQZ());
			tv_qiugou_sub.setText("" + cSItem.getCusQG());

		}
	}

	/**
	 * 本月跟进
	 * 
	 * @param tongJiDataVm
	 */
	private void setthismonthdata(SyTongJiDataVm tongJiDataVm) {
		if (tongJiDataVm != null && tongJiDataVm.getMonthStat() != null) {
			SyMonthStatVm monthStatVm = tongJiDataVm.getMonthStat();
			// 跟进记录数
			int followCount = monthStatVm.getFollowCount();
			// 跟进同比上升或下降 1上升 2 下降 非1非2持平
			int fUD = monthStatVm.getFUD();
			// 已带看数
			int takeSeeCount = monthStatVm.getTakeSeeCount();
			// 带看同比上升或下降 1上升 2 下降 非1非2持平
			int tSUD = monthStatVm.getTSUD();
			// 实勘数
			int fieldSurveyCount = monthStatVm.getFieldSurveyCount();
			// 实勘同比上升或下降 1上升 2 下降 非1非2持平
			int fSUD = monthStatVm.getFSUD();
			// 房源实景图数
			int imgTotalCount = monthStatVm.getImgTotalCount();
			// 房源实景图同比上升或下降 1上升 2 下降 非1非2持平
			int iTUD = monthStatVm.getITUD();
			// 房源户型图数
			int imgHouseModelCount = monthStatVm.getImgHouseModelCount();
			// 房源户型图数同比上升或下降 1上升 2 下降 非1非2持平
			int iHMUD = monthStatVm.getIHMUD();

			tv_followNum.setText(followCount + "");
			if (1 == fUD) {
				tv_followNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.shangsheng),
						null);
			} else if (2 == fUD) {
				tv_followNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.xiajiang),
						null);
			} else {
				tv_followNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.chiping),
						null);
			}

			tv_DaikanNum.setText(takeSeeCount + "");
			if (1 == tSUD) {
				tv_DaikanNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.shangsheng),
						null);
			} else if (2 == tSUD) {
				tv_DaikanNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.xiajiang),
						null);
			} else {
				tv_DaikanNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.chiping),
						null);
			}

			tv_HuxingTuNum.setText(imgHouseModelCount + "");
			if (1 == iHMUD) {
				tv_HuxingTuNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.shangsheng),
						null);
			} else if (2 == iHMUD) {
				tv_HuxingTuNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.xiajiang),
						null);
			} else {
				tv_HuxingTuNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.chiping),
						null);
			}

			tv_FangYuanPicNum.setText(imgTotalCount + "");
			if (1 == iTUD) {
				tv_FangYuanPicNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.shangsheng),
						null);
			} else if (2 == iTUD) {
				tv_FangYuanPicNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.xiajiang),
						null);
			} else {
				tv_FangYuanPicNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.chiping), null);
			}

			tv_ShikanNum.setText(fieldSurveyCount + "");
			if (1 == fSUD) {
				tv_ShikanNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.shangsheng),
						null);
			} else if (2 == fSUD) {
				tv_ShikanNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.xiajiang),
						null);
			} else {
				tv_ShikanNum.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						BrokerApplication.gApplication.getResources()
								.getDrawable(R.drawable.chiping), null);
			}

		}
	}

	/**
	 * 近30日变化
	 * 
	 * @param trendDataVm
	 */
	protected void Set30RelateMe(SyTrendDataVm trendDataVm) {
		if (trendDataVm != null) {
			String TimeSection = trendDataVm.getTimeSection();
			List<SyDataStatisticsVm> flotData = trendDataVm.getFlotData();

			followxVals_RelateMe = new ArrayList<String>();
			followyVals1_RelateMe = new ArrayList<BarEntry>();
			followyVals2_RelateMe = new ArrayList<BarEntry>();
			followyVals3_RelateMe = new ArrayList<BarEntry>();
			followyVals4_RelateMe = new ArrayList<BarEntry>();

			if (flotData != null && flotData.size() > 0) {
				for (SyDataStatisticsVm data : flotData) {
					if ("t1".equals(data.getRelateId())) {
						// Labels and t1 entries are added together, so label i always belongs to
						// t1 bar i; the other series index their own points from 0 and may be
						// shorter or longer.
						followxVals_RelateMe.add(data.getTargetDate().substring(5));
						followyVals1_RelateMe.add(new BarEntry(data.getValue(),
								followyVals1_RelateMe.size()));
					}
					if ("t2".equals(data.getRelateId())) {
						followyVals2_RelateMe.add(new BarEntry(data.getValue(),
								followyVals2_RelateMe.size()));
					}
					if ("t3".equals(data.getRelateId())) {
						followyVals3_RelateMe.add(new BarEntry(data.getValue(),
								followyVals3_RelateMe.size()));
					}
					if ("t4".equals(data.getRelateId())) {
						followyVals4_RelateMe.add(new BarEntry(data.getValue(),
								followyVals4_RelateMe.size()));
					}
				}
			}

			// Each of the three bar charts has its own MyMarkerView, holding that chart's labels.
			mv.setxVals2(followxVals_RelateMe);

			// The marker view is reattached after every rebuild so that it uses the fresh label
			// list.
			barchartfollow_my.setMarkerView(mv);

			BarDataSet SYTDataSet = new BarDataSet(followyVals1_RelateMe, "二手房");
			tv_Recent30daysForMine.setText(TimeSection);
			SYTDataSet.setColor(tv_Recent30daysForMine.getContext()
					.getResources()
					.getColor(R.color.Follow_chart_line_color));

			// Ties the x labels to the t1 data set; the chart is redrawn from this new object, and
			// any earlier data is replaced.
			BarData data = new BarData(followxVals_RelateMe, SYTDataSet);

			SYTDataSet.setBarShadowColor(Color.WHITE);

			barchartfollow_my.setData(data);
			barchartfollow_my.invalidate();

		}
	}

	/**
	 * Same series building as Set30RelateMe for the subordinate chart; it also applies the
	 * permission check to the section's visibility again.
	 */
	private void Set30RelateSub(SyTrendDataVm trendDataVm) {
		SyBrokerFunction brokerFunction = SyBrokerFunction.getInstance();
		if (brokerFunction != null && brokerFunction.isBussinessTongJi()) {
			ll_recent30daysForSub.setVisibility(View.VISIBLE);

		}else
		{
			ll_recent30daysForSub.setVisibility(View.GONE);
		}

		if (trendDataVm != null) {
			String TimeSection = trendDataVm.getTimeSection();
			List<SyDataStatisticsVm> flotData = trendDataVm.getFlotData();

			followxVals_RelateSub = new ArrayList<String>();
			followyVals1_RelateSub = new ArrayList<BarEntry>();
			followyVals2_RelateSub = new ArrayList<BarEntry>();
			followyVals3_RelateSub = new ArrayList<BarEntry>();
			followyVals4_RelateSub = new ArrayList<BarEntry>();

			if (flotData != null && flotData.size() > 0) {
				for (SyDataStatisticsVm data : flotData) {
					if ("t1".equals(data.getRelateId())) {
						followxVals_RelateSub.add(data.getTargetDate().substring(5));
						followyVals1_RelateSub.add(new BarEntry(data.getValue(),
								followyVals1_RelateSub.size()));
					}
					if ("t2".equals(data.getRelateId())) {
						followyVals2_RelateSub.add(new BarEntry(data.getValue(),
								followyVals2_RelateSub.size()));
					}
					if ("t3".equals(data.getRelateId())) {
						followyVals3_RelateSub.add(new BarEntry(data.getValue(),
								followyVals3_RelateSub.size()));
					}
					if ("t4".equals(data.getRelateId())) {
						followyVals4_RelateSub.add(new BarEntry(data.getValue(),
								followyVals4_RelateSub.size()));
					}
				}
			}
			// The subordinate marker view gets the subordinate labels, so its popups stay separate
			// from the own chart's.
			mv_sub.setxVals2(followxVals_RelateSub);

			barchartfollow_sub.setMarkerView(mv_sub);

			BarDataSet SYTDataSet = new BarDataSet(followyVals1_RelateSub, "二手房");
			tv_Recent30daysForSub.setText(TimeSection);
			SYTDataSet.setColor(tv_Recent30daysForSub.getContext()
					.getResources()
					.getColor(R.color.Follow_chart_line_color));
			
			BarData data = new BarData(followxVals_RelateSub, SYTDataSet);
			SYTDataSet.setBarShadowColor(Color.WHITE);

			barchartfollow_sub.setData(data);
			barchartfollow_sub.invalidate();

		}
	}

	/**
	 * Same series building as Set30RelateMe for the follow-up chart, with no permission check.
	 */
	private void Set30FollowData(SyTrendDataVm trendDataVm) {
		if (trendDataVm != null) {
			String TimeSection = trendDataVm.getTimeSection();
			List<SyDataStatisticsVm> flotData = trendDataVm.getFlotData();

			followxVals = new ArrayList<String>();
			followyVals1 = new ArrayList<BarEntry>();
			followyVals2 = new ArrayList<BarEntry>();
			followyVals3 = new ArrayList<BarEntry>();
			followyVals4 = new ArrayList<BarEntry>();

			if (flotData != null && flotData.size() > 0) {
				for (SyDataStatisticsVm data : flotData) {
					if ("t1".equals(data.getRelateId())) {
						followxVals.add(data.getTargetDate().substring(5));
						followyVals1.add(new BarEntry(data.getValue(),
								followyVals1.size()));
					}
					if ("t2".equals(data.getRelateId())) {
						followyVals2.add(new BarEntry(data.getValue(),
								followyVals2.size()));
					}
					if ("t3".equals(data.getRelateId())) {
						followyVals3.add(new BarEntry(data.getValue(),
								followyVals3.size()));
					}
					if ("t4".equals(data.getRelateId())) {
						followyVals4.add(new BarEntry(data.getValue(),
								followyVals4.size()));
					}
				}
			}
			mv_follow.setxVals2(followxVals);

			barchartfollow.setMarkerView(mv_follow);

			BarDataSet SYTDataSet = new BarDataSet(followyVals1, "二手房");
			tv_Recent30daysFollow.setText(TimeSection);
			SYTDataSet.setColor(tv_Recent30daysFollow.getContext()
					.getResources()
					.getColor(R.color.Follow_chart_line_color));

			BarData data = new BarData(followxVals, SYTDataSet);
			SYTDataSet.setBarShadowColor(Color.WHITE);
			barchartfollow.setData(data);
			barchartfollow.invalidate();

		}
	}

	/**
	 * Placeholder for the own chart: the loop runs for i from 0 to 10 inclusive, so each of the
	 * four series gets 11 zero entries at indices 0 to 10, with 11 labels of "0"; the header text
	 * is cleared.
	 */
	private void Set30RelateMeFile() {

		followxVals_RelateMe = new ArrayList<String>();
		followyVals1_RelateMe = new ArrayList<BarEntry>();
		followyVals2_RelateMe = new ArrayList<BarEntry>();
		followyVals3_RelateMe = new ArrayList<BarEntry>();
		followyVals4_RelateMe = new ArrayList<BarEntry>();
		for (int i = 0; i <= 10; i++) {
			followxVals_RelateMe.add(String.valueOf(0));
			followyVals1_RelateMe.add(new BarEntry(0, followyVals1_RelateMe.size()));
			followyVals2_RelateMe.add(new BarEntry(0, followyVals2_RelateMe.size()));
			followyVals3_RelateMe.add(new BarEntry(0, followyVals3_RelateMe.size()));
			followyVals4_RelateMe.add(new BarEntry(0, followyVals4_RelateMe.size()));
		}
		mv.setxVals2(followxVals_RelateMe);
		barchartfollow_my.setMarkerView(mv);
		BarDataSet SYTDataSet = new BarDataSet(followyVals1_RelateMe, "二手房");
		tv_Recent30daysForMine.setText("");
		SYTDataSet.setColor(tv_Recent30daysForMine.getContext().getResources()
				.getColor(R.color.Follow_chart_line_color));

		BarData data = new BarData(followxVals_RelateMe, SYTDataSet);
		SYTDataSet.setBarShadowColor(Color.WHITE);
		barchartfollow_my.setData(data);
		barchartfollow_my.invalidate();

	}

	/**
	 * Placeholder for the subordinate chart, built as in Set30RelateMeFile after the same
	 * permission-based visibility toggle.
	 */
	private void Set30RelateSubFile() {
		SyBrokerFunction brokerFunction = SyBrokerFunction.getInstance();
		if (brokerFunction != null && brokerFunction.isBussinessTongJi()) {
			ll_recent30daysForSub.setVisibility(View.VISIBLE);

		}else
		{
			ll_recent30daysForSub.setVisibility(View.GONE);
		}
		followxVals_RelateSub = new ArrayList<String>();
		followyVals1_RelateSub = new ArrayList<BarEntry>();
		followyVals2_RelateSub = new ArrayList<BarEntry>();
		followyVals3_RelateSub = new ArrayList<BarEntry>();
		followyVals4_RelateSub = new ArrayList<BarEntry>();
		for (int i = 0; i <= 10; i++) {
			followxVals_RelateSub.add(String.valueOf(0));
			followyVals1_RelateSub
					.add(new BarEntry(0, followyVals1_RelateSub.size()));
			followyVals2_RelateSub
					.add(new BarEntry(0, followyVals2_RelateSub.size()));
			followyVals3_RelateSub
					.add(new BarEntry(0, followyVals3_RelateSub.size()));
			followyVals4_RelateSub
					.add(new BarEntry(0, followyVals4_RelateSub.size()));
		}
		mv_sub.setxVals2(followxVals_RelateSub);
		barchartfollow_sub.setMarkerView(mv_sub);

		BarDataSet SYTDataSet = new BarDataSet(followyVals1_RelateSub, "二手房");
		tv_Recent30daysForSub.setText("");
		SYTDataSet.setColor(tv_Recent30daysForSub.getContext().getResources()
				.getColor(R.color.Follow_chart_line_color));

		BarData data = new BarData(followxVals_RelateSub, SYTDataSet);
		SYTDataSet.setBarShadowColor(Color.WHITE);
		barchartfollow_sub.setData(data);
		barchartfollow_sub.invalidate();
	}

	/**
	 * Placeholder for the follow-up chart, built as in Set30RelateMeFile.
	 */
	private void Set30FollowDataFile() {

		followxVals = new ArrayList<String>();
		followyVals1 = new ArrayList<BarEntry>();
		followyVals2 = new ArrayList<BarEntry>();
		followyVals3 = new ArrayList<BarEntry>();
		followyVals4 = new ArrayList<BarEntry>();
		for (int i = 0; i <= 10; i++) {
			followxVals.add(String.valueOf(0));
			followyVals1.add(new BarEntry(0, followyVals1.size()));
			followyVals2.add(new BarEntry(0, followyVals2.size()));
			followyVals3.add(new BarEntry(0, followyVals3.size()));
			followyVals4.add(new BarEntry(0, followyVals4.size()));
		}
		mv_follow.setxVals2(followxVals);
		barchartfollow.setMarkerView(mv_follow);
		BarDataSet SYTDataSet = new BarDataSet(followyVals1, "二手房");
		tv_Recent30daysFollow.setText("");
		SYTDataSet.setColor(tv_Recent30daysFollow.getContext().getResources()
				.getColor(R.color.Follow_chart_line_color));

		BarData data = new BarData(followxVals, SYTDataSet);
		SYTDataSet.setBarShadowColor(Color.WHITE);
		barchartfollow.setData(data);
		barchartfollow.invalidate();

	}

	/**
	 * Fills up to three slots from the first three elements and ignores any later ones; a null
	 * element blanks its own slot. After the loop, a length of 1 or 2 blanks the unused slots, and
	 * a null or empty array blanks all three.
	 */
	protected void setEmployeeRankData(SyEmployeeRankVm[] rankVms) {
		if (rankVms != null&&rankVms.length>0) {
			for (int i = 0; i < rankVms.length; i++) {
				SyEmployeeRankVm vm = rankVms[i];
				if (vm!=null) {
				String name = vm.getName();
				// Each amount is formatted by DoubleUtil.formatTosepara and then stripped of
				// trailing decimal zeros by subZeroAndDot.
				String amount = String.valueOf(DoubleUtil.formatTosepara(vm
						.getAmount()));
				if (i == 0) {
					tv_yeji_First.setText(name);
					tv_yeji_firstNum.setText(subZeroAndDot(amount));
				} else if (i == 1) {
					tv_yeji_Second.setText(vm.getName());
					tv_yeji_secondNum.setText(subZeroAndDot(amount));
				} else if (i == 2) {
					tv_yeji_third.setText(vm.getName());
					tv_yeji_thirdNum.setText(subZeroAndDot(amount));
				}
				}else {
					if (i == 0) {
						tv_yeji_First.setText("");
						tv_yeji_firstNum.setText("");
					} else if (i == 1) {
						tv_yeji_Second.setText("");
						tv_yeji_secondNum.setText("");
					} else if (i == 2) {
						tv_yeji_third.setText("");
						tv_yeji_thirdNum.setText("");
					}
				}

			}
			if (rankVms.length == 1) {
				tv_yeji_Second.setText("");
				tv_yeji_secondNum.setText("");
				tv_yeji_third.setText("");
				tv_yeji_thirdNum.setText("");
			} else if (rankVms.length == 2) {
				tv_yeji_third.setText("");
				tv_yeji_thirdNum.setText("");
			}
		} else {
			tv_yeji_First.setText("");
			tv_yeji_firstNum.setText("");
			tv_yeji_Second.setText("");
			tv_yeji_secondNum.setText("");
			tv_yeji_third.setText("");
			tv_yeji_thirdNum.setText("");
		}
	}

	/**
	 * Shows the section only for a non-empty array, clearing the old rows first so a refresh does
	 * not append duplicates; each element gets its own RankView bound with its index. A null or
	 * empty array hides the section but leaves the old rows in the layout.
	 */
	private void setDepartmentRankData(SyEmployeeRankVm[] rankVms) {
		if (rankVms != null&&rankVms.length>0) {
			ll_moonth_dep_yeji.setVisibility(View.VISIBLE);
			ll_content_rank.removeAllViews();
			for (int i = 0; i < rankVms.length; i++) {
				SyEmployeeRankVm vm = rankVms[i];
				RankView rankView = new RankView(getActivity());
				rankView.bindView(vm, i);
				ll_content_rank.addView(rankView.getView());
			}
		} else {
			ll_moonth_dep_yeji.setVisibility(View.GONE);
		}
	}

	// 去掉小数末尾多余的0和小数点
	public static String subZeroAndDot(String s) {
		if (s == null) {
			s = "";
		} else {
			if (s.indexOf(".") > 0) {
				// Although the quantifier is reluctant, the end anchor makes the match take every
				// trailing zero, so "2.300" loses both zeros.
				s = s.replaceAll("0+?$", "");// 去掉多余的0
				s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
			}
		}
		return s;
	}

	@Override
	public void onClick(View v) {
		// A RadioButton toggles its checked state before calling the click listener, so
		// setPiechardata already sees the new selection; only the three breakdown titles need
		// changing here.
		if (v == daiBan_ra_gaojing) {
			setPiechardata(tongJiData);
			daiBan_tv_pygjTitle.setText("盘源跟进告警");
			daiBan_tv_kygjTitle.setText("客源跟进告警");
			daiBan_tv_sczpTitle.setText("上传图片告警");
		} else if (v == daiBan_ra_chaoshi) {
			setPiechardata(tongJiData);
			daiBan_tv_pygjTitle.setText("盘源跟进超时");
			daiBan_tv_kygjTitle.setText("客源跟进超时");
			daiBan_tv_sczpTitle.setText("上传图片超时");
		} else if (v == daiBan_tv_gjrw_value) {
			GtasksActivity.show(getActivity(), true, false, 1);
		} else if (v == daiBan_tv_rwcs_value) {
			GtasksActivity.show(getActivity(), true, true, 5);
		} else if (v == daiBan_tv_pygj) {
			if (daiBan_ra_gaojing.isChecked()) {
				GtasksActivity.show(getActivity(), true, false, 2);
			} else {
				GtasksActivity.show(getActivity(), true, true, 6);
			}
		} else if (v == daiBan_tv_kygj) {
			if (daiBan_ra_gaojing.isChecked()) {
				GtasksActivity.show(getActivity(), true, false, 3);
			} else {
				GtasksActivity.show(getActivity(), true, true, 7);
			}
		} else if (v == daiBan_tv_sczp) {
			if (daiBan_ra_gaojing.isChecked()) {
				GtasksActivity.show(getActivity(), true, false, 4);
			} else {
				GtasksActivity.show(getActivity(), true, true, 8);
			}
		} else if (v == tv_recent_sale_my_hourse) {
			selectData(1, tv_recent_sale_my_hourse, followxVals_RelateMe,
					followyVals1_RelateMe, "二手房");
		} else if (v == tv_recent_rent_my_hourse) {
			selectData(1, tv_recent_rent_my_hourse, followxVals_RelateMe,
					followyVals2_RelateMe, "租房");
		} else if (v == tv_recent_tobuy_my) {
			selectData(1, tv_recent_tobuy_my, followxVals_RelateMe,
					followyVals3_RelateMe, "求购");
		}

		else if (v == tv_recent_toRent_my) {
			selectData(1, tv_recent_toRent_my, followxVals_RelateMe,
					followyVals4_RelateMe, "求租");
		} else if (v == tv_recent_sale_sub_hourse) {
			selectData(2, tv_recent_sale_sub_hourse, followxVals_RelateSub,
					followyVals1_RelateSub, "二手房");
		} else if (v == tv_recent_rent_sub_hourse) {
			selectData(2, tv_recent_rent_sub_hourse, followxVals_RelateSub,
					followyVals2_RelateSub, "租房");
		} else if (v == tv_recent_tobuy_sub) {
			selectData(2, tv_recent_tobuy_sub, followxVals_RelateSub,
					followyVals3_RelateSub, "求购");
		}

		else if (v == tv_recent_toRent_sub) {
			selectData(2, tv_recent_toRent_sub, followxVals_RelateSub,
					followyVals4_RelateSub, "求租");
		} else if (v == tv_follow_sale_hourse) {
			selectData(3, tv_follow_sale_hourse, followxVals, followyVals1, "二手房");
		} else if (v == tv_follow_rent_hourse) {
			selectData(3, tv_follow_rent_hourse, followxVals, followyVals2, "租房");
		} else if (v == tv_follow_tobuy) {
			selectData(3, tv_follow_tobuy, followxVals, followyVals3, "求购");
		}

		else if (v == tv_follow_toRent) {
			selectData(3, tv_follow_toRent, followxVals, followyVals4, "求租");
		} else if (v == tv_recent30daysForMine_search) {
			// The search texts open the detail trend screen, with true from the own section and
			// false from the subordinate section.
			TrendDataDetailActivity1.show(getActivity(), true);
		} else if (v == tv_recent30daysForSub_search) {
			TrendDataDetailActivity1.show(getActivity(), false);
		}
	}

	/**
	 * Type selects both the chart and its button group. When y is still null, because no response
	 * or placeholder has filled it yet, the chart is left as it is, but the tapped button is
	 * highlighted anyway.
	 */
	private void selectData(int type, TextView tv, ArrayList<String> x,
			ArrayList<BarEntry> y, String title) {
		if (1 == type) {

			if (y != null) {
				// A fresh data set is built from the stored series and labeled with title,
				// replacing the chart's data; the marker view keeps the labels set at the last
				// load, which come from the same x list.
				BarDataSet SYTDataSet = new BarDataSet(y, title);
				SYTDataSet
						.setColor(BrokerApplication.gApplication
								.getResources().getColor(
										R.color.Follow_chart_line_color));
				BarData data = new BarData(x, SYTDataSet);
				SYTDataSet.setBarShadowColor(Color.WHITE);
				barchartfollow_my.setData(data);
				barchartfollow_my.invalidate();
			}
			// Buttons are compared by identity: the tapped one gets the blue background and white
			// text, and the other three return to a white background with grey text.
			for (int i = 0; i < list_tv_RelateMe.size(); i++) {
				TextView textView = list_tv_RelateMe.get(i);
				if (textView == tv) {
					textView.setBackgroundResource(R.drawable.btn_blue_208dff);
					textView.setTextColor(Color.WHITE);
				} else {
					textView.setBackgroundResource(R.color.white);
					textView.setTextColor(BrokerApplication.gApplication
							.getResources().getColor(R.color.black666666));
				}
			}
		}

		else if (2 == type) {

			if (y != null) {
				BarDataSet SYTDataSet = new BarDataSet(y, title);
				SYTDataSet
						.setColor(BrokerApplication.gApplication
								.getResources().getColor(
										R.color.Follow_chart_line_color));
				BarData data = new BarData(x, SYTDataSet);
				SYTDataSet.setBarShadowColor(Color.WHITE);
				barchartfollow_sub.setData(data);
				barchartfollow_sub.invalidate();
			}
			for (int i = 0; i < list_tv_RelateSub.size(); i++) {
				TextView textView = list_tv_RelateSub.get(i);
				if (textView == tv) {
					textView.setBackgroundResource(R.drawable.btn_blue_208dff);
					textView.setTextColor(Color.WHITE);
				} else {
					textView.setBackgroundResource(R.color.white);
					textView.setTextColor(BrokerApplication.gApplication
							.getResources().getColor(R.color.black666666));
				}
			}
		}

		else if (3 == type) {

			if (y != null) {
				BarDataSet SYTDataSet = new BarDataSet(y, title);
				SYTDataSet
						.setColor(BrokerApplication.gApplication
								.getResources().getColor(
										R.color.Follow_chart_line_color));
				BarData data = new BarData(x, SYTDataSet);
				SYTDataSet.setBarShadowColor(Color.WHITE);
				barchartfollow.setData(data);
				barchartfollow.invalidate();
			}
			for (int i = 0; i < list_tv_follow.size(); i++) {
				TextView textView = list_tv_follow.get(i);
				if (textView == tv) {
					textView.setBackgroundResource(R.drawable.btn_blue_208dff);
					textView.setTextColor(Color.WHITE);
				} else {
					textView.setBackgroundResource(R.color.white);
					textView.setTextColor(BrokerApplication.gApplication
							.getResources().getColor(R.color.black666666));
				}
			}
		}
	}

	/**
	 * Reads the unread count for the current last broker from UnReadRelatedMeDao; a count above
	 * zero shows the badge text from StringUtils.badgeNumber and zero hides it. With no broker the
	 * badge is left as it is.
	 */
	private void updateRelatedMeBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null) {
			int num = dao.getReview(broker.getBrokerId());
			if (num > 0) {
				mTvAboutMe.setVisibility(View.VISIBLE);
				mTvAboutMe.setText(StringUtils.badgeNumber(num));
			} else {
				mTvAboutMe.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * The receiver is created only if it does not exist yet, then registered for the related-me
	 * remind action through BrokerBroadcast.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					updateRelatedMeBadge();
				}
			};
		}

		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_RELATEDME_REMIND }, mReceiver);
	}

	private void unregistBroadcast() {
		// The null check skips unregistering when registBroadcast never created a receiver.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

}
