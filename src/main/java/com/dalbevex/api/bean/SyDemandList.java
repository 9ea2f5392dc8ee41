/*
 * A page of demand list items with current page, page count and total records; List is null until
 * deserialized, so check it before iterating.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求分页列表
 */
public class SyDemandList implements Serializable {

	private static final long serialVersionUID = 977472700320995454L;

	private List<SyDemandVm> List; // 需求列表

	private int Cp; // 当前页码

	private int Pc; // 总页数

	private int Ic; // 记录总数

	public List<SyDemandVm> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}

	public int getIc() {
		return Ic;
	}
}
