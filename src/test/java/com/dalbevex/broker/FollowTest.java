/*
 * Robolectric tests for writing follow-ups, daily reports and broadcasts through
 * FaGuangBoActivity, and for the draft box that keeps posts that could not be sent. Each test
 * first calls start, which signs in, grants fine location and plants a GPS last-known position,
 * and then makes a bare host activity to launch screens from. The location dialog and the distance
 * question both work from that planted position. Tests steer the answers by editing the server's
 * store, for example by renaming a demand's Id so lookups fail, or by removing the active network.
 * They then check the store, toasts, dialogs and the per-account DraftBox counts.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.DraftBoxActivity;
import com.dalbevex.broker.ui.activity.FaGuangBoActivity;
import com.dalbevex.broker.ui.activity.FangYuanRegistActivity;
import com.dalbevex.broker.ui.activity.GenJinActivity;
import com.dalbevex.broker.ui.activity.GuangBoActivity;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.RiBaoActivity;
import com.dalbevex.broker.ui.activity.RiBaoDetailActivity;
import com.dalbevex.stub.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Follow-ups, daily reports, feeds and drafts. */
public class FollowTest extends AppTestCase {

	/**
	 * Set by start; a plain activity that opens screens through their static starters, so every
	 * test calls start before using it.
	 */
	private Activity host;

