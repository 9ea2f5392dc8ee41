/*
 * Mutable chat message holding id, status, content, receiver, sender and send time; every field
 * has a setter, so a message can be built locally and its id and status changed in place
 * afterwards.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 聊天消息
 */
public class SyChatMessageVm implements Serializable {

	private static final long serialVersionUID = 1069025473156996692L;

	private String Id; // 消息编号

	/**
	 * Unset it reads 0, the sent code, so a new local message shows as sending only after
	 * setStatus(-1).
	 */
	private int Status; // -1:发送中 0:已发送 1:发送失败

	private String Con; // 消息内容

	private String Re; // 接收人编号

	private String Se; // 发送人编号

	private Date St; // 发送时间

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public String getRe() {
		return Re;
	}

	public void setRe(String re) {
		Re = re;
	}

	public String getSe() {
		return Se;
	}

	public void setSe(String se) {
		Se = se;
	}

	public Date getSt() {
		return St;
	}

	public void setSt(Date st) {
		St = st;
	}
}
