package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class SyAddressBook implements Serializable {

	private static final long serialVersionUID = 5299729030644364L;

	private String Id; // 经纪人编号

	private String Name; // 姓名

	private String Tel; // 电话

	private String Icon; // 头像

	private String DepartmentName; // 部门名称

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getTel() {
		return Tel;
	}

	public String getIcon() {
		return Icon;
	}

	public String getDepartmentName() {
		return DepartmentName;
	}
}
