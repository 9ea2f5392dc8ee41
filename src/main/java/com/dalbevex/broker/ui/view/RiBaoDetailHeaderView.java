package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.broker.R;

import java.util.List;

/**
 * A daily report in full: the writer, the time, the whole text and its replies.
 */
public class RiBaoDetailHeaderView {

	private Activity mActivity;
	private View mView;
	private TextView tvBroker;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvReviewCount;
	private LinearLayout llReviews;

	public RiBaoDetailHeaderView(Activity activity) {
		mActivity = activity;
		mView = activity.getLayoutInflater().inflate(R.layout.view_ribao_detail_header, null);
		tvBroker = (TextView) mView.findViewById(R.id.tv_ribao_detail_broker);
		tvTime = (TextView) mView.findViewById(R.id.tv_ribao_detail_time);
		tvContent = (TextView) mView.findViewById(R.id.tv_ribao_detail_content);
		tvReviewCount = (TextView) mView.findViewById(R.id.tv_ribao_detail_review_count);
		llReviews = (LinearLayout) mView.findViewById(R.id.ll_ribao_detail_reviews);
	}

	public View getView() {
		return mView;
	}

	public void bindRiBao(SyDailyWorkReport report) {
		tvBroker.setText(report.getBn());
		tvTime.setText(GuangBoItemView.formatTime(report.getCt()));
		tvContent.setText(report.getCn());
		List<SyCustomerFollowReview> reviews = report.getRl();
		int n = reviews == null ? 0 : reviews.size();
		tvReviewCount.setText("回复(" + n + ")");
		llReviews.removeAllViews();
		for (int i = 0; i < n; i++) {
			ReviewItemView rv = new ReviewItemView(mActivity);
			rv.bindReview(reviews.get(i), false);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = 1;
			llReviews.addView(rv.getView(), lp);
		}
	}
}
