/*
 * A permission field holding a nullable Integer; vToStr gives "" for null, otherwise its decimal
 * text, e.g. 42 gives "42".
 */
package com.dalbevex.api.bean;

/**
 * 整数值的权限字段，值可以为空
 */
public class SyPermissionDemandInt extends SyPermissionDemand {

	private static final long serialVersionUID = 8128596507601414573L;

	private Integer V; // 值

	public Integer getV() {
		return V;
	}

	public void setV(Integer v) {
		V = v;
	}

	@Override
	public String vToStr() {
		return V == null ? "" : String.valueOf(V);
	}
}
