/*
 * Read-only comment used under a follow-up and as a daily-report reply; with no setters, the text
 * fields stay null unless deserialized and Sending reads false when absent.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 评论（跟进的评论，也用作日报的回复）
 */
public class SyCustomerFollowReview implements Serializable {

	private static final long serialVersionUID = 68161560755803064L;

	private String Id; // 评论编号

	private String Fcn; // 被评论的跟进内容

	private String Bn; // 评论人姓名

	private String Cn; // 评论内容

	private Date Ct; // 评论时间

	private boolean Sending; // 是否正在发送

	public String getId() {
		return Id;
	}

	public String getFcn() {
		return Fcn;
	}

	public String getBn() {
		return Bn;
	}

	public String getCn() {
		return Cn;
	}

	public Date getCt() {
		return Ct;
	}

	public boolean isSending() {
		return Sending;
	}
}
