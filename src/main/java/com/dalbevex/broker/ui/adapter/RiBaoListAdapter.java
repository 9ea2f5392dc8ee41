/*
 * Lists daily work reports, binding each one through a RiBaoItemView that is reused via the row
 * view's tag. The isMine flag set on the adapter is handed to every bind.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.broker.ui.view.RiBaoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报列表使用的适配器
 * 
 */
public class RiBaoListAdapter extends BaseAdapter {
	private List<SyDailyWorkReport> list = new ArrayList<SyDailyWorkReport>();
	private Context context;
	/**
	 * Read on every bind, so a change reaches a row only once it is rebound, for example after
	 * notifyDataSetChanged.
	 */
	private boolean isMine;

	public RiBaoListAdapter(Context context) {
		this.context = context;
	}
	public void clear(){
		list.clear();
	}
	/**
	 * Appends in order without clearing, so call clear first to replace the content. Null or empty
	 * input is ignored.
	 */
	public void addDataList(List<SyDailyWorkReport> dList){
		if (dList!=null&&dList.size()>0) {
			for (SyDailyWorkReport report : dList) {
				list.add(report);
			}
		}
	}
	public boolean isMine() {
		return isMine;
	}

	public void setMine(boolean isMine) {
		this.isMine = isMine;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RiBaoItemView view = null;
		if (convertView!=null) {
			Object tag = convertView.getTag();
			// Guards the cast so that a tag of another type leads to a new wrapper instead of a
			// ClassCastException.
			if (tag!=null&&tag instanceof RiBaoItemView) {
				view = (RiBaoItemView) convertView.getTag();
			}
		}
		if(view==null){
			view  = new RiBaoItemView((Activity)parent.getContext());
		}
		view.bindView(list.get(position), isMine);
		View itemView = view.getView();
		itemView.setTag(view);
		return itemView;
	}

}
