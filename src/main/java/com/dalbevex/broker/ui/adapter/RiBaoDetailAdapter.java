/*
 * Shows SyDailyWorkReport items one per row, each through a RiBaoDetailHeaderView that is kept on
 * the row view's tag and reused when a recycled row carries one.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.broker.ui.view.RiBaoDetailHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报详情列表使用的适配器
 */
public class RiBaoDetailAdapter extends BaseAdapter {
	private List<SyDailyWorkReport> mReviewList = new ArrayList<SyDailyWorkReport>();
	private Context context;

	public RiBaoDetailAdapter(Context context) {
		this.context = context;
	}

	public void clearReviewList() {
		mReviewList.clear();
	}

	/**
	 * Appends a single report and ignores null. The list is not notified, so callers call
	 * notifyDataSetChanged afterwards.
	 */
	public void addReviewList(SyDailyWorkReport report) {
		if (report != null) {
			mReviewList.add(report);
		}
	}

	@Override
	public int getCount() {
		return mReviewList.size();
	}

	@Override
	public Object getItem(int position) {
		return mReviewList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RiBaoDetailHeaderView view = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof RiBaoDetailHeaderView) {
				view = (RiBaoDetailHeaderView) convertView.getTag();
			}
		}
		if (view == null) {
			// Built from the parent's context, which must be an Activity for the cast to succeed.
			view = new RiBaoDetailHeaderView((Activity) parent.getContext());
		}
		view.bindRiBao(mReviewList.get(position));
		View itemView = view.getView();
		itemView.setTag(view);
		return itemView;

	}
}
