package com.dalbevex.broker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh server stand-in on a free port, reached through the JVM's proxy
 * setting, as the app reaches the company's servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		if (CookieHandler.getDefault() instanceof CookieManager) {
			((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		}
		// A cache refresh still in flight when the last test ended never answers in this one.
		for (String field : new String[] { "updateAreaCb", "updateDictCb" }) {
			try {
				java.lang.reflect.Field f = com.dalbevex.broker.api.ApiResponseBase.class.getDeclaredField(field);
				f.setAccessible(true);
				f.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		// Each test has a new application, as a new process would: its local broadcasts start
		// with no receivers.
		try {
			java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopServer() throws ReflectiveOperationException {
		// A request chain still running would reach the next test's stand-in: let it end first.
		java.lang.reflect.Field f = com.dalbevex.api.OpenApi.class.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
		int[] quiet = new int[1];
		waitFor(() -> (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? ++quiet[0] : (quiet[0] = 0)) > 5);
		server.stop();
	}

	/** Runs the main looper until the condition holds (background requests answer meanwhile). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				// The clock moves on a little too, so that layout passes and short delays run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out waiting");
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Signs in as the stand-in's broker and waits for the dictionaries and areas the screens read. */
	protected static void signIn(String account) {
		assertTrue(BrokerApplication.login("1001", account, "12345678", false));
		waitFor(() -> BrokerApplication.isLogined() && CommonDict.getInstance().getCommonDict() != null
				&& CityArea.getInstance().getCityArea() != null);
	}

	/** Starts the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("started " + intent, intent != null && cls.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** A finger put on the view and pulled down, the touches passing through its window as a device's do. */
	protected static void pull(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		long t = android.os.SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], at[0] + 10, at[1] + 10 + 300 * i, 0));
		}
	}

	/** The first view of the type under the given one, depth first. */
	protected static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** All visible texts under the view, joined by newlines. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
