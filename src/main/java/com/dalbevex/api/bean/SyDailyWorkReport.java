/*
 * A daily report with its reply count Rc and, per the field note, the reply list Rl only in detail
 * data. Nothing ties Rc to the size of Rl, so use Rc for counts and null-check Rl before reading
 * replies.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 工作日报
 */
public class SyDailyWorkReport implements Serializable {

	private static final long serialVersionUID = 236733827051765895L;

	private String Id; // 日报编号

	private String Bn; // 经纪人姓名

	private String Cn; // 日报内容

	private Date Ct; // 提交时间

	private int Rc; // 回复数

	private List<SyCustomerFollowReview> Rl; // 回复列表（详情才有）

	public String getId() {
		return Id;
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

	public int getRc() {
		return Rc;
	}

	public List<SyCustomerFollowReview> getRl() {
		return Rl;
	}
}
