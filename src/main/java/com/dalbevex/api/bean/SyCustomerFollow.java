/*
 * One follow-up record. Dn, Bn and Pid have getters only and so come from deserialization, while
 * id, content, type name, method name, location, time and the Sending flag have setters, letting a
 * record be built locally and updated in place later.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 跟进记录
 */
public class SyCustomerFollow implements Serializable {

	private static final long serialVersionUID = 1145758407781160279L;

	private String Id; // 跟进编号

	private String Dn; // 需求标题

	private String Bn; // 经纪人姓名

	private String Cn; // 跟进内容

	private String Stn; // 跟进类型名称

	private String Fwn; // 跟进方式名称

	private String Pid; // 照片路径，逗号分隔

	private String Ad; // 位置

	private Date Ct; // 跟进时间

	/**
	 * False by default, so a locally built record counts as sending only after setSending(true).
	 */
	private boolean Sending; // 是否正在发送

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDn() {
		return Dn;
	}

	public String getBn() {
		return Bn;
	}

	public String getCn() {
		return Cn;
	}

	public void setCn(String cn) {
		Cn = cn;
	}

	public String getStn() {
		return Stn;
	}

	public void setStn(String stn) {
		Stn = stn;
	}

	public String getFwn() {
		return Fwn;
	}

	public void setFwn(String fwn) {
		Fwn = fwn;
	}

	/**
	 * Returns the raw comma-separated paths; callers split them, and it is null unless
	 * deserialized data carried it.
	 */
	public String getPid() {
		return Pid;
	}

	public String getAd() {
		return Ad;
	}

	public void setAd(String ad) {
		Ad = ad;
	}

	public Date getCt() {
		return Ct;
	}

	public void setCt(Date ct) {
		Ct = ct;
	}

	public boolean isSending() {
		return Sending;
	}

	public void setSending(boolean sending) {
		Sending = sending;
	}
}
