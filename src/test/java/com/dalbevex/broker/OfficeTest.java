/*
 * Robolectric tests that drive the contacts book, chat sending, the attendance alarm and the home
 * grid, each starting from an inherited signIn. Chat cases build an EsfSendChatMessageTask and run
 * its background step directly through send, then check three places: the server store, the app's
 * own broker.db chat_message table read back by local, and the broadcasts tallied in received. The
 * listen method runs before each test and registers a receiver through the app's BrokerBroadcast
 * helper, so announced and broadcasts count only that test's deliveries. The grid case walks a
 * fixed table of expected targets, one per button position.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevex.broker.broadcast.AlarmReceiver;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.service.AutoAttendanceService;
import com.dalbevex.broker.task.EsfSendChatMessageTask;
import com.dalbevex.broker.ui.activity.AttendanceActivity;
import com.dalbevex.broker.ui.activity.BulletinActivity;
import com.dalbevex.broker.ui.activity.ContactsBookActivity;
import com.dalbevex.broker.ui.activity.CustomerActivty;
import com.dalbevex.broker.ui.activity.DraftBoxActivity;
import com.dalbevex.broker.ui.activity.FangYuanActivity;
import com.dalbevex.broker.ui.activity.GenJinActivity;
import com.dalbevex.broker.ui.activity.GtasksActivity;
import com.dalbevex.broker.ui.activity.GuangBoActivity;
import com.dalbevex.broker.ui.activity.HelpActivity;
import com.dalbevex.broker.ui.activity.KeYuanActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.MorCalculatorActivity;
import com.dalbevex.broker.ui.activity.QunZuActivity;
import com.dalbevex.broker.ui.activity.RiBaoActivity;
import com.dalbevex.broker.ui.activity.TaxCalculatorActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The address book, chat messages, the attendance alarm and the home grid. */
public class OfficeTest extends AppTestCase {

	/** Departments and contacts with their online dots. */
	@Test
	public void addressBookShowsDepartmentsAndContactsOnlineOrNot() {
		signIn("zhangsan");
		// Sets Ol to 0 on the online record for 2002 before the screen loads, so one contact
		// should later render as 离线 while the signed-in broker stays 在线.
		server.store().findById("BrokerOnline", "2002").addProperty("Ol", 0);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ContactsBookActivity.show(host);
		ContactsBookActivity book = next(host, ContactsBookActivity.class);
		View screen = book.getWindow().getDecorView();
		ExpandableListView list = find(screen, ExpandableListView.class);
		// row returns null until the row is laid out, so waiting for 张三 to read 在线 also ensures
		// the list has been filled before its text is collected.
		waitFor(() -> "在线".equals(row(list, "张三")));
		String shown = texts(screen);
		assertTrue(shown, shown.contains("部门") && shown.contains("鼓楼一店") && shown.contains("玄武二店") && shown.contains("联系人"));
		// Clicking group 0 expands it; row only scans children currently laid out, which is why 李四
		// is awaited before the assertion.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		waitFor(() -> row(list, "李四") != null);
		assertEquals("离线", row(list, "李四"));
	}

	/** A text and an image message are sent, stored and announced. */
	@Test
	public void textAndImageMessagesAreSentAndStored() throws Exception {
		signIn("zhangsan");
		EsfSendChatMessageTask text = send("2002", "今晚开会", null);
		// Status 1 marks a finished send here, while refusedMessagesAreKeptAsFailed waits for 2 on
		// failure.
		waitFor(() -> text.getStatus() == 1);
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The image send needs a file that decodes, so a small 8x8 bitmap is written as PNG
			// into the cache directory.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		EsfSendChatMessageTask image = send("2002", null, png);
		waitFor(() -> image.getStatus() == 1);

		List<JsonObject> stored = server.store().list("ChatMessages", null);
		assertEquals(2, stored.size());
		assertEquals("今晚开会", stored.get(0).get("Con").getAsString());
		String path = server.store().list("Uploads", null).get(0).get("Path").getAsString();
		// An image message is stored with the content [pic_ followed by the uploaded path and ],
		// so the second stored row is matched against the single Uploads record.
		assertEquals("[pic_" + path + "]", stored.get(1).get("Con").getAsString());
		for (JsonObject m : stored) {
			assertEquals(0, m.get("Status").getAsInt());
			assertEquals("2001", m.get("Se").getAsString());
			// Each server message must also exist locally, under the server's Id, with status 0.
			assertEquals("0", local(m.get("Id").getAsString()));
		}
		// After success the task's own id has no local row; compare the failed case, where the row
		// stays under the task id with status 1.
		assertNull(local(text.getTaskId()));
		// Two sent messages give 4 chat broadcasts, two per message.
		assertEquals(4, announced());
	}

	/** A refused message and an image that can't be read are kept as failed. */
	@Test
	public void refusedMessagesAreKeptAsFailed() {
		signIn("zhangsan");
		EsfSendChatMessageTask refused = send("9999", "你好", null);
		// Recipient 9999 is refused, and the task ends with status 2.
		waitFor(() -> refused.getStatus() == 2);
		EsfSendChatMessageTask missing = send("2002", null, new File("/nonexistent/a.png"));
		waitFor(() -> missing.getStatus() == 2);
		// Failed sends keep a local row with status 1 under the task id and leave ChatMessages on
		// the server empty.
		assertEquals("1", local(refused.getTaskId()));
		assertEquals("1", local(missing.getTaskId()));
		assertTrue(server.store().list("ChatMessages", null).isEmpty());
		// The two failures also give 4 broadcasts, two each.
		assertEquals(4, announced());
		// An empty recipient adds no broadcast, so the count stays at 4.
		send("", "你好", null);
		assertEquals(4, announced());
	}