	/**
	 * Enabling the GPS provider and setting its last known location makes LocationManager report
	 * these coordinates, and the permission grant lets the app read them. The host is created
	 * last, after the location is in place.
	 */
	private void start(String account, double lat, double lon) {
		signIn(account);
		shadowOf(BrokerApplication.gApplication).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) BrokerApplication.gApplication.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The form the activity opened, filled with the text and, if asked, a photo picked in ImageAddActivity. */
	private static FaGuangBoActivity fill(Activity from, String text, boolean photo) throws Exception {
		// Takes the form that the given activity started and types the text into it.
		FaGuangBoActivity fa = next(from, FaGuangBoActivity.class);
		((EditText) fa.findViewById(R.id.edt_fa_content)).setText(text);
		if (photo) {
			// The photo path writes a three-byte file into the public pictures folder, so
			// ImageAddActivity has exactly one image to list at grid position 0.
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			Files.write(new File(dir, "p.jpg").toPath(), new byte[] { 1, 2, 3 });
			fa.findViewById(R.id.btn_fa_add_photo).performClick();
			// The request intent is read with peek, which leaves it in place for next. It is then
			// handed back with the picker's result so the form can match the result to its
			// request.
			Intent req = shadowOf(fa).peekNextStartedActivityForResult().intent;
			ImageAddActivity pick = next(fa, ImageAddActivity.class);
			((GridView) pick.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
			pick.findViewById(R.id.btn_titlebar_right).performClick();
			shadowOf(fa).receiveResult(req, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		}
		return fa;
	}

	private static void publish(Activity fa) {
		// Publishing is the title bar's right button; on the report list, the same button opens
		// the writing form.
		fa.findViewById(R.id.btn_titlebar_right).performClick();
	}

	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private JsonObject stored(String kind, String cn) {
		// Returns the first record of the kind whose Cn equals the text, or null when none does.
		// The tests use it to tell whether a post reached the server.
		return server.store().first(kind, r -> cn.equals(Store.str(r, "Cn")));
	}

	private static Dialog dialog() {
		// Returns the latest dialog only while it is showing. A dismissed dialog reads as null, so
		// waits can tell when a new one has appeared.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** A follow-up with a photo written from the detail's menu shows in the detail and the follow-up feed. */
	@Test
	public void followUpWithPhotoShowsInDetailAndFeed() throws Exception {
		start("zhangsan", 32.0701, 118.7851);
		DemandDetailActivity.showDemandDetail(host, "3001", 0);
		DemandDetailActivity detail = next(host, DemandDetailActivity.class);
		waitFor(() -> screen(detail).contains("颐和花园"));
		// The right button opens a popup menu, and its write-follow-up entry starts the form from
		// the detail.
		detail.findViewById(R.id.btn_titlebar_right).performClick();
		shadowOf(BrokerApplication.gApplication).getLatestPopupWindow().getContentView().findViewById(R.id.btn_write_genjin)
				.performClick();
		FaGuangBoActivity fa = fill(detail, "带客户复看，意向强烈", true);
		fa.findViewById(R.id.ll_fa_location).performClick();
		// The location dialog lists the no-location entry first and the current position second,
		// with five decimals: the planted 32.0701 shows as 32.07010.
		waitFor(() -> texts(dialog().getWindow().getDecorView()).contains("不显示位置信息\n当前位置(32.07010,118.78510)"));
		// Item 1 attaches the current position, which is stored in Ad with the same text.
		find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 0);
		publish(fa);
		waitFor(fa::isFinishing);
		JsonObject rec = stored("Follows", "带客户复看，意向强烈");
		// A Pid under upload/ shows the photo was uploaded, and DemandId ties the follow-up to
		// demand 3001.
		assertTrue(rec.toString(), Store.str(rec, "Pid").startsWith("upload/") && "3001".equals(Store.str(rec, "DemandId")));
		assertEquals("当前位置(32.07010,118.78510)", Store.str(rec, "Ad"));
		waitFor(() -> screen(detail).contains("带客户复看，意向强烈"));
		GenJinActivity.show(host);
		GenJinActivity feed = next(host, GenJinActivity.class);
		waitFor(() -> screen(feed).contains("带客户复看，意向强烈"));
	}

	/** Far from the demand the answer asks before posting again; without a place it posts at once; 保存草稿箱 keeps it, and so does a screen gone before the answer. */
	@Test
	public void outOfLocationAsksBeforePostingAgain() throws Exception {
		// Starts about 0.23 degrees of latitude north of the 32.07 used by the other tests. That
		// is far enough for the answer to be a question mentioning 公里 instead of a stored
		// follow-up.
		start("zhangsan", 32.3, 118.785);
		FaGuangBoActivity.followDemand(host, "3001", 0);
		FaGuangBoActivity fa = fill(host, "远处写的跟进", false);
		publish(fa);
		waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("公里"));
		assertNull(stored("Follows", "远处写的跟进"));
		assertFalse(fa.isFinishing());
		// Confirming posts again; only then is the record stored and the form closed.
		dialog().findViewById(R.id.base_btn_msgdlg_positive).performClick();
		waitFor(() -> stored("Follows", "远处写的跟进") != null);
		assertTrue(fa.isFinishing());

		FaGuangBoActivity.followDemand(host, "3001", 0);
		FaGuangBoActivity fb = fill(host, "不带位置的跟进", false);
		fb.findViewById(R.id.ll_fa_location).performClick();
		// Item 0 is the no-location entry. The follow-up goes through without a question, and the
		// stored record has no Lat.
		find(dialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		assertEquals("不显示位置信息", ((TextView) fb.findViewById(R.id.tv_fa_location)).getText().toString());
		publish(fb);
		waitFor(() -> stored("Follows", "不带位置的跟进") != null);
		assertNull(Store.str(stored("Follows", "不带位置的跟进"), "Lat"));

		FaGuangBoActivity.followDemand(host, "3001", 0);
		FaGuangBoActivity fc = fill(host, "存草稿的跟进", false);
		publish(fc);
		// The position is still far away, so the question comes back. Its neutral button, labelled
		// 保存草稿箱 here, closes the form and keeps one draft without storing the record.
		waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("保存草稿箱"));
		dialog().findViewById(R.id.base_btn_msgdlg_neutral).performClick();
		assertTrue(fc.isFinishing());
		assertEquals(1, DraftBox.getInstance().getDraftCountForAccount("zhangsan"));
		assertNull(stored("Follows", "存草稿的跟进"));

		FaGuangBoActivity.followDemand(host, "3001", 0);
		// The form is built straight from the host's next started intent, so the test holds its
		// controller.
		ActivityController<FaGuangBoActivity> gone = Robolectric.buildActivity(FaGuangBoActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		((EditText) gone.get().findViewById(R.id.edt_fa_content)).setText("离开后的跟进");
		publish(gone.get());
		// Destroying the form while the post is still pending leaves the answer with no screen.
		// The post still lands in the drafts, as the second one.
		gone.pause().stop().destroy();
		waitFor(() -> DraftBox.getInstance().getDraftCountForAccount("zhangsan") == 2);
		assertNull(stored("Follows", "离开后的跟进"));
	}

	/** A daily report written from the report list shows in the list and in its detail; the subordinates' tab shows theirs. */
	@Test
	public void dailyReportShowsInListAndDetail() throws Exception {
		start("zhangsan", 32.07, 118.785);
		RiBaoActivity.show(host);
		RiBaoActivity list = next(host, RiBaoActivity.class);
		// The seeded report must be listed before writing, so the later check sees the list
		// refreshed.
		waitFor(() -> screen(list).contains("今日带看2组"));
		publish(list);
		FaGuangBoActivity fa = fill(list, "今日回访客户5位", false);
		publish(fa);
		// The form finishes at once on publish, before any answer; the list shows the report once
		// it has been stored.
		assertTrue(fa.isFinishing());
		waitFor(() -> screen(list).contains("今日回访客户5位"));
		ListView lv = find(list.getWindow().getDecorView(), ListView.class);
		// The first data row comes after the header views, so its position is the header count.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		RiBaoDetailActivity detail = next(list, RiBaoDetailActivity.class);
		waitFor(() -> screen(detail).contains("今日回访客户5位"));
		// This tab button switches the list to other people's reports: a seeded one shows there,
		// and the report just written does not.
		list.findViewById(R.id.btn_my_guangbo).performClick();
		waitFor(() -> screen(list).contains("今日实勘山西路小区") && !screen(list).contains("今日回访客户5位"));
	}

	/** A broadcast with a photo written on a demand shows at the top of the broadcast feed with its photo. */
	@Test
	public void broadcastWithPhotoShowsInFeed() throws Exception {
		start("zhangsan", 32.07, 118.785);
		GuangBoActivity.show(host);
		GuangBoActivity feed = next(host, GuangBoActivity.class);
		waitFor(() -> screen(feed).contains("本周六门店例会"));
		// Starts the broadcast form on demand 3001 from the feed, so the feed is the activity that
		// receives the form.
		FaGuangBoActivity.guangboDemand(feed, "3001");
		FaGuangBoActivity fa = fill(feed, "颐和花园降价十万", true);
		publish(fa);
		assertTrue(fa.isFinishing());
		// The feed first shows the post in a sending state marked 正在发送, then shows it settled, so
		// the test waits for both conditions.
		waitFor(() -> screen(feed).contains("颐和花园降价十万") && !screen(feed).contains("正在发送"));
		assertTrue(Store.str(stored("GuangBos", "颐和花园降价十万"), "Pid").startsWith("upload/"));
		GridView photos = find(feed.getWindow().getDecorView(), GridView.class);
		assertEquals(View.VISIBLE, photos.getVisibility());
		// The feed's photo grid is visible and holds the single uploaded image.
		assertEquals(1, photos.getAdapter().getCount());
	}

	/** A follow-up the server refuses goes to the drafts and is sent again from there; a listing draft reopens in its form. */
	@Test
	public void refusedFollowUpIsResentFromDraftsAndListingDraftReopens() throws Exception {
		start("zhangsan", 32.07, 118.785);
		// A sale/rent listing draft is made directly with the commit task from the category 0
		// defaults with only the estate name set, so the box holds two kinds of draft.
		SaleRentCommitTask listing = new SaleRentCommitTask();
		listing.setRegist(true);
		listing.setDemandData(SyForSaleRentDemandData.getDefault(0));
		listing.getDemandData().getPn().setV("草稿小区");
		listing.saveToDraftBox();
		JsonObject demand = server.store().findById("Demands", "3001");
		// Giving the stored demand another Id makes the answer say the demand does not exist. The
		// same object is changed back later so that the resend can succeed.
		demand.addProperty("Id", "gone");
		FaGuangBoActivity.followDemand(host, "3001", 0);
		FaGuangBoActivity fa = fill(host, "被拒的跟进", false);
		publish(fa);
		// A refused follow-up still closes the form, and the toast carries the server's message.
		waitFor(fa::isFinishing);
		assertTrue(lastToast(), lastToast().contains("需求不存在"));
		demand.addProperty("Id", "3001");

		DraftBoxActivity.showDraftBox(host);
		DraftBoxActivity box = next(host, DraftBoxActivity.class);
		ListView lv = (ListView) box.findViewById(R.id.lv_draft_box);
		// Each draft row shows its kind and then its text. The follow-up, saved after the listing,
		// comes first.
		assertEquals("跟进\n被拒的跟进\n房源\n草稿小区\n", texts(lv));
		// Clicking a follow-up draft sends it again. On success the record is stored and its row
		// leaves the box, leaving only the listing.
		lv.performItemClick(null, 0, 0);
		waitFor(() -> stored("Follows", "被拒的跟进") != null && texts(lv).equals("房源\n草稿小区\n"));
		// The listing draft is now row 0, and clicking it reopens the registration form with the
		// saved estate.
		lv.performItemClick(null, 0, 0);
		FangYuanRegistActivity form = next(box, FangYuanRegistActivity.class);
		assertEquals("草稿小区", ((EditText) form.findViewById(R.id.edt_xiaoqu)).getText().toString());
	}

	/** Offline a follow-up goes straight to the drafts; a resend that fails again keeps one draft; other accounts don't see it. */
	@Test
	public void draftsKeepOnePerTaskAndBelongToTheirAccount() throws Exception {
		start("zhangsan", 32.07, 118.785);
		ConnectivityManager cm = (ConnectivityManager) BrokerApplication.gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the current network info so the connection can be restored after the offline step.
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, publishing does not reach the server: the form closes at once
		// and the toast says the follow-up went to the drafts.
		shadowOf(cm).setActiveNetworkInfo(null);
		FaGuangBoActivity.followDemand(host, "3001", 0);
		FaGuangBoActivity fa = fill(host, "离线写的跟进", false);
		publish(fa);
		assertTrue(fa.isFinishing());
		assertEquals("当前无法发布,跟进已存入草稿箱!", lastToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		// Making the demand unknown again makes the resend from the box fail.
		server.store().findById("Demands", "3001").addProperty("Id", "gone");
		DraftBoxActivity.showDraftBox(host);
		DraftBoxActivity box = next(host, DraftBoxActivity.class);
		ListView lv = (ListView) box.findViewById(R.id.lv_draft_box);
		lv.performItemClick(null, 0, 0);
		waitFor(() -> lastToast().contains("跟进发布失败"));
		// A failed resend leaves the same single row and one draft in the count, not a second
		// copy.
		assertEquals("跟进\n离线写的跟进\n", texts(lv));
		assertEquals(1, DraftBox.getInstance().getDraftCountForAccount("zhangsan"));

		signIn("lisi");
		// The test waits until BrokerConfig reports the new account before counting drafts,
		// because drafts are counted per account.
		waitFor(() -> "lisi".equals(BrokerConfig.getInstance().getLastBroker().getAccount()));
		assertEquals(0, DraftBox.getInstance().getDraftCountForAccount("lisi"));
		DraftBoxActivity.showDraftBox(host);
		// The other account sees an empty box with its empty-state text.
		assertEquals("草稿箱为空\n", texts(next(host, DraftBoxActivity.class).findViewById(R.id.tv_draft_box_empty)));
	}
}
