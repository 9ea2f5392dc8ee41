// Stand-in for the company's servers: Home/* actions of the signed-in broker.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * "Ads" (SyAdVm: Type, Rid, Link, File, Name; CompanyId) and "MessageReminds" (the unread counts
 * of SyMessageRemindVm per BrokerId). Later rounds add the demand lists, details and saves here.
 */
public class HomeActions {

	static final String ADS = "Ads";
	static final String MESSAGE_REMINDS = "MessageReminds";
	/** The counts of SyMessageRemindVm; a broker without a record has 0 of each. */
	static final String[] REMIND_KEYS = { "GuangBo", "Bulletin", "WgGuangBo", "Review" };

	private final Store store;

	HomeActions(StubServer server) {
		this.store = server.store();
	}

	void register(Actions a) {
		a.put("Home/IndexAd", this::indexAd);
		a.put("Home/MessageRemind", this::messageRemind);
	}

	/** SyAdList: the ads of the broker's company. */
	Answer indexAd(Request req, final Session s) {
		JsonArray ads = new JsonArray();
		for (JsonObject ad : store.list(ADS, r -> s.companyId.equals(Store.str(r, "CompanyId")))) {
			ads.add(Store.pick(ad, "Type", "Rid", "Link", "File", "Name"));
		}
		return Answer.ok(ads);
	}

	/** SyMessageRemindVm: the broker's unread counts. */
	Answer messageRemind(Request req, Session s) {
		JsonObject rec = store.findBy(MESSAGE_REMINDS, "BrokerId", s.brokerId);
		JsonObject counts = new JsonObject();
		for (String k : REMIND_KEYS) {
			JsonElement v = rec == null ? null : rec.get(k);
			counts.addProperty(k, v == null || v.isJsonNull() ? 0 : v.getAsInt());
		}
		return Answer.ok(counts);
	}
}
