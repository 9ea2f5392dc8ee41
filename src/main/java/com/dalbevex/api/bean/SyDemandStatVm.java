/*
 * Bundles sale and rent demand counts with customer counts. Every part is mutable and stays null
 * until set or deserialized, so readers null-check ForSale, ForRent and CSItem before reading
 * their numbers.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求数目统计
 */
public class SyDemandStatVm implements Serializable {

	private static final long serialVersionUID = 846089512032927790L;

	private SyDemandStatItemVm ForSale; // 出售

	private SyDemandStatItemVm ForRent; // 出租

	private SyCusStatItemVm CSItem; // 客源

	private boolean IsMy; // 是否是我的

	public SyDemandStatItemVm getForSale() {
		return ForSale;
	}

	public void setForSale(SyDemandStatItemVm forSale) {
		ForSale = forSale;
	}

	public SyDemandStatItemVm getForRent() {
		return ForRent;
	}

	public void setForRent(SyDemandStatItemVm forRent) {
		ForRent = forRent;
	}

	public SyCusStatItemVm getCSItem() {
		return CSItem;
	}

	public void setCSItem(SyCusStatItemVm cSItem) {
		CSItem = cSItem;
	}

	public void setIsMy(boolean isMy) {
		IsMy = isMy;
	}
}
