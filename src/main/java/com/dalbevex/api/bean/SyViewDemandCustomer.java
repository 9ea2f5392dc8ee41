/*
 * Holds one contact entry as a serializable value object: three String fields, a String list and a
 * SyViewPhoneControl object, each with a plain getter and setter and no logic between them.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客源联系人
 */
public class SyViewDemandCustomer implements Serializable{

	private static final long serialVersionUID = 4036176922944413626L;
	
	private String Id;//联系人编号
	
	private String Na;//联系人姓名
	
	/**
	 * Only the implicit no-argument constructor exists, so every field, the list included, is null
	 * until its setter runs.
	 */
	private List<String> Ph;//联系人电话
	
	private SyViewPhoneControl Vcp; // 联系人电话控制类
	
	private String Pta; // 联系人地址

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		Na = na;
	}

	public List<String> getPh() {
		return Ph;
	}

	public void setPh(List<String> ph) {
		Ph = ph;
	}

	public SyViewPhoneControl getVcp() {
		return Vcp;
	}

	public void setVcp(SyViewPhoneControl vcp) {
		Vcp = vcp;
	}

	public String getPta() {
		return Pta;
	}

	public void setPta(String pta) {
		Pta = pta;
	}
}
