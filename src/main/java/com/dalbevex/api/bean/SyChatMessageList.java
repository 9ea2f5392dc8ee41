/*
 * Gives an ArrayList of SyChatMessageVm its own serializable class name, adding no members.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 聊天消息列表
 */
public class SyChatMessageList extends ArrayList<SyChatMessageVm> {

	private static final long serialVersionUID = 541486021326810919L;
}
