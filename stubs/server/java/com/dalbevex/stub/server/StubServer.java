// Stand-in for the company's servers (directory, common, sub, file download and upload servers):
// they can't be had here, so this answers the app's actions from records seeded from data.json.
package com.dalbevex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N): it sees the whole URL and dispatches on the
 * path's last two segments (the action, case-insensitive), whatever the host, except that any GET
 * on the download server's host is a file. Tests: {@code StubServer.start(0)}, {@link #port()},
 * {@link #stop()}.
 */
public class StubServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final Store store;
	private final Actions actions = new Actions();
	private final FileActions fileActions;
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	volatile String lastCaptcha;
	private HttpServer http;
	private ExecutorService executor;

	StubServer(Store store) {
		this.store = store;
		new AccountActions(this).register(actions);
		new CommonActions(this).register(actions);
		new HomeActions(this).register(actions);
		new FollowActions(this).register(actions);
		new ListingActions(this).register(actions);
		new ListingDetailActions(this).register(actions);
		new StatActions(this).register(actions);
		new CustomerActions(this).register(actions);
		fileActions = new FileActions(this);
		fileActions.register(actions);
	}

	/** Starts on the port (0: a free one) with the records of stubs/server/data.json. */
	public static StubServer start(int port) {
		return start(port, dataFile());
	}

	public static StubServer start(int port, Path dataFile) {
		try {
			StubServer s = new StubServer(Store.load(dataFile));
			s.listen(port);
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The records (tests may look at what the app stored). */
	public Store store() {
		return store;
	}

	/** Test hook: the SMS code last "sent" to the phone by Account/GetValPhoneCode, or null. */
	public String smsCodeFor(String phone) {
		return smsCodes.get(phone);
	}

	/** Test hook: the digits of the captcha image drawn last by Account/SmsCodeValidImg, or null. */
	public String lastCaptcha() {
		return lastCaptcha;
	}

	/** Runs standalone: port from args[0], default 8089; data file from args[1] if given. */
	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		StubServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
		System.out.println("Stub server listening on 127.0.0.1:" + s.port()
				+ " (use it as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
		Thread.currentThread().join();
	}

	/**
	 * data.json: the system property stub.server.data, else stubs/server/data.json in the working
	 * directory or one of its parents, else next to the compiled classes' project.
	 */
	static Path dataFile() {
		String prop = System.getProperty("stub.server.data");
		if (prop != null) {
			return Paths.get(prop);
		}
		Path found = findUp(Paths.get("").toAbsolutePath());
		if (found == null) {
			try {
				found = findUp(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
			} catch (URISyntaxException | RuntimeException e) {
				// fall through
			}
		}
		if (found == null) {
			throw new IllegalStateException("stubs/server/data.json not found (set -Dstub.server.data=FILE)");
		}
		return found;
	}

	private static Path findUp(Path dir) {
		for (Path d = dir; d != null; d = d.getParent()) {
			Path p = d.resolve("stubs" + File.separator + "server" + File.separator + "data.json");
			if (Files.isRegularFile(p)) {
				return p;
			}
		}
		return null;
	}

	private void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Request req = new Request(ex);
			String sid = req.cookies.get("SID");
			Session session = sid == null ? null : sessions.get(sid);
			boolean known = session != null;
			if (session == null) {
				session = new Session(UUID.randomUUID().toString().replace("-", ""));
			}
			String brokerBefore = session.brokerId;

			Answer answer = dispatch(req, session);

			boolean hasState = session.brokerId != null || session.captcha != null;
			if (hasState && (!known || !Objects.equals(brokerBefore, session.brokerId))) {
				sessions.put(session.id, session);
				answer.setCookie("SID=" + session.id + "; Path=/");
				String domain = domainFor(req, session);
				if (domain != null) {
					answer.setCookie("SID=" + session.id + "; Domain=" + domain + "; Path=/");
				}
			}
			send(ex, answer);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, Answer.error("服务器错误: " + e));
		} finally {
			ex.close();
		}
	}

	private Answer dispatch(Request req, Session session) throws Exception {
		if ("GET".equalsIgnoreCase(req.method) && fileActions.isDownloadHost(req.host)) {
			return fileActions.download(req);
		}
		String key = actions.resolve(req.action);
		if (key == null) {
			System.err.println("stub server: no action " + req.action + " (" + req.host + req.path + ")");
			return Answer.error("接口不存在: " + req.action);
		}
		if (!actions.isOpen(key) && !session.signedIn()) {
			return Answer.sessionLost();
		}
		return actions.get(key).handle(req, session);
	}

	/** The domain shared by the company's servers, when the request host lies in it. */
	private String domainFor(Request req, Session session) {
		JsonObject company = session.companyId != null
				? store.findById(AccountActions.COMPANIES, session.companyId)
				: AccountActions.companyOfHost(store, req.host);
		String domain = company == null ? null : AccountActions.sharedDomain(company);
		return domain != null && req.host.endsWith("." + domain) ? domain : null;
	}

	private void send(HttpExchange ex, Answer answer) throws IOException {
		byte[] body;
		if (answer.bytes != null) {
			body = answer.bytes;
			ex.getResponseHeaders().set("Content-Type", answer.contentType);
		} else {
			body = GSON.toJson(answer.toJson(store)).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		for (String c : answer.setCookies) {
			ex.getResponseHeaders().add("Set-Cookie", c);
		}
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
