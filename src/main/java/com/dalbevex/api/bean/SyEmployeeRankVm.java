/*
 * One ranking entry: a name and a double amount that reads 0 when absent.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 员工排名
 */
public class SyEmployeeRankVm implements Serializable {

	private static final long serialVersionUID = 154159140578726879L;

	private String Name; // 姓名

	private double Amount; // 业绩

	public String getName() {
		return Name;
	}

	public double getAmount() {
		return Amount;
	}
}
