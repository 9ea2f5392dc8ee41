/*
 * One trend-chart point; the date stays a yyyy-MM-dd string, which sorts in date order as plain
 * text, and Value reads 0 when absent.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 趋势图数据项
 */
public class SyDataStatisticsVm implements Serializable {

	private static final long serialVersionUID = 456390984108909153L;

	private String RelateId; // 数据系列 t1~t4

	private String TargetDate; // 日期 yyyy-MM-dd

	private float Value; // 数值

	public String getRelateId() {
		return RelateId;
	}

	public String getTargetDate() {
		return TargetDate;
	}

	public float getValue() {
		return Value;
	}
}
