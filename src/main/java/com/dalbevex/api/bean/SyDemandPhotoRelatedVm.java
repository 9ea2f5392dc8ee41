/*
 * One demand photo with id, address and type; Ty is an int, so an absent type reads 0, the key of
 * the first SyConstDict.HousePhotoType entry.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求照片
 */
public class SyDemandPhotoRelatedVm implements Serializable {

	private static final long serialVersionUID = 988786986243130290L;

	private String Id; // 照片编号

	private String Pic; // 照片地址

	private int Ty; // 照片类型

	public String getId() {
		return Id;
	}

	public String getPic() {
		return Pic;
	}

	public int getTy() {
		return Ty;
	}
}
