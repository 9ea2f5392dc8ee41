/*
 * Robolectric tests for the splash screen's routing, sign-in through LoginActivity, and the badges
 * on the home grid. Splash cases vary what is saved and whether a network is active, then check
 * which screen next starts. fill builds a login screen, types the three fields and submits. badge
 * reads one grid button's badge through the adapter, so it needs no laid-out child.
 */
package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.activity.LoginActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Start and automatic sign-in, sign-in, the home screen and in-app broadcasts. */
public class StartTest extends AppTestCase {

	@Test
	public void startWithNothingSavedShowsLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the scheduler so the splash screen's delayed step runs.
		idleFor(1000);
		next(splash, LoginActivity.class);
	}

	@Test
	public void startWithSavedAccountSignsInToMain() {
		signIn("zhangsan");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(1000);
		// Sign-in with a saved account is asynchronous, so the test waits for any started activity
		// before next checks that it is MainActivity.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, MainActivity.class);
	}

	@Test
	public void startOfflineWithSavedBrokerGoesStraightToMain() {
		signIn("zhangsan");
		ConnectivityManager cm = (ConnectivityManager) BrokerApplication.gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the splash screen route on the saved broker alone,
		// with no idle or wait before next.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		next(splash, MainActivity.class);
	}

	private LoginActivity fill(String company, String account, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_login_company)).setText(company);
		((EditText) login.findViewById(R.id.edt_login_account)).setText(account);
		((EditText) login.findViewById(R.id.edt_login_pwd)).setText(pwd);
		// The submit is clicked at once; callers wait for the toast or the started activity that
		// follows.
		login.findViewById(R.id.btn_login_submit).performClick();
		return login;
	}

	@Test
	public void signInOpensMainWithTheHomeGrid() {
		LoginActivity login = fill("1001", "zhangsan", "12345678");
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = next(login, MainActivity.class);
		// A successful sign-in is expected to store the account as the last broker.
		assertEquals("zhangsan", BrokerConfig.getInstance().getLastBroker().getAccount());
		waitFor(() -> ((GridView) main.findViewById(R.id.gv_buttons)).getChildCount() > 0);
		String screen = texts(main.getWindow().getDecorView());
		assertTrue(screen, screen.contains("鑫源房地产经纪有限公司") && screen.contains("待办任务") && screen.contains("房贷计算器"));
		// the stand-in's two ads fill the banner
		waitFor(() -> main.findViewById(R.id.home_banner).getVisibility() == View.VISIBLE);
	}

	private static String badge(GridView grid, int position) {
		// getView with a null convertView inflates a fresh button view, so the badge of any
		// position can be read.
		View button = grid.getAdapter().getView(position, null, grid);
		TextView badge = (TextView) button.findViewById(R.id.tv_badge);
		// A hidden badge reads as an empty string, which is how position 9 is checked to carry no
		// count.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	/** The unread counts on the home badges; a colleague's new broadcast raises 广播's. */
	@Test
	public void remindBroadcastsCarryTheUnreadCountsToTheHomeBadges() {
		signIn("zhangsan");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.gv_buttons);
		// Position 8 is awaited first, since the counts arrive asynchronously; 6 and 3 are then
		// read directly.
		waitFor(() -> "1".equals(badge(grid, 8)));
		assertEquals("1", badge(grid, 6));
		assertEquals("1", badge(grid, 3));
		assertEquals("", badge(grid, 9));
		JsonObject gb = new JsonObject();
		gb.addProperty("BrokerId", "2002");
		// The broadcast gets the current time so that it counts as new.
		gb.addProperty("Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		server.store().add("GuangBos", gb);
		// Runs the remind check directly instead of waiting for its schedule; position 8 should go
		// from 1 to 2.
		MessageRemindTask.getMessageRemind();
		waitFor(() -> "2".equals(badge(grid, 8)));
	}

	@Test
	public void wrongPasswordOrEmptyFieldKeepsTheScreenWithAMessage() {
		LoginActivity login = fill("1001", "zhangsan", "wrong");
		waitFor(() -> "用户名或密码错误".equals(lastToast()));
		// A wrong password starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
		fill("1001", "", "12345678");
		// The empty-account check shows its toast during the click itself, so no wait is needed.
		assertEquals("请输入账号", lastToast());
	}
}
