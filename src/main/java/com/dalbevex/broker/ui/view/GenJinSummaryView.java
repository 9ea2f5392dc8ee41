package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.broker.R;
import com.dalbevex.broker.util.StringUtils;

/**
 * A follow-up in short: its time (and the demand) over the start of its text.
 */
public class GenJinSummaryView {

	private View mView;
	private TextView tvTitle;
	private TextView tvContent;

	public GenJinSummaryView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.view_genjin_summary, null);
		tvTitle = (TextView) mView.findViewById(R.id.tv_genjin_summary_title);
		tvContent = (TextView) mView.findViewById(R.id.tv_genjin_summary_content);
	}

	public View getView() {
		return mView;
	}

	/**
	 * showDemand adds the demand the follow-up is about to the title.
	 */
	public void bindGenJin(SyCustomerFollow gj, boolean showDemand) {
		String title = GuangBoItemView.formatTime(gj.getCt());
		if (showDemand && !StringUtils.isEmpty(gj.getDn())) {
			title += "  " + gj.getDn();
		}
		if (gj.isSending()) {
			title += "  正在发送...";
		}
		tvTitle.setText(title);
		tvContent.setText(gj.getCn());
	}
}
