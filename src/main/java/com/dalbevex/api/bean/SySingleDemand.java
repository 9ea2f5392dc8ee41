package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 单条需求
 */
public class SySingleDemand implements Serializable {

	private static final long serialVersionUID = 848420721401271733L;

	private String Id; // 需求编号

	private int Tyi; // 交易类型 0:出售 1:出租 2:求购 3:求租

	public String getId() {
		return Id;
	}

	public int getTyi() {
		return Tyi;
	}
}
