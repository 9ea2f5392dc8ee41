package com.dalbevex.broker.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.BrokerApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The company's dictionaries (SyCommonDictVm.KEY_* to their items), as last fetched from the
 * server, and the server time of that list. Kept across starts.
 */
public class CommonDict {

	private static final String PREFS = "common_dict";

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private static CommonDict instance;

	private Context context;
	private SyCommonDictVm[] commonDict;
	private Date updateTime;
	private Map<String, List<SyDictVm>> lookup = new HashMap<String, List<SyDictVm>>();

	public static synchronized CommonDict getInstance() {
		// A new application object (a new process, or a new test) reloads the values.
		if (instance == null || instance.context != BrokerApplication.gApplication) {
			instance = new CommonDict(BrokerApplication.gApplication);
		}
		return instance;
	}

	private CommonDict(Context context) {
		this.context = context;
		SharedPreferences sp = prefs();
		try {
			String json = sp.getString("dict", null);
			if (json != null) {
				setCommonDict(GSON.fromJson(json, SyCommonDictVm[].class));
			}
			String time = sp.getString("time", null);
			if (time != null) {
				updateTime = GSON.fromJson(time, Date.class);
			}
		} catch (RuntimeException e) {
			setCommonDict(null);
			updateTime = null;
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public SyCommonDictVm[] getCommonDict() {
		return commonDict;
	}

	public void setCommonDict(SyCommonDictVm[] commonDict) {
		this.commonDict = commonDict;
		Map<String, List<SyDictVm>> map = new HashMap<String, List<SyDictVm>>();
		if (commonDict != null) {
			for (SyCommonDictVm cd : commonDict) {
				if (cd != null && cd.getKey() != null && cd.getItems() != null) {
					map.put(cd.getKey(), cd.getItems());
				}
			}
		}
		lookup = map;
	}

	/**
	 * The items of one dictionary (a SyCommonDictVm.KEY_*); an empty list when it is not loaded.
	 */
	public List<SyDictVm> getCommonDict(String key) {
		List<SyDictVm> list = lookup.get(key);
		return list != null ? list : new ArrayList<SyDictVm>();
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void save() {
		prefs().edit().putString("dict", commonDict == null ? null : GSON.toJson(commonDict))
				.putString("time", updateTime == null ? null : GSON.toJson(updateTime)).commit();
	}
}
