package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyForBuyRentDemandData;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ConstDefine;

/**
 * Registers or edits a customer's to-buy or to-rent demand (categories 8-15) through the to-buy or
 * to-rent save action. Status is 0 while running, 1 when saved and 2 when failed.
 */
public class BuyRentCommitTask extends DemandCommitTask {

	private static final long serialVersionUID = 4630960719216413394L;

	private SyForBuyRentDemandData demandData;

	public SyForBuyRentDemandData getDemandData() {
		return demandData;
	}

	public void setDemandData(SyForBuyRentDemandData demandData) {
		this.demandData = demandData;
	}

	private void taskSuccess(String demandId) {
		setStatus(1);
		// A new demand gets its id here, so listeners can match it and a resend updates it.
		demandData.setId(demandId);
		UiHelper.showToast(BrokerApplication.gApplication, isRegist() ? "客源登记成功!" : "客源修改成功!", R.drawable.ok);
		BrokerBroadcast.broadcastCommitKeYuan(this);
	}

	@Override
	void taskFail(String msg) {
		fail("客源", msg);
		BrokerBroadcast.broadcastCommitKeYuan(this);
	}

	private static void saveDemand(final BuyRentCommitTask task) {
		ApiInputParams params = new ApiInputParams();
		task.putCustomer(params);
		params.put("DemandCategory", task.getDemandCategory());
		params.put("Demand", GSON.toJson(task.demandData));

		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				String demandId = task.savedId(ret);
				if (demandId != null) {
					task.taskSuccess(demandId);
				}
			}
		};
		cb.setToast(false);
		// 2 to buy, 3 to rent
		if (ConstDefine.dealCategoryOfDemand(task.getDemandCategory()) == 2) {
			OpenApi.saveToBuyDemandInfo(params, cb);
		} else {
			OpenApi.saveToRentDemandInfo(params, cb);
		}
	}

	public static void doBackground(final BuyRentCommitTask task) {
		task.setStatus(0);
		BrokerBroadcast.broadcastCommitKeYuan(task);
		saveDemand(task);
	}
}
