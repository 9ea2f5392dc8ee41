/*
 * Packages one time label with two lists, one of SyTitleVm and one of SyDataStatisticsVm, as a
 * serializable value object.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器统计趋势图数据
 */
public class SyTrendDataVm implements Serializable {

	private static final long serialVersionUID = 7811667686574272235L;

	private String TimeSection; // 时间标签

	private List<SyTitleVm> Title; // 标题

	private List<SyDataStatisticsVm> FlotData; // 数据

	public String getTimeSection() {
		return TimeSection;
	}

	public void setTimeSection(String timeSection) {
		TimeSection = timeSection;
	}

	public List<SyTitleVm> getTitle() {
		return Title;
	}

	/**
	 * Both list setters keep the caller's list reference as given, and both lists stay null until
	 * they are set.
	 */
	public void setTitle(List<SyTitleVm> title) {
		Title = title;
	}

	public List<SyDataStatisticsVm> getFlotData() {
		return FlotData;
	}

	public void setFlotData(List<SyDataStatisticsVm> flotData) {
		FlotData = flotData;
	}

}
