/*
 * Wraps one flag telling whether a call may be placed; left unset it reads false.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 通话状态
 */
public class SyCallStatus implements Serializable {

	private static final long serialVersionUID = 682984921359421219L;

	private boolean CallStatus; // 是否可以拨打

	public boolean isCallStatus() {
		return CallStatus;
	}
}
