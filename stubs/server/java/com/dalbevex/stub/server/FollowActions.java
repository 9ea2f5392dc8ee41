// Stand-in for the company's servers: follow-ups, broadcasts and daily work reports.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Records (raw values; the answers add the names the app shows):
 * <ul>
 * <li>"Follows": Id, DemandId, BrokerId, CustomerId (the demand's), Cn, St (FollowType key: 1
 * 普通跟进, 2 带看, 3 实勘), Bst (VisiableRegion key: 1 全公司, 2 仅自己), FollowWay, Pid (photo
 * paths, comma-joined), Ad, Lat, Lon, RdId, Time ("yyyy-MM-dd HH:mm:ss"). Answered as
 * SyCustomerFollow: Id, Dn (the demand's Pn), Bn, Cn, Stn, Fwn, Pid, Ad, Ct.</li>
 * <li>"GuangBos": Id, BrokerId, DemandId (may be absent), Cn, Pid, Time. Answered as SyGuangBo:
 * Id, Dn, Bn, Cn, Pl (photo paths), Ct.</li>
 * <li>"DailyWorkReports": Id, BrokerId, Cn, Time, Reviews ([{Id, BrokerId, Cn, Time}]). Answered
 * as SyDailyWorkReport: Id, Bn, Cn, Ct, Rc, and in the detail Rl ([{Id, Bn, Cn, Ct}]).</li>
 * </ul>
 * The place rule of Home/AddFollow: when the demand's record has Lat and Lon and the follow-up
 * sends Lat and Lon farther than {@link #MAX_FOLLOW_KM} km from them, an unconfirmed follow-up
 * (IsConfirm false) is answered StatusCode 0, Extend "OutOfLocation", the question in the Title;
 * the app sends it again with IsConfirm true to post it anyway. A follow-up without a position,
 * or on a demand without one, is not checked.
 */
public class FollowActions {

	static final String FOLLOWS = "Follows";
	static final String GUANGBOS = "GuangBos";
	static final String DAILY_WORK_REPORTS = "DailyWorkReports";

	/** How far from the demand a follow-up may be written without the question. */
	static final double MAX_FOLLOW_KM = 3.0;

	private final Store store;

	FollowActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		a.put("Home/AddFollow", this::addFollow);
		a.put("Home/GetFollowList", this::followList);
		a.put("Home/GetGuangBoList", this::guangBoList);
		a.put("Home/AddGuangBo", this::addGuangBo);
		a.put("Home/AddDailyWorkReport", this::addDailyWorkReport);
		a.put("Home/GetMyDailyWorkReportList", this::myDailyWorkReports);
		a.put("Home/GetDailyWorkReportManage", this::subDailyWorkReports);
		a.put("Home/GetDailyWorkReport", this::dailyWorkReport);
	}

	// ---- follow-ups

	/** SyCustomerFollow of the new follow-up on the demand Id, or the OutOfLocation question. */
	Answer addFollow(Request req, Session s) {
		JsonObject demand = store.findById(ListingActions.DEMANDS, req.param("Id"));
		if (demand == null || !s.companyId.equals(store.companyOf(demand))) {
			return Answer.error("需求不存在");
		}
		String cn = req.param("Cn");
		if (cn == null || cn.trim().isEmpty()) {
			return Answer.error("请输入跟进内容");
		}
		Double lat = doubleParam(req, "Lat");
		Double lon = doubleParam(req, "Lon");
		Double dLat = ListingActions.num(demand, "Lat");
		Double dLon = ListingActions.num(demand, "Lon");
		if (!req.boolParam("IsConfirm") && lat != null && lon != null && dLat != null && dLon != null) {
			double km = distanceKm(lat, lon, dLat, dLon);
			if (km > MAX_FOLLOW_KM) {
				return Answer.error(String.format(Locale.US, "您当前的位置距离该房源约%.1f公里,是否继续发布跟进?", km), "",
						new JsonPrimitive("OutOfLocation"));
			}
		}

		JsonObject rec = new JsonObject();
		rec.addProperty("Id", store.newId());
		rec.addProperty("DemandId", Store.str(demand, "Id"));
		rec.addProperty("BrokerId", s.brokerId);
		rec.addProperty("CustomerId", Store.str(demand, "CustomerId"));
		rec.addProperty("Cn", cn);
		rec.addProperty("St", req.intParam("St", 0));
		rec.addProperty("Bst", req.intParam("Bst", 0));
		rec.addProperty("FollowWay", req.intParam("FollowWay", 0));
		rec.addProperty("Pid", req.param("Pid"));
		rec.addProperty("Ad", req.param("Ad"));
		rec.addProperty("Lat", lat);
		rec.addProperty("Lon", lon);
		rec.addProperty("RdId", req.param("RdId"));
		String now = Store.now();
		rec.addProperty("Time", now);
		store.add(FOLLOWS, rec);
		synchronized (store) {
			demand.addProperty("FollowTime", now);
		}
		return Answer.ok(followRow(store, rec));
	}

	/**
	 * SyCustomerFollowList (List, Cp, Pc, Ic): the follow-ups the broker may see in the company
	 * (all but the others' 仅自己 ones), newest first; with Uid only those of that customer's
	 * demands.
	 */
	Answer followList(Request req, final Session s) {
		return Answer.ok(Store.page(rows(visibleFollows(store, s, req.param("Uid")), true), req));
	}

	/** The follow-ups the broker may see (of the customer uid, when not null), newest first. */
	static List<JsonObject> visibleFollows(Store store, Session s, String uid) {
		return newestFirst(store.list(FOLLOWS, r -> s.companyId.equals(store.companyOf(r))
				&& (Store.intOf(r, "Bst", 0) != 2 || s.brokerId.equals(Store.str(r, "BrokerId")))
				&& (uid == null || uid.equals(customerOf(store, r)))));
	}

	/** The follow-up as the app's SyCustomerFollow shows it. */
	static JsonObject followRow(Store store, JsonObject r) {
		JsonObject row = row(store, r);
		row.addProperty("Stn", dictValue(store, "FollowType", Store.intOf(r, "St", 0)));
		row.addProperty("Fwn", dictValue(store, "FollowWay", Store.intOf(r, "FollowWay", 0)));
		row.addProperty("Pid", Store.str(r, "Pid"));
		row.addProperty("Ad", Store.str(r, "Ad"));
		row.addProperty("Ct", Store.str(r, "Time"));
		return row;
	}

	/** The customer of a follow-up: its own CustomerId, else its demand's. */
	private static String customerOf(Store store, JsonObject follow) {
		String c = Store.str(follow, "CustomerId");
		return c != null ? c
				: Store.str(store.findById(ListingActions.DEMANDS, Store.str(follow, "DemandId")), "CustomerId");
	}

	// ---- broadcasts

	/** SyGuangBoList (List, Cp, Pc, Ic): the company's broadcasts, newest first; the broker has read them now. */
	Answer guangBoList(Request req, final Session s) {
		HomeActions.guangBosRead(store, s.brokerId);
		List<JsonObject> recs = store.list(GUANGBOS, r -> s.companyId.equals(store.companyOf(r)));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : newestFirst(recs)) {
			rows.add(guangBoRow(r));
		}
		return Answer.ok(Store.page(rows, req));
	}

	/** SyGuangBo of the new broadcast (Cn; Id: the demand it is about, optional; Pid: photos). */
	Answer addGuangBo(Request req, Session s) {
		String cn = req.param("Cn");
		if (cn == null || cn.trim().isEmpty()) {
			return Answer.error("请输入广播内容");
		}
		String demandId = req.param("Id");
		if (demandId != null && !demandId.isEmpty()) {
			JsonObject demand = store.findById(ListingActions.DEMANDS, demandId);
			if (demand == null || !s.companyId.equals(store.companyOf(demand))) {
				return Answer.error("需求不存在");
			}
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("Id", store.newId());
		rec.addProperty("BrokerId", s.brokerId);
		rec.addProperty("DemandId", demandId == null || demandId.isEmpty() ? null : demandId);
		rec.addProperty("Cn", cn);
		rec.addProperty("Pid", req.param("Pid"));
		rec.addProperty("Time", Store.now());
		store.add(GUANGBOS, rec);
		return Answer.ok(guangBoRow(rec));
	}

	private JsonObject guangBoRow(JsonObject r) {
		JsonObject row = row(store, r);
		JsonArray pl = new JsonArray();
		String pid = Store.str(r, "Pid");
		if (pid != null && !pid.isEmpty()) {
			for (String p : pid.split(",")) {
				pl.add(p);
			}
		}
		row.add("Pl", pl);
		row.addProperty("Ct", Store.str(r, "Time"));
		return row;
	}

	// ---- daily work reports

	/** SyDailyWorkReport of the broker's new report (Cn). */
	Answer addDailyWorkReport(Request req, Session s) {
		String cn = req.param("Cn");
		if (cn == null || cn.trim().isEmpty()) {
			return Answer.error("请输入日报内容");
		}
		JsonObject rec = new JsonObject();
		rec.addProperty("Id", store.newId());
		rec.addProperty("BrokerId", s.brokerId);
		rec.addProperty("Cn", cn);
		rec.addProperty("Time", Store.now());
		rec.add("Reviews", new JsonArray());
		store.add(DAILY_WORK_REPORTS, rec);
		return Answer.ok(reportRow(rec, false));
	}

	/** SyDailyWorkReportList: the broker's own reports, newest first. */
	Answer myDailyWorkReports(Request req, final Session s) {
		List<JsonObject> recs = store.list(DAILY_WORK_REPORTS, r -> s.brokerId.equals(Store.str(r, "BrokerId")));
		return Answer.ok(Store.page(rows(newestFirst(recs), false), req));
	}

	/** SyDailyWorkReportList: the reports of the broker's subordinates, newest first. */
	Answer subDailyWorkReports(Request req, Session s) {
		final Set<String> subs = StatActions.subordinates(store, s.brokerId);
		List<JsonObject> recs = store.list(DAILY_WORK_REPORTS, r -> subs.contains(Store.str(r, "BrokerId")));
		return Answer.ok(Store.page(rows(newestFirst(recs), false), req));
	}

	/** SyDailyWorkReport Id with its replies (Rl), if it is the broker's or a subordinate's. */
	Answer dailyWorkReport(Request req, Session s) {
		JsonObject rec = store.findById(DAILY_WORK_REPORTS, req.param("Id"));
		if (rec == null) {
			return Answer.error("日报不存在");
		}
		String owner = Store.str(rec, "BrokerId");
		if (!s.brokerId.equals(owner) && !StatActions.subordinates(store, s.brokerId).contains(owner)) {
			return Answer.noPermission();
		}
		return Answer.ok(reportRow(rec, true));
	}

	private JsonObject reportRow(JsonObject r, boolean withReviews) {
		JsonObject row = new JsonObject();
		row.addProperty("Id", Store.str(r, "Id"));
		row.addProperty("Bn", brokerName(store, Store.str(r, "BrokerId")));
		row.addProperty("Cn", Store.str(r, "Cn"));
		row.addProperty("Ct", Store.str(r, "Time"));
		JsonElement reviews = r.get("Reviews");
		JsonArray list = reviews != null && reviews.isJsonArray() ? reviews.getAsJsonArray() : new JsonArray();
		row.addProperty("Rc", list.size());
		if (withReviews) {
			JsonArray rl = new JsonArray();
			for (JsonElement e : list) {
				JsonObject rv = e.getAsJsonObject();
				JsonObject out = new JsonObject();
				out.addProperty("Id", Store.str(rv, "Id"));
				out.addProperty("Bn", brokerName(store, Store.str(rv, "BrokerId")));
				out.addProperty("Cn", Store.str(rv, "Cn"));
				out.addProperty("Ct", Store.str(rv, "Time"));
				rl.add(out);
			}
			row.add("Rl", rl);
		}
		return row;
	}

	// ---- helpers

	/** Id, Dn (the demand's Pn), Bn and Cn of a follow-up or broadcast. */
	private static JsonObject row(Store store, JsonObject r) {
		JsonObject row = new JsonObject();
		row.addProperty("Id", Store.str(r, "Id"));
		row.addProperty("Dn", Store.str(store.findById(ListingActions.DEMANDS, Store.str(r, "DemandId")), "Pn"));
		row.addProperty("Bn", brokerName(store, Store.str(r, "BrokerId")));
		row.addProperty("Cn", Store.str(r, "Cn"));
		return row;
	}

	/** Follow-up rows (follows true) or report rows of the records. */
	private List<JsonObject> rows(List<JsonObject> recs, boolean follows) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : recs) {
			rows.add(follows ? followRow(store, r) : reportRow(r, false));
		}
		return rows;
	}

	/** By Time, newest first ("yyyy-MM-dd HH:mm:ss" sorts as text); later records first on a tie. */
	static List<JsonObject> newestFirst(List<JsonObject> recs) {
		List<JsonObject> out = new ArrayList<JsonObject>(recs);
		Collections.reverse(out);
		out.sort((a, b) -> {
			String ta = Store.str(a, "Time");
			String tb = Store.str(b, "Time");
			return (tb == null ? "" : tb).compareTo(ta == null ? "" : ta);
		});
		return out;
	}

	static String brokerName(Store store, String brokerId) {
		return Store.str(store.findBy(AccountActions.BROKERS, "BrokerId", brokerId), "Name");
	}

	/** The Value of item key in the CommonDicts dictionary dictKey, or null. */
	static String dictValue(Store store, String dictKey, Integer key) {
		JsonObject dict = store.findBy(CommonActions.COMMON_DICTS, "Key", dictKey);
		JsonElement items = dict == null ? null : dict.get("Items");
		if (items != null && items.isJsonArray()) {
			for (JsonElement e : items.getAsJsonArray()) {
				JsonObject item = e.getAsJsonObject();
				if (key != null && key.equals(Store.intOf(item, "Key", null))) {
					return Store.str(item, "Value");
				}
			}
		}
		return null;
	}

	private static Double doubleParam(Request req, String name) {
		try {
			return Double.valueOf(req.param(name).trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Great-circle distance in km. */
	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
