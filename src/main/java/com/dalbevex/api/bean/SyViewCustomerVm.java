/*
 * Describes one customer view as a serializable value object: int and boolean flags, String
 * values, a String list, a Long count beside a list of SyCustomerFollow, and two groups of
 * per-category int counters. It can be filled by the thirteen-argument constructor or field by
 * field through setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 客源查看
 */
public class SyViewCustomerVm implements Serializable{

	private static final long serialVersionUID = 3350454762319843336L;
	
	private String Id;//客源编号
	
	/**
	 * Flags such as IsMy, IsEdit and AddD are ints, not booleans, so nothing here limits them to 0
	 * and 1.
	 */
	private int IsMy; // 是否是我的客源
	
	private int IsEdit; // 是否具有编辑权限
	
	private int AddD; // 是否具有添加需求
	
	private String Na; // 客户名称
	
	private List<String> Ph; // 客户电话列表
	
	/**
	 * A boxed Long kept separately from Vf; the class never compares it with that list's size, so
	 * the two can differ.
	 */
	private Long Vfc; // 带看和跟进总数量
	
	private List<SyCustomerFollow> Vf; // 带看和跟进列表
	
	private boolean Sc; // 是否被分享
	
	private int Dc0; // 0:寻房；
	
	private int Dc1; // 1:租房；
	
	private int Dc2; // 2:招商；
	
	private int Dc3; // 3:卖房；
	
	private int Dc4; // 4:出租
	
	/**
	 * The SDc group has four counters, one fewer than the Dc group, and has no counterpart for
	 * Dc4.
	 */
	private int SDc0; // 0:寻房；
	
	private int SDc1; // 1:租房；
	
	private int SDc2; // 2:招商；
	
	private int SDc3; // 3:卖房；

	public SyViewCustomerVm() {
		super();
	}

	/**
	 * Leaves Sc and SDc0 through SDc3 unset, so after this constructor Sc is false and those
	 * counters are 0 until their setters run; the two lists are stored by reference.
	 */
	public SyViewCustomerVm(String id, int isMy, int isEdit, int addD, String na, List<String> ph, Long vfc,
			List<SyCustomerFollow> vf, int dc0, int dc1, int dc2, int dc3, int dc4) {
		super();
		Id = id;
		IsMy = isMy;
		IsEdit = isEdit;
		AddD = addD;
		Na = na;
		Ph = ph;
		Vfc = vfc;
		Vf = vf;
		Dc0 = dc0;
		Dc1 = dc1;
		Dc2 = dc2;
		Dc3 = dc3;
		Dc4 = dc4;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getIsMy() {
		return IsMy;
	}

	public void setIsMy(int isMy) {
		IsMy = isMy;
	}

	public int getIsEdit() {
		return IsEdit;
	}

	public void setIsEdit(int isEdit) {
		IsEdit = isEdit;
	}

	public int getAddD() {
		return AddD;
	}

	public void setAddD(int addD) {
		AddD = addD;
	}

	public String getNa() {
		return Na;
	}

	public void setNa(String na) {
		Na = na;
	}

	public List<String> getPh() {
		return Ph;
	}

	public void setPh(List<String> ph) {
		Ph = ph;
	}
	
	public Long getVfc() {
		return Vfc;
	}

	public void setVfc(Long vfc) {
		Vfc = vfc;
	}

	public List<SyCustomerFollow> getVf() {
		return Vf;
	}

	public void setVf(List<SyCustomerFollow> vf) {
		Vf = vf;
	}

	public int getDc0() {
		return Dc0;
	}

	public void setDc0(int dc0) {
		Dc0 = dc0;
	}

	public int getDc1() {
		return Dc1;
	}

	public void setDc1(int dc1) {
		Dc1 = dc1;
	}

	public int getDc2() {
		return Dc2;
	}

	public void setDc2(int dc2) {
		Dc2 = dc2;
	}

	public int getDc3() {
		return Dc3;
	}

	public void setDc3(int dc3) {
		Dc3 = dc3;
	}

	public int getDc4() {
		return Dc4;
	}

	public void setDc4(int dc4) {
		Dc4 = dc4;
	}

	public boolean isSc() {
		return Sc;
	}

	public void setSc(boolean sc) {
		Sc = sc;
	}

	public int getSDc0() {
		return SDc0;
	}

	public void setSDc0(int sDc0) {
		SDc0 = sDc0;
	}

	public int getSDc1() {
		return SDc1;
	}

	public void setSDc1(int sDc1) {
		SDc1 = sDc1;
	}

	public int getSDc2() {
		return SDc2;
	}

	public void setSDc2(int sDc2) {
		SDc2 = sDc2;
	}

	public int getSDc3() {
		return SDc3;
	}

	public void setSDc3(int sDc3) {
		SDc3 = sDc3;
	}

}
