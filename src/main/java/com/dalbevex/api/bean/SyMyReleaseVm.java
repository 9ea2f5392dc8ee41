/*
 * Wraps one of the user's posts, and the constructor used sets the kind: a follow-up sets Rt to 1,
 * a broadcast 2, a review 3. Only the matching field is filled and the other two stay null, so
 * readers branch on getRt() first.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 我的发布：跟进、广播或评论中的一种
 */
public class SyMyReleaseVm implements Serializable {

	private static final long serialVersionUID = 3350596507601414771L;

	private int Rt; // 发布类型 1:跟进 2:广播 3:评论

	private SyCustomerFollow Fo; // 跟进

	private SyGuangBo Gb; // 广播

	private SyCustomerFollowReview Re; // 评论

	public SyMyReleaseVm(SyCustomerFollow fo) {
		super();
		Rt = 1;
		Fo = fo;
	}

	public SyMyReleaseVm(SyGuangBo gb) {
		super();
		Rt = 2;
		Gb = gb;
	}

	public SyMyReleaseVm(SyCustomerFollowReview re) {
		super();
		Rt = 3;
		Re = re;
	}

	public int getRt() {
		return Rt;
	}

	public SyCustomerFollow getFo() {
		return Fo;
	}

	/**
	 * Replaces the follow-up without changing Rt.
	 */
	public void setFo(SyCustomerFollow fo) {
		Fo = fo;
	}

	public SyGuangBo getGb() {
		return Gb;
	}

	public void setGb(SyGuangBo gb) {
		Gb = gb;
	}

	public SyCustomerFollowReview getRe() {
		return Re;
	}
}
