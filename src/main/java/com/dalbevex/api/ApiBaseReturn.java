package com.dalbevex.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.util.Date;

/**
 * The server's answer: {"StatusCode":1,"Title":"","Content":"","Extend":...,"AreaUpdateTime":"...","DictUpdateTime":"..."}.
 * StatusCode 1 ok, 0 error (Title is the message), 2 session lost, 3 no permission.
 */
public class ApiBaseReturn {
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private int StatusCode;
	private String Title;
	private String Content;
	private JsonElement Extend;
	private Date AreaUpdateTime;
	private Date DictUpdateTime;

	ApiBaseReturn() {
	}

	ApiBaseReturn(int statusCode) {
		StatusCode = statusCode;
	}

	/** Parses the answer text; null when it is not an answer object. */
	public static ApiBaseReturn parse(String text) {
		try {
			return GSON.fromJson(text, ApiBaseReturn.class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public int getStatusCode() {
		return StatusCode;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	/** A JSON string comes back as its plain String, any other value as its JsonElement. */
	public Object getExtend() {
		if (Extend == null || Extend.isJsonNull()) {
			return null;
		}
		if (Extend.isJsonPrimitive() && Extend.getAsJsonPrimitive().isString()) {
			return Extend.getAsString();
		}
		return Extend;
	}

	public Date getAreaUpdateTime() {
		return AreaUpdateTime;
	}

	public Date getDictUpdateTime() {
		return DictUpdateTime;
	}

	/** Converts Extend to cls; null when Extend is null or does not convert. */
	public <T> T fromExtend(Class<T> cls) {
		if (Extend == null || Extend.isJsonNull()) {
			return null;
		}
		try {
			return GSON.fromJson(Extend, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
