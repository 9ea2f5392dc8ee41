package com.dalbevex.api.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期值的权限字段（楼龄只用到年份）
 */
public class SyPermissionDemandDate extends SyPermissionDemand {

	private static final long serialVersionUID = 8128596507601414595L;

	private Date V; // 值

	public void setV(Date v) {
		V = v;
	}

	/**
	 * Shows the year only, e.g. "1998", which is what the form edits.
	 */
	@Override
	public String vToStr() {
		return V == null ? "" : new SimpleDateFormat("yyyy", Locale.CHINA).format(V);
	}
}
