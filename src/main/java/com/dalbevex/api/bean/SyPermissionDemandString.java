/*
 * A permission field holding text; vToStr returns the text itself, or "" when it is null, so
 * callers never get null.
 */
package com.dalbevex.api.bean;

/**
 * 文本值的权限字段
 */
public class SyPermissionDemandString extends SyPermissionDemand {

	private static final long serialVersionUID = 8128596507601414562L;

	private String V; // 值

	public String getV() {
		return V;
	}

	public void setV(String v) {
		V = v;
	}

	@Override
	public String vToStr() {
		return V == null ? "" : V;
	}
}
