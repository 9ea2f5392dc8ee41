/*
 * A customer for editing. Each editable value (name, gender, three phones, address) is a
 * permission field that carries the value together with its required and editable flags. Id,
 * channel and version are plain values with getters only. The setters replace a whole permission
 * field, flags included, not just its value.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 客户（编辑用）
 */
public class SyServiceCustomerVm implements Serializable {

	private static final long serialVersionUID = 548775076269745973L;

	private String Id; // 客户编号

	private SyPermissionDemandString Name; // 姓名

	/**
	 * The value is a nullable Boolean, so an unset gender reads as null rather than as male.
	 */
	private SyPermissionDemandBool Gender; // 性别 true:女 false:男

	private SyPermissionDemandString Tel1; // 电话1

	private SyPermissionDemandString Tel2; // 电话2

	private SyPermissionDemandString Tel3; // 电话3

	private SyPermissionDemandString Address; // 地址（备注）

	private int Channel; // 来访渠道

	/**
	 * Has no setter, so it keeps the value that was read, or 0 on a new instance.
	 */
	private int Version; // 版本号

	public String getId() {
		return Id;
	}

	public SyPermissionDemandString getName() {
		return Name;
	}

	public void setName(SyPermissionDemandString name) {
		Name = name;
	}

	public SyPermissionDemandBool getGender() {
		return Gender;
	}

	public void setGender(SyPermissionDemandBool gender) {
		Gender = gender;
	}

	public SyPermissionDemandString getTel1() {
		return Tel1;
	}

	public void setTel1(SyPermissionDemandString tel1) {
		Tel1 = tel1;
	}

	public SyPermissionDemandString getTel2() {
		return Tel2;
	}

	public void setTel2(SyPermissionDemandString tel2) {
		Tel2 = tel2;
	}

	public SyPermissionDemandString getTel3() {
		return Tel3;
	}

	public void setTel3(SyPermissionDemandString tel3) {
		Tel3 = tel3;
	}

	public SyPermissionDemandString getAddress() {
		return Address;
	}

	public void setAddress(SyPermissionDemandString address) {
		Address = address;
	}

	public int getChannel() {
		return Channel;
	}

	public int getVersion() {
		return Version;
	}
}
