package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * What the Ptr*Content wrappers share: a vertical root (getView) with a small progress bar that
 * shows from a load's start until loadComplete. Subclasses place the bar and their body.
 */
abstract class PtrBaseContent {

	protected final Context mContext;
	protected final LinearLayout mRoot;
	protected final ProgressBar mProgress;
	protected boolean mLoading;

	PtrBaseContent(Context context) {
		mContext = context;
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * Loads one page; the subclass reports the end with loadComplete.
	 */
	protected abstract void getPage(int pageIndex, boolean refresh);

	/**
	 * Pulling the body down by a finger's length while it is scrolled to its top reloads the first
	 * page (refresh).
	 */
	void pullToRefresh(View body) {
		body.setOnTouchListener(new View.OnTouchListener() {
			private float downY = -1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downY = v.canScrollVertically(-1) ? -1 : event.getY();
				} else if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
					if (event.getY() - downY > v.getResources().getDisplayMetrics().density * 80) {
						load(1, true, true);
					}
					downY = -1;
				}
				return false;
			}
		});
	}

	public View getView() {
		return mRoot;
	}

	public void loadInitialPage(boolean refresh) {
		load(1, refresh, true);
	}

	void load(int pageIndex, boolean refresh, boolean showLoading) {
		mLoading = true;
		if (showLoading) {
			mProgress.setVisibility(View.VISIBLE);
		}
		getPage(pageIndex, refresh);
	}

	public void loadComplete() {
		mLoading = false;
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * Data is on screen: the progress bar goes away even if the load is still running.
	 */
	public void showContent() {
		mProgress.setVisibility(View.GONE);
	}
}
