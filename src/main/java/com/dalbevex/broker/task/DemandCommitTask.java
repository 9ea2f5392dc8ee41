package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.bean.CustomerInfo;
import com.dalbevex.broker.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * What a listing (SaleRentCommitTask) and a customer demand (BuyRentCommitTask) send alike: new or
 * edit, the category, and the customer.
 */
public abstract class DemandCommitTask extends AbsTask {

	private static final long serialVersionUID = 2271960343805717467L;

	static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/** true: 登记 (new), false: 修改 */
	private boolean regist;
	/** 0-3 sale house, shop, office, warehouse; 4-7 the same for rent; 8-11 to buy, 12-15 to rent */
	private int demandCategory;
	/** The customers typed in; sent only when no customer id is set. */
	private List<SyServiceCustomerVm> customerList;
	/** An existing customer, or the "no customer" id; when set the customer list is not sent. */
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

	/** The failure: its message shown and the task's status broadcast. */
	abstract void taskFail(String msg);

	/**
	 * The saved demand's id from the save action's answer (K 0 with Kd); null once the task has
	 * failed with the answer's message.
	 */
	String savedId(ApiBaseReturn ret) {
		if (ret != null && ret.getStatusCode() == 1) {
			SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
			if (result != null && result.getK() == 0 && !StringUtils.isEmpty(result.getKd())) {
				return result.getKd();
			}
			taskFail(result == null ? "" : result.getC());
		} else {
			taskFail(errorOf(ret));
		}
		return null;
	}

	/** The customer as Cid, else the typed-in ones as Cuer; an edit sends neither and keeps its customer. */
	void putCustomer(ApiInputParams params) {
		if (!StringUtils.isEmpty(customerId)) {
			params.put("Cid", customerId);
		} else if (customerList != null) {
			List<CustomerInfo> cis = new ArrayList<CustomerInfo>();
			for (SyServiceCustomerVm sc : customerList) {
				cis.add(toCustomerInfo(sc));
			}
			params.put("Cuer", GSON.toJson(cis));
		}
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
}
