/*
 * One broadcast as a serializable bean: its id, demand title, broker name, text, photo list, time
 * and a sending flag. The title and broker name have getters only, so nothing in this class sets
 * them.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 广播
 */
public class SyGuangBo implements Serializable {

	private static final long serialVersionUID = 690789313638743549L;

	private String Id; // 广播编号

	private String Dn; // 需求标题

	private String Bn; // 经纪人姓名

	private String Cn; // 广播内容

	private List<String> Pl; // 照片路径（发送中为本地文件路径）

	private Date Ct; // 发布时间

	/**
	 * False on a new instance until setSending is called.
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

	public List<String> getPl() {
		return Pl;
	}

	public void setPl(List<String> pl) {
		Pl = pl;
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
