/*
 * Groups seven per-category task counters as a serializable value object, with a getter and setter
 * for each and no logic between them.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 任务
 */
public class SyTaskVm implements Serializable {

	private static final long serialVersionUID = 4999667686574272235L;

	/**
	 * Primitive ints default to 0, so a counter nobody set reads as zero tasks rather than as
	 * missing.
	 */
	private int Follow; // 本月跟进任务数

	private int PanRemind; // 本月用盘的带看提醒数

	private int KeRemind; // 带客的带看提醒数

	private int PicRemind; // 加照片提醒数
	
	/**
	 * The three TimeOut counters stand apart from the Remind counters: nothing here ties a timeout
	 * count to its remind count or keeps it below that count.
	 */
	private int PanTimeOut ; // 用盘带看任务超时数
	
	private int KeTimeOut ; // 带看提醒超时数
	
	private int PicTimeOut ; // 照片提醒超时数

	public int getFollow() {
		return Follow;
	}

	public void setFollow(int follow) {
		Follow = follow;
	}

	public int getPanRemind() {
		return PanRemind;
	}

	public void setPanRemind(int panRemind) {
		PanRemind = panRemind;
	}

	public int getKeRemind() {
		return KeRemind;
	}

	public void setKeRemind(int keRemind) {
		KeRemind = keRemind;
	}

	public int getPicRemind() {
		return PicRemind;
	}

	public void setPicRemind(int picRemind) {
		PicRemind = picRemind;
	}

	public int getPanTimeOut() {
		return PanTimeOut;
	}

	public void setPanTimeOut(int panTimeOut) {
		PanTimeOut = panTimeOut;
	}

	public int getKeTimeOut() {
		return KeTimeOut;
	}

	public void setKeTimeOut(int keTimeOut) {
		KeTimeOut = keTimeOut;
	}

	public int getPicTimeOut() {
		return PicTimeOut;
	}

	public void setPicTimeOut(int picTimeOut) {
		PicTimeOut = picTimeOut;
	}
}
