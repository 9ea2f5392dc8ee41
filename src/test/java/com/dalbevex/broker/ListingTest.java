/*
 * Robolectric tests for the listing screens: the paged listing tab and its filters, a listing's
 * detail and menu, and registering a sale house with its pickers. They also cover the duplicate
 * check and the draft box. Helpers open screens from a bare host activity and read list rows
 * through the adapter, so rows that are not laid out still count. Picker results are handed back
 * to the caller with receiveResult. Two tests build SyForSaleRentDemandData and its draft in code,
 * one of them through Gson, so the form opens on chosen values and field rules.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.activity.CustomerDetailActivity;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.FangYuanActivity;
import com.dalbevex.broker.ui.activity.FangYuanRegistActivity;
import com.dalbevex.broker.ui.activity.KeyManSearchActivity;
import com.dalbevex.broker.ui.activity.SearchAdConfigActivity;
import com.dalbevex.broker.ui.activity.SearchDemandActivity;
import com.dalbevex.broker.ui.activity.SmartRecommendActivity;
import com.dalbevex.broker.ui.activity.UpdateCustomerDetailActivity;
import com.dalbevex.broker.ui.activity.XiaoQuSearchActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Browsing listings, their detail, registering one, the recommendation, the address parts and the key holder. */
public class ListingTest extends AppTestCase {

