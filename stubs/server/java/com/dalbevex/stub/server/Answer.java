// Stand-in for the company's servers: what an action answers.
package com.dalbevex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Either the JSON answer object of the wire format (StatusCode, Title, Content, Extend; the
 * server adds AreaUpdateTime and DictUpdateTime) or raw bytes (images), plus cookies to set.
 */
public class Answer {

	public final int status;
	public final String title;
	public final String content;
	public final JsonElement extend;
	public final byte[] bytes;
	public final String contentType;
	final List<String> setCookies = new ArrayList<String>();

	private Answer(int status, String title, String content, JsonElement extend, byte[] bytes, String contentType) {
		this.status = status;
		this.title = title;
		this.content = content;
		this.extend = extend == null ? JsonNull.INSTANCE : extend;
		this.bytes = bytes;
		this.contentType = contentType;
	}

	public static Answer ok(JsonElement extend) {
		return new Answer(1, "", "", extend, null, null);
	}

	public static Answer ok(JsonElement extend, String content) {
		return new Answer(1, "", content, extend, null, null);
	}

	/** StatusCode 0: the app shows the title. */
	public static Answer error(String title) {
		return new Answer(0, title, "", null, null, null);
	}

	/** StatusCode 0 with an Extend the app reads (e.g. "OutOfLocation": the title is a question). */
	public static Answer error(String title, String content, JsonElement extend) {
		return new Answer(0, title, content, extend, null, null);
	}

	public static Answer sessionLost() {
		return new Answer(2, "登录已失效，请重新登录", "", null, null, null);
	}

	public static Answer noPermission() {
		return new Answer(3, "没有权限", "", null, null, null);
	}

	public static Answer bytes(byte[] data, String contentType) {
		return new Answer(1, "", "", null, data, contentType);
	}

	public Answer setCookie(String header) {
		setCookies.add(header);
		return this;
	}

	JsonObject toJson(Store store) {
		JsonObject o = new JsonObject();
		o.addProperty("StatusCode", status);
		o.addProperty("Title", title);
		o.addProperty("Content", content);
		o.add("Extend", extend);
		o.addProperty("AreaUpdateTime", store.meta("AreaUpdateTime"));
		o.addProperty("DictUpdateTime", store.meta("DictUpdateTime"));
		return o;
	}
}
