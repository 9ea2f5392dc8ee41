/*
 * Carries three on/off switches as a serializable value object, set either by the three-argument
 * constructor or by individual setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 注册公司、邀请注册及验证码开关
 */
public class SyOpenRegComOrInvite implements Serializable {

	private static final long serialVersionUID = 3035567686574272115L;

	/**
	 * Primitive booleans, so every switch reads false on an instance made with the no-argument
	 * constructor.
	 */
	private boolean IsOpenRegCom; // 是否开启注册公司
	
	private boolean IsOpenInvite; // 是否开启邀请注册
	
	private boolean IsMobileValidCode; // 是否开启验证码
	
	public SyOpenRegComOrInvite() {
		super();
	}
	
	public SyOpenRegComOrInvite(boolean isOpenRegCom, boolean isOpenInvite, boolean isMobileValidCod) {
		super();
		IsOpenRegCom = isOpenRegCom;
		IsOpenInvite = isOpenInvite;
		IsMobileValidCode = isMobileValidCod;
	}

	/**
	 * Named isIsOpenRegCom, so JavaBeans introspection exposes the property as isOpenRegCom, and
	 * the other two getters follow the same pattern.
	 */
	public boolean isIsOpenRegCom() {
		return IsOpenRegCom;
	}

	public void setIsOpenRegCom(boolean isOpenRegCom) {
		IsOpenRegCom = isOpenRegCom;
	}

	public boolean isIsOpenInvite() {
		return IsOpenInvite;
	}

	public void setIsOpenInvite(boolean isOpenInvite) {
		IsOpenInvite = isOpenInvite;
	}

	public boolean isIsMobileValidCod() {
		return IsMobileValidCode;
	}

	public void setIsMobileValidCod(boolean isMobileValidCod) {
		IsMobileValidCode = isMobileValidCod;
	}
}
