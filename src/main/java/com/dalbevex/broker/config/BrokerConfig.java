/*
 * Loads the saved company, broker and password from a private shared-preferences file when
 * getInstance builds the object; the company and broker are stored as Gson JSON. Setters change
 * only memory, and save() writes all three back in one commit, so callers set the values and then
 * call save(). A stored value that is missing or fails to parse reads as null.
 */
package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.broker.BrokerApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The last company, broker and password that signed in, kept across starts for the automatic
 * sign-in.
 */
public class BrokerConfig {

	private static final String PREFS = "broker_config";

	/**
	 * Values are written and read back with this same date pattern, so saved JSON whose dates use
	 * another pattern fails to parse and reads as null.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static BrokerConfig instance;

	private Context context;
	private AppInfoVm lastCompany;
	private SyBroker lastBroker;
	private String password;

	public static synchronized BrokerConfig getInstance() {
		// A new application object (a new process, or a new test) reloads the values.
		if (instance == null || instance.context != BrokerApplication.gApplication) {
			// The constructor reads preferences through gApplication, so this must not run before
			// BrokerApplication.onCreate has set it.
			instance = new BrokerConfig(BrokerApplication.gApplication);
		}
		return instance;
	}

	private BrokerConfig(Context context) {
		this.context = context;
		SharedPreferences sp = prefs();
		lastCompany = fromJson(sp.getString("company", null), AppInfoVm.class);
		lastBroker = fromJson(sp.getString("broker", null), SyBroker.class);
		password = sp.getString("password", null);
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static <T> T fromJson(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public AppInfoVm getLastCompany() {
		return lastCompany;
	}

	public void setLastCompany(AppInfoVm lastCompany) {
		this.lastCompany = lastCompany;
	}

	public SyBroker getLastBroker() {
		return lastBroker;
	}

	public void setLastBroker(SyBroker lastBroker) {
		this.lastBroker = lastBroker;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void save() {
		// SharedPreferences removes a key put with a null value, so a cleared company or broker
		// reads back as null. commit() writes synchronously before returning.
		prefs().edit().putString("company", lastCompany == null ? null : GSON.toJson(lastCompany))
				.putString("broker", lastBroker == null ? null : GSON.toJson(lastBroker))
				.putString("password", password).commit();
	}
}
