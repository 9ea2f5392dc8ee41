/*
 * Aggregates the statistic sub-objects into one serializable container of two SyDemandStatVm
 * values, one SyMonthStatVm and one SyTaskVm, each held by reference and exposed through a getter
 * and setter.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 统计
 */
public class SyTongJiDataVm implements Serializable {

	private static final long serialVersionUID = 8811667686574272235L;

	/**
	 * Object fields start as null, so a reader must expect any section to be absent until its
	 * setter runs.
	 */
	private SyDemandStatVm DemandMyStat; // 我的需求数目

	private SyDemandStatVm DemandSubStat; // 下属的需求数目

	private SyMonthStatVm MonthStat; // 本月跟进、带看、踩盘、照片、户型统计

	private SyTaskVm Task; // 跟进、用盘、带客、照片任务

	public SyDemandStatVm getDemandMyStat() {
		return DemandMyStat;
	}

	public void setDemandMyStat(SyDemandStatVm demandMyStat) {
		DemandMyStat = demandMyStat;
	}

	public SyDemandStatVm getDemandSubStat() {
		return DemandSubStat;
	}

	public void setDemandSubStat(SyDemandStatVm demandSubStat) {
		DemandSubStat = demandSubStat;
	}

	public SyMonthStatVm getMonthStat() {
		return MonthStat;
	}

	public void setMonthStat(SyMonthStatVm monthStat) {
		MonthStat = monthStat;
	}

	public SyTaskVm getTask() {
		return Task;
	}

	public void setTask(SyTaskVm task) {
		Task = task;
	}
}
