/*
 * Decides where the app opens after the splash. When offline with a saved broker it goes straight
 * to the main screen. Otherwise, after a one-second delay, it tries an automatic login with the
 * saved company, broker and password, and opens the login screen if no attempt starts. A login
 * broadcast cancels the pending jump and routes to the main or login screen by its success flag.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;

public class SplashActivity extends Activity {

    /**
     * Static and bound to the main looper, so the delayed jump runs on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mIvLogo;
    private BroadcastReceiver mReceiver;
    private Runnable mJumpUi;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();
        registBroadcast();

        BrokerApplication.checkNetwork();

        mJumpUi = new Runnable() {
            public void run() {

                // If no company or broker is saved, or login returns false, the login screen
                // opens. Otherwise the screen waits for the login broadcast.
                boolean loginStarted = false;
                AppInfoVm company = BrokerConfig.getInstance().getLastCompany();
                SyBroker broker = BrokerConfig.getInstance().getLastBroker();
                String pwd = BrokerConfig.getInstance().getPassword();
                if (company != null && broker != null) {
                    loginStarted = BrokerApplication.login(company.getId(), broker.getAccount(), pwd, false);
                }
                if (!loginStarted) {
                    gotoLogin();
                }
            }
        };
        // Offline with a saved broker, login is skipped and the main screen opens at once.
        if(!BrokerApplication.isNetworkConnected() && BrokerConfig.getInstance().getLastBroker() != null){
            gotoMain();
        } else {
            // The one-second delay gives the splash time to show before the jump runs.
            mHandler.postDelayed(mJumpUi, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    protected void onDestroy() {

        // A jump still pending when the splash goes must not start a login or screen after it.
        mHandler.removeCallbacks(mJumpUi);
        unregistBroadcast();
        super.onDestroy();
    }

    private void initView() {

        mIvLogo = (ImageView) findViewById(R.id.iv_logo);
        if(BrokerConfig.getInstance().getLastCompany() != null){
            // The logo address is the saved company's logo URL with "/logo.png" appended. It is
            // set only when a company is saved.
            UiHelper.setImage(BrokerConfig.getInstance().getLastCompany().getLogoUrl() + "/logo.png", mIvLogo, null);
        }
    }

    private void registBroadcast() {

        mReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {

                // Cancels the delayed jump so it cannot trigger a second navigation after this
                // one.
                mHandler.removeCallbacks(mJumpUi);
                // getBoolean returns false when the extra is absent, so a missing flag routes to
                // the login screen.
                Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_SUCCESS);
                if (success != null && success) {
                    gotoMain();
                } else {
                    gotoLogin();
                }
            }
        };
        BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
    }

    private void unregistBroadcast() {

        // The null check makes repeated calls harmless and skips the call if registration never
        // happened.
        if(mReceiver != null) {
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private void gotoMain() {

        Intent it = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(it);
        // finish removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void gotoLogin() {

        Intent it = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(it);
        finish();
        // Only the path to the login screen uses the fade transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
