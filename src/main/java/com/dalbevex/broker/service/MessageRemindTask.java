package com.dalbevex.broker.service;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;

/**
 * Fetches the unread counts, stores them for the current broker and tells the screens.
 */
public class MessageRemindTask {

	public static void getMessageRemind() {
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			return;
		}
		OpenApi.messageRemind(new ApiInputParams(), new ApiResponseBase(false) {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret == null || ret.getStatusCode() != 1) {
					return;
				}
				SyMessageRemindVm vm = ret.fromExtend(SyMessageRemindVm.class);
				if (vm == null) {
					return;
				}
				// The receivers read the counts back from the DAO, so they are stored first.
				SyBroker broker = BrokerConfig.getInstance().getLastBroker();
				if (broker != null) {
					new UnReadRelatedMeDao().saveCounts(broker.getBrokerId(), vm.getGuangBo(), vm.getBulletin(),
							vm.getWgGuangBo(), vm.getReview());
				}
				BrokerBroadcast.broadcastMessageRemind(vm);
				BrokerBroadcast.broadcastGuangBoRemind(vm.getGuangBo());
				BrokerBroadcast.broadcastBulletinRemind(vm.getBulletin());
				BrokerBroadcast.broadcastWgGuangBoRemind(vm.getWgGuangBo(), null);
				BrokerBroadcast.broadcastRelatedMeRemind(vm.getReview());
			}
		});
	}
}
