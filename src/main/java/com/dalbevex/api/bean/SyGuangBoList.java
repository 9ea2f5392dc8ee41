/*
 * One page of broadcasts with the current page and total page count. No setter or constructor
 * fills them, so a new instance gives a null list and 0 for both.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广播分页列表
 */
public class SyGuangBoList implements Serializable {

	private static final long serialVersionUID = 5806183312645180147L;

	private List<SyGuangBo> List; // 广播列表

	private int Cp; // 当前页码

	private int Pc; // 总页数

	public List<SyGuangBo> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
