package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 跟进评论
 */
public class SyCustomerFollowReview implements Serializable {

	private static final long serialVersionUID = 68161560755803064L;

	private String Id; // 评论编号

	private boolean Sending; // 是否正在发送

	public String getId() {
		return Id;
	}

	public boolean isSending() {
		return Sending;
	}
}
