package com.dalbevex.api;

import android.util.Pair;

import java.util.ArrayList;

/**
 * Request parameters in the order they were put.
 */
public class ApiInputParams extends ArrayList<Pair<String, Object>> {
	private static final long serialVersionUID = 1L;

	public ApiInputParams() {
		super();
	}

	public ApiInputParams(String key, Object value) {
		this();
		put(key, value);
	}

	/** Replaces the pair of an existing key in place, else appends. */
	public void put(String key, Object value) {
		Pair<String, Object> pair = new Pair<String, Object>(key, value);
		for (int i = 0; i < size(); i++) {
			if (key.equals(get(i).first)) {
				set(i, pair);
				return;
			}
		}
		add(pair);
	}
}
