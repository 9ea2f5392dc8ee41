/*
 * A range item, two bounds and a label, built by SyConstDict for price filters or deserialized;
 * equals and hashCode use all three fields, so a copy matches the list entry it came from.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 区间字典项（价格、面积等筛选范围）
 */
public class SyDictRegionVm implements Serializable {

	private static final long serialVersionUID = 5512596507601414207L;

	private Integer Start; // 下限

	private Integer End; // 上限

	private String Value; // 显示值

	public SyDictRegionVm() {
		super();
	}

	public SyDictRegionVm(Integer start, Integer end, String value) {
		super();
		Start = start;
		End = end;
		Value = value;
	}

	public Integer getStart() {
		return Start;
	}

	public Integer getEnd() {
		return End;
	}

	public String getValue() {
		return Value;
	}

	/**
	 * Equal when Start, End and Value are all equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SyDictRegionVm)) {
			return false;
		}
		SyDictRegionVm d = (SyDictRegionVm) o;
		return same(Start, d.Start) && same(End, d.End) && same(Value, d.Value);
	}

	@Override
	public int hashCode() {
		// Null fields add 0; e.g. Start 0 and End 50 give h = 31 * 0 + 50 = 50, and the result is
		// 31 * 50 plus Value's hash.
		int h = Start == null ? 0 : Start.hashCode();
		h = 31 * h + (End == null ? 0 : End.hashCode());
		return 31 * h + (Value == null ? 0 : Value.hashCode());
	}

	/**
	 * Null-safe check: two nulls match, a null and a non-null do not.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
