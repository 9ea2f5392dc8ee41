// Stand-in for the cube-sdk slider banner: a ViewPager with a row of dots that turns its pages by itself.
package com.androidcube.views.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SliderBanner extends FrameLayout {

	private static final long PLAY_INTERVAL = 5000;

	private ViewPager mViewPager;
	private LinearLayout mDots;
	private BannerAdapter mAdapter;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mPlaying;

	private Runnable mPlayNext = new Runnable() {
		@Override
		public void run() {
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			if (count > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			schedule();
		}
	};

	public SliderBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mDots = new LinearLayout(context);
		mDots.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(6);
		mDots.setPadding(pad, pad, pad, pad);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
				schedule();
			}
		});
	}

	public void setAdapter(BannerAdapter adapter) {
		mAdapter = adapter;
		mViewPager.setAdapter(adapter);
	}

	public void setDotNum(int num) {
		mDots.removeAllViews();
		int size = dp(6);
		int margin = dp(3);
		for (int i = 0; i < num; i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			mDots.addView(dot, lp);
		}
		selectDot(mViewPager.getCurrentItem());
	}

	public void beginPlay() {
		mPlaying = true;
		schedule();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlaying) {
			schedule();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mPlayNext);
		super.onDetachedFromWindow();
	}

	private void schedule() {
		mHandler.removeCallbacks(mPlayNext);
		if (mPlaying) {
			mHandler.postDelayed(mPlayNext, PLAY_INTERVAL);
		}
	}

	private void selectDot(int position) {
		int selected = mAdapter == null ? position : mAdapter.getPositionForIndicator(position);
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable shape = (GradientDrawable) mDots.getChildAt(i).getBackground();
			shape.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
		}
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
