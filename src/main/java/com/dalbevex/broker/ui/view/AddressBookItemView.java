/*
 * Builds one address-book row from its layout and fills it from an SyAddressBook. The constructor
 * inflates the layout and caches its views once. bindAddressBook can then rebind the same row any
 * number of times, and getView returns the row for adding to a list or layout.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;

/**
 * One contact of the address book: icon (grey while offline), name, department, phone and an
 * online dot.
 */
public class AddressBookItemView {

	private View mView;
	private ImageView ivIcon;
	private TextView tvName;
	private TextView tvDepartment;
	private TextView tvTel;
	private TextView tvOnline;

	public AddressBookItemView(Activity activity) {
		// Inflated without a parent, so the root's layout_* attributes are ignored and the
		// container that adds it sets its size.
		mView = activity.getLayoutInflater().inflate(R.layout.item_address_book, null);
		ivIcon = (ImageView) mView.findViewById(R.id.iv_ab_icon);
		tvName = (TextView) mView.findViewById(R.id.tv_ab_name);
		tvDepartment = (TextView) mView.findViewById(R.id.tv_ab_department);
		tvTel = (TextView) mView.findViewById(R.id.tv_ab_tel);
		tvOnline = (TextView) mView.findViewById(R.id.tv_ab_online);
	}

	public View getView() {
		return mView;
	}

	/**
	 * selected puts a tick at the end of the row.
	 */
	public void bindAddressBook(SyAddressBook ab, boolean online, boolean selected) {
		tvName.setText(ab.getName());
		tvDepartment.setText(ab.getDepartmentName());
		tvTel.setText(ab.getTel());
		UiHelper.setIconOnline(ab.getIcon(), ivIcon, online);
		tvOnline.setText(online ? "在线" : "离线");
		// The status dot sits left of the online text and, when selected, the tick sits to its
		// right; top and bottom stay empty.
		tvOnline.setCompoundDrawablesWithIntrinsicBounds(
				mView.getResources().getDrawable(online ? R.drawable.ab_online_dot : R.drawable.ab_offline_dot),
				null, selected ? mView.getResources().getDrawable(R.drawable.tick) : null, null);
	}
}
