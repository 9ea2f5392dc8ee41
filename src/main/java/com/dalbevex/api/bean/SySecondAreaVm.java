/*
 * A district with its number, name and list of areas. The two-argument constructor sets number and
 * name but leaves Areas null until setAreas is called; the no-argument one leaves all three null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城区（行政区），下含区域列表
 */
public class SySecondAreaVm implements Serializable {

	private static final long serialVersionUID = 6027596507601414322L;

	private String Value; // 城区编号

	private String Name; // 城区名称

	private List<SyAreaVm> Areas; // 下属区域

	public SySecondAreaVm() {
		super();
	}

	public SySecondAreaVm(String value, String name) {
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

	public List<SyAreaVm> getAreas() {
		return Areas;
	}

	public void setAreas(List<SyAreaVm> areas) {
		Areas = areas;
	}
}
