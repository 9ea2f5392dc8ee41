/*
 * Wraps a content view in a ScrollView under the progress bar and registers the ScrollView for
 * pull-to-refresh, so a pull from its top reloads page 1 through getPage. The View constructor
 * attaches the content at once; the layout constructor passes null and then inflates its layout
 * into the ScrollView.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Shows one content view in a ScrollView, loaded through getPage(1, refresh).
 */
public abstract class PtrScrollContent extends PtrBaseContent {

	private final ScrollView mScrollView;

	public PtrScrollContent(Context context, View content) {
		super(context);
		mScrollView = new ScrollView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		mRoot.addView(mProgress, lp);
		pullToRefresh(mScrollView);
		mRoot.addView(mScrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (content != null) {
			// A view that already has layout params keeps them; otherwise it fills the width and
			// wraps its height.
			if (content.getLayoutParams() != null) {
				mScrollView.addView(content);
			} else {
				mScrollView.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	public PtrScrollContent(Context context, int layoutRes) {
		this(context, (View) null);
		// Inflated with the ScrollView as parent so the layout's own params apply; a ScrollView
		// takes one child, so null is passed above to leave that slot free.
		mScrollView.addView(LayoutInflater.from(context).inflate(layoutRes, mScrollView, false));
	}

	/**
	 * @param showLoading false loads without showing the progress bar
	 */
	public void loadInitialPage(boolean refresh, boolean showLoading) {
		load(1, refresh, showLoading);
	}

	public void setBackgroundResource(int resid) {
		mRoot.setBackgroundResource(resid);
	}

	public ScrollView getmScrollView() {
		return mScrollView;
	}
}
