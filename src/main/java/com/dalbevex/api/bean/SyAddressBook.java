package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class SyAddressBook implements Serializable {

	private static final long serialVersionUID = 5299729030644364L;

	private String Id; // 经纪人编号

	public String getId() {
		return Id;
	}
}
