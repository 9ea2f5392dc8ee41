package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待办任务分页列表
 */
public class SyAgentTaskVmList implements Serializable {

	private static final long serialVersionUID = 77529566370358152L;

	private List<SyAgentTaskVm> List; // 任务列表

	private int Cp; // 当前页码

	private int Pc; // 总页数

	public List<SyAgentTaskVm> getList() {
		return List;
	}

	public int getCp() {
		return Cp;
	}

	public int getPc() {
		return Pc;
	}
}
