package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 首页广告列表
 */
public class SyAdList extends ArrayList<SyAdVm> {

	private static final long serialVersionUID = 745903999583243638L;
}
