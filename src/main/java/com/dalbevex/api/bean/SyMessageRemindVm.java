/*
 * Four unread counts for reminders: broadcasts, bulletins, group broadcasts and items related to
 * the user. They are read-only ints and are 0 until filled.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 消息提醒
 */
public class SyMessageRemindVm implements Serializable {

	private static final long serialVersionUID = 76197094615753041L;

	private int GuangBo; // 未读广播数

	private int Bulletin; // 未读公告数

	private int WgGuangBo; // 未读群组广播数

	private int Review; // 与我相关的未读数

	public int getGuangBo() {
		return GuangBo;
	}

	public int getBulletin() {
		return Bulletin;
	}

	public int getWgGuangBo() {
		return WgGuangBo;
	}

	public int getReview() {
		return Review;
	}
}
