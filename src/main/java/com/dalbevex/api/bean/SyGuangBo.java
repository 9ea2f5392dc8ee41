package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 广播
 */
public class SyGuangBo implements Serializable {

	private static final long serialVersionUID = 690789313638743549L;

	private String Id; // 广播编号

	private boolean Sending; // 是否正在发送

	public String getId() {
		return Id;
	}

	public boolean isSending() {
		return Sending;
	}
}
