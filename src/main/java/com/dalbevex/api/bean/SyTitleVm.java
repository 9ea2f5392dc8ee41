/*
 * A serializable type with no fields or methods of its own.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 趋势图标题
 */
public class SyTitleVm implements Serializable {

	private static final long serialVersionUID = 904428082058950656L;
}
