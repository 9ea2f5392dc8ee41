/*
 * One page of follow-ups with the total count Ic, the current page Cp and the page count Pc; for
 * example Cp 2 with Pc 3 means one more page remains.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 跟进记录列表
 */
public class SyCustomerFollowList implements Serializable {

	private static final long serialVersionUID = 202896572984345127L;

	private List<SyCustomerFollow> List; // 跟进列表

	private int Ic; // 跟进总数

	private int Cp; // 当前页码

	private int Pc; // 总页数

	public List<SyCustomerFollow> getList() {
		return List;
	}

	public int getIc() {
		return Ic;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
