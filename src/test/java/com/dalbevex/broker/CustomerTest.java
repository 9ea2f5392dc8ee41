/*
 * Robolectric tests that drive the customer screens as a user would. Each test signs in, builds an
 * activity, waits for text to appear, then clicks views and checks both the screen and the records
 * in the test server's store. The private helpers read a whole window as one string, find and
 * click rows in list views and popups, and hand a finished activity's result back to the activity
 * that started it with receiveResult. The tests rely on the store's seeded records, such as
 * customer ids 5001 and 5021 and the phone numbers checked below.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.ui.activity.CustomerActivty;
import com.dalbevex.broker.ui.activity.CustomerDetailActivity;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.DemandOfBrokerActivity;
import com.dalbevex.broker.ui.activity.KeYuanActivity;
import com.dalbevex.broker.ui.activity.KeYuanRegistActivity;
import com.dalbevex.broker.ui.activity.SexSelectActivity;
import com.dalbevex.broker.ui.activity.UpdateCustomerDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Customer demands, registering or editing one, customers, and a customer's demands. */
public class CustomerTest extends AppTestCase {

	/**
	 * Reads the text of the activity's whole window as one string. It walks the full view tree
	 * under the decor view, so it includes the title bar and every loaded row.
	 */
	private static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/**
	 * Waits until the window shows the text. When waitFor gives up with an AssertionError, this
	 * rethrows it with the wanted text and the screen as it is at that moment, so a failure shows
	 * what appeared instead.
	 */
	private static void waitForText(Activity a, String text) {
		try {
			waitFor(() -> screen(a).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError(text + " not in " + screen(a));
		}
	}

	/** Clicks the row of the latest popup whose text is the given one. */
	private static void pick(String text) {
		// Searches only the latest popup window the application shadow recorded, so it must run
		// right after the click that opened that popup. If no row matches, the assertion fails
		// with the wanted text as its message.
		View row = byText(shadowOf(BrokerApplication.gApplication).getLatestPopupWindow().getContentView(), text);
		assertTrue(text, row != null);
		row.performClick();
	}

	/**
	 * Depth-first search that returns the first TextView in the tree whose text equals the string
	 * exactly; buttons and edit texts match too, since they are TextView subclasses. contentEquals
	 * compares against any CharSequence, so styled text needs no toString. Returns null when
	 * nothing in the tree matches.
	 */
	private static View byText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = byText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the list row that shows the text. */
	private static void clickRow(Activity a, String text) {
		ListView lv = find(a.getWindow().getDecorView(), ListView.class);
		// Looks only at the children the list has laid out, so the row must already be on screen.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (texts(lv.getChildAt(i)).contains(text)) {
				// A child index is relative to the first visible row: child 2 with first visible
				// position 3 gives adapter position 5. That position and its id are what the
				// item-click listener receives.
				int pos = lv.getFirstVisiblePosition() + i;
				lv.performItemClick(lv.getChildAt(i), pos, lv.getItemIdAtPosition(pos));
				return;
			}
		}
		// Puts the list's whole text in the message so a failing test shows which rows were there.
		throw new AssertionError("no row " + text + " in " + texts(lv));
	}

	private static int rows(Activity a) {
		ListView lv = find(a.getWindow().getDecorView(), ListView.class);
		// getCount counts header and footer views as well, so both are subtracted. For example, 3
		// items with one header and one footer give 5 - 1 - 1 = 3 data rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/**
	 * Casts to EditText, so the id must name an edit field.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void rightButton(Activity a) {
		// The title bar's right button carries each screen's main action in these tests: it opens
		// the demand-type popup on the demand list, saves a form, or opens the edit or add screen.
		a.findViewById(R.id.btn_titlebar_right).performClick();
	}

	/** Hands the result the finished activity set back to the one that started it. */
	private static void deliver(Activity from, Activity finished) {
		// Passes the finished activity's own start intent as the request intent, so the caller's
		// shadow can find the request code it used. This must come after the finished activity has
		// set its result.
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	private JsonObject demandNamed(String pn) {
		// Demands without a Pn field map to null, which never equals pn, so they are skipped
		// instead of throwing.
		return server.store().first("Demands", r -> pn.equals(r.has("Pn") ? r.get("Pn").getAsString() : null));
	}

	private CustomerDetailActivity openCustomer(String name) {
		// Opens the customer list, clicks the row with the name and returns the detail activity
		// only once it shows that customer's name line.
		CustomerActivty list = Robolectric.buildActivity(CustomerActivty.class).setup().get();
		waitForText(list, name);
		clickRow(list, name);
		CustomerDetailActivity detail = next(list, CustomerDetailActivity.class);
		waitForText(detail, "姓名:" + name);
		return detail;
	}

	/** The customer demand list: its price and type filters, and a row opens its detail. */
	@Test
	public void customerDemandsSwitchFilterAndOpenDetail() {
		signIn("zhangsan");
		KeYuanActivity ky = Robolectric.buildActivity(KeYuanActivity.class).setup().get();
		// Both demands must be on screen before any filter is set, so the later checks compare
		// against a loaded, unfiltered list.
		waitFor(() -> screen(ky).contains("赵女士 · 颐和花园") && screen(ky).contains("钱先生"));
		ky.findViewById(R.id.btn_total_price).performClick();
		pick("50-100万");
		// The price band leaves exactly one data row, which is the one that must still show.
		waitFor(() -> rows(ky) == 1 && screen(ky).contains("钱先生"));
		ky.findViewById(R.id.btn_keyuan_type).performClick();
		// The type popup's labels come from string resources, so the row is picked by the app's
		// own string rather than a literal.
		pick(ky.getString(R.string.torent_house));
		waitForText(ky, "郑先生 · 山西路");
		// Switching the type replaces the earlier result: the row left by the price filter is
		// gone.
		assertFalse(screen(ky).contains("钱先生"));
		clickRow(ky, "郑先生");
		DemandDetailActivity d = next(ky, DemandDetailActivity.class);
		// The detail header joins the name and phone with two spaces.
		waitForText(d, "郑先生  13900005021");
		assertTrue(screen(d).contains("3000-5000元/月"));
	}

	/** A new to-buy demand shows in the list; editing it loads it first. */
	@Test
	public void newToBuyDemandShowsInTheListAndEditLoadsItFirst() {
		signIn("zhangsan");
		KeYuanActivity ky = Robolectric.buildActivity(KeYuanActivity.class).setup().get();
		waitForText(ky, "赵女士");
		rightButton(ky);
		// Picking the to-buy label in the popup starts the registration form from the list.
		pick(ky.getString(R.string.tobuy_house));
		KeYuanRegistActivity reg = next(ky, KeYuanRegistActivity.class);
		type(reg, R.id.edt_customer_name, "欧阳先生");
		((RadioButton) reg.findViewById(R.id.rb_customer_male)).setChecked(true);
		type(reg, R.id.edt_customer_tel1, "13600001111");
		type(reg, R.id.edt_price_min, "90");
		type(reg, R.id.edt_price_max, "120");
		type(reg, R.id.edt_keyuan_xiaoqu, "翠竹园");
		// Saving finishes the form, and the list is refreshed with a row made of the name, a dot
		// and the estate.
		rightButton(reg);
		waitForText(ky, "欧阳先生 · 翠竹园");
		assertTrue(reg.isFinishing());
		JsonObject d = demandNamed("翠竹园");
		// The store records category 8 for this demand, and the edit below passes the same 8 to
		// modifyKeYuan.
		assertEquals(8, d.get("DemandCategory").getAsInt());
		assertEquals(120, d.get("TpMax").getAsInt());
		// The customer record is created alongside the demand and is linked to it through
		// CustomerId.
		JsonObject c = server.store().findById("Customers", d.get("CustomerId").getAsString());
		assertEquals("13600001111", c.get("Tel1").getAsString());

		// Reopens the form on the stored demand by its id. The fields are filled after a load, so
		// the test waits for the estate field before checking or changing anything.
		KeYuanRegistActivity.modifyKeYuan(ky, d.get("Id").getAsString(), 8);
		KeYuanRegistActivity edit = next(ky, KeYuanRegistActivity.class);
		EditText xiaoqu = (EditText) edit.findViewById(R.id.edt_keyuan_xiaoqu);
		waitFor(() -> "翠竹园".equals(xiaoqu.getText().toString()));
		assertEquals("120", ((EditText) edit.findViewById(R.id.edt_price_max)).getText().toString());
		xiaoqu.setText("翠竹新园");
		rightButton(edit);
		waitForText(ky, "欧阳先生 · 翠竹新园");
		// The same Id after the edit shows that the save updated the record instead of adding a
		// second one.
		assertEquals(d.get("Id").getAsString(), demandNamed("翠竹新园").get("Id").getAsString());
	}

	/** The customer list opens a detail, calls a phone back, and an edit shows in the detail. */
	@Test
	public void customerListOpensDetailAndAnEditShowsThere() {
		signIn("zhangsan");
		CustomerDetailActivity detail = openCustomer("郑先生");
		String s = screen(detail);
		// The screen text is passed as the message, so a failure prints everything that was shown.
		assertTrue(s, s.contains("电话1:13900005021") && s.contains("电话2:13700005021") && s.contains("求租(1)"));
		// the company has the cloud call service on: a phone is called back through it
		waitFor(() -> BaseConfig.getInstance() != null && BaseConfig.getInstance().getYunTongXunStatus());
		detail.findViewById(R.id.ll_tel1_row).performClick();
		// Confirming the latest dialog's positive button places the call; its outcome only shows
		// as a toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.base_btn_msgdlg_positive).performClick();
		waitFor(() -> "呼叫成功,请注意来电!".equals(lastToast()));
		rightButton(detail);
		UpdateCustomerDetailActivity edit = next(detail, UpdateCustomerDetailActivity.class);
		EditText name = (EditText) edit.findViewById(R.id.edt_customer_name);
		waitFor(() -> "郑先生".equals(name.getText().toString()));
		edit.findViewById(R.id.edt_customer_sex).performClick();
		SexSelectActivity sex = next(edit, SexSelectActivity.class);
		sex.findViewById(R.id.tv_sex_female).performClick();
		// The sex picker's result reaches the form only when it is handed over here, and the field
		// shows 女 immediately afterwards.
		deliver(edit, sex);
		assertEquals("女", ((EditText) edit.findViewById(R.id.edt_customer_sex)).getText().toString());
		name.setText("郑女士");
		rightButton(edit);
		// Saving is asynchronous. Only once the edit screen is finishing has it set the result
		// that the detail needs to show the new name.
		waitFor(edit::isFinishing);
		deliver(detail, edit);
		waitForText(detail, "姓名:郑女士");
		JsonObject c = server.store().findById("Customers", "5021");
		// The store keeps Gender as a boolean, and it is true after choosing 女.
		assertTrue(c.get("Gender").getAsBoolean());
	}

	/** Adding a customer; a phone of another customer (K 1) keeps the form with the answer's message. */
	@Test
	public void addCustomerRefusesAnotherCustomersPhone() {
		signIn("zhangsan");
		CustomerActivty list = Robolectric.buildActivity(CustomerActivty.class).setup().get();
		waitForText(list, "陈先生");
		rightButton(list);
		UpdateCustomerDetailActivity add = next(list, UpdateCustomerDetailActivity.class);
		type(add, R.id.edt_customer_name, "司马先生");
		type(add, R.id.edt_customer_phone1, "13900005001");
		rightButton(add);
		// The toast text is the answer's message, which names the customer who already has that
		// phone.
		waitFor(() -> "电话13900005001已是客户王先生的电话".equals(lastToast()));
		assertFalse(add.isFinishing());
		// The form stays open with its save button enabled again, so the phone can be corrected
		// and saved a second time.
		assertTrue(add.findViewById(R.id.btn_titlebar_right).isEnabled());
		type(add, R.id.edt_customer_phone1, "13600002222");
		rightButton(add);
		waitFor(add::isFinishing);
		// The add form finishes with result code 2 on success. Handing that result to the list
		// makes the new customer appear there.
		assertEquals(2, shadowOf(add).getResultCode());
		deliver(list, add);
		waitForText(list, "司马先生");
	}

	/** A customer the server no longer has ends the load with its message. */
	@Test
	public void customerThatIsGoneEndsTheLoad() {
		signIn("zhangsan");
		// A bare Activity starts the detail through its static show method, using customer id
		// 5999, which the store does not hold.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CustomerDetailActivity.show(host, 1, "5999");
		CustomerDetailActivity detail = next(host, CustomerDetailActivity.class);
		waitFor(() -> "客户不存在".equals(lastToast()));
		// The progress bar is searched for in the scroll view's parent. It must be hidden once the
		// error toast has shown, so the load does not appear to hang.
		View ptr = (View) find(detail.getWindow().getDecorView(), ScrollView.class).getParent();
		assertEquals(View.GONE, find(ptr, ProgressBar.class).getVisibility());
	}

	/** A customer's demands per type, opened from the detail's counts. */
	@Test
	public void customerDemandsPerTypeFromTheDetailsCounts() {
		signIn("zhangsan");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CustomerDetailActivity.show(host, 1, "5001");
		CustomerDetailActivity detail = next(host, CustomerDetailActivity.class);
		waitForText(detail, "出租(1)");
		// Each count label shows a demand type with its count in brackets; this customer has none
		// of the type checked here.
		assertTrue(screen(detail).contains("求购(0)"));
		// The first count row opens a list of this customer's demands that holds one row,
		// including a broker's name.
		detail.findViewById(R.id.ll_fangyuan_row1).performClick();
		DemandOfBrokerActivity mine = next(detail, DemandOfBrokerActivity.class);
		waitForText(mine, "颐和花园");
		assertEquals(1, rows(mine));
		assertTrue(screen(mine).contains("张三"));
		// Choosing a category the customer has no demands in empties the list, which then shows
		// its empty-state text.
		mine.findViewById(R.id.btn_demand_type).performClick();
		pick("出售商铺");
		waitForText(mine, "抱歉，没有找到相关");
		// The detail stays usable after the first list was opened: another count row opens a
		// second list with another broker's single demand.
		detail.findViewById(R.id.ll_other_chushou).performClick();
		DemandOfBrokerActivity others = next(detail, DemandOfBrokerActivity.class);
		waitForText(others, "李四");
		assertEquals(1, rows(others));
	}
}
