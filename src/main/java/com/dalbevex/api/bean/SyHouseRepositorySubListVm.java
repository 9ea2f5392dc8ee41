/*
 * Wraps a property's list of phases in one serializable object; the list has a getter only and is
 * null until filled.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘分期列表
 */
public class SyHouseRepositorySubListVm implements Serializable {

	private static final long serialVersionUID = 1055548274623782386L;

	private List<SyHouseRepositorySubVm> HouseRepositorySub; // 分期列表

	public List<SyHouseRepositorySubVm> getHouseRepositorySub() {
		return HouseRepositorySub;
	}
}
