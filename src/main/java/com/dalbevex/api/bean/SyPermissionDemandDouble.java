package com.dalbevex.api.bean;

/**
 * 小数值的权限字段，值可以为空
 */
public class SyPermissionDemandDouble extends SyPermissionDemand {

	private static final long serialVersionUID = 8128596507601414584L;

	private Double V; // 值

	public void setV(Double v) {
		V = v;
	}

	/**
	 * A whole number is shown without the ".0": 120.0 gives "120", 88.5 gives "88.5".
	 */
	@Override
	public String vToStr() {
		if (V == null) {
			return "";
		}
		if (V.doubleValue() == Math.rint(V.doubleValue()) && !Double.isInfinite(V.doubleValue())) {
			return String.valueOf(V.longValue());
		}
		return String.valueOf(V);
	}
}
