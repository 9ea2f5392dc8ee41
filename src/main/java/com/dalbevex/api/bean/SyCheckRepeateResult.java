/*
 * Read-only result of a duplicate check; K is an int, so a response lacking it reads 0, the
 * no-duplicate success code.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 房源（客源）查重结果
 */
public class SyCheckRepeateResult implements Serializable {

	private static final long serialVersionUID = 40399000231450260L;

	private int K; // 结果 0:无重复（成功） 1:有重复，显示 Ct/C 100:可共享

	private String Ct; // 提示标题

	private String C; // 提示内容

	private String Kd; // 新增记录的编号

	public int getK() {
		return K;
	}

	public String getCt() {
		return Ct;
	}

	public String getC() {
		return C;
	}

	public String getKd() {
		return Kd;
	}
}
