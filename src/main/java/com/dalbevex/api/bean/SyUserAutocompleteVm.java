/*
 * One broker returned by a name suggestion: id, name, phone, avatar address and departments. All
 * are read-only, and Departments stays null when nothing fills it.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 经纪人联想结果
 */
public class SyUserAutocompleteVm implements Serializable {

	private static final long serialVersionUID = 742385185271404350L;

	private String Id; // 经纪人编号

	private String Name; // 姓名

	private String Phone; // 电话

	private String ImgSrc; // 头像地址

	private List<String> Departments; // 所属部门

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public String getImgSrc() {
		return ImgSrc;
	}

	public List<String> getDepartments() {
		return Departments;
	}
}
