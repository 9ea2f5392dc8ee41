package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 公司（应用）信息
 */
public class AppInfoVm implements Serializable {

	private static final long serialVersionUID = 1018333574966255166L;

	private String Id; // 公司编号

	private String AppName; // 应用名称

	private String AppCommonUrl; // 公共接口地址

	private String AppUrl; // 应用接口地址

	private String DownloadUrl; // 下载地址

	private String UploadUrl; // 上传地址

	private String LogoUrl; // Logo所在目录地址，后接 /logo.png

	public String getId() {
		return Id;
	}

	public String getAppName() {
		return AppName;
	}

	public String getAppCommonUrl() {
		return AppCommonUrl;
	}

	public String getAppUrl() {
		return AppUrl;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public String getUploadUrl() {
		return UploadUrl;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}
}
