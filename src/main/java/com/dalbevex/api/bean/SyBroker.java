/*
 * Holds the logged-in broker's account, id, upload token and function codes, all null until
 * deserialized, since nothing here assigns them.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录的经纪人
 */
public class SyBroker implements Serializable {

	private static final long serialVersionUID = 182057165486934011L;

	private String Account; // 账号

	private String BrokerId; // 经纪人编号

	private String FileToken; // 上传文件用的令牌

	private List<String> Function; // 权限功能码

	public String getAccount() {
		return Account;
	}

	public String getBrokerId() {
		return BrokerId;
	}

	public String getFileToken() {
		return FileToken;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this broker's codes.
	 */
	public List<String> getFunction() {
		return Function;
	}
}
