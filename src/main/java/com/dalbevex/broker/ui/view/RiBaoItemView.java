package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDailyWorkReport;
import com.dalbevex.broker.R;

/**
 * One daily report of the list: the writer (left out for my own reports), the time, the start of
 * the text and the number of replies.
 */
public class RiBaoItemView {

	private View mView;
	private TextView tvBroker;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvReviewCount;

	public RiBaoItemView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.view_ribao_item, null);
		tvBroker = (TextView) mView.findViewById(R.id.tv_ribao_broker);
		tvTime = (TextView) mView.findViewById(R.id.tv_ribao_time);
		tvContent = (TextView) mView.findViewById(R.id.tv_ribao_content);
		tvReviewCount = (TextView) mView.findViewById(R.id.tv_ribao_review_count);
	}

	public View getView() {
		return mView;
	}

	public void bindView(SyDailyWorkReport report, boolean isMine) {
		tvBroker.setText(isMine ? "我的日报" : report.getBn());
		tvTime.setText(GuangBoItemView.formatTime(report.getCt()));
		tvContent.setText(report.getCn());
		tvReviewCount.setText("回复(" + report.getRc() + ")");
	}
}
