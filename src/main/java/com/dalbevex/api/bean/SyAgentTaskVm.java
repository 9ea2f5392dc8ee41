package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 待办任务
 */
public class SyAgentTaskVm implements Serializable {

	private static final long serialVersionUID = 13637469749251922L;

	private boolean IsTimeOut; // 是否已超时

	private String RemindDate; // 提醒时间

	private String TimeoutDate; // 超时时间

	private long TimeoutDay; // 超时天数

	private String Title; // 标题

	private int RemindType; // 提醒类型 1:盘源跟进 2:客源跟进 3:上传照片

	private String DemandId; // 需求编号

	public boolean isIsTimeOut() {
		return IsTimeOut;
	}

	public String getRemindDate() {
		return RemindDate;
	}

	public String getTimeoutDate() {
		return TimeoutDate;
	}

	public long getTimeoutDay() {
		return TimeoutDay;
	}

	public String getTitle() {
		return Title;
	}

	public int getRemindType() {
		return RemindType;
	}

	public String getDemandId() {
		return DemandId;
	}
}
