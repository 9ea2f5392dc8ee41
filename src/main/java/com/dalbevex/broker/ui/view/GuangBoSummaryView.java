package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.broker.R;
import com.dalbevex.broker.util.StringUtils;

/**
 * A broadcast in short: its time (with the demand it is about) over the start of its text.
 */
public class GuangBoSummaryView {

	private View mView;
	private TextView tvTitle;
	private TextView tvContent;

	public GuangBoSummaryView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.view_guangbo_summary, null);
		tvTitle = (TextView) mView.findViewById(R.id.tv_guangbo_summary_title);
		tvContent = (TextView) mView.findViewById(R.id.tv_guangbo_summary_content);
	}

	public View getView() {
		return mView;
	}

	/**
	 * showTypeTag starts the title with the kind of broadcast.
	 */
	public void bindGuangBo(SyGuangBo gb, boolean showTypeTag) {
		String title = GuangBoItemView.formatTime(gb.getCt());
		if (!StringUtils.isEmpty(gb.getDn())) {
			title += "  " + gb.getDn();
		}
		if (showTypeTag) {
			title = "[" + (StringUtils.isEmpty(gb.getDn()) ? "广播" : "房源") + "] " + title;
		}
		if (gb.isSending()) {
			title += "  正在发送...";
		}
		tvTitle.setText(title);
		tvContent.setText(gb.getCn());
	}
}