	/**
	 * The same date pattern is used for toJsonTree and for fromJson, so the demand data's dates
	 * survive the round trip below.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static ListView list(Activity a) {
		return find(a.getWindow().getDecorView(), ListView.class);
	}

	/**
	 * Builds each row with the adapter's getView, so rows off screen are included, and ends each
	 * row with '|'. The result is used for contains checks and failure messages.
	 */
	private static String rows(ListView lv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			sb.append(texts(lv.getAdapter().getView(i, null, lv))).append('|');
		}
		return sb.toString();
	}

	/**
	 * Returns the first adapter position that has a text line exactly equal to line, or -1.
	 * Matching whole lines keeps a search for 10 from matching 1002.
	 */
	private static int rowOf(ListView lv, String line) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (Arrays.asList(texts(lv.getAdapter().getView(i, null, lv)).split("\n")).contains(line)) {
				return i;
			}
		}
		return -1;
	}

	/** Hands the finished picker's result to the activity that started it. */
	private static void back(Activity caller, Activity picker) {
		// Checks that the picker finished before its result is handed over, so a picker that
		// stayed open fails here.
		assertTrue(picker.isFinishing());
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Taps the field, then the picker's row showing the line; the picker's result code. */
	private static int pick(Activity caller, View field, Class<? extends Activity> cls, String line) {
		// The picker fills its list after a load, so the row is waited for before it is clicked.
		// Returning the result code lets callers check which field the picker answered.
		field.performClick();
		Activity picker = next(caller, cls);
		ListView lv = list(picker);
		waitFor(() -> rowOf(lv, line) >= 0);
		lv.performItemClick(null, rowOf(lv, line), 0);
		back(caller, picker);
		return shadowOf(picker).getResultCode();
	}

	private static View popup() {
		// The content of the latest popup the application shadow recorded, so it must follow the
		// click that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String dialog() {
		// The text of the latest dialog, whether or not it is still showing.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static FangYuanActivity listingTab() {
		Activity host = host();
		FangYuanActivity.show(host);
		FangYuanActivity fy = next(host, FangYuanActivity.class);
		// The tab is ready once the first page of 10 listings is in the adapter.
		waitFor(() -> list(fy).getAdapter().getCount() == 10);
		return fy;
	}

	private static FangYuanRegistActivity newSaleHouse(String estate) {
		Activity host = host();
		// Category 0 form. When estate is null the estate field stays empty.
		FangYuanRegistActivity.newFangYuan(host, 0);
		FangYuanRegistActivity regist = next(host, FangYuanRegistActivity.class);
		if (estate != null) {
			pick(regist, regist.findViewById(R.id.edt_xiaoqu), XiaoQuSearchActivity.class, estate);
		}
		return regist;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Joins the views' texts with single spaces: 6栋, 1单元, 10 and 1002 give "6栋 1单元 10
			// 1002".
			sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static DemandDetailActivity detail(String id) {
		Activity host = host();
		DemandDetailActivity.showDemandDetail(host, id, 0);
		DemandDetailActivity detail = next(host, DemandDetailActivity.class);
		// The detail counts as loaded once its follow-up section has any text.
		waitFor(() -> texts(detail.findViewById(R.id.ll_detail_follows)).length() > 0);
		return detail;
	}

	/** The listing tab pages, narrows by the 更多 filter and opens the detail. */
	@Test
	public void tabListsPagesNarrowsByTheMoreFilterAndOpensTheDetail() {
		signIn("zhangsan");
		FangYuanActivity fy = listingTab();
		ListView lv = list(fy);
		waitFor(() -> lv.getAdapter().getCount() == 10);
		lv.setSelection(9);
		// Selecting the last of the 10 rows loads the next page, which brings the count to 11.
		waitFor(() -> lv.getAdapter().getCount() == 11);

		fy.findViewById(R.id.btn_more).performClick();
		SearchDemandActivity search = next(fy, SearchDemandActivity.class);
		((EditText) search.getWindow().getDecorView().findViewWithTag("MianJiStart")).setText("100");
		((EditText) search.getWindow().getDecorView().findViewWithTag("MianJiEnd")).setText("150");
		search.findViewById(R.id.btn_search_demand_ok).performClick();
		back(fy, search);
		// An area from 100 to 150 leaves 3 listings, and the estate that no longer fits is gone.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertTrue(rows(lv), rows(lv).contains("金陵世纪花园") && !rows(lv).contains("山西路花园"));

		lv.performItemClick(null, 0, 0);
		// Row 0 opens the detail of demand 3003, which it receives as the DemandId extra.
		assertEquals("3003", next(fy, DemandDetailActivity.class).getIntent().getStringExtra("DemandId"));

		// 全部房源 drops every filter, 面积 too
		fy.findViewById(R.id.btn_all_fangyuan).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 10);
	}

	/** The detail shows photos and follow-ups, and its menu sets the level. */
	@Test
	public void detailShowsPhotosAndFollowUpsAndStoresTheLevel() {
		signIn("zhangsan");
		DemandDetailActivity detail = detail("3001");
		String screen = texts(detail.getWindow().getDecorView());
		assertTrue(screen, screen.contains("颐和花园") && screen.contains("带王先生看房，客户对户型满意。"));
		// The photo strip has one child per photo, two for this listing.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_detail_photos)).getChildCount());

		detail.findViewById(R.id.btn_titlebar_right).performClick();
		popup().findViewById(R.id.btn_priority).performClick();
		// The level buttons are tagged with SyConstDict.Level entries; entry 1 is stored as B级 in
		// the demand's Dl.
		popup().findViewWithTag(SyConstDict.Level.get(1)).performClick();
		waitFor(() -> "B级".equals(server.store().findById("Demands", "3001").get("Dl").getAsString()));
	}

	/** A detail opened from a task (related to me) whose demand is gone: the load ends with the server's message. */
	@Test
	public void relatedDemandThatIsGoneEndsTheLoad() {
		signIn("zhangsan");
		Activity host = host();
		// The boolean starter opens the detail as related to the user, here for demand 3999, which
		// the store does not hold.
		DemandDetailActivity.showDemandDetail(host, "3999", true);
		DemandDetailActivity detail = next(host, DemandDetailActivity.class);
		waitFor(() -> "需求不存在".equals(lastToast()));
		// Once the error toast shows, the progress bar beside the scroll view must be hidden, so
		// the load does not appear to hang.
		View ptr = (View) find(detail.getWindow().getDecorView(), ScrollView.class).getParent();
		assertEquals(View.GONE, find(ptr, ProgressBar.class).getVisibility());
	}

	/** The recommendation lists the matching buyers. */
	@Test
	public void recommendationListsTheMatchingBuyers() {
		signIn("zhangsan");
		DemandDetailActivity detail = detail("3001");
		detail.findViewById(R.id.btn_titlebar_right).performClick();
		popup().findViewById(R.id.btn_recommend).performClick();
		SmartRecommendActivity rec = next(detail, SmartRecommendActivity.class);
		waitFor(() -> list(rec).getAdapter().getCount() > 0);
		// The recommended buyers include one matching customer and exclude another.
		assertTrue(rows(list(rec)), rows(list(rec)).contains("赵女士") && !rows(list(rec)).contains("钱先生"));
	}

	/** A new listing goes only with its area and price, as an edit of it does; its customer opens in 编辑. */
	@Test
	public void publishedSaleHouseAppearsInTheTab() {
		signIn("zhangsan");
		FangYuanActivity fy = listingTab();
		fy.findViewById(R.id.btn_titlebar_right).performClick();
		// The popup entry tagged 0 starts the form for category 0, the same category that
		// newSaleHouse uses.
		popup().findViewWithTag(Integer.valueOf(0)).performClick();
		FangYuanRegistActivity regist = next(fy, FangYuanRegistActivity.class);
		pick(regist, regist.findViewById(R.id.edt_xiaoqu), XiaoQuSearchActivity.class, "紫金城");
		type(regist, R.id.edt_customer_name, "周先生");
		type(regist, R.id.edt_customer_tel1, "13900000009");
		regist.findViewById(R.id.rb_customer_male).performClick();
		type(regist, R.id.edt_dong, "2栋");
		type(regist, R.id.edt_danyuan, "1单元");
		type(regist, R.id.edt_lou, "3");
		type(regist, R.id.edt_hao, "302");
		regist.findViewById(R.id.btn_titlebar_right).performClick();
		// Each publish stops at the first missing required field with a dialog: area first, then
		// total price. Only with both does the form finish.
		assertTrue(dialog(), dialog().contains("请输入建筑面积"));
		type(regist, R.id.edt_mianji, "96");
		regist.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(dialog(), dialog().contains("请输入总价"));
		type(regist, R.id.edt_zongjia, "210");
		regist.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(regist.isFinishing());

		waitFor(() -> rows(list(fy)).contains("紫金城"));
		// The stored record keeps the typed room number in Nr and the customer's name in Na.
		JsonObject saved = server.store().first("Demands", r -> "紫金城".equals(r.get("Pn").getAsString()));
		assertEquals("302", saved.get("Nr").getAsString());
		assertEquals("周先生", saved.get("Na").getAsString());
		// the customer registered with it opens in 编辑
		Activity host = host();
		// The customer created with the listing is found through the record's CustomerId, and its
		// edit screen loads the same name.
		CustomerDetailActivity.show(host, 1, saved.get("CustomerId").getAsString());
		CustomerDetailActivity detail = next(host, CustomerDetailActivity.class);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("姓名:周先生"));
		detail.findViewById(R.id.btn_titlebar_right).performClick();
		UpdateCustomerDetailActivity edit = next(detail, UpdateCustomerDetailActivity.class);
		waitFor(() -> "周先生".equals(((EditText) edit.findViewById(R.id.edt_customer_name)).getText().toString()));
	}

	/** Publishing offline puts the listing in the drafts. */
	@Test
	public void offlinePublishLandsInTheDraftBox() {
		signIn("zhangsan");
		FangYuanRegistActivity regist = newSaleHouse("紫金城");
		ConnectivityManager cm = (ConnectivityManager) regist.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, publishing asks first. Confirming with the positive button
		// stores the listing as a draft for the signed-in account.
		shadowOf(cm).setActiveNetworkInfo(null);
		regist.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(dialog(), dialog().contains("当前网络不可用，将暂存到草稿箱！"));
		ShadowDialog.getLatestDialog().findViewById(R.id.base_btn_msgdlg_positive).performClick();
		waitFor(() -> DraftBox.getInstance().getDraftCountForAccount("zhangsan") == 1);
		List<DraftItem> drafts = DraftBox.getInstance().getDraftsForAccount("zhangsan");
		// taskFromObj rebuilds the commit task from the draft, and its data still holds the picked
		// estate.
		assertEquals("紫金城", ((SaleRentCommitTask) drafts.get(0).taskFromObj()).getDemandData().getPn().getV());
	}

	/** The duplicate check names who registered the house and offers sharing it; publishing it anyway is refused into the drafts. */
	@Test
	public void duplicateHouseIsReportedSharedAndRefused() {
		// Another account registers a house that the store already holds under a listing numbered
		// 3001.
		signIn("lisi");
		FangYuanRegistActivity regist = newSaleHouse("颐和花园");
		type(regist, R.id.edt_customer_name, "王先生");
		type(regist, R.id.edt_customer_tel1, "13900000001");
		regist.findViewById(R.id.rb_customer_male).performClick();
		type(regist, R.id.edt_dong, "3栋");
		type(regist, R.id.edt_danyuan, "1单元");
		type(regist, R.id.edt_lou, "5");
		type(regist, R.id.edt_hao, "502");
		type(regist, R.id.edt_mianji, "89");
		type(regist, R.id.edt_zongjia, "180");
		// The check button runs the duplicate check on the typed address before publishing.
		regist.findViewById(R.id.btn_check).performClick();
		waitFor(() -> dialog().contains("该房源已被登记"));
		assertTrue(dialog(), dialog().contains("已由张三登记(编号3001)"));
		ShadowDialog.getLatestDialog().findViewById(R.id.base_btn_msgdlg_positive).performClick();
		// Confirming shares the house: a HouseShares record with BrokerId 2002 appears in the
		// store.
		waitFor(() -> server.store().all("HouseShares").toString().contains("\"BrokerId\":\"2002\""));

		// Publishing the known house anyway is refused, and the listing is kept as this account's
		// one draft.
		regist.findViewById(R.id.btn_titlebar_right).performClick();
		waitFor(() -> DraftBox.getInstance().getDraftCountForAccount("lisi") == 1);
	}

	/** A missing required field keeps the form with its message (单层户数 by Nf); 家具/家电 editable by Fu/Ap. */
	@Test
	public void requiredFieldsAndEditPermissionsFollowTheirOwnFields() {
		signIn("zhangsan");
		// Starts from the category 4 defaults as a JSON tree and writes each value into that
		// field's V.
		JsonObject d = GSON.toJsonTree(SyForSaleRentDemandData.getDefault(4)).getAsJsonObject();
		JsonObject values = JsonParser.parseString("{Pn:'颐和花园',Nh:'3栋',Uh:'1单元',Fc:8,Nr:'802',Ar:89,Pr:3000}").getAsJsonObject();
		for (String k : values.keySet()) {
			d.getAsJsonObject(k).add("V", values.get(k));
		}
		// Field rule objects drive the form. Nf with R 1 makes 单层户数 required, and it is still
		// asked for even with V 99 set. Fu and Ap with E 0 disable the furniture and appliance
		// fields, as the assertions below check.
		d.add("Nf", JsonParser.parseString("{R:1,E:1,V:99}"));
		d.add("Fu", JsonParser.parseString("{R:0,E:0}"));
		d.add("Ap", JsonParser.parseString("{R:0,E:0}"));
		d.add("Dt", JsonParser.parseString("{R:0,E:1}"));
		SaleRentCommitTask task = new SaleRentCommitTask();
		task.setRegist(true);
		task.setDemandCategory(4);
		task.setCustomerId("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
		task.setDemandData(GSON.fromJson(d, SyForSaleRentDemandData.class));
		// Saving the task as a draft is what lets openDraft show the form with exactly these
		// values and rules.
		task.saveToDraftBox();
		Activity host = host();
		FangYuanRegistActivity.openDraft(host, DraftBox.getInstance().getDraftsForAccount("zhangsan").get(0));
		FangYuanRegistActivity regist = next(host, FangYuanRegistActivity.class);

		assertFalse(regist.findViewById(R.id.tv_jiaju).isEnabled());
		assertFalse(regist.findViewById(R.id.tv_jiadian).isEnabled());
		regist.findViewById(R.id.btn_titlebar_right).performClick();
		assertTrue(dialog(), dialog().contains("请选择单层户数"));
		assertFalse(regist.isFinishing());
	}

	/** The address pickers return the building, unit, floor and number. */
	@Test
	public void addressPickersReturnBuildingUnitFloorAndNumber() {
		signIn("zhangsan");
		FangYuanRegistActivity regist = newSaleHouse("颐和花园");
		// Every address field opens SearchAdConfigActivity, and its result code tells which field
		// it answered, so one picker class serves all four fields.
		assertEquals(SearchAdConfigActivity.RESULT_DONG, pick(regist, regist.findViewById(R.id.edt_dong), SearchAdConfigActivity.class, "6栋"));
		assertEquals(SearchAdConfigActivity.RESULT_DANYUAN, pick(regist, regist.findViewById(R.id.edt_danyuan), SearchAdConfigActivity.class, "1单元"));
		assertEquals(SearchAdConfigActivity.RESULT_LOU, pick(regist, regist.findViewById(R.id.edt_lou), SearchAdConfigActivity.class, "10"));
		assertEquals(SearchAdConfigActivity.RESULT_HAO, pick(regist, regist.findViewById(R.id.edt_hao), SearchAdConfigActivity.class, "1002"));
		assertEquals("6栋 1单元 10 1002", text(regist, R.id.edt_dong, R.id.edt_danyuan, R.id.edt_lou, R.id.edt_hao));
	}

	/** The key holder search finds the colleague and returns them. */
	@Test
	public void keyHolderSearchReturnsTheColleague() {
		signIn("zhangsan");
		FangYuanRegistActivity regist = newSaleHouse(null);
		regist.findViewById(R.id.edt_yaoshifang).performClick();
		KeyManSearchActivity keyMan = next(regist, KeyManSearchActivity.class);
		ListView lv = list(keyMan);
		// The list first shows every colleague; typing 李 narrows it to one row at position 0.
		waitFor(() -> rowOf(lv, "张三") >= 0);
		((EditText) keyMan.findViewById(R.id.edt_keyman_search)).setText("李");
		waitFor(() -> rowOf(lv, "张三") < 0 && rowOf(lv, "李四") == 0);
		lv.performItemClick(null, 0, 0);
		// The result code is set as soon as the row is clicked, before the result is handed back
		// to the form.
		assertEquals(KeyManSearchActivity.RESULT_KEY_MAN, shadowOf(keyMan).getResultCode());
		back(regist, keyMan);
		assertEquals("李四", text(regist, R.id.edt_yaoshifang));
	}
}
