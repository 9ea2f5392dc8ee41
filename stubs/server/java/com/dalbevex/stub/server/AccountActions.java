// Stand-in for the company's servers: Account/* (sign in, captcha, SMS code, register, join).
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Companies ("Companies": Id, the AppInfoVm keys, InviteCode, IsOpenRegCom, IsOpenInvite,
 * IsMobileValidCode) and brokers ("Brokers": BrokerId, CompanyId, Account, Password, Name, Phone,
 * FileToken, Function). A request names its company by CompanyId, by its session, or by the host
 * it was sent to (the company's AppCommonUrl or AppUrl).
 */
public class AccountActions {

	static final String COMPANIES = "Companies";
	static final String BROKERS = "Brokers";
	private static final Pattern PHONE = Pattern.compile("^1[34578][0-9]{9}$");

	private final StubServer server;
	private final Store store;
	private final Random random = new Random();

	AccountActions(StubServer server) {
		this.server = server;
		this.store = server.store();
	}

	void register(Actions a) {
		a.open("Account/Login", this::login);
		a.open("Account/IsOpenRegComOrInvite", this::isOpenRegComOrInvite);
		a.open("Account/SmsCodeValidImg", this::smsCodeValidImg);
		a.open("Account/GetValPhoneCode", this::getValPhoneCode);
		a.open("Account/Register", (req, s) -> join(req, s, false));
		a.open("Account/JoinTheCompany", (req, s) -> join(req, s, true));
	}

	/** The company the request is for, or null. */
	static JsonObject company(Store store, Request req, Session s) {
		String id = req.param("CompanyId");
		if (id == null) {
			id = s.companyId;
		}
		if (id != null) {
			return store.findById(COMPANIES, id);
		}
		return companyOfHost(store, req.host);
	}

	static JsonObject companyOfHost(Store store, final String host) {
		return store.first(COMPANIES, c -> host.equals(host(Store.str(c, "AppCommonUrl")))
				|| host.equals(host(Store.str(c, "AppUrl"))));
	}

	static String host(String url) {
		try {
			String h = url == null ? null : URI.create(url).getHost();
			return h == null ? "" : h.toLowerCase();
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/**
	 * The domain the company's servers share (e.g. agency.example for app.esf.common.agency.example
	 * and app.esf.agency.example), so that one session cookie reaches all of them; null if none.
	 */
	static String sharedDomain(JsonObject company) {
		String[] keys = { "AppCommonUrl", "AppUrl", "DownloadUrl", "UploadUrl" };
		String common = null;
		for (String k : keys) {
			String h = host(Store.str(company, k));
			if (h.isEmpty()) {
				continue;
			}
			if (common == null) {
				common = h;
			}
			while (!(h.equals(common) || h.endsWith("." + common)) && common.indexOf('.') >= 0) {
				common = common.substring(common.indexOf('.') + 1);
			}
		}
		return common != null && common.indexOf('.') > 0 ? common : null;
	}

	/** The broker as the app's SyBroker reads it. */
	static JsonObject brokerView(JsonObject broker) {
		return Store.pick(broker, "BrokerId", "Account", "Name", "FileToken", "Function");
	}

	Answer login(Request req, Session s) {
		final JsonObject company = company(store, req, s);
		if (company == null) {
			return Answer.error("公司不存在");
		}
		final String companyId = Store.str(company, "Id");
		final String account = req.param("Account", "");
		final String password = req.param("Password", "");
		JsonObject broker = store.first(BROKERS, b -> companyId.equals(Store.str(b, "CompanyId"))
				&& account.equalsIgnoreCase(Store.str(b, "Account")) && password.equals(Store.str(b, "Password")));
		if (broker == null) {
			return Answer.error("用户名或密码错误");
		}
		s.companyId = companyId;
		s.brokerId = Store.str(broker, "BrokerId");
		return Answer.ok(brokerView(broker));
	}

	Answer isOpenRegComOrInvite(Request req, Session s) {
		JsonObject company = company(store, req, s);
		if (company == null) {
			return Answer.error("公司不存在");
		}
		return Answer.ok(Store.pick(company, "IsOpenRegCom", "IsOpenInvite", "IsMobileValidCode"));
	}

	Answer smsCodeValidImg(Request req, Session s) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			digits.append(random.nextInt(10));
		}
		s.captcha = digits.toString();
		// This stub also copies the captcha into server.lastCaptcha, where a test reads it to type
		// the right answer, while the app only gets the image.
		server.lastCaptcha = s.captcha;
		return Answer.bytes(Images.captcha(s.captcha), "image/png");
	}

	Answer getValPhoneCode(Request req, Session s) {
		String phone = req.param("phone", "");
		String vcode = req.param("vcode", "");
		String captcha = s.captcha;
		s.captcha = null; // a captcha answers one try
		if (captcha == null || !captcha.equalsIgnoreCase(vcode.trim())) {
			return Answer.error("图片验证码错误");
		}
		if (!PHONE.matcher(phone).matches()) {
			return Answer.error("电话号码格式不正确");
		}
		JsonObject company = company(store, req, s);
		if (req.boolParam("isRegister") && company != null && brokerOf(Store.str(company, "Id"), phone) != null) {
			return Answer.error("该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		// No SMS goes out in this stub. The six-digit code, a random 0 to 999999 zero-padded (42
		// gives 000042), is only kept in server.smsCodes under the phone, replacing any earlier
		// code for it, and join compares smsvalid against it there.
		server.smsCodes.put(phone, code);
		return Answer.ok(null, "验证码已发送");
	}

	/** Account/Register (withInvite false) and Account/JoinTheCompany: a new broker of the company. */
	Answer join(Request req, Session s, boolean withInvite) {
		JsonObject company = company(store, req, s);
		if (company == null) {
			return Answer.error("公司不存在");
		}
		String companyId = Store.str(company, "Id");
		String account = req.param("account", "").trim();
		String password = req.param("password", "");
		String name = req.param("name", "").trim();
		String phone = req.param("phone", "").trim();
		if (withInvite) {
			if (!req.param("InviteCode", "").trim().equalsIgnoreCase(Store.str(company, "InviteCode"))) {
				return Answer.error("邀请码不正确");
			}
		} else if (Store.bool(company, "IsOpenInvite")) {
			return Answer.error("请填写邀请码");
		}
		if (account.length() < 6 || account.length() > 32) {
			return Answer.error("账号长度为6至32个字节");
		}
		if (password.length() < 8 || password.length() > 16) {
			return Answer.error("密码长度为8至16个字节");
		}
		if (name.isEmpty()) {
			return Answer.error("请填写姓名");
		}
		if (!PHONE.matcher(phone).matches()) {
			return Answer.error("电话号码格式不正确");
		}
		if (Store.bool(company, "IsMobileValidCode")) {
			String code = server.smsCodes.get(phone);
			if (code == null || !code.equals(req.param("smsvalid", "").trim())) {
				return Answer.error("手机验证码不正确");
			}
		}
		if (brokerOf(companyId, account) != null || brokerOf(companyId, phone) != null) {
			return Answer.error("该账号已存在");
		}
		server.smsCodes.remove(phone);
		JsonObject broker = new JsonObject();
		broker.addProperty("BrokerId", store.newId());
		broker.addProperty("CompanyId", companyId);
		broker.addProperty("Account", account);
		broker.addProperty("Password", password);
		broker.addProperty("Name", name);
		broker.addProperty("Phone", phone);
		broker.addProperty("FileToken", UUID.randomUUID().toString().replace("-", ""));
		broker.add("Function", new JsonArray());
		store.add(BROKERS, broker);
		return Answer.ok(null, "加入成功");
	}

	/** The broker of the company whose account or phone is the given one. */
	private JsonObject brokerOf(final String companyId, final String accountOrPhone) {
		return store.first(BROKERS, b -> companyId.equals(Store.str(b, "CompanyId"))
				&& (accountOrPhone.equalsIgnoreCase(Store.str(b, "Account"))
						|| accountOrPhone.equals(Store.str(b, "Phone"))));
	}
}
