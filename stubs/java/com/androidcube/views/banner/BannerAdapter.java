// Stand-in for the cube-sdk banner adapter: a PagerAdapter whose pages come from getView.
package com.androidcube.views.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerAdapter extends PagerAdapter {

	public abstract View getView(LayoutInflater layoutInflater, int position);

	/** Index of the dot that stands for the page at position. */
	public int getPositionForIndicator(int position) {
		return position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(LayoutInflater.from(container.getContext()), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// Pages are rebuilt on notifyDataSetChanged, so a new ad list replaces the old pages.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
