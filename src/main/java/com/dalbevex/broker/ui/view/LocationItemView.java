/*
 * Displays one entry of the location picker. The constructor inflates the row and finds its views,
 * bindLocation writes the address and the coordinates, and setChecked toggles the tick, so rows
 * can be bound and checked separately.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.LocationInfo;

import java.util.Locale;

/**
 * One place of the follow-up location picker: its address, its position and a tick when chosen.
 */
public class LocationItemView {

	private View mView;
	private TextView tvAddress;
	private TextView tvCoord;
	private ImageView ivCheck;

	public LocationItemView(Activity activity) {
		mView = activity.getLayoutInflater().inflate(R.layout.view_location_item, null);
		tvAddress = (TextView) mView.findViewById(R.id.tv_location_address);
		tvCoord = (TextView) mView.findViewById(R.id.tv_location_coord);
		ivCheck = (ImageView) mView.findViewById(R.id.iv_location_check);
	}

	public View getView() {
		return mView;
	}

	public void bindLocation(LocationInfo loc) {
		tvAddress.setText(loc.toString());
		// Locale.US keeps a dot as the decimal separator; with five places, 31.230416 shows as
		// 31.23042.
		tvCoord.setText(String.format(Locale.US, "%.5f, %.5f", loc.getLatitude(), loc.getLongitude()));
	}

	public void setChecked(boolean checked) {
		// INVISIBLE keeps the tick's space, so the row doesn't shift when it is checked.
		ivCheck.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
	}
}
