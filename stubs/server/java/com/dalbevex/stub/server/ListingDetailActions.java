// Stand-in for the company's servers: a demand's detail, a listing's edit model and its save, its
// photos, the duplicate check and the pickers of the listing form (estates, buildings, units,
// rooms, colleagues).
package com.dalbevex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads and writes the "Demands" records of ListingActions (plain values under the names of
 * SyForSaleRentDemandData; here also Hid (estate), Sa, Kr, Kid, Kn, Ss, Dn, Lv and Dl (level key
 * and name), and the rest of that bean's fields), plus:
 * <ul>
 * <li>"HouseRepositories": estates (SyAutomaticHouseRepository: Id, Pn; with CityId, SecondAreaId,
 * AreaId, Lon, Lat, copied to the demands registered in them);</li>
 * <li>"HouseRepositorySubs": an estate's units (SyHouseRepositorySubVm: Id, HouseRepositoryId,
 * NoOfHousing (栋), UnitNoOfHousing (单元), HouseRepositorySubIds; with Rooms: the room numbers);</li>
 * <li>"DemandImages": a demand's photos (SyDemandPhotoRelatedVm: Id, Pic, Ty; with DemandId,
 * BrokerId, Time);</li>
 * <li>"Follows": follow-ups, written and answered as SyCustomerFollow by FollowActions;</li>
 * <li>"Customers": Id, Name, Gender (true 女), Tel1, Tel2, Tel3, Address, Channel, Version, BrokerId,
 * CompanyId (also Na and Ph, as SyViewCustomerVm names them);</li>
 * <li>"HouseShares": a broker's share of a listing registered by another (DemandId, BrokerId,
 * CustomerId or the customer's Name, Tel1..3, Gender, Address).</li>
 * </ul>
 */
public class ListingDetailActions {

	static final String DEMANDS = ListingActions.DEMANDS;
	static final String HOUSE_REPOSITORIES = "HouseRepositories";
	static final String HOUSE_REPOSITORY_SUBS = "HouseRepositorySubs";
	static final String DEMAND_IMAGES = "DemandImages";
	static final String FOLLOWS = FollowActions.FOLLOWS;
	static final String CUSTOMERS = CustomerActions.CUSTOMERS;
	static final String HOUSE_SHARES = "HouseShares";

	/** The customer id that stands for "no customer registered". */
	static final String NO_CUSTOMER = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";

	/** The fields of SyForSaleRentDemandData that carry R (required), E (editable) and V. */
	private static final String[] PERMISSION_KEYS = { "Pt", "Pn", "Nh", "Uh", "Fc", "Nr", "Nof", "Ar", "Dr", "Er",
			"Tr", "Tp", "Pr", "Pa", "Ta", "Hpr", "Bm", "Bt", "Kf", "St", "Hu", "Ew", "Sw", "Fw", "Nor", "Noh", "Not",
			"Nob", "Po", "Mbo", "Li", "Nf", "Jo", "Fi", "Fu", "Ap", "Sh", "Ps", "Sq", "He", "Wi", "De", "La", "Stp",
			"Dt", "Sl", "Pd" };
	/** Its plain fields kept on the record. */
	private static final String[] PLAIN_KEYS = { "Hid", "Sa", "Kr", "Kid", "Kn", "Ss", "Dn", "Pc" };
	/** Filled in on every listing form. */
	private static final Set<String> REQUIRED = new LinkedHashSet<String>();
	static {
		Collections.addAll(REQUIRED, "Pt", "Pn", "Nh", "Nr", "Ar");
	}

	/** The keys of a unit (SyHouseRepositorySubVm) answered. */
	private static final String[] SUB_KEYS = { "Id", "HouseRepositoryId", "HouseRepositorySubIds", "NoOfHousing",
			"UnitNoOfHousing", "NumberOfFloor", "NumberOfLift", "PropertyCategory", "PropertyType", "BuildTime",
			"BuildingMgtFee" };

	/** As SyConstDict.Level. */
	private static final String[] LEVELS = { "A级", "B级", "C级" };
	/** As SyConstDict's DemandStatusForSale, ...ForRent, ...ToBuy, ...ToRent, by deal (category / 4). */
	private static final String[][] STATUS = { { "暂缓", "有效", "已售", "无效" }, { "暂缓", "有效", "已租", "无效" },
			{ "暂缓", "有效", "已购", "无效" }, { "暂缓", "有效", "已租", "无效" } };
	/** The property type dictionaries by property category 1-3; 4 (仓库) has a single type. */
	private static final String[] TYPE_DICTS = { "ZhuZaiType", "ShangPuType", "XieZiLouType" };

