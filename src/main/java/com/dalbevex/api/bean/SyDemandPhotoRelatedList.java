/*
 * Gives an ArrayList of demand photos its own serializable class name, adding no members.
 */
package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 需求照片列表
 */
public class SyDemandPhotoRelatedList extends ArrayList<SyDemandPhotoRelatedVm> {

	private static final long serialVersionUID = 818453873994958333L;
}
