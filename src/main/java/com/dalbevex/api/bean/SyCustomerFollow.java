package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 跟进记录
 */
public class SyCustomerFollow implements Serializable {

	private static final long serialVersionUID = 1145758407781160279L;

	private String Id; // 跟进编号

	private boolean Sending; // 是否正在发送

	public String getId() {
		return Id;
	}

	public boolean isSending() {
		return Sending;
	}
}
