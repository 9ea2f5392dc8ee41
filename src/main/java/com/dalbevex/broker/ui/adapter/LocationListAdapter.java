/*
 * Backs a location picker. Row 0 is a fixed label for not showing a location, followed by the
 * last-used location, the current selection and the search results. setHistory and setSelected
 * only store values, and setLocationResult builds the row order from them, so it must run after
 * they change. getView reads mSelected directly to mark the checked row, so the tick moves on the
 * next redraw.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.ui.view.LocationItemView;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {


    private List<Object> mDataList = new ArrayList<>();

    private LocationInfo mSelected;

    public LocationInfo getSelected() {
        return mSelected;
    }

    public void setSelected(LocationInfo selected) {
        this.mSelected = selected;
    }

    private LocationInfo mHistory;

    public LocationInfo getHistory() {
        return mHistory;
    }

    public void setHistory(LocationInfo history) {
        this.mHistory = history;
    }

    public void setLocationResult(List<LocationInfo> locList) {
        mDataList.clear();
        // The label is the only String row, and getItemViewType relies on that to give it view
        // type 0.
        mDataList.add("不显示位置信息");

        if (mHistory != null) {
            mDataList.add(mHistory);
        }
        // The selection is added once: if it equals the history entry it already appears as that
        // row. Example: history H, selection S and results [A, S, B] give [label, H, S, A, B].
        if (mSelected != null && !mSelected.equals(mHistory)) {
            mDataList.add(mSelected);
        }
        if (locList != null && locList.size() > 0) {
            // Only the selection is filtered out of the results; results equal to the history
            // entry are kept.
            for (LocationInfo loc : locList) {
                if (!loc.equals(mSelected)) {
                    mDataList.add(loc);
                }
            }
        }
    }


    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = mDataList.get(position);
        return obj instanceof LocationInfo ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int vt = getItemViewType(position);

        View view;
        if (vt == 0) {
            TextView tv = null;
            if (convertView != null && convertView instanceof TextView) {
                tv = (TextView) convertView;
            }
            if (tv == null) {
                tv = new TextView(parent.getContext());
            }
            view = tv;
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(20, 20, 20, 20);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(tv.getResources().getColor(R.color.app_blue));
            tv.setText((String) mDataList.get(position));

            // A null selection means the "no location" label is the chosen option, so the label
            // gets the tick.
            if (mSelected == null) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {
            LocationItemView locView = null;
            // The LocationItemView wrapper is kept in its view's tag, so a recycled view is reused
            // only when it carries one. Creating a new wrapper requires the parent's context to be
            // an Activity.
            if (convertView != null) {
                Object tag = convertView.getTag();
                if (tag != null && tag instanceof LocationItemView) {
                    locView = (LocationItemView) convertView.getTag();
                }
            }

            if (locView == null) {
                locView = new LocationItemView((Activity) parent.getContext());
            }
            view = locView.getView();
            view.setTag(locView);
            LocationInfo loc = (LocationInfo) mDataList.get(position);
            locView.bindLocation(loc);

            locView.setChecked(loc.equals(mSelected));

        }

        return view;
    }
}
