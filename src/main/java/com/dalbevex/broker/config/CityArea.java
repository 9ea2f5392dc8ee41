package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.broker.BrokerApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * The cities with their areas, as last fetched from the server, and the server time of that
 * list. Kept across starts.
 */
public class CityArea {

	private static final String PREFS = "city_area";

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static CityArea instance;

	private Context context;
	private SyCityVm[] cityArea;
	private Date updateTime;
	private double lastLongitude;
	private double lastLatitude;

	public static synchronized CityArea getInstance() {
		// A new application object (a new process, or a new test) reloads the values.
		if (instance == null || instance.context != BrokerApplication.gApplication) {
			instance = new CityArea(BrokerApplication.gApplication);
		}
		return instance;
	}

	private CityArea(Context context) {
		this.context = context;
		SharedPreferences sp = prefs();
		try {
			String json = sp.getString("area", null);
			if (json != null) {
				cityArea = GSON.fromJson(json, SyCityVm[].class);
			}
			String time = sp.getString("time", null);
			if (time != null) {
				updateTime = GSON.fromJson(time, Date.class);
			}
		} catch (RuntimeException e) {
			cityArea = null;
			updateTime = null;
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public SyCityVm[] getCityArea() {
		return cityArea;
	}

	public void setCityArea(SyCityVm[] cityArea) {
		this.cityArea = cityArea;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * The city the lists are filtered by: the first city of the list, or null before the list is
	 * loaded.
	 */
	public SyCityVm getCurrentCityArea() {
		return cityArea != null && cityArea.length > 0 ? cityArea[0] : null;
	}

	/** The device's last known longitude; 0 until a position is known. */
	public double getLastLongitude() {
		readLastLocation();
		return lastLongitude;
	}

	/** The device's last known latitude; 0 until a position is known. */
	public double getLastLatitude() {
		readLastLocation();
		return lastLatitude;
	}

	private void readLastLocation() {
		Location l = lastKnownLocation(context);
		if (l != null) {
			lastLongitude = l.getLongitude();
			lastLatitude = l.getLatitude();
		}
	}

	/** The device's last known position, newest provider fix first; null when none. */
	public static Location lastKnownLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			// No location permission: no position.
		}
		return best;
	}

	public void save() {
		prefs().edit().putString("area", cityArea == null ? null : GSON.toJson(cityArea))
				.putString("time", updateTime == null ? null : GSON.toJson(updateTime)).commit();
	}
}
