/*
 * A permission field holding a nullable Boolean; vToStr gives "" for null, otherwise "true" or
 * "false".
 */
package com.dalbevex.api.bean;

/**
 * 是/否值的权限字段，值可以为空
 */
public class SyPermissionDemandBool extends SyPermissionDemand {

	private static final long serialVersionUID = 8128596507601414617L;

	private Boolean V; // 值

	public Boolean getV() {
		return V;
	}

	public void setV(Boolean v) {
		V = v;
	}

	@Override
	public String vToStr() {
		return V == null ? "" : String.valueOf(V);
	}
}
