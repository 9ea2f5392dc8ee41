/*
 * Turns SyDemandVm entries into list rows of title, price, info line, unit price and status. The
 * row's deal category chooses the layout: deals 0 and 1 show single values, and any other deal
 * shows min/max ranges through range. Info parts and status parts are gathered in lists and
 * joined, so absent values leave no stray separators. clearDemandList and addDemandList only
 * change the backing list; notifyDataSetChanged is left to the caller.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One row per demand: estate (or customer), price, rooms, area and region, status and broker.
 * A row is laid out by its own category; the category given to the constructor is used for rows
 * that carry none.
 */
public class DemandListAdapter extends BaseAdapter {

	/**
	 * Used only for demands whose own category is null.
	 */
	private final int mDemandCategory;
	private final List<SyDemandVm> mList = new ArrayList<SyDemandVm>();

	public DemandListAdapter(int demandCategory) {
		mDemandCategory = demandCategory;
	}

	public void clearDemandList() {
		mList.clear();
	}

	/**
	 * Appends without notifying the list; the caller refreshes it.
	 */
	public void addDemandList(List<SyDemandVm> list) {
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its views are cached in a ViewHolder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demand, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_demand_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_demand_price);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_demand_info);
			holder.tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_demand_unit_price);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_demand_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SyDemandVm d = mList.get(position);
		int category = d.getDemandCategory() != null ? d.getDemandCategory() : mDemandCategory;
		int deal = ConstDefine.dealCategoryOfDemand(category);
		// Room counts are shown only for the property kind that propertyCategoryOfDemand reports
		// as 1.
		boolean house = ConstDefine.propertyCategoryOfDemand(category) == 1;

		List<String> info = new ArrayList<String>();
		String title;
		String price;
		String unitPrice = "";
		if (deal == 0 || deal == 1) {
			// Estate name, or the region when the name is empty.
			title = !StringUtils.isEmpty(d.getPn()) ? d.getPn() : nvl(d.getRg());
			if (house && d.getNor() != null) {
				info.add(d.getNor() + "室" + (d.getNoh() != null ? d.getNoh() + "厅" : ""));
			}
			if (d.getAr() != null) {
				info.add(num(d.getAr()) + "㎡");
			}
			if (deal == 0) {
				// Deal 0 shows a total price in 万 plus a unit price; tp 85.5 and pr 12000 give
				// "85.5万" and "12000元/㎡".
				price = d.getTp() != null ? num(d.getTp()) + "万" : "";
				if (d.getPr() != null) {
					unitPrice = num(d.getPr()) + "元/㎡";
				}
			} else {
				// Deal 1 shows pr as a monthly rent and no unit price.
				price = d.getPr() != null ? num(d.getPr()) + "元/月" : "";
			}
		} else {
			// Other deals are titled by the customer name, joined to the estate name by " · " when
			// both exist.
			title = nvl(d.getNa());
			if (!StringUtils.isEmpty(d.getPn())) {
				title = title.length() > 0 ? title + " · " + d.getPn() : d.getPn();
			}
			if (house && (d.getNorMin() != null || d.getNorMax() != null)) {
				info.add(range(d.getNorMin(), d.getNorMax(), "室"));
			}
			if (d.getArMin() != null || d.getArMax() != null) {
				info.add(range(d.getArMin(), d.getArMax(), "㎡"));
			}
			if (deal == 2) {
				price = d.getTpMin() != null || d.getTpMax() != null ? range(d.getTpMin(), d.getTpMax(), "万") : "";
			} else {
				price = d.getPrMin() != null || d.getPrMax() != null ? range(d.getPrMin(), d.getPrMax(), "元/月") : "";
			}
		}
		// The region always goes last in the info line.
		if (!StringUtils.isEmpty(d.getRg())) {
			info.add(d.getRg());
		}

		holder.tvTitle.setText(title);
		holder.tvPrice.setText(price);
		holder.tvInfo.setText(join(info, " | "));
		holder.tvUnitPrice.setText(unitPrice);

		List<String> status = new ArrayList<String>();
		// The status code is looked up in this deal category's dictionary; an unknown or null code
		// adds nothing.
		SyDictVm st = d.getSt() == null ? null : SyDictVm.findDict(SyConstDict.statusList(deal), d.getSt());
		if (st != null) {
			status.add(st.getValue());
		}
		if (!StringUtils.isEmpty(d.getBrokerName())) {
			status.add(d.getBrokerName());
		}
		holder.tvStatus.setText(join(status, " · "));
		return convertView;
	}

	/**
	 * Up to two decimals with trailing zeros dropped: 120.0 gives "120", 3.14159 gives "3.14".
	 */
	private static String num(Number n) {
		return new DecimalFormat("0.##").format(n.doubleValue());
	}

	/** "a-b" + unit (a + unit when both are the same), a + unit + "以上" or b + unit + "以下". */
	private static String range(Number min, Number max, String unit) {
		// At least one bound must be non-null, and every caller checks this, because the last
		// branch formats max. For example (80, 120, "㎡") gives "80-120㎡" and (2, 2, "室") gives
		// "2室".
		if (min != null && max != null && min.doubleValue() == max.doubleValue()) {
			return num(min) + unit;
		} else if (min != null && max != null) {
			return num(min) + "-" + num(max) + unit;
		} else if (min != null) {
			return num(min) + unit + "以上";
		} else {
			return num(max) + unit + "以下";
		}
	}

	private static String nvl(String s) {
		return s == null ? "" : s;
	}

	/**
	 * sep goes only between parts; an empty list yields an empty string.
	 */
	private static String join(List<String> parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (sb.length() > 0) {
				sb.append(sep);
			}
			sb.append(p);
		}
		return sb.toString();
	}

	private static class ViewHolder {
		TextView tvTitle, tvPrice, tvInfo, tvUnitPrice, tvStatus;
	}
}
