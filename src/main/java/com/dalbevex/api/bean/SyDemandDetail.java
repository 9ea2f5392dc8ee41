package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求详情
 */
public class SyDemandDetail implements Serializable {

	private static final long serialVersionUID = 1011117074255229490L;

	private String Id; // 需求编号

	private String Pn; // 楼盘名称

	private int Pc; // 物业类别 1:住宅 2:商铺 3:写字楼 4:厂房

	private boolean Im; // 是否是我的需求

	private String Dl; // 需求等级

	private int Vfc; // 跟进总数

	private String Fx; // 分享内容（链接），为空时不能分享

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

	public void setVfc(int vfc) {
		Vfc = vfc;
	}

	public String getFx() {
		return Fx;
	}
}
