package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 聊天图片上传结果
 */
public class SyAppChatImgVm implements Serializable {

	private static final long serialVersionUID = 509616845239965497L;

	private String Pic; // 图片地址

	public String getPic() {
		return Pic;
	}
}