	/** The manifest's alarm receiver starts the attendance service, which announces the task due now. */
	@Test
	public void alarmStartsTheAttendanceService() {
		signIn("zhangsan");
		JsonObject task = server.store().findById("AttendanceTasks", "9301");
		// Widening the task window to 00:00 to 23:59 makes it due whenever the test runs.
		task.addProperty("StartTime", "00:00");
		task.addProperty("EndTime", "23:59");
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, AlarmReceiver.class));
		// The broadcast is queued, so the looper is idled to deliver it to AlarmReceiver before
		// the started service is inspected.
		idleFor(1);
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull("no service started", started);
		assertEquals(AutoAttendanceService.class.getName(), started.getComponent().getClassName());
		// resolveService returning non-null shows that the manifest declares the service the
		// receiver started.
		assertNotNull(app.getPackageManager().resolveService(started, 0));
		// Robolectric only records started services, so the service is created and given a start
		// command by hand.
		Robolectric.buildService(AutoAttendanceService.class, started).create().startCommand(0, 1);
		waitFor(() -> broadcasts(BrokerBroadcast.ACTION_ATTENDANCE_TASK) == 1);
	}

	/** Every home grid button opens its screen; the title-only ones show just their title. */
	@Test
	public void everyHomeGridButtonOpensItsScreen() {
		signIn("zhangsan");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gv_buttons);
		// The grid is filled asynchronously; 20 children matches the length of targets.
		waitFor(() -> grid.getChildCount() == 20);
		// A null entry marks a position whose click must start no activity.
		Class<?>[] targets = { CustomerActivty.class, FangYuanActivity.class, KeYuanActivity.class, QunZuActivity.class,
				GenJinActivity.class, ContactsBookActivity.class, BulletinActivity.class, HelpActivity.class,
				GuangBoActivity.class, DraftBoxActivity.class, AttendanceActivity.class, RiBaoActivity.class,
				GtasksActivity.class, null, null, null, MorCalculatorActivity.class, TaxCalculatorActivity.class, null, null };
		List<Class<?>> titleOnly = Arrays.asList(QunZuActivity.class, BulletinActivity.class, HelpActivity.class,
				AttendanceActivity.class, MorCalculatorActivity.class, TaxCalculatorActivity.class);
		// getNextStartedActivity removes the intent it returns, so each click's intent is consumed
		// before the next click and cannot be mistaken for a later one.
		for (int i = 0; i < targets.length; i++) {
			View button = grid.getChildAt(i);
			grid.performItemClick(button, i, i);
			Intent intent = shadowOf(main).getNextStartedActivity();
			if (targets[i] == null) {
				assertNull("position " + i, intent);
				continue;
			}
			assertEquals("position " + i, targets[i].getName(), intent.getComponent().getClassName());
			if (titleOnly.contains(targets[i])) {
				// The title-only screens are built from the intent they were started with, and
				// their whole window text must be 返回 and the button's name, each followed by a
				// newline.
				Activity screen = Robolectric.buildActivity(targets[i].asSubclass(Activity.class), intent).setup().get();
				String name = ((TextView) button.findViewById(R.id.tv_name)).getText().toString();
				assertEquals("返回\n" + name + "\n", texts(screen.getWindow().getDecorView()));
			}
		}
	}

	/**
	 * An image takes precedence, and the content is set only when no image is given; doBackground
	 * is called on the test thread with the configured task.
	 */
	private static EsfSendChatMessageTask send(String to, String content, File image) {
		EsfSendChatMessageTask task = new EsfSendChatMessageTask();
		task.setBrokerId(to);
		if (image != null) {
			task.setImgFile(image);
		} else {
			task.setContent(content);
		}
		EsfSendChatMessageTask.doBackground(task);
		return task;
	}

	/** The status of the message the app keeps under the id, or null. */
	private static String local(String id) {
		// Opens the database read-only on every call; the cursor is closed by try-with-resources
		// and the database in the finally block, even when no row matches.
		File db = RuntimeEnvironment.getApplication().getDatabasePath("broker.db");
		SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = d.rawQuery("SELECT status FROM chat_message WHERE id = ?", new String[] { id })) {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			d.close();
		}
	}

	/**
	 * JUnit creates a new instance for each test method, so this list starts empty in every test.
	 */
	private final List<String> received = new ArrayList<String>();

	/** Notes the chat-message and attendance broadcasts as the app's own receivers get them. */
	@Before
	public void listen() {
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE,
				BrokerBroadcast.ACTION_ATTENDANCE_TASK }, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Records only the action, which is what broadcasts counts.
				received.add(intent.getAction());
			}
		});
	}

	private int announced() {
		return broadcasts(BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE);
	}

	private int broadcasts(String action) {
		// Counts how many times the action occurs in received, so 0 means the action was never
		// delivered.
		return Collections.frequency(received, action);
	}

	/** The online text of the address book row with the name. */
	private static String row(ExpandableListView list, String name) {
		// Only laid-out children are scanned, so a collapsed group or an off-screen row gives null
		// rather than a failure.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView n = (TextView) list.getChildAt(i).findViewById(R.id.tv_ab_name);
			if (n != null && name.equals(n.getText().toString())) {
				return ((TextView) list.getChildAt(i).findViewById(R.id.tv_ab_online)).getText().toString();
			}
		}
		return null;
	}
}
