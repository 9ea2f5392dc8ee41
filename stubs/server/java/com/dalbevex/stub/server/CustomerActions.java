// Stand-in for the company's servers: customers (客人) and the customers' to-buy and to-rent
// demands (客源), and the cloud call-back.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "Customers": Id, CompanyId, BrokerId (whose customer), Name, Gender (true 女), Tel1, Tel2, Tel3,
 * Address (备注), Channel (VisitingChannel key), Version, CreateTime ("yyyy-MM-dd HH:mm:ss"); Na
 * and Ph repeat the name and the phones as SyViewCustomerVm names them. A broker sees his own
 * customers and his subordinates' (the other members of the departments he manages, see
 * StatActions); each demand of "Demands" names its customer by CustomerId.
 * <p>
 * The to-buy and to-rent demands are stored in "Demands" under ListingActions' keys: the form's
 * SyForBuyRentDemandData maps Cs/Sar/Ar to CityId/SecondAreaId/AreaId, Ta/Tb to TpMin/TpMax (to
 * buy, 万元) or PrMin/PrMax (to rent, 元/月), Da/Db to ArMin/ArMax, Ra/Rb to NorMin/NorMax, Fit to
 * Fi, Ch to Sw, Q (意向小区、地段) to Pn; St, Pc, Pt, Pa, Fu, Ap, Stp and Dn keep their names.
 */
public class CustomerActions {

	static final String CUSTOMERS = "Customers";
	static final String DEMANDS = ListingActions.DEMANDS;

	/** Form field → record key, for both deals; the price pair depends on the deal. */
	private static final String[][] DEMAND_KEYS = { { "St", "St" }, { "Pc", "Pc" }, { "Pt", "Pt" },
			{ "Cs", "CityId" }, { "Sar", "SecondAreaId" }, { "Ar", "AreaId" }, { "Da", "ArMin" }, { "Db", "ArMax" },
			{ "Ra", "NorMin" }, { "Rb", "NorMax" }, { "Fit", "Fi" }, { "Pa", "Pa" }, { "Ch", "Sw" }, { "Fu", "Fu" },
			{ "Ap", "Ap" }, { "Stp", "Stp" }, { "Q", "Pn" }, { "Dn", "Dn" } };

	private final Store store;

	CustomerActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		a.put("Home/GetCustomerList", this::customerList);
		a.put("Home/ViewCustomerInfo", this::viewCustomer);
		a.put("Home/GetCustomerData", this::customerData);
		a.put("Home/SaveCustomerInfo", this::saveCustomerInfo);
		a.put("CallCenter/CallBack", this::callBack);
		a.put("Home/SaveToBuyHouseDemand", (req, s) -> saveDemand(req, s, 2));
		a.put("Home/SaveToRentDemand", (req, s) -> saveDemand(req, s, 3));
		a.put("Home/GetToBuyDemand", (req, s) -> demandData(req, s, 2));
		a.put("Home/GetToRentDemand", (req, s) -> demandData(req, s, 3));
	}

	// ---- customers

	/**
	 * A page (Cp, Ps) of SyListContentVm, newest first: My 1 the broker's customers, My 0 his
	 * subordinates'. Cn: name, phone, the visiting channel, the second phone; Plog 1 for a woman.
	 */
	Answer customerList(Request req, Session s) {
		final Set<String> owners = new HashSet<String>();
		if (req.intParam("My", 1) == 0) {
			owners.addAll(StatActions.subordinates(store, s.brokerId));
		} else {
			owners.add(s.brokerId);
		}
		List<JsonObject> recs = store.list(CUSTOMERS, r -> owners.contains(Store.str(r, "BrokerId")));
		recs.sort((x, y) -> text(y, "CreateTime").compareTo(text(x, "CreateTime")));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : recs) {
			JsonObject row = new JsonObject();
			row.addProperty("Id", Store.str(c, "Id"));
			JsonArray cn = new JsonArray();
			List<String> tels = phones(c);
			cn.add(text(c, "Name"));
			cn.add(tels.isEmpty() ? "" : tels.get(0));
			String channel = FollowActions.dictValue(store, "VisitingChannel", Store.intOf(c, "Channel", 0));
			cn.add(channel == null ? "" : channel);
			if (tels.size() > 1) {
				cn.add(tels.get(1));
			}
			row.add("Cn", cn);
			row.addProperty("Plog", Store.bool(c, "Gender") ? 1.0 : 0.0);
			rows.add(row);
		}
		return Answer.ok(Store.page(rows, req));
	}

	/**
	 * SyViewCustomerVm of the customer Id: name, phones, the last two follow-ups and their count;
	 * Dc0-Dc3 count the customer's sale, rent-out, to-buy and to-rent demands the broker registered
	 * (his own lists show them), SDc0-SDc3 those of the other brokers (Sc when there are any).
	 * StatusCode 3 when the customer is neither his nor a subordinate's.
	 */
	Answer viewCustomer(Request req, Session s) {
		JsonObject c = customer(req.param("Id"), s);
		if (c == null) {
			return Answer.error("客户不存在");
		}
		if (!canEdit(c, s)) {
			return Answer.noPermission();
		}
		String id = Store.str(c, "Id");
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", id);
		vm.addProperty("IsMy", s.brokerId.equals(Store.str(c, "BrokerId")) ? 1 : 0);
		vm.addProperty("IsEdit", 1);
		vm.addProperty("AddD", 1);
		vm.addProperty("Na", text(c, "Name"));
		JsonArray ph = new JsonArray();
		for (String tel : phones(c)) {
			ph.add(tel);
		}
		vm.add("Ph", ph);

		int[] mine = new int[4];
		int[] others = new int[4];
		for (JsonObject d : store.list(DEMANDS, r -> id.equals(Store.str(r, "CustomerId"))
				&& s.companyId.equals(store.companyOf(r)))) {
			int deal = ListingActions.category(d) / 4;
			if (deal < 0 || deal > 3) {
				continue;
			}
			if (s.brokerId.equals(Store.str(d, "BrokerId"))) {
				mine[deal]++;
			} else {
				others[deal]++;
			}
		}
		for (int i = 0; i < 4; i++) {
			vm.addProperty("Dc" + i, mine[i]);
			vm.addProperty("SDc" + i, others[i]);
		}
		vm.addProperty("Dc4", 0);
		vm.addProperty("Sc", others[0] + others[1] + others[2] + others[3] > 0);

		List<JsonObject> follows = FollowActions.visibleFollows(store, s, id);
		JsonArray vf = new JsonArray();
		for (int i = 0; i < follows.size() && i < 2; i++) {
			vf.add(FollowActions.followRow(store, follows.get(i)));
		}
		vm.addProperty("Vfc", follows.size());
		vm.add("Vf", vf);
		return Answer.ok(vm);
	}

	/** SyServiceCustomerVm of the customer Id for its edit form; every field editable. */
	Answer customerData(Request req, Session s) {
		JsonObject c = customer(req.param("Id"), s);
		if (c == null) {
			return Answer.error("客户不存在");
		}
		if (!canEdit(c, s)) {
			return Answer.noPermission();
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("Id", Store.str(c, "Id"));
		vm.add("Name", permission(text(c, "Name"), true));
		vm.add("Gender", permission(Store.bool(c, "Gender"), true));
		vm.add("Tel1", permission(text(c, "Tel1"), true));
		vm.add("Tel2", permission(text(c, "Tel2"), false));
		vm.add("Tel3", permission(text(c, "Tel3"), false));
		vm.add("Address", permission(text(c, "Address"), false));
		vm.addProperty("Channel", Store.intOf(c, "Channel", 0));
		vm.addProperty("Version", Store.intOf(c, "Version", 1));
		return Answer.ok(vm);
	}

	/**
	 * Cuer: a JSON list of CustomerInfo; each is added (no Id) or updated. SyCheckRepeateResult: K 0
	 * (Kd the new customer's id when one was added); K 1 with Kd and C when a phone belongs to
	 * another customer of the company, or when the customer changed since it was read (Version).
	 */
	Answer saveCustomerInfo(Request req, Session s) {
		JsonArray list;
		try {
			list = JsonParser.parseString(req.param("Cuer", "")).getAsJsonArray();
		} catch (RuntimeException e) {
			return Answer.error("客户信息不正确");
		}
		synchronized (store) {
			String added = null;
			for (JsonElement e : list) {
				JsonObject ci = e.getAsJsonObject();
				if (text(ci, "Name").trim().isEmpty()) {
					return Answer.ok(repeated(null, "请输入客户姓名"));
				}
				String id = Store.str(ci, "Id");
				JsonObject c = null;
				if (id != null && !id.isEmpty()) {
					c = customer(id, s);
					if (c == null) {
						return Answer.error("客户不存在");
					}
					if (!canEdit(c, s)) {
						return Answer.noPermission();
					}
					if (!Store.intOf(ci, "Version", 0).equals(Store.intOf(c, "Version", 0))) {
						return Answer.ok(repeated(id, "客户信息已被修改，请刷新后重试"));
					}
				}
				for (String tel : phones(ci)) {
					JsonObject other = customerWithPhone(tel, s, c);
					if (other != null) {
						return Answer.ok(repeated(Store.str(other, "Id"),
								"电话" + tel + "已是客户" + text(other, "Name") + "的电话"));
					}
				}
				if (c == null) {
					c = newCustomer(store, s, store.newId());
					added = Store.str(c, "Id");
				}
				setCustomer(store, c, ci);
			}
			return Answer.ok(saved(added));
		}
	}

	/** SyCallStatus: the call is put through when the broker has a phone of his own. */
	Answer callBack(Request req, Session s) {
		String tel = req.param("Tel");
		if (tel == null || tel.trim().isEmpty()) {
			return Answer.error("号码不能为空");
		}
		JsonObject broker = store.findBy(AccountActions.BROKERS, "BrokerId", s.brokerId);
		if (text(broker, "Phone").isEmpty()) {
			return Answer.error("您的账号没有绑定电话");
		}
		JsonObject status = new JsonObject();
		status.addProperty("CallStatus", true);
		return Answer.ok(status);
	}

	// ---- to-buy and to-rent demands

	/**
	 * Saves a customer demand of deal 2 (to buy) or 3 (to rent): DemandCategory (8-15), Demand
	 * (SyForBuyRentDemandData as JSON; with an Id the demand is updated) and its customer: Cid, or
	 * Cuer (CustomerInfo list as JSON: the customer of one of its phones, else a new one); an edit
	 * may send neither. SyCheckRepeateResult: K 0 with Kd, the demand's id.
	 */
	Answer saveDemand(Request req, Session s, int deal) {
		JsonObject data;
		try {
			data = JsonParser.parseString(req.param("Demand", "")).getAsJsonObject();
		} catch (RuntimeException e) {
			return Answer.error("客源信息不正确");
		}
		int category = req.intParam("DemandCategory", -1);
		if (category / 4 != deal || category < 8) {
			return Answer.error("需求类别不正确");
		}
		synchronized (store) {
			String id = Store.str(data, "Id");
			JsonObject d = null;
			if (id != null && !id.isEmpty()) {
				d = demand(id, s);
				if (d == null || ListingActions.category(d) / 4 != deal) {
					return Answer.error("需求不存在");
				}
				if (!canEdit(d, s)) {
					return Answer.noPermission();
				}
			}

			JsonObject customer = null;
			String cid = req.param("Cid");
			if (cid != null && !cid.isEmpty()) {
				customer = customer(cid, s);
				if (customer == null) {
					return Answer.error("客户不存在");
				}
			} else if (req.param("Cuer") != null) {
				JsonObject ci;
				try {
					ci = JsonParser.parseString(req.param("Cuer")).getAsJsonArray().get(0).getAsJsonObject();
				} catch (RuntimeException e) {
					return Answer.error("客户信息不正确");
				}
				if (text(ci, "Name").trim().isEmpty()) {
					return Answer.error("请输入客户姓名");
				}
				for (String tel : phones(ci)) {
					customer = customerWithPhone(tel, s, null);
					if (customer != null) {
						break;
					}
				}
				if (customer == null) {
					customer = newCustomer(store, s, store.newId());
					setCustomer(store, customer, ci);
				}
			} else if (d == null) {
				return Answer.error("请输入客户信息");
			}

			String now = Store.now();
			if (d == null) {
				d = ListingActions.newDemand(store, s, now);
			}
			d.addProperty("DemandCategory", category);
			if (customer != null) {
				d.addProperty("CustomerId", Store.str(customer, "Id"));
				d.addProperty("Na", text(customer, "Name"));
			}
			for (String[] k : DEMAND_KEYS) {
				put(d, k[1], data.get(k[0]));
			}
			put(d, deal == 2 ? "TpMin" : "PrMin", data.get("Ta"));
			put(d, deal == 2 ? "TpMax" : "PrMax", data.get("Tb"));
			// ListingActions names the area again from the new place.
			d.remove("Rg");
			d.addProperty("UpdateTime", now);
			return Answer.ok(saved(Store.str(d, "Id")));
		}
	}

	/** SyForBuyRentDemandData of the to-buy (deal 2) or to-rent (deal 3) demand Id, to edit it. */
	Answer demandData(Request req, Session s, int deal) {
		JsonObject d = demand(req.param("Id"), s);
		int category = ListingActions.category(d);
		if (d == null || category / 4 != deal) {
			return Answer.error("需求不存在");
		}
		if (!canEdit(d, s)) {
			return Answer.noPermission();
		}
		JsonObject out = new JsonObject();
		out.addProperty("Id", Store.str(d, "Id"));
		for (String[] k : DEMAND_KEYS) {
			JsonElement v = d.get(k[1]);
			if (v != null && !v.isJsonNull()) {
				out.add(k[0], v.deepCopy());
			}
		}
		if (!out.has("Pc")) {
			out.addProperty("Pc", category % 4 + 1);
		}
		JsonElement ta = d.get(deal == 2 ? "TpMin" : "PrMin");
		JsonElement tb = d.get(deal == 2 ? "TpMax" : "PrMax");
		if (ta != null && !ta.isJsonNull()) {
			out.add("Ta", ta.deepCopy());
		}
		if (tb != null && !tb.isJsonNull()) {
			out.add("Tb", tb.deepCopy());
		}
		return Answer.ok(out);
	}

	// ---- records

	/** The customer Id of the caller's company, or null. */
	private JsonObject customer(String id, Session s) {
		JsonObject c = store.findById(CUSTOMERS, id);
		return c != null && s.companyId.equals(store.companyOf(c)) ? c : null;
	}

	private JsonObject demand(String id, Session s) {
		JsonObject d = store.findById(DEMANDS, id);
		return d != null && s.companyId.equals(store.companyOf(d)) ? d : null;
	}

	/** A customer or demand the broker may change: his own or a subordinate's. */
	private boolean canEdit(JsonObject r, Session s) {
		String owner = Store.str(r, "BrokerId");
		return s.brokerId.equals(owner) || StatActions.subordinates(store, s.brokerId).contains(owner);
	}

	/** Another customer of the company (not self) with the phone, or null. */
	private JsonObject customerWithPhone(String tel, Session s, JsonObject self) {
		for (JsonObject c : store.list(CUSTOMERS, r -> s.companyId.equals(store.companyOf(r)))) {
			if (c != self && phones(c).contains(tel)) {
				return c;
			}
		}
		return null;
	}

	/** A new customer of the broker with the id. */
	static JsonObject newCustomer(Store store, Session s, String id) {
		JsonObject c = new JsonObject();
		c.addProperty("Id", id);
		c.addProperty("CompanyId", s.companyId);
		c.addProperty("BrokerId", s.brokerId);
		c.addProperty("Version", 0);
		c.addProperty("CreateTime", Store.now());
		store.add(CUSTOMERS, c);
		return c;
	}

	/**
	 * Copies a CustomerInfo onto the record (a new customer sent without a channel gets the first
	 * VisitingChannel entry, as the app's customer form preselects), counts the version up and
	 * renames its demands.
	 */
	static void setCustomer(Store store, JsonObject c, JsonObject ci) {
		for (String k : new String[] { "Name", "Gender", "Tel1", "Tel2", "Tel3", "Address", "Channel" }) {
			put(c, k, ci.get(k));
		}
		if (Store.intOf(c, "Version", 0) == 0 && Store.intOf(c, "Channel", 0) == 0) {
			JsonObject channels = store.findBy(CommonActions.COMMON_DICTS, "Key", "VisitingChannel");
			c.add("Channel", channels.getAsJsonArray("Items").get(0).getAsJsonObject().get("Key").deepCopy());
		}
		c.addProperty("Version", Store.intOf(c, "Version", 0) + 1);
		c.addProperty("Na", text(c, "Name"));
		JsonArray ph = new JsonArray();
		for (String tel : phones(c)) {
			ph.add(tel);
		}
		c.add("Ph", ph);
		final String id = Store.str(c, "Id");
		for (JsonObject d : store.list(DEMANDS, r -> id.equals(Store.str(r, "CustomerId")))) {
			d.addProperty("Na", text(c, "Name"));
		}
	}

	/** SyCheckRepeateResult K 0, with Kd (the record saved) when not null. */
	static JsonObject saved(String kd) {
		JsonObject result = new JsonObject();
		result.addProperty("K", 0);
		result.addProperty("C", "保存成功");
		if (kd != null) {
			result.addProperty("Kd", kd);
		}
		return result;
	}

	/** SyCheckRepeateResult K 1 with Kd and C. */
	private static JsonObject repeated(String kd, String c) {
		JsonObject result = new JsonObject();
		result.addProperty("K", 1);
		result.addProperty("Ct", "保存失败");
		result.addProperty("C", c);
		if (kd != null) {
			result.addProperty("Kd", kd);
		}
		return result;
	}

	/** A SyPermissionDemand* object: R, E 1, V. */
	static JsonObject permission(Object v, boolean required) {
		JsonObject pd = new JsonObject();
		pd.addProperty("R", required ? 1 : 0);
		pd.addProperty("E", 1);
		if (v instanceof Boolean) {
			pd.addProperty("V", (Boolean) v);
		} else {
			pd.addProperty("V", v == null ? null : v.toString());
		}
		return pd;
	}

	/** Tel1..Tel3 with text. */
	static List<String> phones(JsonObject c) {
		List<String> out = new ArrayList<String>();
		for (String k : new String[] { "Tel1", "Tel2", "Tel3" }) {
			String t = text(c, k).trim();
			if (!t.isEmpty()) {
				out.add(t);
			}
		}
		return out;
	}

	/** Sets the key, or removes it for a null value. */
	private static void put(JsonObject r, String key, JsonElement v) {
		if (v == null || v.isJsonNull()) {
			r.remove(key);
		} else {
			r.add(key, v.deepCopy());
		}
	}

	/** The text of the key, "" when missing. */
	private static String text(JsonObject r, String key) {
		String v = Store.str(r, key);
		return v == null ? "" : v;
	}
}
