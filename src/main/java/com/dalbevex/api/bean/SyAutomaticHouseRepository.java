/*
 * Holds an estate suggestion's id and name; nothing in the class assigns them, so both stay null
 * until deserialized.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 楼盘（小区）联想结果
 */
public class SyAutomaticHouseRepository implements Serializable {

	private static final long serialVersionUID = 609619832087657796L;

	private String Id; // 楼盘编号

	private String Pn; // 楼盘名称

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}
}
