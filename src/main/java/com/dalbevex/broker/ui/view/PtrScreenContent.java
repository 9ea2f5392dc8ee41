/*
 * Puts a centered progress bar above one inflated layout that takes the remaining height of the
 * vertical root. No pull body is set, so pulling down never reloads; subclasses load their data
 * through getPage.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Shows one layout filling the screen (no scrolling), loaded through getPage(1, refresh).
 */
public abstract class PtrScreenContent extends PtrBaseContent {

	public PtrScreenContent(Context context, int layoutRes) {
		super(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		mRoot.addView(mProgress, lp);
		View content = LayoutInflater.from(context).inflate(layoutRes, mRoot, false);
		mRoot.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}
}
