package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyForBuyRentDemandData;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.CustomerInfo;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers or edits a customer's to-buy or to-rent demand (categories 8-15) through the to-buy or
 * to-rent save action. Status is 0 while running, 1 when saved and 2 when failed.
 */
public class BuyRentCommitTask extends AbsTask {

	private static final long serialVersionUID = 4630960719216413394L;

	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/** true: 登记 (new demand), false: 修改 */
	private boolean regist;
	/** 8-11 to buy house, shop, office, warehouse; 12-15 the same to rent */
	private int demandCategory;
	private SyForBuyRentDemandData demandData;
	/** The customers typed in; sent only when no customer id is set. */
	private List<SyServiceCustomerVm> customerList;
	/** An existing customer; when set the customer list is not sent. */
	private String customerId;

	public boolean isRegist() {
		return regist;
	}

	public void setRegist(boolean regist) {
		this.regist = regist;
	}

	public int getDemandCategory() {
		return demandCategory;
	}

	public void setDemandCategory(int demandCategory) {
		this.demandCategory = demandCategory;
	}

	public SyForBuyRentDemandData getDemandData() {
		return demandData;
	}

	public void setDemandData(SyForBuyRentDemandData demandData) {
		this.demandData = demandData;
	}

	public List<SyServiceCustomerVm> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<SyServiceCustomerVm> customerList) {
		this.customerList = customerList;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	private void taskSuccess(String demandId) {
		setStatus(1);
		// A new demand gets its id here, so listeners can match it and a resend updates it.
		demandData.setId(demandId);
		UiHelper.showToast(BrokerApplication.gApplication, regist ? "客源登记成功!" : "客源修改成功!", R.drawable.ok);
		BrokerBroadcast.broadcastCommitKeYuan(this);
	}

	private void taskFail(String msg) {
		setStatus(2);
		UiHelper.showToast(BrokerApplication.gApplication, StringUtils.isEmpty(msg) ? "客源发布失败!" : "客源发布失败:\r\n" + msg, R.drawable.error);
		BrokerBroadcast.broadcastCommitKeYuan(this);
	}

	/** The answer's message: its title, else its content. */
	private static String errorOf(ApiBaseReturn ret) {
		String msg = "";
		if (ret != null && ret.getContent() != null) {
			msg = ret.getContent();
		}
		if (ret != null && !StringUtils.isEmpty(ret.getTitle())) {
			msg = ret.getTitle();
		}
		return msg;
	}

	private static CustomerInfo toCustomerInfo(SyServiceCustomerVm sc) {
		CustomerInfo ci = new CustomerInfo();
		ci.setId(sc.getId());
		ci.setVersion(sc.getVersion());
		ci.setName(sc.getName() == null ? null : sc.getName().getV());
		ci.setGender(sc.getGender() != null && Boolean.TRUE.equals(sc.getGender().getV()));
		ci.setTel1(sc.getTel1() == null ? null : sc.getTel1().getV());
		ci.setTel2(sc.getTel2() == null ? null : sc.getTel2().getV());
		ci.setTel3(sc.getTel3() == null ? null : sc.getTel3().getV());
		ci.setAddress(sc.getAddress() == null ? null : sc.getAddress().getV());
		ci.setChannel(sc.getChannel());
		return ci;
	}

	private static void saveDemand(final BuyRentCommitTask task) {
		ApiInputParams params = new ApiInputParams();
		// An edit sends neither, and the demand keeps its customer.
		if (!StringUtils.isEmpty(task.customerId)) {
			params.put("Cid", task.customerId);
		} else if (task.customerList != null) {
			List<CustomerInfo> cis = new ArrayList<CustomerInfo>();
			for (SyServiceCustomerVm sc : task.customerList) {
				cis.add(toCustomerInfo(sc));
			}
			params.put("Cuer", GSON.toJson(cis));
		}
		params.put("DemandCategory", task.demandCategory);
		params.put("Demand", GSON.toJson(task.demandData));

		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
					if (result != null && result.getK() == 0 && !StringUtils.isEmpty(result.getKd())) {
						task.taskSuccess(result.getKd());
					} else {
						task.taskFail(result == null ? "" : result.getC());
					}
				} else {
					task.taskFail(errorOf(ret));
				}
			}
		};
		cb.setToast(false);
		// 2 to buy, 3 to rent
		if (ConstDefine.dealCategoryOfDemand(task.demandCategory) == 2) {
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
