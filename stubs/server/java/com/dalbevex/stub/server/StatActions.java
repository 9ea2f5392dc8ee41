// Stand-in for the company's servers: statistics, to-do tasks, address book, chat messages and
// the attendance task of the signed-in broker.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything is computed from the records: the statistics from "Demands", "Follows", "Customers"
 * and "DemandImages"; to-do tasks from "Tasks" (SyAgentTaskVm keys plus BrokerId; IsTimeOut and
 * TimeoutDay follow from TimeoutDate and today); departments from "Departments" (Id, Name, Fsp,
 * CompanyId, ManagerId, Members: broker ids), whose manager's subordinates are the other members;
 * contacts from "Brokers"; online status from "BrokerOnline" (Id, Ol) plus the caller; sent chat
 * messages go to "ChatMessages"; attendance tasks come from "AttendanceTasks" (BrokerId, Title,
 * StartTime, EndTime).
 */
public class StatActions {

	static final String TASKS = "Tasks";
	static final String DEPARTMENTS = "Departments";
	static final String BROKER_ONLINE = "BrokerOnline";
	static final String CHAT_MESSAGES = "ChatMessages";
	static final String ATTENDANCE_TASKS = "AttendanceTasks";
	static final String DEMANDS = ListingActions.DEMANDS;
	static final String FOLLOWS = FollowActions.FOLLOWS;
	static final String CUSTOMERS = CustomerActions.CUSTOMERS;
	static final String DEMAND_IMAGES = ListingDetailActions.DEMAND_IMAGES;

	/** Keys of the other collections' records read here. */
	private static final String DEMAND_DATE = "CreateTime";
	private static final String FOLLOW_DATE = "Time";
	private static final String FOLLOW_DEMAND_ID = "DemandId";
	/** {key, value} of a follow-up's type (FollowType): 2 带看, 3 实勘. */
	private static final String[] FOLLOW_TYPE_TAKE_SEE = { "St", "2" };
	private static final String[] FOLLOW_TYPE_FIELD_SURVEY = { "St", "3" };
	private static final String PHOTO_DATE = "Time";
	/** {key, value} of a demand photo's type (HousePhotoType): 1 户型图. */
	private static final String[] PHOTO_TYPE_HOUSE_MODEL = { "Ty", "1" };

	/** Trend series t1..t4: sale, rent out, to buy, to rent (demand category / 4). */
	private static final String[] SERIES = { "t1", "t2", "t3", "t4" };
	private static final int PAGE_SIZE = 10;

	private final Store store;

	StatActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		a.put("Home/GetStatIndex", this::statIndex);
		a.put("Home/GetEmployeeRankApp", this::employeeRank);
		a.put("Home/GetEmployeeDepartmentRankApp", this::departmentRank);
		a.put("Home/GetIndexMyStatDemandFlotJson",
				(req, s) -> Answer.ok(demandTrend(Collections.singleton(s.brokerId), last30Days())));
		a.put("Home/GetIndexSubStatDemandFlotJson",
				(req, s) -> Answer.ok(demandTrend(subordinates(store, s.brokerId), last30Days())));
		a.put("Home/GetIndexStatDemandFollowFlotJson",
				(req, s) -> Answer.ok(followTrend(Collections.singleton(s.brokerId), last30Days())));
		a.put("Home/GetIndexDetailDemandData", this::detailDemandData);
		a.put("Home/GetMyAgentTask", this::myAgentTask);
		a.put("Home/GetAgentTasked", this::agentTasked);
		a.put("Home/AddressBook2", this::addressBook);
		a.put("Home/AddressBook3", this::departmentList);
		a.put("Home/GetBrokerOnline", this::brokerOnline);
		a.put("Home/SendChatMsg", this::sendChatMsg);
		a.put("Home/GetBrokerAttendanceTask", this::attendanceTask);
	}

	// ---------------------------------------------------------------- statistics

	/** SyTongJiDataVm of the broker: own and subordinates' counts, this month's counters, tasks. */
	Answer statIndex(Request req, Session s) {
		JsonObject vm = new JsonObject();
		vm.add("DemandMyStat", demandStat(Collections.singleton(s.brokerId), true));
		vm.add("DemandSubStat", demandStat(subordinates(store, s.brokerId), false));
		vm.add("MonthStat", monthStat(s.brokerId));
		vm.add("Task", taskStat(s.brokerId));
		return Answer.ok(vm);
	}

	/** SyDemandStatVm over the demands and customers of the brokers. */
	private JsonObject demandStat(Set<String> brokers, boolean isMy) {
		int[][] counts = new int[4][5]; // [deal block][property 1..4]
		for (JsonObject d : store.list(DEMANDS, r -> brokers.contains(owner(r)))) {
			int c = ListingActions.category(d);
			if (c >= 0 && c < 16) {
				counts[c / 4][c % 4 + 1]++;
			}
		}
		JsonObject stat = new JsonObject();
		stat.add("ForSale", demandItem(counts[0], 0));
		stat.add("ForRent", demandItem(counts[1], 1));
		JsonObject cs = new JsonObject();
		cs.addProperty("CusQG", total(counts[2]));
		cs.addProperty("CusQZ", total(counts[3]));
		cs.addProperty("CusTotal", store.list(CUSTOMERS, r -> brokers.contains(owner(r))).size());
		stat.add("CSItem", cs);
		stat.addProperty("IsMy", isMy);
		return stat;
	}

	private static JsonObject demandItem(int[] byProperty, int demandType) {
		JsonObject item = new JsonObject();
		item.addProperty("DemandTotal", total(byProperty));
		item.addProperty("DemandType", demandType);
		item.addProperty("House", byProperty[1]);
		item.addProperty("Shop", byProperty[2]);
		item.addProperty("Office", byProperty[3]);
		return item;
	}

	private static int total(int[] counts) {
		int n = 0;
		for (int c : counts) {
			n += c;
		}
		return n;
	}

	/**
	 * SyMonthStatVm: this month's follow-ups of the broker (all, showings, field surveys) and
	 * photos uploaded (all, house plans), each with its trend against last month (1 up, 2 down, 0
	 * flat).
	 */
	private JsonObject monthStat(String brokerId) {
		String thisMonth = month(0);
		String lastMonth = month(-1);
		JsonObject vm = new JsonObject();
		List<JsonObject> follows = store.list(FOLLOWS, r -> brokerId.equals(owner(r)));
		monthCounter(vm, "FollowCount", "FUD", follows, FOLLOW_DATE, null, thisMonth, lastMonth);
		monthCounter(vm, "TakeSeeCount", "TSUD", follows, FOLLOW_DATE, FOLLOW_TYPE_TAKE_SEE, thisMonth, lastMonth);
		monthCounter(vm, "FieldSurveyCount", "FSUD", follows, FOLLOW_DATE, FOLLOW_TYPE_FIELD_SURVEY, thisMonth, lastMonth);
		List<JsonObject> photos = store.list(DEMAND_IMAGES, r -> brokerId.equals(owner(r)));
		monthCounter(vm, "ImgTotalCount", "ITUD", photos, PHOTO_DATE, null, thisMonth, lastMonth);
		monthCounter(vm, "ImgHouseModelCount", "IHMUD", photos, PHOTO_DATE, PHOTO_TYPE_HOUSE_MODEL, thisMonth, lastMonth);
		return vm;
	}

	private static void monthCounter(JsonObject vm, String countKey, String trendKey, List<JsonObject> records,
			String dateKey, String[] typeFilter, String thisMonth, String lastMonth) {
		int now = 0;
		int before = 0;
		for (JsonObject r : records) {
			if (typeFilter != null && !typeFilter[1].equals(Store.str(r, typeFilter[0]))) {
				continue;
			}
			String day = day(r, dateKey);
			if (day == null) {
				continue;
			}
			if (day.startsWith(thisMonth)) {
				now++;
			} else if (day.startsWith(lastMonth)) {
				before++;
			}
		}
		vm.addProperty(countKey, now);
		vm.addProperty(trendKey, now > before ? 1 : now < before ? 2 : 0);
	}

	/** SyTaskVm: the broker's tasks, warnings and time-outs per remind type. */
	private JsonObject taskStat(String brokerId) {
		int[] remind = new int[4];
		int[] timeOut = new int[4];
		List<JsonObject> tasks = store.list(TASKS, r -> brokerId.equals(owner(r)));
		for (JsonObject t : tasks) {
			int type = Store.intOf(t, "RemindType", 0);
			if (type < 1 || type > 3) {
				continue;
			}
			if (isTimeOut(t)) {
				timeOut[type]++;
			} else {
				remind[type]++;
			}
		}
		JsonObject vm = new JsonObject();
		vm.addProperty("Follow", tasks.size());
		vm.addProperty("PanRemind", remind[1]);
		vm.addProperty("KeRemind", remind[2]);
		vm.addProperty("PicRemind", remind[3]);
		vm.addProperty("PanTimeOut", timeOut[1]);
		vm.addProperty("KeTimeOut", timeOut[2]);
		vm.addProperty("PicTimeOut", timeOut[3]);
		return vm;
	}

	/** SyEmployeeRankVm[]: the company's brokers by this month's amount, highest first. */
	Answer employeeRank(Request req, Session s) {
		Map<String, Integer> amounts = monthAmounts();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject b : store.list(AccountActions.BROKERS, r -> s.companyId.equals(Store.str(r, "CompanyId")))) {
			rows.add(rank(Store.str(b, "Name"), amounts.get(Store.str(b, "BrokerId"))));
		}
		return Answer.ok(sorted(rows));
	}

	/** SyEmployeeRankVm[]: the company's departments by their members' amounts this month. */
	Answer departmentRank(Request req, Session s) {
		Map<String, Integer> amounts = monthAmounts();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject d : companyDepartments(s.companyId)) {
			int sum = 0;
			for (String id : members(d)) {
				Integer a = amounts.get(id);
				sum += a == null ? 0 : a;
			}
			rows.add(rank(Store.str(d, "Name"), sum));
		}
		return Answer.ok(sorted(rows));
	}

	/** A broker's amount: demands registered and follow-ups written this month. */
	private Map<String, Integer> monthAmounts() {
		final String thisMonth = month(0);
		Map<String, Integer> amounts = new LinkedHashMap<String, Integer>();
		for (JsonObject d : store.list(DEMANDS, r -> thisMonth.equals(prefix(day(r, DEMAND_DATE), 7)))) {
			add(amounts, owner(d));
		}
		for (JsonObject f : store.list(FOLLOWS, r -> thisMonth.equals(prefix(day(r, FOLLOW_DATE), 7)))) {
			add(amounts, owner(f));
		}
		return amounts;
	}

	private static void add(Map<String, Integer> amounts, String brokerId) {
		if (brokerId != null) {
			Integer a = amounts.get(brokerId);
			amounts.put(brokerId, a == null ? 1 : a + 1);
		}
	}

	private static JsonObject rank(String name, Integer amount) {
		JsonObject r = new JsonObject();
		r.addProperty("Name", name);
		r.addProperty("Amount", amount == null ? 0 : amount.doubleValue());
		return r;
	}

	private static JsonArray sorted(List<JsonObject> rows) {
		Collections.sort(rows, (x, y) -> Double.compare(y.get("Amount").getAsDouble(), x.get("Amount").getAsDouble()));
		JsonArray out = new JsonArray();
		for (JsonObject r : rows) {
			out.add(r);
		}
		return out;
	}

	/** SyTrendDataVm of the broker's (IsMy, default true) or subordinates' demands, StartTime..EndTime. */
	Answer detailDemandData(Request req, Session s) {
		String isMy = req.param("IsMy");
		Set<String> brokers = isMy == null || Boolean.parseBoolean(isMy)
				? Collections.singleton(s.brokerId) : subordinates(store, s.brokerId);
		Calendar[] range = last30Days();
		Calendar start = parseDay(req.param("StartTime"));
		Calendar end = parseDay(req.param("EndTime"));
		if (start != null) {
			range[0] = start;
		}
		if (end != null) {
			range[1] = end;
		}
		return Answer.ok(demandTrend(brokers, range));
	}

	/** New demands per day and deal block of the brokers. */
	private JsonObject demandTrend(Set<String> brokers, Calendar[] range) {
		List<String> days = days(range);
		Map<String, int[]> perDay = emptyCounts(days);
		for (JsonObject d : store.list(DEMANDS, r -> brokers.contains(owner(r)))) {
			count(perDay, day(d, DEMAND_DATE), ListingActions.category(d));
		}
		return trend(days, perDay, range);
	}

	/** Follow-ups per day and deal block of the followed demand, written by the brokers. */
	private JsonObject followTrend(Set<String> brokers, Calendar[] range) {
		List<String> days = days(range);
		Map<String, int[]> perDay = emptyCounts(days);
		for (JsonObject f : store.list(FOLLOWS, r -> brokers.contains(owner(r)))) {
			JsonObject demand = store.findById(DEMANDS, Store.str(f, FOLLOW_DEMAND_ID));
			count(perDay, day(f, FOLLOW_DATE), demand == null ? -1 : ListingActions.category(demand));
		}
		return trend(days, perDay, range);
	}

	private static Map<String, int[]> emptyCounts(List<String> days) {
		Map<String, int[]> perDay = new LinkedHashMap<String, int[]>();
		for (String day : days) {
			perDay.put(day, new int[4]);
		}
		return perDay;
	}

	private static void count(Map<String, int[]> perDay, String day, int category) {
		int[] c = day == null ? null : perDay.get(day);
		if (c != null && category >= 0 && category < 16) {
			c[category / 4]++;
		}
	}

	/** FlotData in date order, each day t1..t4; TimeSection "start至end". */
	private static JsonObject trend(List<String> days, Map<String, int[]> perDay, Calendar[] range) {
		JsonArray flot = new JsonArray();
		for (String day : days) {
			int[] c = perDay.get(day);
			for (int i = 0; i < SERIES.length; i++) {
				JsonObject item = new JsonObject();
				item.addProperty("RelateId", SERIES[i]);
				item.addProperty("TargetDate", day);
				item.addProperty("Value", c[i]);
				flot.add(item);
			}
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		JsonObject vm = new JsonObject();
		vm.addProperty("TimeSection", f.format(range[0].getTime()) + "至" + f.format(range[1].getTime()));
		vm.add("Title", new JsonArray());
		vm.add("FlotData", flot);
		return vm;
	}

	private static Calendar[] last30Days() {
		Calendar end = today();
		Calendar start = today();
		start.add(Calendar.DATE, -29);
		return new Calendar[] { start, end };
	}

	private static List<String> days(Calendar[] range) {
		List<String> days = new ArrayList<String>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = (Calendar) range[0].clone();
		while (!c.after(range[1])) {
			days.add(f.format(c.getTime()));
			c.add(Calendar.DATE, 1);
		}
		return days;
	}

	// ---------------------------------------------------------------- to-do tasks

	/**
	 * SyAgentTaskVmList of the 待办 tab: the broker's tasks not yet timed out. RemindType (the
	 * keys of SyConstDict.MyGtaskType): 1 all, 2-4 remind type 1-3.
	 */
	Answer myAgentTask(Request req, Session s) {
		int type = req.intParam("RemindType", 1);
		return tasks(req, s, false, type <= 1 ? 0 : type - 1);
	}

	/**
	 * SyAgentTaskVmList of the 历史 tab: all the broker's tasks. RemindType (the keys of
	 * SyConstDict.SubGtaskType): 0 all, 1 all warnings, 2-4 warnings of remind type 1-3, 5 all
	 * time-outs, 6-8 time-outs of remind type 1-3.
	 */
	Answer agentTasked(Request req, Session s) {
		int type = req.intParam("RemindType", 0);
		if (type >= 1 && type <= 4) {
			return tasks(req, s, false, type - 1);
		}
		if (type >= 5 && type <= 8) {
			return tasks(req, s, true, type - 5);
		}
		return tasks(req, s, null, 0);
	}

	/**
	 * timeOut null: either; remindType 0: any. StartTime/EndTime bound the remind date; pages of
	 * ten by CurrentPage, latest reminders first.
	 */
	private Answer tasks(Request req, Session s, Boolean timeOut, int remindType) {
		String start = normalDay(req.param("StartTime"));
		String end = normalDay(req.param("EndTime"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : store.list(TASKS, r -> s.brokerId.equals(owner(r)))) {
			String remindDay = day(t, "RemindDate");
			if (timeOut != null && timeOut != isTimeOut(t)) {
				continue;
			}
			if (remindType != 0 && remindType != Store.intOf(t, "RemindType", 0)) {
				continue;
			}
			if (start != null && (remindDay == null || remindDay.compareTo(start) < 0)) {
				continue;
			}
			if (end != null && (remindDay == null || remindDay.compareTo(end) > 0)) {
				continue;
			}
			list.add(taskVm(t));
		}
		Collections.sort(list, (x, y) -> String.valueOf(Store.str(y, "RemindDate")).compareTo(String.valueOf(Store.str(x, "RemindDate"))));
		return Answer.ok(Store.page(list, req.intParam("CurrentPage", 1), PAGE_SIZE));
	}

	private static JsonObject taskVm(JsonObject t) {
		JsonObject vm = Store.pick(t, "Title", "RemindType", "DemandId", "RemindDate", "TimeoutDate");
		vm.addProperty("IsTimeOut", isTimeOut(t));
		Calendar timeout = parseDay(Store.str(t, "TimeoutDate"));
		long days = timeout == null ? 1000 : (timeout.getTimeInMillis() - today().getTimeInMillis()) / (24L * 3600 * 1000);
		vm.addProperty("TimeoutDay", days);
		return vm;
	}

	/** Timed out once TimeoutDate has passed. */
	private static boolean isTimeOut(JsonObject t) {
		Date timeout = parseTime(Store.str(t, "TimeoutDate"));
		return timeout != null && timeout.before(new Date());
	}

	// ---------------------------------------------------------------- address book, chat

	/** SyAddressBook[]: the company's brokers, each with the name of its department. */
	Answer addressBook(Request req, Session s) {
		List<JsonObject> departments = companyDepartments(s.companyId);
		JsonArray out = new JsonArray();
		for (JsonObject b : store.list(AccountActions.BROKERS, r -> s.companyId.equals(Store.str(r, "CompanyId")))) {
			String id = Store.str(b, "BrokerId");
			JsonObject ab = new JsonObject();
			ab.addProperty("Id", id);
			ab.addProperty("Name", Store.str(b, "Name"));
			ab.addProperty("Tel", Store.str(b, "Phone"));
			ab.addProperty("Icon", Store.str(b, "Icon"));
			String department = null;
			for (JsonObject d : departments) {
				if (members(d).contains(id)) {
					department = Store.str(d, "Name");
					break;
				}
			}
			ab.addProperty("DepartmentName", department);
			out.add(ab);
		}
		return Answer.ok(out);
	}

	/** SyDepartmentVm[]: the company's departments. */
	Answer departmentList(Request req, Session s) {
		JsonArray out = new JsonArray();
		for (JsonObject d : companyDepartments(s.companyId)) {
			out.add(Store.pick(d, "Id", "Name", "Fsp"));
		}
		return Answer.ok(out);
	}

	/** SyBrokerOnlineVm[] of the company's brokers: Ol 1 for the caller and as "BrokerOnline" says. */
	Answer brokerOnline(Request req, Session s) {
		JsonArray out = new JsonArray();
		for (JsonObject b : store.list(AccountActions.BROKERS, r -> s.companyId.equals(Store.str(r, "CompanyId")))) {
			String id = Store.str(b, "BrokerId");
			JsonObject rec = store.findById(BROKER_ONLINE, id);
			JsonObject vm = new JsonObject();
			vm.addProperty("Id", id);
			vm.addProperty("Ol", id.equals(s.brokerId) || Store.intOf(rec, "Ol", 0) == 1 ? 1 : 0);
			out.add(vm);
		}
		return Answer.ok(out);
	}

	/** Stores Msg for the broker Rid of the same company in "ChatMessages"; answers SyChatMessageVm. */
	Answer sendChatMsg(Request req, Session s) {
		String rid = req.param("Rid");
		String msg = req.param("Msg");
		JsonObject receiver = store.findBy(AccountActions.BROKERS, "BrokerId", rid);
		if (receiver == null || !s.companyId.equals(Store.str(receiver, "CompanyId"))) {
			return Answer.error("接收人不存在");
		}
		if (msg == null || msg.isEmpty()) {
			return Answer.error("消息内容不能为空");
		}
		JsonObject m = new JsonObject();
		m.addProperty("Id", store.newId());
		m.addProperty("Con", msg);
		m.addProperty("Re", rid);
		m.addProperty("Se", s.brokerId);
		m.addProperty("St", Store.now());
		m.addProperty("Status", 0);
		store.add(CHAT_MESSAGES, m);
		return Answer.ok(m.deepCopy());
	}

	/** The broker's attendance tasks whose StartTime-EndTime ("HH:mm") holds now (an empty list: none). */
	Answer attendanceTask(Request req, Session s) {
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		JsonArray out = new JsonArray();
		for (JsonObject t : store.list(ATTENDANCE_TASKS, r -> s.brokerId.equals(owner(r))
				&& now.compareTo(Store.str(r, "StartTime")) >= 0 && now.compareTo(Store.str(r, "EndTime")) <= 0)) {
			out.add(Store.omit(t, "BrokerId"));
		}
		return Answer.ok(out);
	}

	// ---------------------------------------------------------------- records

	private List<JsonObject> companyDepartments(String companyId) {
		return store.list(DEPARTMENTS, r -> companyId.equals(Store.str(r, "CompanyId")));
	}

	static List<String> members(JsonObject department) {
		List<String> ids = new ArrayList<String>();
		JsonElement m = department.get("Members");
		if (m != null && m.isJsonArray()) {
			for (JsonElement e : m.getAsJsonArray()) {
				ids.add(e.getAsString());
			}
		}
		return ids;
	}

	/** The other members of the departments the broker manages. */
	static Set<String> subordinates(Store store, String brokerId) {
		Set<String> ids = new HashSet<String>();
		for (JsonObject d : store.list(DEPARTMENTS, r -> brokerId.equals(Store.str(r, "ManagerId")))) {
			ids.addAll(members(d));
		}
		ids.remove(brokerId);
		return ids;
	}

	private static String owner(JsonObject r) {
		return Store.str(r, "BrokerId");
	}

	/** "yyyy-MM-dd" of a date value "yyyy-MM-dd[ HH:mm:ss]", or null. */
	private static String day(JsonObject r, String key) {
		return normalDay(Store.str(r, key));
	}

	private static String normalDay(String value) {
		Calendar c = parseDay(value);
		return c == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private static String prefix(String s, int n) {
		return s == null || s.length() < n ? null : s.substring(0, n);
	}

	private static Calendar parseDay(String value) {
		if (value == null || value.trim().isEmpty()) {
			return null;
		}
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(value.trim());
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			return c;
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date parseTime(String value) {
		if (value == null) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value.trim());
		} catch (ParseException e) {
			Calendar c = parseDay(value);
			return c == null ? null : c.getTime();
		}
	}

	private static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** "yyyy-MM" of this month plus offset months. */
	private static String month(int offset) {
		Calendar c = today();
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, offset);
		return new SimpleDateFormat("yyyy-MM").format(c.getTime());
	}
}
