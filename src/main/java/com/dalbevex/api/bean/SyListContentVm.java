/*
 * Holds one entry of a list view as a serializable value object, built either empty and filled
 * through setters or all at once through the seven-argument constructor.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

public class SyListContentVm implements Serializable {

	private static final long serialVersionUID = -7185391567550943424L;

	private String Id; // id

	private String Pic; // 图片

	private String Lg; // 地点

	private List<String> Cn; // 品种列表

	private String Rg; // 所属地区

	/**
	 * A boxed Double, so unlike a primitive it is null when no value was given.
	 */
	private Double Plog; // 价格

	private List<SyDemandTag> Tag; // 标签集合

	public SyListContentVm() {
		super();
	}

	/**
	 * Stores each argument directly, both lists included, so the object shares those list
	 * references with the caller rather than copying them.
	 */
	public SyListContentVm(String id, String pic, String lg, List<String> cn,
			String rg, Double plog, List<SyDemandTag> tag) {
		super();
		Id = id;
		Pic = pic;
		Lg = lg;
		Cn = cn;
		Rg = rg;
		Plog = plog;
		Tag = tag;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}


	public String getPic() {
		return Pic;
	}

	public void setPic(String pic) {
		Pic = pic;
	}

	public String getLg() {
		return Lg;
	}

	public void setLg(String lg) {
		Lg = lg;
	}

	public List<String> getCn() {
		return Cn;
	}

	public void setCn(List<String> cn) {
		Cn = cn;
	}

	public String getRg() {
		return Rg;
	}

	public void setRg(String rg) {
		Rg = rg;
	}

	public Double getPlog() {
		return Plog;
	}

	public void setPlog(Double plog) {
		Plog = plog;
	}

	public List<SyDemandTag> getTag() {
		return Tag;
	}

	public void setTag(List<SyDemandTag> tag) {
		Tag = tag;
	}

}
