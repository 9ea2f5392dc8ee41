/*
 * A department name with its pinyin initials, both null until deserialized, since nothing here
 * assigns them.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 部门
 */
public class SyDepartmentVm implements Serializable {

	private static final long serialVersionUID = 434869703881368392L;

	private String Fsp; // 名称拼音首字母

	private String Name; // 部门名称

	public String getFsp() {
		return Fsp;
	}

	public String getName() {
		return Name;
	}
}
