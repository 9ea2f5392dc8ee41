/*
 * A serializable type with no fields or methods of its own.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 联系人电话控制
 */
public class SyViewPhoneControl implements Serializable {

	private static final long serialVersionUID = 562631659526057917L;
}
