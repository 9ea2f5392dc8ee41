/*
 * One page of customers with the same shape as the broadcast page: list, current page and page
 * count. All have getters only, so a new instance gives null and zeros.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客户分页列表
 */
public class SyListContentVmList implements Serializable {

	private static final long serialVersionUID = 5316672046937412810L;

	private List<SyListContentVm> List; // 客户列表

	private int Cp; // 当前页码

	private int Pc; // 总页数

	public List<SyListContentVm> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
