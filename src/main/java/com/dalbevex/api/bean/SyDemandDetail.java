/*
 * Detail of one demand for display: prices, areas and the like arrive as strings already carrying
 * units, so the class does no formatting. Only the level Dl and the follow-up count Vfc have
 * setters, so just these two can be changed in place after loading.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求详情
 */
public class SyDemandDetail implements Serializable {

	private static final long serialVersionUID = 1011117074255229490L;

	private String Id; // 需求编号

	private String Pn; // 楼盘名称

	/**
	 * An int, so an absent category reads 0, which is none of the four listed codes.
	 */
	private int Pc; // 物业类别 1:住宅 2:商铺 3:写字楼 4:厂房

	private boolean Im; // 是否是我的需求

	private String Dl; // 需求等级

	private int Vfc; // 跟进总数

	private String Fx; // 分享内容（链接），为空时不能分享

	private String Ad; // 物业地址（栋座、单元、房号）

	private String Ptn; // 物业类型

	private String Prc; // 价格（总价、租金或预算），含单位

	private String Upr; // 单价，含单位

	private String Are; // 面积，含单位

	private String Hx; // 户型

	private String Flr; // 楼层

	private String Ori; // 朝向

	private String Fit; // 装修

	private String Stn; // 状态

	private String Sl; // 广告语

	private String Pd; // 需求描述（HTML）

	private String BrokerName; // 登记经纪人

	private String Rt; // 登记时间

	public String getId() {
		return Id;
	}

	public String getPn() {
		return Pn;
	}

	public int getPc() {
		return Pc;
	}

	public boolean isIm() {
		return Im;
	}

	public String getDl() {
		return Dl;
	}

	public void setDl(String dl) {
		Dl = dl;
	}

	public int getVfc() {
		return Vfc;
	}

	/**
	 * Stored as given; nothing here ties it to any follow-up list, so the count changes only when
	 * this setter is called.
	 */
	public void setVfc(int vfc) {
		Vfc = vfc;
	}

	/**
	 * Null or empty means sharing is not offered, so check both before using it as a link.
	 */
	public String getFx() {
		return Fx;
	}

	public String getAd() {
		return Ad;
	}

	public String getPtn() {
		return Ptn;
	}

	public String getPrc() {
		return Prc;
	}

	public String getUpr() {
		return Upr;
	}

	public String getAre() {
		return Are;
	}

	public String getHx() {
		return Hx;
	}

	public String getFlr() {
		return Flr;
	}

	public String getOri() {
		return Ori;
	}

	public String getFit() {
		return Fit;
	}

	public String getStn() {
		return Stn;
	}

	public String getSl() {
		return Sl;
	}

	public String getPd() {
		return Pd;
	}

	public String getBrokerName() {
		return BrokerName;
	}

	public String getRt() {
		return Rt;
	}
}
