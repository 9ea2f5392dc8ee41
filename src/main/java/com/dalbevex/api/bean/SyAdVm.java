package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class SyAdVm implements Serializable {

	private static final long serialVersionUID = 884712992345497886L;

	private int Type; // 链接类型，-1 表示不可点击

	private String Rid; // 关联编号

	private String Link; // 外部链接

	private String File; // 图片地址

	private String Name; // 标题

	public int getType() {
		return Type;
	}

	public String getRid() {
		return Rid;
	}

	public String getLink() {
		return Link;
	}

	public String getFile() {
		return File;
	}

	public String getName() {
		return Name;
	}
}
