package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 工作日报
 */
public class SyDailyWorkReport implements Serializable {

	private static final long serialVersionUID = 236733827051765895L;

	private String Id; // 日报编号

	public String getId() {
		return Id;
	}
}
