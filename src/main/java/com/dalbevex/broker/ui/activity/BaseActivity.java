package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * Builds every screen as a title bar (getTitlebarResId) over the content (getContentView), then
 * calls initView. The title bar's left and right buttons call onLeftButtonClick and
 * onRightButtonClick.
 */
public abstract class BaseActivity extends Activity {

	protected View mTitlebarHolder;
	protected TextView mTvTitle;
	protected View mBtnLeft;
	/** Null when the title bar has no right button. */
	protected View mBtnRight;

	private boolean mDestroyed;
	private boolean mPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout holder = new LinearLayout(this);
		holder.setOrientation(LinearLayout.VERTICAL);

		mTitlebarHolder = getLayoutInflater().inflate(getTitlebarResId(), holder, false);
		holder.addView(mTitlebarHolder);
		mTvTitle = (TextView) mTitlebarHolder.findViewById(R.id.tv_title);
		mBtnLeft = mTitlebarHolder.findViewById(R.id.btn_titlebar_left);
		mBtnRight = mTitlebarHolder.findViewById(R.id.btn_titlebar_right);
		if (mBtnLeft != null) {
			mBtnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLeftButtonClick();
				}
			});
		}
		if (mBtnRight != null) {
			mBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightButtonClick();
				}
			});
		}
		if (getTitleResId() != 0) {
			setTitle(getTitleResId());
		}

		View content = getContentView();
		if (content != null) {
			holder.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(holder);

		initView();
	}

	@Override
	protected void onResume() {
		mPaused = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		mPaused = true;
		super.onPause();
	}

	/**
	 * True between onPause and the next onResume.
	 */
	public boolean isPaused() {
		return mPaused;
	}

	@Override
	protected void onDestroy() {
		mDestroyed = true;
		super.onDestroy();
	}

	/**
	 * Same as isDestroyed, which exists only from API 17.
	 */
	public boolean isDestroy() {
		return mDestroyed;
	}

	/**
	 * Also writes the title bar; setTitle(int) lands here too.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (mTvTitle != null) {
			mTvTitle.setText(title);
		}
	}

	protected int getTitlebarResId() {
		return R.layout.titlebar_back;
	}

	/**
	 * String shown as the title; 0 keeps the title bar's own text.
	 */
	protected int getTitleResId() {
		return 0;
	}

	/**
	 * Layout inflated by the default getContentView; 0 means no content.
	 */
	protected int getContentResId() {
		return 0;
	}

	protected View getContentView() {
		int resId = getContentResId();
		return resId == 0 ? null : getLayoutInflater().inflate(resId, null);
	}

	protected void initView() {
	}

	protected void onLeftButtonClick() {
		finish();
	}

	protected void onRightButtonClick() {
	}
}
