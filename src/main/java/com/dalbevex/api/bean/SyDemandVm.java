package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求列表项
 */
public class SyDemandVm implements Serializable {

	private static final long serialVersionUID = 601558222175308950L;

	private String Id; // 需求编号

	public String getId() {
		return Id;
	}
}
