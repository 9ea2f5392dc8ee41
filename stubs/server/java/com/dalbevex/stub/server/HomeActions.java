// Stand-in for the company's servers: Home/* actions of the signed-in broker.
package com.dalbevex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The home screen's banner from "Ads" (SyAdVm: Type, Rid, Link, File, Name; CompanyId) and its
 * unread counts: the broadcasts from "GuangBos", the others from "MessageReminds" (per BrokerId,
 * with GuangBoRead, when the broker last fetched the broadcast list).
 */
public class HomeActions {

	static final String ADS = "Ads";
	static final String MESSAGE_REMINDS = "MessageReminds";
	/** The seeded counts of SyMessageRemindVm; a broker without a record has 0 of each. */
	static final String[] REMIND_KEYS = { "Bulletin", "WgGuangBo", "Review" };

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

	/**
	 * SyMessageRemindVm: the broker's unread counts; GuangBo counts the broadcasts the others of his
	 * company posted since he last fetched the list.
	 */
	Answer messageRemind(Request req, Session s) {
		JsonObject rec = store.findBy(MESSAGE_REMINDS, "BrokerId", s.brokerId);
		String read = Store.str(rec, "GuangBoRead");
		JsonObject counts = new JsonObject();
		counts.addProperty("GuangBo", store.list(FollowActions.GUANGBOS, r -> s.companyId.equals(store.companyOf(r))
				&& !s.brokerId.equals(Store.str(r, "BrokerId"))
				&& (read == null || read.compareTo(Store.str(r, "Time")) <= 0)).size());
		for (String k : REMIND_KEYS) {
			counts.addProperty(k, Store.intOf(rec, k, 0));
		}
		return Answer.ok(counts);
	}

	/** The broker fetched the broadcast list now. */
	static void guangBosRead(Store store, String brokerId) {
		synchronized (store) {
			JsonObject rec = store.findBy(MESSAGE_REMINDS, "BrokerId", brokerId);
			if (rec == null) {
				rec = store.add(MESSAGE_REMINDS, new JsonObject());
				rec.addProperty("BrokerId", brokerId);
			}
			rec.addProperty("GuangBoRead", Store.now());
		}
	}
}
