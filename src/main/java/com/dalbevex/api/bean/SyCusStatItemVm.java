/*
 * Mutable customer counts; CusTotal is stored as set, never derived from CusQG and CusQZ, so
 * whoever fills it decides whether it equals their sum.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 客源统计
 */
public class SyCusStatItemVm implements Serializable {

	private static final long serialVersionUID = 49692498971855327L;

	private int CusQG; // 求购数

	private int CusQZ; // 求租数

	private int CusTotal; // 客源总数

	public int getCusQG() {
		return CusQG;
	}

	public void setCusQG(int cusQG) {
		CusQG = cusQG;
	}

	public int getCusQZ() {
		return CusQZ;
	}

	public void setCusQZ(int cusQZ) {
		CusQZ = cusQZ;
	}

	public int getCusTotal() {
		return CusTotal;
	}

	public void setCusTotal(int cusTotal) {
		CusTotal = cusTotal;
	}
}
