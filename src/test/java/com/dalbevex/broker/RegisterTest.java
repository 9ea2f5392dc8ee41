package com.dalbevex.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.ui.activity.LoginActivity;
import com.dalbevex.broker.ui.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * From 注册加入 on the sign-in screen, look the company up by a pull, captcha, SMS code, join with
 * the invite code, then sign in.
 */
public class RegisterTest extends AppTestCase {

	private static void type(RegisterActivity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void looksTheCompanyUpAndJoinsIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_register).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		type(reg, R.id.edt_company_id1, "1001");
		pull(reg.findViewById(R.id.edt_company_id1));
		// the company answers with both the invite code and the SMS code on
		waitFor(() -> reg.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE
				&& reg.findViewById(R.id.ll_mobile_code).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, reg.findViewById(R.id.ll_acount).getVisibility());
		// the lookup with the field still empty, on opening, brought no 网络错误 dialog
		assertNull(ShadowDialog.getLatestDialog());
		waitFor(() -> server.lastCaptcha() != null && ((ImageView) reg.findViewById(R.id.code)).getDrawable() != null);

		type(reg, R.id.edt_phone, "13912345678");
		type(reg, R.id.edtvalidImg, server.lastCaptcha());
		reg.findViewById(R.id.btn_Getcheck).performClick();
		waitFor(() -> server.smsCodeFor("13912345678") != null);

		type(reg, R.id.edt_pwd, "abcd1234");
		type(reg, R.id.edt_que_pwd, "abcd1234");
		type(reg, R.id.edt_name, "王五");
		type(reg, R.id.edt_code, "888888");
		type(reg, R.id.edt_checkCode, server.smsCodeFor("13912345678"));
		// offline, 注册 says so and stays usable
		ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		reg.findViewById(R.id.btn_login).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("抱歉，当前网络错误"));
		ShadowDialog.getLatestDialog().findViewById(R.id.base_btn_msgdlg_positive).performClick();
		waitFor(() -> reg.findViewById(R.id.btn_login).isEnabled());
		shadowOf(cm).setActiveNetworkInfo(online);
		reg.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "加入成功!".equals(lastToast()));

		assertTrue(BrokerApplication.login("1001", "13912345678", "abcd1234", false));
		waitFor(BrokerApplication::isLogined);
	}

	/** The icon photo comes back to the screen made anew while the camera was open. */
	@Test
	public void iconPhotoArrivesAfterTheScreenWasRecreated() {
		ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
		c.get().findViewById(R.id.iv_icon).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // 拍照
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		c.recreate();
		Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, data);
		waitFor(() -> ((ImageView) c.get().findViewById(R.id.iv_icon)).getDrawable() != null);
	}
}