	private static final Gson GSON = new Gson();

	private final Store store;

	ListingDetailActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		a.put("Home/GetSingleDemand", this::getSingleDemand);
		a.put("Home/ViewForSaleDemand", this::viewDemand);
		a.put("Home/ViewForRentDemand", this::viewDemand);
		a.put("Home/ViewToBuyDemand", this::viewDemand);
		a.put("Home/ViewToRentDemand", this::viewDemand);
		a.put("Home/ViewDemandExtend", this::viewDemandExtend);
		a.put("Home/GetDemandNewFollowList", this::getDemandFollowList);
		a.put("Home/SetDemandLevel", this::setDemandLevel);
		a.put("Home/GetForSaleDemand", (req, s) -> getEditModel(req, s, 0));
		a.put("Home/GetForRentDemand", (req, s) -> getEditModel(req, s, 1));
		a.put("Home/GetCustomerInfo", this::getCustomerInfo);
		a.put("Home/GetDemandImages", this::getDemandImages);
		a.put("Home/GetHouseReapeter", this::checkRepeat);
		a.put("Home/SetShareHouse", this::shareHouse);
		a.put("Home/SaveForSaleHouseDemand", (req, s) -> save(req, s, 0));
		a.put("Home/SaveForRentDemand", (req, s) -> save(req, s, 1));
		a.put("Home/AddDemandImg", this::addDemandImage);
		a.put("Home/DeleteDemandIamge", this::deleteDemandImage);
		a.put("Home/SetDemandImageType", this::setDemandImageType);
		a.put("Common/GetHouseRepository", this::getHouseRepository);
		a.put("Common/GetHouseRepositySubs", this::getBuildings);
		a.put("Common/GetUnitNoOfHousings", this::getUnits);
		a.put("Common/GetAllRoomNoOfHousingNo", this::getRoomsOfBuilding);
		a.put("Common/GetAllRoomNo", this::getRoomsOfUnit);
		a.put("Common/GetBrokerNameOrTel", this::getBrokers);
	}

	// DETAIL

	/** The demand of the param Id in the caller's company, or null. */
	private JsonObject demand(String id, Session s) {
		JsonObject d = store.findById(DEMANDS, id);
		return d != null && s.companyId.equals(store.companyOf(d)) ? d : null;
	}

	/** SySingleDemand: Id and Tyi (0 sale, 1 rent out, 2 to buy, 3 to rent). */
	Answer getSingleDemand(Request req, Session s) {
		JsonObject d = demand(req.param("Id"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		JsonObject o = new JsonObject();
		o.addProperty("Id", Store.str(d, "Id"));
		o.addProperty("Tyi", ListingActions.category(d) / 4);
		return Answer.ok(o);
	}

	/** SyDemandDetail: the demand's values as the detail shows them. */
	Answer viewDemand(Request req, Session s) {
		JsonObject d = demand(req.param("Id"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		int category = ListingActions.category(d);
		int deal = category / 4;
		JsonObject o = new JsonObject();
		o.addProperty("Id", Store.str(d, "Id"));
		o.addProperty("Pn", Store.str(d, "Pn"));
		o.addProperty("Pc", category % 4 + 1);
		o.addProperty("Im", s.brokerId.equals(Store.str(d, "BrokerId")));
		o.addProperty("Dl", Store.str(d, "Dl"));
		o.addProperty("Vfc", followsOf(Store.str(d, "Id")).size());
		o.addProperty("Fx", shareLink(d));
		o.addProperty("Ad", join(Store.str(d, "Nh"), Store.str(d, "Uh"), Store.str(d, "Nr")));
		o.addProperty("Ptn", propertyTypeName(d));
		if (deal == 0) {
			o.addProperty("Prc", amount(d, "Tp", "万"));
			o.addProperty("Upr", amount(d, "Pr", "元/㎡"));
		} else if (deal == 2) {
			o.addProperty("Prc", amount(d, "Tp", "万"));
		} else {
			o.addProperty("Prc", amount(d, "Pr", "元/月"));
		}
		o.addProperty("Are", amount(d, "Ar", "㎡"));
		o.addProperty("Hx", houseType(d));
		Integer fc = Store.intOf(d, "Fc", null);
		Integer nof = Store.intOf(d, "Nof", null);
		if (fc != null) {
			o.addProperty("Flr", fc + (nof != null ? "/" + nof : "") + "层");
		}
		o.addProperty("Ori", FollowActions.dictValue(store, "Orientations", Store.intOf(d, "Po", null)));
		o.addProperty("Fit", FollowActions.dictValue(store, "Fitment", Store.intOf(d, "Fi", null)));
		Integer st = Store.intOf(d, "St", null);
		if (st != null && deal >= 0 && deal < STATUS.length && st >= 0 && st < STATUS[deal].length) {
			o.addProperty("Stn", STATUS[deal][st]);
		}
		o.addProperty("Sl", Store.str(d, "Sl"));
		o.addProperty("Pd", Store.str(d, "Pd"));
		o.addProperty("BrokerName", ListingActions.brokerName(store, d));
		String reg = Store.str(d, "CreateTime");
		o.addProperty("Rt", reg != null && reg.length() >= 16 ? reg.substring(0, 16) : reg);
		return Answer.ok(o);
	}

	/** SyViewDemandExtend: contacts (phones hidden from other brokers), photos, latest follow-ups. */
	Answer viewDemandExtend(Request req, Session s) {
		JsonObject d = demand(req.param("Id"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		boolean mine = s.brokerId.equals(Store.str(d, "BrokerId"));
		JsonObject o = new JsonObject();
		JsonArray contacts = new JsonArray();
		String cid = Store.str(d, "CustomerId");
		if (!NO_CUSTOMER.equalsIgnoreCase(cid)) {
			JsonObject c = store.findById(CUSTOMERS, cid);
			if (c != null || Store.str(d, "Na") != null) {
				JsonObject vc = new JsonObject();
				vc.addProperty("Id", cid);
				vc.addProperty("Na", c != null ? customerName(c) : Store.str(d, "Na"));
				JsonArray ph = new JsonArray();
				for (String tel : c != null ? CustomerActions.phones(c) : new ArrayList<String>()) {
					ph.add(mine ? tel : mask(tel));
				}
				vc.add("Ph", ph);
				vc.addProperty("Pta", c != null ? Store.str(c, "Address") : null);
				contacts.add(vc);
			}
		}
		o.add("Vc", contacts);
		o.add("Vp", images(Store.str(d, "Id")));
		JsonArray vf = new JsonArray();
		List<JsonObject> follows = followsOf(Store.str(d, "Id"));
		for (int i = 0; i < follows.size() && i < 2; i++) {
			vf.add(follows.get(i));
		}
		o.add("Vf", vf);
		return Answer.ok(o);
	}

	/** SyCustomerFollowList: a page (Cp, Ps) of the demand's follow-ups, newest first. */
	Answer getDemandFollowList(Request req, Session s) {
		JsonObject d = demand(req.param("Id"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		return Answer.ok(Store.page(followsOf(Store.str(d, "Id")), req));
	}

	/**
	 * The demand's follow-ups as SyCustomerFollow (FollowActions.followRow), newest first (by Time;
	 * later records first on a tie).
	 */
	private List<JsonObject> followsOf(final String demandId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject f : FollowActions.newestFirst(store.list(FOLLOWS, r -> demandId != null
				&& demandId.equals(Store.str(r, "DemandId"))))) {
			list.add(FollowActions.followRow(store, f));
		}
		return list;
	}

	/** Lv: a key of SyConstDict.Level; the owner only. */
	Answer setDemandLevel(Request req, Session s) {
		JsonObject d = demand(req.param("Id"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		if (!s.brokerId.equals(Store.str(d, "BrokerId"))) {
			return Answer.noPermission();
		}
		int lv = req.intParam("Lv", -1);
		if (lv < 0 || lv >= LEVELS.length) {
			return Answer.error("等级不正确");
		}
		synchronized (store) {
			d.addProperty("Lv", lv);
			d.addProperty("Dl", LEVELS[lv]);
		}
		return Answer.ok(null);
	}

	// EDIT

	/**
	 * SyForSaleRentDemandData of the listing Id (deal 0 sale, 1 rent), or the model of a new one
	 * without Id.
	 */
	Answer getEditModel(Request req, Session s, int deal) {
		String id = req.param("Id");
		JsonObject d = null;
		if (id != null && !id.isEmpty()) {
			d = demand(id, s);
			if (d == null || ListingActions.category(d) / 4 != deal) {
				return Answer.error("房源不存在");
			}
			if (!s.brokerId.equals(Store.str(d, "BrokerId"))) {
				return Answer.noPermission();
			}
		}
		JsonObject m = new JsonObject();
		if (d != null) {
			m.addProperty("Id", Store.str(d, "Id"));
		}
		for (String k : PLAIN_KEYS) {
			if (d != null && d.has(k)) {
				m.add(k, d.get(k).deepCopy());
			}
		}
		if (!m.has("Sa")) {
			m.addProperty("Sa", 1);
		}
		// The form needs a 筛选状态 of the ScreenStastus dictionary: 1 (有效) when none is kept.
		if (!m.has("Ss")) {
			m.addProperty("Ss", 1);
		}
		for (String k : PERMISSION_KEYS) {
			JsonObject pd = new JsonObject();
			boolean required = REQUIRED.contains(k) || (deal == 0 ? "Tp".equals(k) : "Pr".equals(k));
			pd.addProperty("R", required ? 1 : 0);
			pd.addProperty("E", 1);
			JsonElement v = d == null ? null : d.get(k);
			pd.add("V", v == null ? JsonNull.INSTANCE : v.deepCopy());
			m.add(k, pd);
		}
		if (d == null) {
			m.getAsJsonObject("St").addProperty("V", 1);
		}
		JsonArray stv = new JsonArray();
		for (int i = 0; i < STATUS[deal].length; i++) {
			stv.add(i);
		}
		m.add("Stv", stv);
		return Answer.ok(m);
	}

	/**
	 * SyServiceCustomerVm list: the customer of the demand Did (from "Customers", else the demand's
	 * Na); none when it has none.
	 */
	Answer getCustomerInfo(Request req, Session s) {
		JsonObject d = demand(req.param("Did"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		JsonArray list = new JsonArray();
		String cid = Store.str(d, "CustomerId");
		if (NO_CUSTOMER.equalsIgnoreCase(cid)) {
			JsonObject vm = new JsonObject();
			vm.addProperty("Id", NO_CUSTOMER);
			list.add(vm);
		} else if (cid != null) {
			JsonObject c = store.findById(CUSTOMERS, cid);
			if (c == null && Store.str(d, "Na") != null) {
				// Only the name is known, from the demand.
				c = new JsonObject();
				c.addProperty("Name", Store.str(d, "Na"));
			}
			if (c != null) {
				List<String> tels = CustomerActions.phones(c);
				JsonObject vm = new JsonObject();
				vm.addProperty("Id", cid);
				vm.add("Name", CustomerActions.permission(customerName(c), true));
				JsonElement g = c.get("Gender");
				vm.add("Gender", CustomerActions.permission(g == null || g.isJsonNull() ? null : g.getAsBoolean(), true));
				vm.add("Tel1", CustomerActions.permission(tels.size() > 0 ? tels.get(0) : null, true));
				vm.add("Tel2", CustomerActions.permission(tels.size() > 1 ? tels.get(1) : null, false));
				vm.add("Tel3", CustomerActions.permission(tels.size() > 2 ? tels.get(2) : null, false));
				vm.add("Address", CustomerActions.permission(Store.str(c, "Address"), false));
				vm.addProperty("Channel", Store.intOf(c, "Channel", 0));
				vm.addProperty("Version", Store.intOf(c, "Version", 1));
				list.add(vm);
			}
		}
		return Answer.ok(list);
	}

	/**
	 * Saves a listing (deal 0 sale, 1 rent): Demand (SyForSaleRentDemandData as JSON), its customer
	 * (Cid, or Cuer: CustomerInfo list as JSON); Id names the record when Demand has none. Answers
	 * SyCheckRepeateResult: K 0 with Kd, the demand's id; K 1 with Ct/C when the house is
	 * registered already.
	 */
	Answer save(Request req, Session s, int deal) {
		JsonObject data;
		try {
			data = JsonParser.parseString(req.param("Demand", "")).getAsJsonObject();
		} catch (RuntimeException e) {
			return Answer.error("房源信息不正确");
		}
		JsonObject values = new JsonObject();
		for (Map.Entry<String, JsonElement> e : data.entrySet()) {
			JsonElement v = e.getValue();
			if (v.isJsonObject()) {
				// A permission field: its value.
				v = v.getAsJsonObject().get("V");
			}
			values.add(e.getKey(), v == null ? JsonNull.INSTANCE : v);
		}
		int pc = values.has("Pc") && !values.get("Pc").isJsonNull() ? values.get("Pc").getAsInt() : 0;
		if (pc < 1 || pc > 4) {
			return Answer.error("物业类别不正确");
		}
		if (Store.str(values, "Pn") == null || Store.str(values, "Pn").isEmpty()) {
			return Answer.error("请输入小区");
		}
		int category = deal * 4 + pc - 1;
		String id = Store.str(values, "Id");
		if (id == null || id.isEmpty()) {
			id = req.param("Id");
		}

		synchronized (store) {
			JsonObject d = id == null || id.isEmpty() ? null : demand(id, s);
			if (d != null && !s.brokerId.equals(Store.str(d, "BrokerId"))) {
				return Answer.noPermission();
			}
			JsonObject same = sameHouse(s, category, false, Store.str(values, "Hid"), Store.str(values, "Nh"),
					Store.str(values, "Uh"), Store.str(values, "Nr"));
			if (same != null && same != d) {
				return Answer.ok(repeated(same));
			}

			String customerId = req.param("Cid");
			String customerName = null;
			if (customerId == null || customerId.isEmpty()) {
				customerId = null;
				JsonObject first = saveCustomers(req.param("Cuer"), s);
				if (first != null) {
					customerId = Store.str(first, "Id");
					customerName = Store.str(first, "Name");
				}
			} else if (!NO_CUSTOMER.equalsIgnoreCase(customerId)) {
				customerName = customerName(store.findById(CUSTOMERS, customerId));
			}

			String now = Store.now();
			if (d == null) {
				d = ListingActions.newDemand(store, s, now);
				d.addProperty("Au", 0);
			}
			d.addProperty("DemandCategory", category);
			for (String k : PLAIN_KEYS) {
				copy(values, d, k);
			}
			for (String k : PERMISSION_KEYS) {
				copy(values, d, k);
			}
			if (customerId != null) {
				d.addProperty("CustomerId", customerId);
				if (NO_CUSTOMER.equalsIgnoreCase(customerId)) {
					d.remove("Na");
				} else if (customerName != null) {
					d.addProperty("Na", customerName);
				}
			}
			// Where the estate is.
			JsonObject estate = store.findById(HOUSE_REPOSITORIES, Store.str(values, "Hid"));
			if (estate != null) {
				for (String k : new String[] { "CityId", "SecondAreaId", "AreaId", "Lon", "Lat" }) {
					copy(estate, d, k);
				}
				d.remove("Rg");
			}
			d.addProperty("UpdateTime", now);
			return Answer.ok(CustomerActions.saved(Store.str(d, "Id")));
		}
	}

	/** Adds or updates the customers of Cuer; the first of them, or null. */
	private JsonObject saveCustomers(String cuer, Session s) {
		if (cuer == null || cuer.isEmpty()) {
			return null;
		}
		JsonArray list;
		try {
			list = JsonParser.parseString(cuer).getAsJsonArray();
		} catch (RuntimeException e) {
			return null;
		}
		JsonObject first = null;
		for (JsonElement e : list) {
			JsonObject ci = e.getAsJsonObject();
			String id = Store.str(ci, "Id");
			JsonObject c = id == null || NO_CUSTOMER.equalsIgnoreCase(id) ? null : store.findById(CUSTOMERS, id);
			if (c == null) {
				// A customer known only by the demand's CustomerId keeps that id.
				c = CustomerActions.newCustomer(store, s,
						id == null || id.isEmpty() || NO_CUSTOMER.equalsIgnoreCase(id) ? store.newId() : id);
			}
			CustomerActions.setCustomer(store, c, ci);
			if (first == null) {
				first = c;
			}
		}
		return first;
	}

	// PHOTOS

	/** SyDemandPhotoRelatedList of the demand Id. */
	Answer getDemandImages(Request req, Session s) {
		JsonObject d = demand(req.param("Id"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		return Answer.ok(images(Store.str(d, "Id")));
	}

	private JsonArray images(final String demandId) {
		JsonArray out = new JsonArray();
		for (JsonObject img : store.list(DEMAND_IMAGES, r -> demandId != null && demandId.equals(Store.str(r, "DemandId")))) {
			out.add(Store.pick(img, "Id", "Pic", "Ty"));
		}
		return out;
	}

	/** Adds the uploaded picture Pic as a photo of type Ty to the demand Id; answers the photo's id. */
	Answer addDemandImage(Request req, Session s) {
		JsonObject d = demand(req.param("Id"), s);
		if (d == null) {
			return Answer.error("需求不存在");
		}
		String pic = req.param("Pic");
		if (pic == null || pic.isEmpty()) {
			return Answer.error("没有图片");
		}
		JsonObject img = new JsonObject();
		img.addProperty("Id", store.newId());
		img.addProperty("DemandId", Store.str(d, "Id"));
		img.addProperty("Pic", pic);
		img.addProperty("Ty", req.intParam("Ty", 0));
		img.addProperty("BrokerId", s.brokerId);
		img.addProperty("Time", Store.now());
		store.add(DEMAND_IMAGES, img);
		return Answer.ok(img.get("Id"));
	}

	/** Deletes the photo Id. */
	Answer deleteDemandImage(Request req, Session s) {
		JsonObject img = image(req.param("Id"), s);
		if (img == null) {
			return Answer.error("图片不存在");
		}
		synchronized (store) {
			store.all(DEMAND_IMAGES).remove(img);
		}
		return Answer.ok(null);
	}

	/** Moves the photo Id to the type Ty. */
	Answer setDemandImageType(Request req, Session s) {
		JsonObject img = image(req.param("Id"), s);
		if (img == null) {
			return Answer.error("图片不存在");
		}
		synchronized (store) {
			img.addProperty("Ty", req.intParam("Ty", 0));
		}
		return Answer.ok(null);
	}

	/** The photo of a demand of the caller's company. */
	private JsonObject image(String id, Session s) {
		JsonObject img = store.findById(DEMAND_IMAGES, id);
		return img != null && demand(Store.str(img, "DemandId"), s) != null ? img : null;
	}

	// DUPLICATES

	/**
	 * SyCheckRepeateResult when a listing of the same deal (Sale) and property category (Pc) is
	 * registered at the estate Hid, building Nh, unit Uh and number Nr: K 1 (Ct, C) when it is the
	 * caller's own, K 100 (sharing offered) when another broker's; else K 0.
	 */
	Answer checkRepeat(Request req, Session s) {
		int category = category(req);
		if (category < 0) {
			return Answer.error("物业类别不正确");
		}
		JsonObject same = sameHouse(s, category, false, req.param("Hid"), req.param("Nh"), req.param("Uh"), req.param("Nr"));
		if (same != null) {
			JsonObject result = repeated(same);
			if (!s.brokerId.equals(Store.str(same, "BrokerId"))) {
				result.addProperty("K", 100);
				result.addProperty("C", result.get("C").getAsString() + "，是否共享？");
			}
			return Answer.ok(result);
		}
		JsonObject result = new JsonObject();
		result.addProperty("K", 0);
		return Answer.ok(result);
	}

	/**
	 * Shares the house at the same address, registered by another broker, with the caller and his
	 * customer (Cid, or Name, Tel1..3, Gender, Address): SyCheckRepeateResult K 0, or K 1 when
	 * there is no such house or it is the caller's own.
	 */
	Answer shareHouse(Request req, Session s) {
		// The app sends no Sale here: then a sale or a rent listing of the property category Pc matches.
		boolean anyDeal = req.param("Sale") == null;
		int category = anyDeal ? req.intParam("Pc", 0) - 1 : category(req);
		JsonObject same = category < 0 ? null
				: sameHouse(s, category, anyDeal, req.param("Hid"), req.param("Nh"), req.param("Uh"), req.param("Nr"));
		JsonObject result = new JsonObject();
		if (same == null || s.brokerId.equals(Store.str(same, "BrokerId"))) {
			result.addProperty("K", 1);
			result.addProperty("Ct", "不能共享");
			result.addProperty("C", same == null ? "该房源还没有人登记" : "这是您自己登记的房源");
			return Answer.ok(result);
		}
		JsonObject share = new JsonObject();
		share.addProperty("Id", store.newId());
		share.addProperty("DemandId", Store.str(same, "Id"));
		share.addProperty("BrokerId", s.brokerId);
		for (String k : new String[] { "Cid", "Name", "Tel1", "Tel2", "Tel3", "Gender", "Address" }) {
			if (req.param(k) != null) {
				share.addProperty("Cid".equals(k) ? "CustomerId" : k, req.param(k));
			}
		}
		share.addProperty("Time", Store.now());
		store.add(HOUSE_SHARES, share);
		result.addProperty("K", 0);
		return Answer.ok(result);
	}

	/** The listing category of Pc (1-4) and Sale (true: sale, else rent); -1 if none. */
	private static int category(Request req) {
		int pc = req.intParam("Pc", 0);
		if (pc < 1 || pc > 4) {
			return -1;
		}
		return (req.boolParam("Sale") ? 0 : 4) + pc - 1;
	}

	/** A demand of the category (with anyDeal, of the property category) at the same estate and address (Uh only when given), or null. */
	private JsonObject sameHouse(final Session s, final int category, final boolean anyDeal, final String hid, final String nh,
			final String uh, final String nr) {
		if (hid == null || hid.isEmpty() || nh == null || nh.isEmpty() || nr == null || nr.isEmpty()) {
			return null;
		}
		return store.first(DEMANDS, r -> (anyDeal ? ListingActions.category(r) % 4 == category : ListingActions.category(r) == category)
				&& s.companyId.equals(store.companyOf(r))
				&& hid.equals(Store.str(r, "Hid")) && nh.equals(Store.str(r, "Nh")) && nr.equals(Store.str(r, "Nr"))
				&& (uh == null || uh.isEmpty() || uh.equals(Store.str(r, "Uh"))));
	}

	private JsonObject repeated(JsonObject same) {
		JsonObject result = new JsonObject();
		result.addProperty("K", 1);
		result.addProperty("Ct", "该房源已被登记");
		String broker = ListingActions.brokerName(store, same);
		result.addProperty("C", Store.str(same, "Pn") + " "
				+ join(Store.str(same, "Nh"), Store.str(same, "Uh"), Store.str(same, "Nr")) + " 已由"
				+ (broker == null ? "" : broker) + "登记(编号" + Store.str(same, "Id") + ")");
		return result;
	}

	// PICKERS

	/** SyAutomaticHouseRepository list: the estates whose name holds Key (all when empty), 20 at most. */
	Answer getHouseRepository(Request req, Session s) {
		final String key = req.param("Key", "").trim();
		JsonArray out = new JsonArray();
		for (JsonObject r : store.list(HOUSE_REPOSITORIES, r -> key.isEmpty() || ListingActions.contains(r, "Pn", key))) {
			if (out.size() >= 20) {
				break;
			}
			out.add(Store.pick(r, "Id", "Pn"));
		}
		return Answer.ok(out);
	}

	/** The buildings (栋) of the estate id, in the order of its units. */
	Answer getBuildings(Request req, Session s) {
		Set<String> buildings = new LinkedHashSet<String>();
		for (JsonObject u : unitsOf(req.param("id"), null)) {
			if (Store.str(u, "NoOfHousing") != null) {
				buildings.add(Store.str(u, "NoOfHousing"));
			}
		}
		return Answer.ok(GSON.toJsonTree(buildings));
	}

	/** SyHouseRepositorySubListVm: the units of building noOfHousing of the estate quartersId. */
	Answer getUnits(Request req, Session s) {
		JsonArray list = new JsonArray();
		for (JsonObject u : unitsOf(req.param("quartersId"), req.param("noOfHousing"))) {
			JsonObject vm = Store.pick(u, SUB_KEYS);
			if (!vm.has("HouseRepositorySubIds")) {
				vm.addProperty("HouseRepositorySubIds", Store.str(u, "Id"));
			}
			list.add(vm);
		}
		JsonObject o = new JsonObject();
		o.add("HouseRepositorySub", list);
		return Answer.ok(o);
	}

	/** The room numbers of building noOfHousing of the estate quartersId (shops, warehouses). */
	Answer getRoomsOfBuilding(Request req, Session s) {
		Set<String> rooms = new LinkedHashSet<String>();
		for (JsonObject u : unitsOf(req.param("quartersId"), req.param("noOfHousing"))) {
			rooms.addAll(rooms(u));
		}
		return Answer.ok(GSON.toJsonTree(rooms));
	}

	/** The room numbers of the unit houseRepositorySubId (its HouseRepositorySubIds, comma-joined ids). */
	Answer getRoomsOfUnit(Request req, Session s) {
		Set<String> rooms = new LinkedHashSet<String>();
		String ids = req.param("houseRepositorySubId");
		if (ids != null) {
			for (String id : ids.split(",")) {
				JsonObject u = store.findById(HOUSE_REPOSITORY_SUBS, id.trim());
				if (u != null) {
					rooms.addAll(rooms(u));
				}
			}
		}
		return Answer.ok(GSON.toJsonTree(rooms));
	}

	private List<JsonObject> unitsOf(final String estateId, final String building) {
		return store.list(HOUSE_REPOSITORY_SUBS, r -> estateId != null && estateId.equals(Store.str(r, "HouseRepositoryId"))
				&& (building == null || building.equals(Store.str(r, "NoOfHousing"))));
	}

	private static List<String> rooms(JsonObject unit) {
		List<String> rooms = new ArrayList<String>();
		JsonElement v = unit.get("Rooms");
		if (v != null && v.isJsonArray()) {
			for (JsonElement e : v.getAsJsonArray()) {
				rooms.add(e.getAsString());
			}
		}
		return rooms;
	}

	/** SyUserAutocompleteVm list: the brokers of the company whose name or phone holds Key. */
	Answer getBrokers(Request req, Session s) {
		final String key = req.param("Key", "").trim();
		JsonArray out = new JsonArray();
		for (JsonObject b : store.list(AccountActions.BROKERS, r -> s.companyId.equals(Store.str(r, "CompanyId"))
				&& (key.isEmpty() || ListingActions.contains(r, "Name", key) || ListingActions.contains(r, "Phone", key)))) {
			final String brokerId = Store.str(b, "BrokerId");
			JsonObject vm = new JsonObject();
			vm.addProperty("Id", brokerId);
			vm.addProperty("Name", Store.str(b, "Name"));
			vm.addProperty("Phone", Store.str(b, "Phone"));
			vm.addProperty("ImgSrc", Store.str(b, "Icon"));
			JsonArray deps = new JsonArray();
			for (JsonObject dep : store.list(StatActions.DEPARTMENTS, r -> StatActions.members(r).contains(brokerId))) {
				deps.add(Store.str(dep, "Name"));
			}
			vm.add("Departments", deps);
			out.add(vm);
		}
		return Answer.ok(out);
	}

	// HELPERS

	/** The link a shared demand opens, on the company's site. */
	private String shareLink(JsonObject d) {
		String url = Store.str(store.findById(AccountActions.COMPANIES, store.companyOf(d)), "AppUrl");
		if (url == null) {
			return null;
		}
		return (url.endsWith("/") ? url : url + "/") + "Share/Demand?id=" + Store.str(d, "Id");
	}

	private String propertyTypeName(JsonObject d) {
		int pc = ListingActions.category(d) % 4 + 1;
		if (pc == 4) {
			return "仓库";
		}
		return FollowActions.dictValue(store, TYPE_DICTS[pc - 1], Store.intOf(d, "Pt", null));
	}

	/** "180万", or the range of key + "Min"/"Max" ("100-200万"); null when none. */
	private static String amount(JsonObject d, String key, String unit) {
		String v = number(d, key);
		if (v != null) {
			return v + unit;
		}
		String min = number(d, key + "Min");
		String max = number(d, key + "Max");
		if (min == null && max == null) {
			return null;
		}
		if (min == null) {
			return max + unit + "以下";
		}
		if (max == null) {
			return min + unit + "以上";
		}
		return min + "-" + max + unit;
	}

	/** The number without a trailing ".0" (89.5 → "89.5", 180.0 → "180"), or null. */
	private static String number(JsonObject d, String key) {
		JsonElement v = d.get(key);
		if (v == null || v.isJsonNull()) {
			return null;
		}
		try {
			double x = v.getAsDouble();
			return x == Math.rint(x) ? String.valueOf((long) x) : String.valueOf(x);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** "3室2厅1卫", or the room range of a buyer's wish. */
	private static String houseType(JsonObject d) {
		Integer nor = Store.intOf(d, "Nor", null);
		if (nor != null) {
			StringBuilder sb = new StringBuilder().append(nor).append("室");
			if (Store.intOf(d, "Noh", null) != null) {
				sb.append(Store.intOf(d, "Noh", null)).append("厅");
			}
			if (Store.intOf(d, "Not", null) != null) {
				sb.append(Store.intOf(d, "Not", null)).append("卫");
			}
			return sb.toString();
		}
		return amount(d, "Nor", "室");
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (p != null) {
				sb.append(p);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	private static String customerName(JsonObject c) {
		String name = Store.str(c, "Name");
		return name != null ? name : Store.str(c, "Na");
	}

	/** 13800000001 → 138****0001. */
	private static String mask(String tel) {
		if (tel.length() < 7) {
			return "****";
		}
		return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
	}

	private static void copy(JsonObject from, JsonObject to, String key) {
		if (!from.has(key)) {
			return;
		}
		JsonElement v = from.get(key);
		if (v == null || v.isJsonNull()) {
			to.remove(key);
		} else {
			to.add(key, v.deepCopy());
		}
	}
}
