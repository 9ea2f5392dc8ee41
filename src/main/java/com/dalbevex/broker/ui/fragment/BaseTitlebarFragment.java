/*
 * Stacks a title bar over subclass content in a vertical LinearLayout built in code. onCreateView
 * inflates the title bar and wires its title and buttons. It then adds getContentView below and
 * only after that calls initView, so subclasses can use both there. A right-button click is
 * forwarded to onRightButtonClick.
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * A fragment built as a title bar (getTitlebarResId) over the content (getContentView); initView
 * runs once both exist. The right title-bar button calls onRightButtonClick.
 */
public abstract class BaseTitlebarFragment extends Fragment {

	protected View titlebar;
	protected TextView mTvTitle;
	protected View mBtnLeft;
	/** Null when the title bar has no right button. */
	protected View mBtnRight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout holder = new LinearLayout(getActivity());
		holder.setOrientation(LinearLayout.VERTICAL);

		// Inflated against holder without attaching, so it gets LinearLayout params; it is added
		// right after.
		titlebar = inflater.inflate(getTitlebarResId(), holder, false);
		holder.addView(titlebar);
		mTvTitle = (TextView) titlebar.findViewById(R.id.tv_title);
		mBtnLeft = titlebar.findViewById(R.id.btn_titlebar_left);
		mBtnRight = titlebar.findViewById(R.id.btn_titlebar_right);
		if (mBtnRight != null) {
			mBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightButtonClick();
				}
			});
		}

		View content = getContentView();
		if (content != null) {
			// A height of 0 with weight 1 lets the content fill all the space left under the title
			// bar.
			holder.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}

		initView();
		return holder;
	}

	/**
	 * Does nothing before onCreateView, while mTvTitle is still null.
	 */
	public void setTitle(String title) {
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	protected int getTitlebarResId() {
		return R.layout.titlebar_back;
	}

	protected abstract View getContentView();

	protected void initView() {
	}

	protected void onRightButtonClick() {
	}
}
