// Stand-in for the company's servers: the paged demand lists (listings and customer demands) and
// the smart recommendations, answered from the "Demands" records.
package com.dalbevex.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * "Demands": one record per demand, every category 0-15 (0-3 sale, 4-7 rent out, 8-11 to buy,
 * 12-15 to rent; house, shop, office, warehouse in each block). Keys (plain values):
 * <ul>
 * <li>Id, CompanyId, DemandCategory, BrokerId, BrokerName, CustomerId, Na (owner's or customer's
 * name), St (status key of SyConstDict's status lists), Au (审核 0/1), CreateTime, FollowTime
 * ("yyyy-MM-dd HH:mm:ss");</li>
 * <li>location: CityId, SecondAreaId, AreaId (values of Common/GetAllArea), Rg (their names),
 * Lon, Lat;</li>
 * <li>as SyForSaleRentDemandData names them, without the permission wrapper: Pc (物业类别 1-4),
 * Pt (物业类型 key), Pn, Nh, Uh, Fc, Nof, Nr, Ar, Tp (万元), Pr (单价 元/㎡ for sale, 租金 元/月
 * for rent), Nor, Noh, Not, Bt, Fi, Fu, Ap, Jo, Stp, Sh, Pa, Sw;</li>
 * <li>a buyer's or tenant's wishes as ranges: TpMin/TpMax, PrMin/PrMax, ArMin/ArMax,
 * NorMin/NorMax; Fd (楼层 1 低 2 中 3 高), So (学区).</li>
 * </ul>
 * A record without CompanyId belongs to its broker's company; without Rg or BrokerName, the list
 * row takes them from the areas and the broker.
 */
public class ListingActions {

	static final String DEMANDS = "Demands";

	/** The keys of a list row (SyDemandVm). */
	static final String[] ROW_KEYS = { "Id", "DemandCategory", "Pn", "Na", "Rg", "Ar", "ArMin", "ArMax", "Tp",
			"TpMin", "TpMax", "Pr", "PrMin", "PrMax", "Nor", "Noh", "NorMin", "NorMax", "St", "BrokerName" };

	/** The list actions, indexed by demand category; "My" + name lists the broker's own. */
	private static final String[] LISTS = { "ForSaleHouse", "ForSaleShop", "ForSaleOffice", "ForSaleWarehouse",
			"ForRentHouse", "ForRentShop", "ForRentOffice", "ForRentWarehouse", "ToBuyHouse", "ToBuyShop",
			"ToBuyOffice", "ToBuyChangFang", "ToRentHouse", "ToRentShop", "ToRentOffice", "ToRentChangFang" };

	private final Store store;

	ListingActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		for (int i = 0; i < LISTS.length; i++) {
			final int category = i;
			a.put("Home/" + LISTS[i], (req, s) -> list(req, s, category, false));
			a.put("Home/My" + LISTS[i], (req, s) -> list(req, s, category, true));
		}
		// The Id is a sale demand: buyers for it; the Id is a to-buy demand: listings for it.
		a.put("Home/SaleToBuyDemand", (req, s) -> recommend(req, s, 0, 2));
		a.put("Home/BuyToSaleDemand", (req, s) -> recommend(req, s, 2, 0));
	}

	/** SyDemandList: the company's (mine: the broker's own) demands of the category that pass the filters. */
	Answer list(Request req, Session s, int category, boolean mine) {
		List<JsonObject> rows = store.list(DEMANDS, r -> category(r) == category && s.companyId.equals(store.companyOf(r))
				&& (!mine || s.brokerId.equals(Store.str(r, "BrokerId"))) && matches(r, req, category));
		rows.sort(order(req.intParam("Sf", 0), category / 4));
		return Answer.ok(Store.page(rowsOf(rows), req));
	}

	/**
	 * SyDemandList: the valid demands of the opposite side (deal block "to") for the demand Id of
	 * block "from", of the property category Pt, whose price and area overlap the demand's, in its
	 * city.
	 */
	Answer recommend(Request req, Session s, int from, int to) {
		final JsonObject src = store.findById(DEMANDS, req.param("Id"));
		if (src == null || !s.companyId.equals(store.companyOf(src))) {
			return Answer.error("需求不存在");
		}
		if (category(src) / 4 != from) {
			return Answer.error("需求类别不符");
		}
		int pt = req.intParam("Pt", category(src) % 4 + 1);
		final int target = to * 4 + pt - 1;
		List<JsonObject> rows = store.list(DEMANDS, r -> r != src && category(r) == target
				&& s.companyId.equals(store.companyOf(r)) && Store.intOf(r, "St", 0) == 1
				&& overlaps(range(src, "Tp"), range(r, "Tp")) && overlaps(range(src, "Ar"), range(r, "Ar"))
				&& (Store.str(src, "CityId") == null || Store.str(r, "CityId") == null
						|| Store.str(src, "CityId").equals(Store.str(r, "CityId"))));
		rows.sort(order(0, to));
		return Answer.ok(Store.page(rowsOf(rows), req));
	}

	/** Every filter the lists send; a record that lacks what a filter asks about does not pass. */
	private boolean matches(JsonObject r, Request req, int category) {
		int deal = category / 4;

		// Whose demands: a broker's (Bid), or with Scd the other brokers' ones; a customer's (Uid).
		String bid = param(req, "Bid");
		if (bid != null && bid.equals(Store.str(r, "BrokerId")) == req.boolParam("Scd")) {
			return false;
		}
		if (!textEq(r, "CustomerId", param(req, "Uid"))) {
			return false;
		}

		// Dictionary keys.
		if (!intEq(r, "St", param(req, "St")) || !intEq(r, "Au", param(req, "Sa"))
				|| !intEq(r, "Pt", param(req, "Pc")) || !intEq(r, "Pt", param(req, "Xtp"))
				|| !intEq(r, "Jo", param(req, "Tax")) || !intEq(r, "Stp", param(req, "Stp"))
				|| !intEq(r, "Fd", param(req, "Fd")) || !intEq(r, "Fi", param(req, "Fit"))
				|| !intEq(r, "Pa", param(req, "Pa")) || !intEq(r, "Sw", param(req, "Ch"))
				|| !listHas(r, "Fu", param(req, "Fu")) || !listHas(r, "Ap", param(req, "Ap"))) {
			return false;
		}
		// 出租方式: 1 整租, 2 合租 (Sh true).
		String rt = param(req, "Rt");
		if (rt != null) {
			JsonElement sh = r.get("Sh");
			if (sh == null || sh.isJsonNull() || sh.getAsBoolean() != "2".equals(rt)) {
				return false;
			}
		}

		// Ranges: price (总价 for sale and to-buy, 租金 for the others), unit price, area, rooms, age.
		String price = deal == 0 || deal == 2 ? "Tp" : "Pr";
		if (!inRange(range(r, price), req, "Ta", "Tb") || !inRange(unitPrice(r, deal), req, "Ua", "Ub")
				|| !inRange(range(r, "Ar"), req, "Da", "Db") || !inRange(range(r, "Nor"), req, "Ra", "Rb")
				|| !inRange(age(r), req, "Aa", "Ab")) {
			return false;
		}

		// Texts.
		String q = param(req, "Q");
		if (q != null && !contains(r, "Pn", q) && !contains(r, "Rg", q) && !contains(r, "Nh", q)) {
			return false;
		}
		if (!containsOrNull(r, "Nh", param(req, "Nh")) || !containsOrNull(r, "Uh", param(req, "Uh"))
				|| !textEq(r, "Fc", param(req, "Fc")) || !containsOrNull(r, "Nr", param(req, "Nr"))
				|| !textEq(r, "Id", param(req, "Id")) || !textEq(r, "Id", param(req, "It"))
				|| !containsOrNull(r, "Na", param(req, "Na")) || !containsOrNull(r, "So", param(req, "So"))) {
			return false;
		}
		for (String b : new String[] { param(req, "Opb"), param(req, "Crb") }) {
			if (b != null && !b.equals(Store.str(r, "BrokerId")) && !contains(r, "BrokerName", b)) {
				return false;
			}
		}

		// Where: city, second area, area; or around Lon/Lat within R metres (3000 without R).
		if (!textEq(r, "CityId", param(req, "Cs")) || !textEq(r, "SecondAreaId", param(req, "Sar"))
				|| !textEq(r, "AreaId", param(req, "Ar"))) {
			return false;
		}
		String lon = param(req, "Lon");
		String lat = param(req, "Lat");
		if (lon != null && lat != null) {
			Double rLon = num(r, "Lon");
			Double rLat = num(r, "Lat");
			double radius = parse(param(req, "R"), 3000);
			if (rLon == null || rLat == null
					|| FollowActions.distanceKm(parse(lat, 0), parse(lon, 0), rLat, rLon) * 1000 > radius) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sf: 1/2 price up/down, 3/4 area up/down, 6 last follow-up first; 0 and 5 newest first.
	 * Records without the value come last.
	 */
	private static Comparator<JsonObject> order(int sf, int deal) {
		final String price = deal == 0 || deal == 2 ? "Tp" : "Pr";
		switch (sf) {
		case 1:
			return byNumber(r -> low(range(r, price)), false);
		case 2:
			return byNumber(r -> low(range(r, price)), true);
		case 3:
			return byNumber(r -> low(range(r, "Ar")), false);
		case 4:
			return byNumber(r -> low(range(r, "Ar")), true);
		case 6:
			return byText("FollowTime");
		default:
			return byText("CreateTime");
		}
	}

	private interface NumberOf {
		Double of(JsonObject r);
	}

	private static Comparator<JsonObject> byNumber(final NumberOf f, final boolean desc) {
		return (a, b) -> {
			Double x = f.of(a);
			Double y = f.of(b);
			if (x == null || y == null) {
				return x == null ? (y == null ? 0 : 1) : -1;
			}
			return desc ? Double.compare(y, x) : Double.compare(x, y);
		};
	}

	/** Newest (largest) first. */
	private static Comparator<JsonObject> byText(final String key) {
		return (a, b) -> {
			String x = Store.str(a, key);
			String y = Store.str(b, key);
			if (x == null || y == null) {
				return x == null ? (y == null ? 0 : 1) : -1;
			}
			return y.compareTo(x);
		};
	}

	/** The rows (SyDemandVm) of the records, Rg and BrokerName filled in where missing. */
	private List<JsonObject> rowsOf(List<JsonObject> records) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : records) {
			JsonObject row = Store.pick(r, ROW_KEYS);
			if (!row.has("Rg")) {
				String rg = regionName(r);
				if (rg != null) {
					row.addProperty("Rg", rg);
				}
			}
			String broker = brokerName(store, r);
			if (broker != null) {
				row.addProperty("BrokerName", broker);
			}
			rows.add(row);
		}
		return rows;
	}

	/** "鼓楼区 湖南路": the names of the record's second area and area, from Common/GetAllArea. */
	private String regionName(JsonObject r) {
		JsonObject city = store.findBy(CommonActions.CITIES, "Value", Store.str(r, "CityId"));
		if (city == null || !city.has("SecondAreas")) {
			return null;
		}
		String second = Store.str(r, "SecondAreaId");
		String area = Store.str(r, "AreaId");
		for (JsonElement se : city.getAsJsonArray("SecondAreas")) {
			JsonObject sa = se.getAsJsonObject();
			if (second != null && second.equals(Store.str(sa, "Value"))) {
				String name = Store.str(sa, "Name");
				if (area != null && sa.has("Areas")) {
					for (JsonElement ae : sa.getAsJsonArray("Areas")) {
						if (area.equals(Store.str(ae.getAsJsonObject(), "Value"))) {
							return name + " " + Store.str(ae.getAsJsonObject(), "Name");
						}
					}
				}
				return name;
			}
		}
		return Store.str(city, "Name");
	}

	/** A new demand of the broker, registered now. */
	static JsonObject newDemand(Store store, Session s, String now) {
		JsonObject d = new JsonObject();
		d.addProperty("Id", store.newId());
		d.addProperty("CompanyId", s.companyId);
		d.addProperty("BrokerId", s.brokerId);
		d.addProperty("BrokerName", FollowActions.brokerName(store, s.brokerId));
		d.addProperty("CreateTime", now);
		d.addProperty("FollowTime", now);
		return store.add(DEMANDS, d);
	}

	/** The demand's BrokerName, else its broker's name. */
	static String brokerName(Store store, JsonObject d) {
		String name = Store.str(d, "BrokerName");
		return name != null ? name : FollowActions.brokerName(store, Store.str(d, "BrokerId"));
	}

	/** The demand category 0-15 of a "Demands" record, -1 when it has none. */
	static int category(JsonObject r) {
		return Store.intOf(r, "DemandCategory", -1);
	}

	/** A param with text, else null. */
	private static String param(Request req, String name) {
		String v = req.param(name);
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	private static boolean intEq(JsonObject r, String key, String p) {
		if (p == null) {
			return true;
		}
		Integer v = Store.intOf(r, key, null);
		try {
			return v != null && v == Integer.parseInt(p);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static boolean listHas(JsonObject r, String key, String p) {
		if (p == null) {
			return true;
		}
		JsonElement v = r.get(key);
		if (v == null || !v.isJsonArray()) {
			return false;
		}
		for (JsonElement e : v.getAsJsonArray()) {
			if (p.equals(e.getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static boolean textEq(JsonObject r, String key, String p) {
		return p == null || p.equals(Store.str(r, key));
	}

	private static boolean containsOrNull(JsonObject r, String key, String p) {
		return p == null || contains(r, key, p);
	}

	static boolean contains(JsonObject r, String key, String p) {
		String v = Store.str(r, key);
		return v != null && v.contains(p);
	}

	static Double num(JsonObject r, String key) {
		JsonElement v = r.get(key);
		if (v == null || v.isJsonNull()) {
			return null;
		}
		try {
			return v.getAsDouble();
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** [low, high] of key: a single value, or the record's key + "Min" / key + "Max"; null if none. */
	private static double[] range(JsonObject r, String key) {
		Double v = num(r, key);
		if (v != null) {
			return new double[] { v, v };
		}
		Double min = num(r, key + "Min");
		Double max = num(r, key + "Max");
		if (min == null && max == null) {
			return null;
		}
		return new double[] { min == null ? Double.NEGATIVE_INFINITY : min,
				max == null ? Double.POSITIVE_INFINITY : max };
	}

	/** 单价: Pr for sale and to-buy; for rent, the rent per ㎡ (Pr / Ar). */
	private static double[] unitPrice(JsonObject r, int deal) {
		if (deal == 0 || deal == 2) {
			return range(r, "Pr");
		}
		Double pr = num(r, "Pr");
		Double ar = num(r, "Ar");
		if (pr == null || ar == null || ar <= 0) {
			return null;
		}
		return new double[] { pr / ar, pr / ar };
	}

	/** 房龄 in years, from the year of Bt. */
	private static double[] age(JsonObject r) {
		String bt = Store.str(r, "Bt");
		if (bt == null || bt.length() < 4) {
			return null;
		}
		try {
			double age = LocalDate.now().getYear() - Integer.parseInt(bt.substring(0, 4));
			return new double[] { age, age };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Double low(double[] range) {
		return range == null ? null : range[0];
	}

	/** Without both params there is no filter; with one, the other side is open. */
	private static boolean inRange(double[] range, Request req, String a, String b) {
		String pa = param(req, a);
		String pb = param(req, b);
		if (pa == null && pb == null) {
			return true;
		}
		if (range == null) {
			return false;
		}
		double lo = parse(pa, Double.NEGATIVE_INFINITY);
		double hi = parse(pb, Double.POSITIVE_INFINITY);
		return range[0] <= hi && range[1] >= lo;
	}

	/** Ranges overlap; a side without the value does not narrow. */
	private static boolean overlaps(double[] a, double[] b) {
		return a == null || b == null || (a[0] <= b[1] && b[0] <= a[1]);
	}

	private static double parse(String s, double def) {
		if (s == null) {
			return def;
		}
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
