/*
 * A serializable class with no members beyond its version id.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求标签
 */
public class SyDemandTag implements Serializable {

	private static final long serialVersionUID = 349127630038830245L;
}
