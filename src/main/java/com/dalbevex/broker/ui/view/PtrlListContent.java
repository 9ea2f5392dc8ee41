package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * A paged ListView. loadInitialPage asks for page 1; scrolling to the end asks for the next page
 * while the last loadComplete(cp, pc) reported cp < pc. An empty list shows the hint text.
 */
public abstract class PtrlListContent extends PtrBaseContent {

	private final ListView mListView;
	private final TextView mTvHint;
	private boolean mShowEmptyHint = true;
	private boolean mRefresh;
	private int mCp, mPc;

	public PtrlListContent(Context context) {
		super(context);
		FrameLayout body = (FrameLayout) View.inflate(context, R.layout.base_ptr_list, null);
		mListView = (ListView) body.findViewById(R.id.base_lv_ptr_list);
		mTvHint = (TextView) body.findViewById(R.id.base_tv_ptr_empty_hint);
		pullToRefresh(mListView);
		mRoot.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		mRoot.addView(mProgress, lp);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!mLoading && mCp < mPc && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadNextPage();
				}
			}
		});
	}

	private void loadNextPage() {
		mLoading = true;
		final int page = mCp + 1;
		// Posted so the page is not requested from inside the list's layout pass.
		mListView.post(new Runnable() {
			@Override
			public void run() {
				load(page, mRefresh, true);
			}
		});
	}

	public ListView getListView() {
		return mListView;
	}

	@Override
	public void loadInitialPage(boolean refresh) {
		mRefresh = refresh;
		mCp = 0;
		mPc = 0;
		mTvHint.setVisibility(View.GONE);
		super.loadInitialPage(refresh);
	}

	/**
	 * Ends a load whose paging is unknown (a failure): no further page is asked for.
	 */
	@Override
	public void loadComplete() {
		mPc = mCp;
		super.loadComplete();
		updateHint();
	}

	/**
	 * Ends a load that returned page cp of pc.
	 */
	public void loadComplete(int cp, int pc) {
		mCp = cp;
		mPc = pc;
		super.loadComplete();
		updateHint();
	}

	@Override
	public void showContent() {
		super.showContent();
		mTvHint.setVisibility(View.GONE);
	}

	public void setHint(String hint) {
		mTvHint.setText(hint);
	}

	public void setHintdrawtop(int drawableRes) {
		mTvHint.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
	}

	public void setShowEmptyHint(boolean show) {
		mShowEmptyHint = show;
		if (!show) {
			mTvHint.setVisibility(View.GONE);
		}
	}

	private void updateHint() {
		ListAdapter a = mListView.getAdapter();
		int rows = a == null ? 0 : a.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
		mTvHint.setVisibility(mShowEmptyHint && rows <= 0 ? View.VISIBLE : View.GONE);
	}
}
