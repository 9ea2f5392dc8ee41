/*
 * Holds the function code list of one SyBroker, taken at construction, and answers yes/no checks
 * against it. init replaces the process-wide instance that getInstance returns, and getInstance
 * returns null until init has run. Each check scans the list for one fixed code string and returns
 * false when the list is null or empty.
 */
package com.dalbevex.broker.bean;

import android.content.Context;

import com.dalbevex.api.bean.SyBroker;

import java.util.List;

/***
 * 判断经纪人的功能权限，过滤功能的显示
 * 
 */
public class SyBrokerFunction {

	private SyBroker broker;
	private List<String> functions;
	private Context context;

	private static SyBrokerFunction instance;

	public SyBrokerFunction(Context cx, SyBroker broker) {
		this.context = cx;
		this.broker = broker;
		load(broker);
	}

	public static void init(Context cx, SyBroker broker) {
		instance = new SyBrokerFunction(cx, broker);
	}

	public static SyBrokerFunction getInstance() {
		return instance;
	}

	/**
	 * Keeps the list that b.getFunction() returns; b must be non-null, or this throws.
	 */
	private void load(SyBroker b) {
		functions = b.getFunction();
	}

	public boolean iSRiBaoGuangLi() {
		if (functions == null || functions.size() == 0) {
			return false;
		}
		for (int i = 0; i < functions.size(); i++) {
			String function = functions.get(i);
			if ("30009".equals(function)) {
				return true;
			}
		}
		return false;
	}

	public boolean isBussinessTongJi() {
		if (functions == null || functions.size() == 0) {
			return false;
		}
		for (int i = 0; i < functions.size(); i++) {
			String function = functions.get(i);
			if ("100001".equals(function)) {
				return true;
			}
		}
		return false;
	}
}
