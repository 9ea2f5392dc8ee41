/*
 * A list of editable customers that is itself an ArrayList and adds no members.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 客户列表
 */
public class SyServiceCustomerList extends ArrayList<SyServiceCustomerVm> {

	private static final long serialVersionUID = 1065978214404912492L;
}
