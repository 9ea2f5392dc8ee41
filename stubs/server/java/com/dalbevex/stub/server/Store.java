// Stand-in for the company's servers: the record store behind every answer of the stand-in.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Records by collection name, as JsonObjects keyed like the app's beans. Seeded from data.json:
 * an object whose "Meta" holds the update times and whose other members are arrays of records.
 */
public class Store {

	private final JsonObject meta;
	private final Map<String, List<JsonObject>> collections = new LinkedHashMap<String, List<JsonObject>>();
	private long nextId = 100000;

	public Store(JsonObject data) {
		meta = data.has("Meta") ? data.getAsJsonObject("Meta") : new JsonObject();
		for (Map.Entry<String, JsonElement> e : data.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonElement r : e.getValue().getAsJsonArray()) {
					list.add(r.getAsJsonObject());
				}
				collections.put(e.getKey(), list);
			}
		}
	}

	public static Store load(Path file) throws IOException {
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			return new Store(JsonParser.parseReader(r).getAsJsonObject());
		}
	}

	/** A value of "Meta" in data.json (e.g. AreaUpdateTime), or null. */
	public synchronized String meta(String key) {
		JsonElement v = meta.get(key);
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	/** The live list of a collection (created empty when missing). */
	public synchronized List<JsonObject> all(String name) {
		List<JsonObject> list = collections.get(name);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			collections.put(name, list);
		}
		return list;
	}

	public synchronized List<JsonObject> list(String name, Predicate<JsonObject> filter) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : all(name)) {
			if (filter == null || filter.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	public synchronized JsonObject first(String name, Predicate<JsonObject> filter) {
		for (JsonObject r : all(name)) {
			if (filter.test(r)) {
				return r;
			}
		}
		return null;
	}

	/** The record whose "Id" (or the given key) equals id. */
	public JsonObject findById(String name, String id) {
		return findBy(name, "Id", id);
	}

	public JsonObject findBy(String name, final String key, final String value) {
		if (value == null) {
			return null;
		}
		return first(name, r -> value.equals(str(r, key)));
	}

	public synchronized JsonObject add(String name, JsonObject record) {
		all(name).add(record);
		return record;
	}

	/** A fresh id, unique within this store. */
	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** One page of a list: {List, Cp, Pc, Ic}; cp counts from 1, ps defaults to 10. */
	public static JsonObject page(List<JsonObject> list, int cp, int ps) {
		if (cp < 1) {
			cp = 1;
		}
		if (ps < 1) {
			ps = 10;
		}
		JsonArray items = new JsonArray();
		for (int i = (cp - 1) * ps; i < list.size() && i < cp * ps; i++) {
			items.add(list.get(i));
		}
		JsonObject page = new JsonObject();
		page.add("List", items);
		page.addProperty("Cp", cp);
		page.addProperty("Pc", (list.size() + ps - 1) / ps);
		page.addProperty("Ic", list.size());
		return page;
	}

	public static JsonObject page(List<JsonObject> list, Request req) {
		return page(list, req.intParam("Cp", 1), req.intParam("Ps", 10));
	}

	/** A copy holding only the given keys (those present). */
	public static JsonObject pick(JsonObject r, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) {
			if (r.has(k)) {
				out.add(k, r.get(k).deepCopy());
			}
		}
		return out;
	}

	/** A copy without the given keys. */
	public static JsonObject omit(JsonObject r, String... keys) {
		JsonObject out = r.deepCopy();
		for (String k : keys) {
			out.remove(k);
		}
		return out;
	}

	/** The record's CompanyId, else its broker's. */
	public String companyOf(JsonObject r) {
		String c = str(r, "CompanyId");
		return c != null ? c : str(findBy(AccountActions.BROKERS, "BrokerId", str(r, "BrokerId")), "CompanyId");
	}

	/** The number of the key as an int, def when missing or not a number. */
	public static Integer intOf(JsonObject r, String key, Integer def) {
		JsonElement v = r == null ? null : r.get(key);
		try {
			return v == null || v.isJsonNull() ? def : Integer.valueOf(v.getAsInt());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** The time now as the records keep it. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String str(JsonObject r, String key) {
		JsonElement v = r == null ? null : r.get(key);
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	public static boolean bool(JsonObject r, String key) {
		JsonElement v = r == null ? null : r.get(key);
		return v != null && !v.isJsonNull() && v.getAsBoolean();
	}
}
