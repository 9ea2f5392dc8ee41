/*
 * Gives a broker's online flag by id; Ol is an int defaulting to 0, so only an explicit 1 reads as
 * online.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 经纪人在线状态
 */
public class SyBrokerOnlineVm implements Serializable {

	private static final long serialVersionUID = 357660946403717845L;

	private String Id; // 经纪人编号

	private int Ol; // 1:在线

	public String getId() {
		return Id;
	}

	public int getOl() {
		return Ol;
	}
}
