/*
 * A permission field for a multi-choice value held as a list of integer keys.
 */
package com.dalbevex.api.bean;

import java.util.List;

/**
 * 多选（整数列表）的权限字段
 */
public class SyPermissionDemandListInt extends SyPermissionDemand {

	private static final long serialVersionUID = 8128596507601414606L;

	private List<Integer> V; // 值

	public List<Integer> getV() {
		return V;
	}

	public void setV(List<Integer> v) {
		V = v;
	}

	/**
	 * The keys joined with commas, e.g. "1,3".
	 */
	@Override
	public String vToStr() {
		StringBuilder sb = new StringBuilder();
		if (V != null) {
			for (Integer i : V) {
				// Null entries are skipped, so [1, null, 3] gives "1,3"; a null or empty list
				// gives "".
				if (i == null) {
					continue;
				}
				// The comma goes before every key but the first, so the text never ends with a
				// comma.
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(i);
			}
		}
		return sb.toString();
	}
}
