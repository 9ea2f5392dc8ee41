/*
 * Robolectric tests for the 统计 tab, the trend chart screen and the to-do task list. Data is added
 * to the server store first (follow and demand records), then a screen is opened, and the test
 * waits for displayed values or chart data. The helpers find popups and tap text in them, pick
 * dates in the date dialog, and flatten list titles or chart bars into strings so that a whole
 * series can be compared in one assertion.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAgentTaskVm;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.GtasksActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;
import com.dalbevex.broker.ui.activity.TrendDataDetailActivity1;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Statistics, the trend detail and to-do tasks. */
public class StatsTest extends AppTestCase {

	/** The 统计 tab shows the stand-in's counts and opens the tasks, the trend detail and 与我相关. */
	@Test
	public void statisticsTabShowsTheBrokersCountsAndOpensItsScreens() {
		signIn("zhangsan");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Adds three follow records for 2001 at the current time, two with St 2 and one with St 3;
		// the test then expects 2 in tv_rwcs_value and 3 in tv_gjrw_value.
		follow("2", now);
		follow("2", now);
		follow("3", now);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_tongji).performClick();
		// The counts load asynchronously, so one value is awaited before the rest are read without
		// waiting.
		waitFor(() -> "7".equals(text(main, R.id.tv_totalHourse_sub)));
		assertEquals("5", text(main, R.id.tv_totalRenwu));
		assertEquals("2", text(main, R.id.tv_rwcs_value));
		assertEquals("3", text(main, R.id.tv_gjrw_value));
		assertEquals("9", text(main, R.id.tv_totalHourse));
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_sub_esf_data).getVisibility());
		assertEquals("2", text(main, R.id.tv_qiuzu_sub));
		assertEquals("3", text(main, R.id.tv_qiugou_sub));
		assertEquals("2", text(main, R.id.tv_DaikanNum));
		assertEquals("1", text(main, R.id.tv_ShikanNum));

		main.findViewById(R.id.tv_rwcs_value).performClick();
		GtasksActivity tasks = next(main, GtasksActivity.class);
		waitFor(() -> texts(tasks.getWindow().getDecorView()).contains("湖南路公寓"));
		String shown = texts(tasks.getWindow().getDecorView());
		// The task list opened from tv_rwcs_value is expected to show 全部超时 and some tasks, but not
		// 颐和花园.
		assertTrue(shown, shown.contains("全部超时") && shown.contains("山西路花园") && !shown.contains("颐和花园"));

		main.findViewById(R.id.tv_recent30daysForMine_search).performClick();
		// peekNextStartedActivity leaves the intent queued, so the next call can still take it and
		// build the trend screen.
		assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("IsMy", false));
		assertEquals("需求变化", text(next(main, TrendDataDetailActivity1.class), R.id.tv_title));

		// After the tab click the fragment in main_content is the 统计 page; its title-bar button
		// opens 与我相关.
		Fragment tongJi = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		assertEquals("统计", ((TextView) tongJi.getView().findViewById(R.id.tv_title)).getText().toString());
		tongJi.getView().findViewById(R.id.btn_titlebar_right).performClick();
		assertEquals("与我相关", text(next(main, RelatedMeActivity.class), R.id.tv_title));
	}

	/** A broker without subordinates sees no subordinate blocks. */
	@Test
	public void brokerWithoutSubordinatesSeesOnlyTheirOwnBlocks() {
		signIn("lisi");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_tongji).performClick();
		waitFor(() -> "7".equals(text(main, R.id.tv_totalHourse)));
		// For lisi both subordinate blocks are GONE rather than simply empty.
		assertEquals(View.GONE, main.findViewById(R.id.ll_sub_esf_data).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_recent30daysForSub).getVisibility());
	}

	/** The trend detail draws the chosen tab's series for year/month, week and a date range. */
	@Test
	public void trendDetailSwitchesTabAndPeriod() {
		signIn("zhangsan");
		// Two category 8 demands, on 2021-03-05 by 2002 and on 2021-03-06 by 2001; in the views
		// below only the 03-05 one shows as a bar.
		demand("2002", "2021-03-05 10:00:00");
		demand("2001", "2021-03-06 10:00:00");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TrendDataDetailActivity1.show(host, false);
		TrendDataDetailActivity1 trend = next(host, TrendDataDetailActivity1.class);
		BarChart chart = (BarChart) trend.findViewById(R.id.barchartfollow);
		// The first load gives 30 x-values, before any period is chosen.
		waitFor(() -> chart.getData() != null && chart.getData().getXVals().size() == 30);

		trend.findViewById(R.id.edt_nian).performClick();
		tap(popup(), "2021");
		trend.findViewById(R.id.edt_yue).performClick();
		tap(popup(), "3");
		trend.findViewById(R.id.tv_sure).performClick();
		// Choosing 2021 and month 3 gives 31 x-values, one for each day in March, starting at
		// 03-01.
		waitFor(() -> chart.getData().getXVals().size() == 31);
		assertEquals("03-01", chart.getData().getXVals().get(0));
		assertEquals("二手房", chart.getData().getDataSet().getLabel());
		// The default 二手房 series has no entries for March 2021, giving 31 zeros.
		assertEquals("0".repeat(31), bars(chart));
		trend.findViewById(R.id.tv_follow_tobuy).performClick();
		assertEquals("求购", chart.getData().getDataSet().getLabel());
		// In the 求购 series, index 4 is 03-05, so the string is four zeros, a 1, then 26 zeros.
		assertEquals("00001" + "0".repeat(26), bars(chart));

		trend.findViewById(R.id.edt_zhou).performClick();
		tap(popup(), "(2021-03-01~");
		trend.findViewById(R.id.tv_sure).performClick();
		// The week that starts 2021-03-01 yields 6 x-values, and 03-05 is again at index 4, giving
		// 000010.
		waitFor(() -> chart.getData().getXVals().size() == 6);
		assertEquals("000010", bars(chart));

		trend.findViewById(R.id.btn_titlebar_right).performClick();
		View range = popup();
		pick(range, R.id.edt_startTime, 4);
		pick(range, R.id.edt_EndTime, 6);
		range.findViewById(R.id.tv_sure).performClick();
		// A range from day 4 to day 6 gives three days, 03-04 to 03-06, with the single demand in
		// the middle, giving 010.
		waitFor(() -> chart.getData().getXVals().size() == 3);
		assertEquals("03-04", chart.getData().getXVals().get(0));
		assertEquals("010", bars(chart));
	}

	/** To-do tasks: pending and history tabs, a type filter, a row opens its demand. */
	@Test
	public void tasksListByTabAndTypeAndOpenTheirDemand() {
		signIn("zhangsan");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GtasksActivity.show(host);
		GtasksActivity tasks = next(host, GtasksActivity.class);
		ListView list = find(tasks.getWindow().getDecorView(), ListView.class);
		// The pending tab lists three tasks in this order, and titles ends each one with a comma.
		waitFor(() -> titles(list).equals("上传照片：金陵世纪花园,客源跟进：赵女士求购,盘源跟进：颐和花园,"));

		tasks.findViewById(R.id.btn_lishi).performClick();
		// The history tab holds five tasks.
		waitFor(() -> titles(list).split(",").length == 5);
		// the time filter opened and left without 确定 filters nothing
		tasks.findViewById(R.id.btn_shijian).performClick();
		// Tapping v_blank closes the time popup without 确定, and the test then expects the list to
		// be left unfiltered.
		popup().findViewById(R.id.v_blank).performClick();
		tasks.findViewById(R.id.btn_all).performClick();
		tap(popup(), "盘源跟进超时");
		waitFor(() -> titles(list).equals("盘源跟进：湖南路公寓,"));
		waitFor(() -> texts(list).contains("盘源跟进超时"));

		// The list can hold items that are not tasks, and these are skipped; after the filter a
		// single task row remains to click.
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof SyAgentTaskVm) {
				list.performItemClick(null, i, i);
			}
		}
		Intent detail = shadowOf(tasks).peekNextStartedActivity();
		// The click passes the row's demand id, 3005, as DemandId.
		assertEquals("3005", detail.getStringExtra("DemandId"));
		next(tasks, DemandDetailActivity.class);
	}

	private void follow(String type, String time) {
		JsonObject f = new JsonObject();
		// Each record gets a fresh id from the store, so repeated calls never collide.
		f.addProperty("Id", server.store().newId());
		f.addProperty("BrokerId", "2001");
		f.addProperty("St", type);
		f.addProperty("Time", time);
		server.store().add("Follows", f);
	}

	private void demand(String broker, String time) {
		JsonObject d = new JsonObject();
		d.addProperty("Id", server.store().newId());
		d.addProperty("BrokerId", broker);
		// Category 8 is the value the trend screen counts, in the 求购 series above.
		d.addProperty("DemandCategory", 8);
		d.addProperty("CreateTime", time);
		server.store().add("Demands", d);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String titles(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof SyAgentTaskVm) {
				// Each title is followed by a comma, so an empty list gives an empty string.
				sb.append(((SyAgentTaskVm) list.getItemAtPosition(i)).getTitle()).append(',');
			}
		}
		return sb.toString();
	}

	private static View popup() {
		// Returns the content of the most recently shown popup window, which is the one the
		// preceding click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the first text under the view that holds the given part. */
	private static void tap(View v, String part) {
		assertTrue(part, tapped(v, part));
	}

	private static boolean tapped(View v, String part) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
			// The search is depth-first; performClick returns false when no click listener ran,
			// and the search then continues past that match.
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (tapped(((ViewGroup) v).getChildAt(i), part)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Picks 2021-03-day in the date dialog the field opens. */
	private static void pick(View range, int field, int day) {
		range.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 means March.
		dialog.updateDate(2021, 2, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that the date-set callback has filled the field before the next step reads it.
		idleFor(1);
	}

	private static String bars(BarChart chart) {
		StringBuilder sb = new StringBuilder();
		for (BarEntry e : chart.getData().getDataSet().getYVals()) {
			// Each bar value is cast to int, so 1.0 appends 1 and the result has one digit per bar
			// for small counts.
			sb.append((int) e.getVal());
		}
		return sb.toString();
	}
}
