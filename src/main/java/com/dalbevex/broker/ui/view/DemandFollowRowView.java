/*
 * Shows a customer's latest follow-ups as rows in a vertical container, plus a line with the total
 * when the total exceeds the rows drawn. The constructor inflates the layout once and keeps the
 * row container and the more line. Each call of bindBaoBeiFollow1 clears and rebuilds the rows, so
 * the same view can be bound again.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.broker.R;
import com.dalbevex.broker.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The latest follow-ups of a customer, one row each (broker, time, type and way, content), and
 * the total when there are more than the rows shown.
 */
public class DemandFollowRowView {

	private Activity mActivity;
	private View mView;
	private LinearLayout llRows;
	private TextView tvMore;

	public DemandFollowRowView(Activity activity) {
		mActivity = activity;
		mView = LayoutInflater.from(activity).inflate(R.layout.view_demand_follow_row, null);
		llRows = (LinearLayout) mView.findViewById(R.id.ll_follow_rows);
		tvMore = (TextView) mView.findViewById(R.id.tv_follow_more);
	}

	public View getView() {
		return mView;
	}

	/**
	 * Rebuilds the rows from the list; total is the customer's total number of follow-ups.
	 */
	public void bindBaoBeiFollow1(int total, List<SyCustomerFollow> list) {
		// Cleared first so that binding again replaces the old rows instead of appending to them.
		llRows.removeAllViews();
		int n = 0;
		if (list != null) {
			// One formatter serves the whole loop; a null time gives an empty string instead of a
			// format call.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
			for (SyCustomerFollow f : list) {
				// Inflated against llRows with attachToRoot false, so the row keeps the
				// LinearLayout params of its item layout; addView attaches it below.
				View row = LayoutInflater.from(mActivity).inflate(R.layout.view_demand_follow_item, llRows, false);
				((TextView) row.findViewById(R.id.tv_follow_broker)).setText(f.getBn());
				((TextView) row.findViewById(R.id.tv_follow_time)).setText(f.getCt() == null ? "" : fmt.format(f.getCt()));
				String type = f.getStn() == null ? "" : f.getStn();
				// Type and way are joined with a middle dot: a null type with a way gives the way
				// alone, and both present give "type · way".
				if (!StringUtils.isEmpty(f.getFwn())) {
					type = type.length() > 0 ? type + " · " + f.getFwn() : f.getFwn();
				}
				TextView tvType = (TextView) row.findViewById(R.id.tv_follow_type);
				tvType.setText(type);
				// A row with neither type nor way hides the line instead of leaving an empty gap.
				tvType.setVisibility(type.length() > 0 ? View.VISIBLE : View.GONE);
				((TextView) row.findViewById(R.id.tv_follow_content)).setText(f.getCn());
				llRows.addView(row);
				n++;
			}
		}
		// n counts the rows drawn, so a null list with a total of 3 shows the more line with 3,
		// while a total of 5 over 5 rows hides it.
		if (total > n) {
			tvMore.setText(mActivity.getString(R.string.cust_follow_more, total));
			tvMore.setVisibility(View.VISIBLE);
		} else {
			tvMore.setVisibility(View.GONE);
		}
	}
}
