/*
 * Backs a list that mixes three kinds of SyMyReleaseVm rows, told apart by getRt: rt 1 is read
 * through getFo, rt 2 through getGb and rt 3 through getRe. Callers fill mDataList through the
 * add, update and remove methods. getItemViewType combines each row's rt with the adapter-wide
 * mViewType to pick one of five layouts, and getView dispatches on that number to a helper that
 * reuses or builds the matching item-view wrapper. None of the mutators notifies the list, so
 * callers must call notifyDataSetChanged after changing data.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.ui.view.GenJinItemView;
import com.dalbevex.broker.ui.view.GenJinSummaryView;
import com.dalbevex.broker.ui.view.GuangBoItemView;
import com.dalbevex.broker.ui.view.GuangBoSummaryView;
import com.dalbevex.broker.ui.view.ReviewItemView;

import java.util.ArrayList;
import java.util.List;

public class ReleaseListAdapter extends BaseAdapter {

	/**
	 * These are the values setViewType expects. VIEW_ALL picks the full item views for GenJin and
	 * GuangBo rows, and any other value picks their summary views.
	 */
	public static int VIEW_ALL = 0;
	public static int VIEW_MY = 1;

	/**
	 * Passed to both GuangBo binders on every bind, so a change shows only on rows bound
	 * afterwards.
	 */
	private boolean mShowTypeTag;
	private int mViewType = VIEW_ALL;
	private List<SyMyReleaseVm> mDataList = new ArrayList<SyMyReleaseVm>();

	public void setShowTypeTag(boolean showTypeTag) {
		this.mShowTypeTag = showTypeTag;
	}

	public int getViewType() {
		return mViewType;
	}

	public void setViewType(int viewType) {
		this.mViewType = viewType;
	}

	/**
	 * Returns the live backing list itself, so edits made through it appear on the next redraw.
	 */
	public List<SyMyReleaseVm> getDataList() {
		return mDataList;
	}

	public void clear() {
		mDataList.clear();
	}

	public void addGuangBoList(List<SyGuangBo> gbList) {
		if (gbList != null && gbList.size() > 0) {
			for (SyGuangBo gb : gbList) {
				mDataList.add(new SyMyReleaseVm(gb));
			}
		}
	}

	public void addGuangBoToFirst(SyGuangBo gb) {
		if (gb != null) {
			mDataList.add(0, new SyMyReleaseVm(gb));
		}
	}

	/**
	 * Replaces the GuangBo of the first rt 2 row whose GuangBo id equals gb's id, then stops. If
	 * no row matches, nothing changes.
	 */
	public void updateGuangBo(SyGuangBo gb) {
		if (gb != null) {
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).getRt() == 2
						&& gb.getId().equals(mDataList.get(i).getGb().getId())) {
					mDataList.get(i).setGb(gb);
					return;
				}
			}
		}
	}

	public void removeGuangBo(String id) {
		// Matches are gathered first and removed afterwards, because removing from mDataList
		// inside the for-each loop would throw ConcurrentModificationException.
		ArrayList<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
		for (SyMyReleaseVm re : mDataList) {
			if (re.getRt() == 2 && re.getGb().getId().equals(id)) {
				list.add(re);
			}
		}
		if (list.size() > 0) {
			mDataList.removeAll(list);
		}
	}

	public void addGenJinList(List<SyCustomerFollow> gjList) {
		if (gjList != null && gjList.size() > 0) {
			for (SyCustomerFollow gj : gjList) {
				mDataList.add(new SyMyReleaseVm(gj));
			}
		}
	}

	public void addGenJinToFirst(SyCustomerFollow gj) {
		if (gj != null) {
			mDataList.add(0, new SyMyReleaseVm(gj));
		}
	}

	public void updateGenJin(SyCustomerFollow gj) {
		if (gj != null) {
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).getRt() == 1
						&& gj.getId().equals(mDataList.get(i).getFo().getId())) {
					mDataList.get(i).setFo(gj);
					return;
				}
			}
		}
	}

	/**
	 * Uses the same collect-then-remove pattern as removeGuangBo, matching rt 1 rows on the getFo
	 * id.
	 */
	public void removeGenJin(String id) {
		ArrayList<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
		for (SyMyReleaseVm re : mDataList) {
			if (re.getRt() == 1 && re.getFo().getId().equals(id)) {
				list.add(re);
			}
		}
		if (list.size() > 0) {
			mDataList.removeAll(list);
		}
	}

	public void addReviewList(List<SyCustomerFollowReview> reviewList) {
		if (reviewList != null && reviewList.size() > 0) {
			for (SyCustomerFollowReview review : reviewList) {
				mDataList.add(new SyMyReleaseVm(review));
			}
		}
	}

	public void addReviewToFirst(SyCustomerFollowReview review) {
		if (review != null) {
			mDataList.add(0, new SyMyReleaseVm(review));
		}
	}

	/**
	 * Uses the same collect-then-remove pattern, matching rt 3 rows on the getRe id.
	 */
	public void removeReview(String id) {
		ArrayList<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
		for (SyMyReleaseVm re : mDataList) {
			if (re.getRt() == 3 && re.getRe().getId().equals(id)) {
				list.add(re);
			}
		}
		if (list.size() > 0) {
			mDataList.removeAll(list);
		}
	}

	/**
	 * Appends the wrappers as given. Each row's own rt then decides its layout in getItemViewType.
	 */
	public void addReleaseList(List<SyMyReleaseVm> reList) {
		if (reList != null && reList.size() > 0) {
			mDataList.addAll(reList);
		}
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, an rt 1 row while mViewType is VIEW_MY gives 3, so getView builds a
		// GenJinSummaryView. An rt 3 row gives 4 whatever mViewType is.
		int vt = 0;
		SyMyReleaseVm re = mDataList.get(position);
		if (re.getRt() == 1) {// 跟进
			if (mViewType == VIEW_ALL) {
				vt = 2;
			} else {
				vt = 3;
			}
		} else if (re.getRt() == 2) {// 广播
			if (mViewType == VIEW_ALL) {
				vt = 0;
			} else {
				vt = 1;
			}
		} else if (re.getRt() == 3) {// 点评
			vt = 4;
		}
		return vt;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed every value getItemViewType returns, because the list keeps its recycled
		// views indexed by that number.
		return 5;
	}

	@Override
	public boolean isEnabled(int position) {
		// A row whose payload is null or still reports isSending cannot be clicked. Rows with any
		// other rt stay enabled.
		boolean enabled = true;
		SyMyReleaseVm re = mDataList.get(position);
		if (re.getRt() == 1) {// 跟进
			if (re.getFo() == null || re.getFo().isSending()) {
				enabled = false;
			}
		} else if (re.getRt() == 2) {// 广播
			if (re.getGb() == null || re.getGb().isSending()) {
				enabled = false;
			}
		} else if (re.getRt() == 3) {// 点评
			if (re.getRe() == null || re.getRe().isSending()) {
				enabled = false;
			}
		}
		return enabled;
	}

	private View getGuangBoView(int position, View convertView,
			ViewGroup parent) {
		// The wrapper object is stored on the row view's tag. The instanceof check stops a
		// recycled view of another layout from being cast, and a fresh wrapper is built when none
		// fits.
		GuangBoItemView gbView = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof GuangBoItemView) {
				gbView = (GuangBoItemView) convertView.getTag();
			}
		}
		if (gbView == null) {
			// The cast requires the list's context to be an Activity, otherwise a
			// ClassCastException is thrown.
			gbView = new GuangBoItemView((Activity) parent.getContext());
		}

		Log.e("convertView", "position-" + position);

		gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);
		View view = gbView.getView();
		// Storing the wrapper as the tag is what lets a later call find and reuse it.
		view.setTag(gbView);
		return view;
	}

	private View getGuangBoSummaryView(int position, View convertView,
			ViewGroup parent) {
		GuangBoSummaryView gbView = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof GuangBoSummaryView) {
				gbView = (GuangBoSummaryView) convertView.getTag();
			}
		}
		if (gbView == null) {
			gbView = new GuangBoSummaryView((Activity) parent.getContext());
		}
		gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);
		View view = gbView.getView();
		view.setTag(gbView);
		return view;
	}

	private View getGenJinView(int position, View convertView, ViewGroup parent) {
		GenJinItemView gjView = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof GenJinItemView) {
				gjView = (GenJinItemView) convertView.getTag();
			}
		}
		if (gjView == null) {
			gjView = new GenJinItemView((Activity) parent.getContext());
		}
		gjView.bindGenJin(mDataList.get(position).getFo());
		View view = gjView.getView();
		view.setTag(gjView);
		return view;
	}

	private View getGenJinSummaryView(int position, View convertView,
			ViewGroup parent) {
		GenJinSummaryView gjView = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof GenJinSummaryView) {
				gjView = (GenJinSummaryView) convertView.getTag();
			}
		}
		if (gjView == null) {
			gjView = new GenJinSummaryView((Activity) parent.getContext());
		}
		gjView.bindGenJin(mDataList.get(position).getFo(), true);
		View view = gjView.getView();
		view.setTag(gjView);
		return view;
	}

	private View getReviewView(int position, View convertView, ViewGroup parent) {
		ReviewItemView reviewView = null;
		if (convertView != null) {
			Object tag = convertView.getTag();
			if (tag != null && tag instanceof ReviewItemView) {
				reviewView = (ReviewItemView) convertView.getTag();
			}
		}
		if (reviewView == null) {
			reviewView = new ReviewItemView((Activity) parent.getContext());
		}
		reviewView.bindReview(mDataList.get(position).getRe(), false);
		View view = reviewView.getView();
		view.setTag(reviewView);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// This is the same number the list used to pick convertView, so each helper normally
		// receives views recycled from its own layout.
		int vt = getItemViewType(position);
		if (vt == 0) {// 广播
			view = getGuangBoView(position, convertView, parent);
		} else if (vt == 1) {// 广播摘要
			view = getGuangBoSummaryView(position, convertView, parent);
		} else if (vt == 2) {// 跟进
			view = getGenJinView(position, convertView, parent);
		} else if (vt == 3) {// 跟进摘要
			view = getGenJinSummaryView(position, convertView, parent);
		} else if (vt == 4) {// 点评
			view = getReviewView(position, convertView, parent);
		}
		return view;
	}

}
