// Stand-in for the company's servers: one request as the stand-in reads it.
package com.dalbevex.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Host, path and action (the last two path segments), the params of the query string and of a
 * form-encoded or multipart body (names matched case-insensitively), the uploaded files and cookies.
 */
public class Request {

	/** One uploaded file of a multipart body. */
	public static class Part {
		public final String fileName;
		public final byte[] data;

		Part(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}
	}

	public final String method;
	public final String host;
	public final String path;
	public final String action;
	public final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	public final List<Part> files = new ArrayList<Part>();
	public final Map<String, String> cookies = new HashMap<String, String>();

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		URI uri = ex.getRequestURI();
		String h = uri.getHost();
		if (h == null) {
			h = ex.getRequestHeaders().getFirst("Host");
			if (h != null && h.indexOf(':') >= 0) {
				h = h.substring(0, h.indexOf(':'));
			}
		}
		host = h == null ? "" : h.toLowerCase();
		path = uri.getPath() == null ? "/" : uri.getPath();
		String[] segs = path.replaceAll("^/+|/+$", "").split("/+");
		action = segs.length >= 2 ? segs[segs.length - 2] + "/" + segs[segs.length - 1] : segs[segs.length - 1];
		parseForm(uri.getRawQuery());

		List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
		if (cookieHeaders != null) {
			for (String header : cookieHeaders) {
				for (String c : header.split(";")) {
					int eq = c.indexOf('=');
					if (eq > 0) {
						String name = c.substring(0, eq).trim();
						if (!cookies.containsKey(name)) {
							cookies.put(name, c.substring(eq + 1).trim());
						}
					}
				}
			}
		}

		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && type != null) {
			String lower = type.toLowerCase();
			if (lower.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8));
			} else if (lower.startsWith("multipart/form-data") && lower.contains("boundary=")) {
				String boundary = type.substring(lower.indexOf("boundary=") + 9).replace("\"", "");
				if (boundary.indexOf(';') >= 0) {
					boundary = boundary.substring(0, boundary.indexOf(';'));
				}
				parseMultipart(body, boundary.trim());
			}
		}
	}

	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	public int intParam(String name, int def) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public boolean boolParam(String name) {
		return Boolean.parseBoolean(params.get(name));
	}

	private void parseForm(String s) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(decode(pair), "");
			} else {
				params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = headerAttr(head, "name");
			String fileName = headerAttr(head, "filename");
			if (fileName != null) {
				files.add(new Part(fileName, data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerAttr(String head, String attr) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String item : line.split(";")) {
				item = item.trim();
				if (item.toLowerCase().startsWith(attr + "=")) {
					return item.substring(attr.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
