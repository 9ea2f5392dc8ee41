package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 带权限的需求字段：R 是否必填，E 是否可编辑，值 V 由子类定义
 */
public abstract class SyPermissionDemand implements Serializable {

	private static final long serialVersionUID = 8128596507601414551L;

	/**
	 * A new field is required and editable until the server says otherwise.
	 */
	private int R = 1; // 1:必填 0:选填

	private int E = 1; // 1:可编辑 0:不可编辑

	public int getR() {
		return R;
	}

	public void setR(int r) {
		R = r;
	}

	public int getE() {
		return E;
	}

	/**
	 * 值的显示文本，没有值时为空串
	 */
	public abstract String vToStr();
}
