/*
 * Bundles ten monthly counters as a serializable value object, each a total paired with a count of
 * unfinished items, read and written only through getters and setters.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class SyMonthStatVm implements Serializable {

	/**
	 * Explicit stream version id; keep it fixed so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 4431667686574272235L;

	/**
	 * All counters are primitive ints, so a new instance reports 0 for each until it is set, and
	 * no check here keeps an unfinished count at or below its total.
	 */
	private int FollowCount; // 本月总跟进数

	/**
	 * Paired with FollowCount above; the same total-then-unfinished pattern repeats for TSUD,
	 * FSUD, ITUD and IHMUD.
	 */
	private int FUD; // 本月未完成的跟进数

	private int TakeSeeCount; // 本月总带看数

	private int TSUD; // 本月未完成的带看数

	private int FieldSurveyCount; // 本月总踩盘数

	private int FSUD; // 本月未完成的踩盘数

	private int ImgTotalCount; // 照片待完善数目

	private int ITUD; // 照片未完成数

	private int ImgHouseModelCount; // 户型待完善数目

	private int IHMUD; // 户型图未完成数

	public int getFollowCount() {
		return FollowCount;
	}

	public void setFollowCount(int followCount) {
		FollowCount = followCount;
	}

	public int getFUD() {
		return FUD;
	}

	public void setFUD(int fUD) {
		FUD = fUD;
	}

	public int getTakeSeeCount() {
		return TakeSeeCount;
	}

	public void setTakeSeeCount(int takeSeeCount) {
		TakeSeeCount = takeSeeCount;
	}

	public int getTSUD() {
		return TSUD;
	}

	public void setTSUD(int tSUD) {
		TSUD = tSUD;
	}

	public int getFieldSurveyCount() {
		return FieldSurveyCount;
	}

	public void setFieldSurveyCount(int fieldSurveyCount) {
		FieldSurveyCount = fieldSurveyCount;
	}

	public int getFSUD() {
		return FSUD;
	}

	public void setFSUD(int fSUD) {
		FSUD = fSUD;
	}

	public int getImgTotalCount() {
		return ImgTotalCount;
	}

	public void setImgTotalCount(int imgTotalCount) {
		ImgTotalCount = imgTotalCount;
	}

	public int getITUD() {
		return ITUD;
	}

	public void setITUD(int iTUD) {
		ITUD = iTUD;
	}

	public int getImgHouseModelCount() {
		return ImgHouseModelCount;
	}

	public void setImgHouseModelCount(int imgHouseModelCount) {
		ImgHouseModelCount = imgHouseModelCount;
	}

	public int getIHMUD() {
		return IHMUD;
	}

	public void setIHMUD(int iHMUD) {
		IHMUD = iHMUD;
	}

}
