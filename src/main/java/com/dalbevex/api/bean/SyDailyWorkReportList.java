/*
 * A page of daily reports with current page Cp and page count Pc; unlike the follow-up page it has
 * no total record count.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 工作日报分页列表
 */
public class SyDailyWorkReportList implements Serializable {

	private static final long serialVersionUID = 709861006474033570L;

	private List<SyDailyWorkReport> List; // 日报列表

	private int Cp; // 当前页码

	private int Pc; // 总页数

	public List<SyDailyWorkReport> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
