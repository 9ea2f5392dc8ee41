/*
 * Binds one follow-up record into an inflated item layout, using GuangBoItemView's static helpers
 * for the time, for text that hides when empty and for sizing the photo grid. The constructor
 * looks up every field once and attaches one photo adapter, which bindGenJin refills on each call,
 * so a view can be bound to another record. typeText and photoList turn the record's type, way and
 * photo string into display values.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One follow-up of the feed: the broker, the time, the demand, type and way, the text, the photos
 * and the place it was written at.
 */
public class GenJinItemView {

	private View mView;
	private TextView tvBroker;
	private TextView tvTime;
	private TextView tvDemand;
	private TextView tvType;
	private TextView tvContent;
	private GridView gvPhotos;
	private TextView tvAddress;
	private TextView tvSending;
	/**
	 * One adapter per view; showPhotos replaces its list and sets the grid's column count on each
	 * bind.
	 */
	private GuangBoPhotoGridAdapter mPhotoAdapter = new GuangBoPhotoGridAdapter();

	public GenJinItemView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.view_genjin_item, null);
		tvBroker = (TextView) mView.findViewById(R.id.tv_genjin_broker);
		tvTime = (TextView) mView.findViewById(R.id.tv_genjin_time);
		tvDemand = (TextView) mView.findViewById(R.id.tv_genjin_demand);
		tvType = (TextView) mView.findViewById(R.id.tv_genjin_type);
		tvContent = (TextView) mView.findViewById(R.id.tv_genjin_content);
		gvPhotos = (GridView) mView.findViewById(R.id.gv_genjin_photos);
		tvAddress = (TextView) mView.findViewById(R.id.tv_genjin_address);
		tvSending = (TextView) mView.findViewById(R.id.tv_genjin_sending);
		gvPhotos.setAdapter(mPhotoAdapter);
	}

	public View getView() {
		return mView;
	}

	public void bindGenJin(SyCustomerFollow gj) {
		tvBroker.setText(gj.getBn());
		tvTime.setText(GuangBoItemView.formatTime(gj.getCt()));
		GuangBoItemView.setTextOrGone(tvDemand, gj.getDn());
		GuangBoItemView.setTextOrGone(tvType, typeText(gj));
		tvContent.setText(gj.getCn());
		// An empty or null pid gives an empty list, and showPhotos hides the grid when the adapter
		// counts zero items.
		GuangBoItemView.showPhotos(gvPhotos, mPhotoAdapter, photoList(gj.getPid()), false);
		GuangBoItemView.setTextOrGone(tvAddress, gj.getAd());
		// The sending line shows only while isSending is true, so binding a record that has been
		// sent hides the line again.
		tvSending.setVisibility(gj.isSending() ? View.VISIBLE : View.GONE);
	}

	/** "type · way", either part left out when missing. */
	static String typeText(SyCustomerFollow gj) {
		// "a" and "b" give "a · b", a null type gives the way alone, and both missing give an
		// empty string, which setTextOrGone hides.
		String s = gj.getStn() == null ? "" : gj.getStn();
		if (!StringUtils.isEmpty(gj.getFwn())) {
			s = s.length() > 0 ? s + " · " + gj.getFwn() : gj.getFwn();
		}
		return s;
	}

	/** The comma-joined photo paths as a list. */
	static List<String> photoList(String pid) {
		if (StringUtils.isEmpty(pid)) {
			return new ArrayList<String>();
		}
		// split drops trailing empty strings, so "a,b," gives two paths, but ",a" keeps an empty
		// first entry; the copy gives a resizable list, which Arrays.asList alone is not.
		return new ArrayList<String>(Arrays.asList(pid.split(",")));
	}
}
