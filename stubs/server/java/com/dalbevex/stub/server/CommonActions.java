// Stand-in for the company's servers: the directory server (home/GetEsfAppInfo), Common/* and the
// company's settings.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Company lookup by id, and the common data every answer dates with AreaUpdateTime and
 * DictUpdateTime: "Cities" (SyCityVm: Value, Name, SecondAreas → Value, Name, Areas → Value, Name)
 * and "CommonDicts" (SyCommonDictVm: Key, Items → Key, Value).
 */
public class CommonActions {

	static final String CITIES = "Cities";
	static final String COMMON_DICTS = "CommonDicts";

	private final Store store;

	CommonActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		a.open("home/GetEsfAppInfo", this::getEsfAppInfo);
		a.open("Common/GetAllArea", (req, s) -> Answer.ok(all(CITIES)));
		a.open("Common/GetCommonDict", (req, s) -> Answer.ok(all(COMMON_DICTS)));
		a.put("Home/BusinessBaseSettingView", (req, s) -> Answer.ok(Store.pick(company(s), "IsManualInput")));
		a.put("CallCenter/GetYunTongXunStatus", (req, s) -> Answer.ok(company(s).get("YunTongXunStatus")));
	}

	/** The signed-in broker's company, whose settings hold IsManualInput and YunTongXunStatus. */
	private JsonObject company(Session s) {
		return store.findById(AccountActions.COMPANIES, s.companyId);
	}

	/** AppInfoVm of the company whose Id is the param id; an empty id finds none, with no error. */
	Answer getEsfAppInfo(Request req, Session s) {
		JsonObject company = store.findById(AccountActions.COMPANIES, req.param("id"));
		if (company == null) {
			return req.param("id", "").isEmpty() ? Answer.ok(null) : Answer.error("公司不存在");
		}
		return Answer.ok(Store.pick(company, "Id", "AppName", "AppCommonUrl", "AppUrl", "DownloadUrl", "UploadUrl",
				"LogoUrl"));
	}

	private JsonArray all(String name) {
		JsonArray out = new JsonArray();
		for (JsonObject r : store.list(name, null)) {
			out.add(r.deepCopy());
		}
		return out;
	}
}
