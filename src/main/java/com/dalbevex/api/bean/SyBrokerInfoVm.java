/*
 * Pairs a broker id with a name; with getters only, both stay null until deserialized.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 经纪人信息
 */
public class SyBrokerInfoVm implements Serializable {

	private static final long serialVersionUID = 1040004625604881378L;

	private String Id; // 经纪人编号

	private String Na; // 经纪人姓名

	public String getId() {
		return Id;
	}

	public String getNa() {
		return Na;
	}
}
