package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 区域（片区）
 */
public class SyAreaVm implements Serializable {

	private static final long serialVersionUID = 6027596507601414311L;

	private String Value; // 区域编号

	private String Name; // 区域名称

	public SyAreaVm() {
		super();
	}

	public SyAreaVm(String value, String name) {
		super();
		Value = value;
		Name = name;
	}

	public String getValue() {
		return Value;
	}

	public String getName() {
		return Name;
	}
}
