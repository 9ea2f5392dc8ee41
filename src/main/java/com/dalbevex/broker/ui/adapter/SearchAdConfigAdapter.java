/*
 * Holds a source list of either plain strings or SyHouseRepositorySubVm items and shows only those
 * that match a search key. Each add method replaces the source and then calls screen, which
 * rebuilds the shown list and notifies the list view. getCount, getItem and getView read only that
 * filtered list. Strings are shown as their own text and repository items as their unit number,
 * both in plain centered TextViews.
 */
package com.dalbevex.broker.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyHouseRepositorySubVm;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdConfigAdapter extends BaseAdapter {
	/**
	 * mDatas is the unfiltered source. sDatas is what screen selected from it, and it is the only
	 * list the view sees.
	 */
	private List<Object> mDatas = new ArrayList<Object>();
	private List<Object> sDatas = new ArrayList<Object>();
	private Context mContext;
	private String key;

	public SearchAdConfigAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Clears only the source, so the shown rows stay until screen runs again.
	 */
	public void clearData() {
		mDatas.clear();
	}

	public String getKey() {
		return key;
	}

	/**
	 * Does not refilter, so call screen afterwards for the new key to take effect.
	 */
	public void setKey(String key) {
		this.key = key;
	}

	public void addStrDataList(List<String> strs) {
		// Both lists are cleared first, so this replaces the content rather than adding to it. As
		// a result, the two add methods never leave strings and repository items mixed.
		mDatas.clear();
		sDatas.clear();
		if (strs != null && strs.size() > 0) {
			mDatas.addAll(strs);
		}
		screen();
	}

	public void addObjDataList(List<SyHouseRepositorySubVm> list) {
		mDatas.clear();
		sDatas.clear();
		if (list != null && list.size() > 0) {
			mDatas.addAll(list);
		}
		screen();
	}

	public void screen() {
		sDatas.clear();
		if (mDatas != null && mDatas.size() > 0) {
			// A key that StringUtils.isEmpty accepts lets every item through unfiltered.
			if (StringUtils.isEmpty(key)) {
				sDatas.addAll(mDatas);
			} else {
				for (Object obj : mDatas) {
					if (obj instanceof String) {
						String object = (String) obj;
						// Matching ignores case on both sides. For example, key "a1" keeps "Block
						// A12", because "block a12" contains "a1".
						if (object.toLowerCase().contains(key.toLowerCase())) {
							sDatas.add(obj);
						}
					} else if (obj instanceof SyHouseRepositorySubVm) {
						SyHouseRepositorySubVm object = (SyHouseRepositorySubVm) obj;
						// Items with no unit number never match a non-empty key.
						if (object.getUnitNoOfHousing() != null
								&& object.getUnitNoOfHousing().toLowerCase()
								.contains(key.toLowerCase())) {
							sDatas.add(obj);
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = sDatas.get(position);
		if (obj instanceof String) {
			return 0;
		} else if (obj instanceof SyHouseRepositorySubVm) {
			return 1;
		}
		return 2;
	}

	@Override
	public int getCount() {
		return sDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return sDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int vt = getItemViewType(position);
		View view = null;
		if (vt == 0) {
			TextView tv = null;
			// Any recycled TextView is reused and restyled, since both layouts use the same kind
			// of view.
			if (convertView != null && convertView instanceof TextView) {
				tv = (TextView) convertView;
			}
			if (tv == null) {
				tv = new TextView(mContext);
				convertView = tv;
			}
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(20, 20, 20, 20);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			Object object = getItem(position);
			if (object instanceof String) {
				String str = (String) object;
				tv.setText(str);
			}
			view = convertView;
		} else if (vt == 1) {
			TextView tv = null;
			if (convertView != null && convertView instanceof TextView) {
				tv = (TextView) convertView;
			}
			if (tv == null) {
				tv = new TextView(mContext);
				convertView = tv;
			}
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setPadding(20, 20, 20, 20);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			Object object = getItem(position);
			if (object instanceof SyHouseRepositorySubVm) {
				SyHouseRepositorySubVm vm = (SyHouseRepositorySubVm) object;
				// A null unit number shows as an empty row instead of leaving old text from a
				// reused view.
				tv.setText(vm.getUnitNoOfHousing() == null ? "" : vm
						.getUnitNoOfHousing());
			}
			view = convertView;
		}
		return view;
	}

}
