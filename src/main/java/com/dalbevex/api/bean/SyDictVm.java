package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 字典项（键值对）
 */
public class SyDictVm implements Serializable {

	private static final long serialVersionUID = 2417596507601414131L;

	private int Key; // 键

	private String Value; // 显示值

	public SyDictVm() {
		super();
	}

	public SyDictVm(int key, String value) {
		super();
		Key = key;
		Value = value;
	}

	public int getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}

	/**
	 * Two items are equal when both Key and Value are equal, so a copy that came back through an
	 * Intent still matches the original.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SyDictVm)) {
			return false;
		}
		SyDictVm d = (SyDictVm) o;
		return Key == d.Key && (Value == null ? d.Value == null : Value.equals(d.Value));
	}

	@Override
	public int hashCode() {
		return 31 * Key + (Value == null ? 0 : Value.hashCode());
	}

	/**
	 * 按键查找字典项，找不到（或列表为空）时返回 null
	 */
	public static SyDictVm findDict(List<SyDictVm> dicts, int key) {
		if (dicts == null) {
			return null;
		}
		for (SyDictVm d : dicts) {
			if (d != null && d.Key == key) {
				return d;
			}
		}
		return null;
	}
}
