package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.broker.R;

/**
 * One comment: who wrote it, when, its text and, on request, the follow-up it comments on.
 */
public class ReviewItemView {

	private View mView;
	private TextView tvBroker;
	private TextView tvTime;
	private TextView tvContent;
	private TextView tvFollow;

	public ReviewItemView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.view_review_item, null);
		tvBroker = (TextView) mView.findViewById(R.id.tv_review_broker);
		tvTime = (TextView) mView.findViewById(R.id.tv_review_time);
		tvContent = (TextView) mView.findViewById(R.id.tv_review_content);
		tvFollow = (TextView) mView.findViewById(R.id.tv_review_follow);
	}

	public View getView() {
		return mView;
	}

	public void bindReview(SyCustomerFollowReview review, boolean showFollow) {
		tvBroker.setText(review.getBn());
		tvTime.setText(review.isSending() ? "正在发送..." : GuangBoItemView.formatTime(review.getCt()));
		tvContent.setText(review.getCn());
		if (showFollow) {
			GuangBoItemView.setTextOrGone(tvFollow, review.getFcn());
		} else {
			tvFollow.setVisibility(View.GONE);
		}
	}
}
