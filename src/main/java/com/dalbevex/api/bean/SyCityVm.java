/*
 * A city with its districts, made empty for deserialization or from a number and a name.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市，下含城区列表
 */
public class SyCityVm implements Serializable {

	private static final long serialVersionUID = 6027596507601414333L;

	private String Value; // 城市编号

	private String Name; // 城市名称

	private List<SySecondAreaVm> SecondAreas; // 下属城区

	public SyCityVm() {
		super();
	}

	/**
	 * Leaves SecondAreas null, so code using getSecondAreas must null-check cities made here.
	 */
	public SyCityVm(String value, String name) {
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

	public List<SySecondAreaVm> getSecondAreas() {
		return SecondAreas;
	}
}
