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
	private View mPullBody;
	private float mDownY = -1;

	PtrBaseContent(Context context) {
		mContext = context;
		// Every touch passes here on its way to the body's children, which may take the finger.
		mRoot = new LinearLayout(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent event) {
				if (mPullBody != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					mDownY = mPullBody.canScrollVertically(-1) ? -1 : event.getY();
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP && mDownY >= 0) {
					if (event.getY() - mDownY > getResources().getDisplayMetrics().density * 80) {
						load(1, true, true);
					}
					mDownY = -1;
				}
				return super.dispatchTouchEvent(event);
			}
		};
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
	}

	/**
	 * Loads one page; the subclass reports the end with loadComplete.
	 */
	protected abstract void getPage(int pageIndex, boolean refresh);

	/**
	 * Pulling down by a finger's length from anywhere in the body, children included, while it is
	 * scrolled to its top reloads the first page (refresh).
	 */
	void pullToRefresh(View body) {
		mPullBody = body;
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
