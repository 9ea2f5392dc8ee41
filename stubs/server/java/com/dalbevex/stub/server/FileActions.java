// Stand-in for the company's servers: the file upload server (Upload/*) and the download server.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads are stored under new paths ("upload/yyyyMMdd/<id>.<ext>", recorded in "Uploads") and
 * answered as the app's caller reads them. The download server (the host of a company's
 * DownloadUrl) serves a stored upload by its path, any other path as a one-colour placeholder PNG.
 */
public class FileActions {

	static final String UPLOADS = "Uploads";

	private final Store store;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private byte[] placeholder;

	FileActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		a.open("Upload/AppUploadChatImg", (req, s) -> {
			Answer denied = check(req, s);
			if (denied != null) {
				return denied;
			}
			JsonArray paths = save(req, s);
			JsonObject img = new JsonObject();
			img.add("Pic", paths.size() > 0 ? paths.get(0) : null);
			return Answer.ok(img);
		});
		a.open("Upload/*", (req, s) -> {
			Answer denied = check(req, s);
			return denied != null ? denied : Answer.ok(save(req, s));
		});
	}

	/** The upload server knows the broker by the FileToken param (or a signed-in session). */
	private Answer check(Request req, Session s) {
		final String token = req.param("Token");
		if (s.signedIn() || (token != null && store.findBy(AccountActions.BROKERS, "FileToken", token) != null)) {
			return null;
		}
		return Answer.sessionLost();
	}

	private JsonArray save(Request req, Session s) {
		JsonArray paths = new JsonArray();
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		JsonObject owner = store.findBy(AccountActions.BROKERS, "FileToken", req.param("Token"));
		for (Request.Part part : req.files) {
			String name = part.fileName == null ? "" : part.fileName;
			String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
			String path = "upload/" + day + "/" + store.newId() + ext;
			files.put(path, part.data);
			JsonObject rec = new JsonObject();
			rec.addProperty("Path", path);
			rec.addProperty("Name", name);
			rec.addProperty("Action", req.action);
			rec.addProperty("BrokerId", owner != null ? Store.str(owner, "BrokerId") : s.brokerId);
			rec.addProperty("Mark", req.param("Mark"));
			rec.addProperty("Dir", req.param("Dir"));
			store.add(UPLOADS, rec);
			paths.add(path);
		}
		return paths;
	}

	boolean isDownloadHost(final String host) {
		return store.first(AccountActions.COMPANIES,
				c -> host.equals(AccountActions.host(Store.str(c, "DownloadUrl")))) != null;
	}

	Answer download(Request req) {
		String path = req.path.replaceAll("^/+", "");
		byte[] data = files.get(path);
		if (data != null) {
			return Answer.bytes(data, contentType(path));
		}
		if (placeholder == null) {
			placeholder = Images.placeholder(320, 240, 0xb0c4de);
		}
		return Answer.bytes(placeholder, "image/png");
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		}
		if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		return p.endsWith(".gif") ? "image/gif" : "application/octet-stream";
	}
}
