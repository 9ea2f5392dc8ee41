/*
 * Mutable counts of one deal's demands: a total plus house, office and shop. Each value is stored
 * as set; nothing here derives DemandTotal from the other three, so whoever fills the object
 * decides how they relate.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求统计
 */
public class SyDemandStatItemVm implements Serializable {

	private static final long serialVersionUID = 918319949972650364L;

	private int DemandTotal; // 需求总数

	private int DemandType; // 需求类型

	private int House; // 住宅数

	private int Office; // 写字楼数

	private int Shop; // 商铺数

	public int getDemandTotal() {
		return DemandTotal;
	}

	public void setDemandTotal(int demandTotal) {
		DemandTotal = demandTotal;
	}

	public void setDemandType(int demandType) {
		DemandType = demandType;
	}

	public int getHouse() {
		return House;
	}

	public void setHouse(int house) {
		House = house;
	}

	public int getOffice() {
		return Office;
	}

	public void setOffice(int office) {
		Office = office;
	}

	public int getShop() {
		return Shop;
	}

	public void setShop(int shop) {
		Shop = shop;
	}
}
