/*
 * A three-level picker of cities, second areas and areas: picking descends one level, and the
 * final pick is reported to the listener before the dialog is dismissed. selectCityArea stores the
 * current choice and option flags, then shows the dialog. onCreateView rebuilds the lists from
 * CityArea, maps the stored city and second area onto the lists' own instances, and builds one
 * ItemAdapter per list. fillSecondAreas and fillAreas derive the lower lists from mCity and
 * mSecondArea, so those must be set first. onStart stretches the window to full width under the
 * anchor.
 */
package com.dalbevex.broker.ui.dialog;

import static com.dalbevex.broker.util.ConstDefine.AllOfCity;
import static com.dalbevex.broker.util.ConstDefine.BuXian;
import static com.dalbevex.broker.util.ConstDefine.NearbyArea;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.config.CityArea;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a city, then one of its second areas (districts), then an area, from
 * CityArea.getInstance().getCityArea(). The chosen objects are the instances of that list, or the
 * ConstDefine sentinels AllOfCity, NearbyArea and its Nearby*Km areas, so callers may compare them
 * by reference. Shown below the anchor given to setAnchor.
 */
public class CityAreaDialog extends DialogFragment {

	public interface CityAreaSelectorListener {
		void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area);
	}

	/**
	 * Set by setAnchor and read in onStart, so they take effect only if set before the dialog
	 * starts.
	 */
	private View mAnchor;
	private int mXOff, mYOff;
	private CityAreaSelectorListener mListener;

	/**
	 * The current choice; clicks update it, and the adapters mark the entries that match it.
	 */
	private SyCityVm mCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	/** Offer AllOfCity ("全城") first among the second areas. */
	private boolean mAllOfCity;
	/** Offer NearbyArea ("附近") with its radii among the second areas. */
	private boolean mNearby;
	/** Offer "不限" (area null: the whole second area) first among the areas. */
	private boolean mBuXian;

	private final List<SyCityVm> mCities = new ArrayList<SyCityVm>();
	private final List<SySecondAreaVm> mSecondAreas = new ArrayList<SySecondAreaVm>();
	/** A null entry stands for "不限". */
	private final List<SyAreaVm> mAreas = new ArrayList<SyAreaVm>();
	/**
	 * Created in onCreateView; refresh needs all three to exist.
	 */
	private ItemAdapter mCityAdapter, mSecondAreaAdapter, mAreaAdapter;

	public void setAnchor(View anchor, int xOff, int yOff) {
		mAnchor = anchor;
		mXOff = xOff;
		mYOff = yOff;
	}

	public void setOnCityAreaSelectorListener(CityAreaSelectorListener l) {
		mListener = l;
	}

	/**
	 * Shows the dialog with the current choice marked. allOfCity and nearby add the AllOfCity and
	 * NearbyArea entries to the second areas; buXian adds a "不限" entry (no area) to the areas.
	 */
	public void selectCityArea(FragmentManager fm, SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area,
			boolean allOfCity, boolean nearby, boolean buXian) {
		// These are read in onCreateView, which show triggers afterwards.
		mCity = city;
		mSecondArea = secondArea;
		mArea = area;
		mAllOfCity = allOfCity;
		mNearby = nearby;
		mBuXian = buXian;
		show(fm, "CityAreaDialog");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar, so the window holds only the three lists.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_city_area, container, false);

		// Rebuilt on every view creation, so each show picks up the current CityArea list.
		mCities.clear();
		SyCityVm[] cities = CityArea.getInstance().getCityArea();
		if (cities != null) {
			mCities.addAll(Arrays.asList(cities));
		}
		// The marked city is the list's own instance of the city passed in.
		SyCityVm city = null;
		// There is no break, so if several cities match, the last one wins.
		for (SyCityVm c : mCities) {
			if (c == mCity || (mCity != null && c != null && eq(c.getValue(), mCity.getValue()))) {
				city = c;
			}
		}
		// An unmatched or null city falls back to the first city, so a city is marked whenever the
		// list has any.
		if (city == null && mCities.size() > 0) {
			city = mCities.get(0);
		}
		mCity = city;
		fillSecondAreas();
		SySecondAreaVm second = null;
		// A second area passed in as a copy is replaced by the matching list entry, so the
		// reference checks in checked and in the click handler work. With no match it becomes null
		// and no areas are listed.
		for (SySecondAreaVm s : mSecondAreas) {
			if (same(s, mSecondArea)) {
				second = s;
			}
		}
		mSecondArea = second;
		fillAreas();

		ListView lvCity = (ListView) view.findViewById(R.id.lv_city);
		mCityAdapter = new ItemAdapter() {
			@Override
			public int getCount() {
				return mCities.size();
			}

			@Override
			public Object getItem(int position) {
				return mCities.get(position);
			}

			@Override
			String text(int position) {
				return mCities.get(position).getName();
			}

			@Override
			boolean checked(int position) {
				return mCities.get(position) == mCity;
			}
		};
		lvCity.setAdapter(mCityAdapter);
		lvCity.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A new city clears the lower levels and keeps the dialog open.
				mCity = mCities.get(position);
				mSecondArea = null;
				mArea = null;
				fillSecondAreas();
				fillAreas();
				refresh();
			}
		});

		ListView lvSecondArea = (ListView) view.findViewById(R.id.lv_second_area);
		mSecondAreaAdapter = new ItemAdapter() {
			@Override
			public int getCount() {
				return mSecondAreas.size();
			}

			@Override
			public Object getItem(int position) {
				return mSecondAreas.get(position);
			}

			@Override
			String text(int position) {
				return mSecondAreas.get(position).getName();
			}

			@Override
			boolean checked(int position) {
				return mSecondAreas.get(position) == mSecondArea;
			}
		};
		lvSecondArea.setAdapter(mSecondAreaAdapter);
		lvSecondArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				mSecondArea = mSecondAreas.get(position);
				mArea = null;
				fillAreas();
				// The whole city, or a second area without areas to choose from, is a choice.
				if (mSecondArea == AllOfCity || mAreas.isEmpty()) {
					select(mCity, mSecondArea, null);
				} else {
					refresh();
				}
			}
		});

		ListView lvArea = (ListView) view.findViewById(R.id.lv_area);
		mAreaAdapter = new ItemAdapter() {
			@Override
			public int getCount() {
				return mAreas.size();
			}

			@Override
			public Object getItem(int position) {
				return mAreas.get(position);
			}

			@Override
			String text(int position) {
				SyAreaVm a = mAreas.get(position);
				return a == null ? BuXian.getValue() : a.getName();
			}

			@Override
			boolean checked(int position) {
				SyAreaVm a = mAreas.get(position);
				// mArea is never mapped to a list instance, so areas are compared with same; the
				// "不限" row is marked while no area is chosen.
				return a == null ? mArea == null : same(a, mArea);
			}
		};
		lvArea.setAdapter(mAreaAdapter);
		lvArea.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The "不限" row passes a null area, meaning the whole second area.
				select(mCity, mSecondArea, mAreas.get(position));
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Without a dialog window there is nothing to place.
		Window w = getDialog() == null ? null : getDialog().getWindow();
		if (w == null) {
			return;
		}
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		if (mAnchor != null) {
			int[] loc = new int[2];
			mAnchor.getLocationOnScreen(loc);
			Rect frame = new Rect();
			mAnchor.getWindowVisibleDisplayFrame(frame);
			lp.x = loc[0] + mXOff;
			// y is the anchor's bottom in window coordinates. For example, an anchor top at screen
			// y 300, frame.top 50, height 40 and yOff 0 give lp.y 290. With TOP | LEFT gravity, x
			// and y are offsets from the top-left corner.
			lp.y = loc[1] - frame.top + mAnchor.getHeight() + mYOff;
		}
		w.setAttributes(lp);
	}

	private void select(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area) {
		if (mListener != null) {
			mListener.onCityAreaSelected(city, secondArea, area);
		}
		// The listener is called before dismiss; with no listener the choice goes nowhere and the
		// dialog still closes.
		dismiss();
	}

	private void fillSecondAreas() {
		// The order is AllOfCity, then NearbyArea, then the city's own second areas; nothing is
		// listed without a city.
		mSecondAreas.clear();
		if (mCity == null) {
			return;
		}
		if (mAllOfCity) {
			mSecondAreas.add(AllOfCity);
		}
		if (mNearby) {
			mSecondAreas.add(NearbyArea);
		}
		if (mCity.getSecondAreas() != null) {
			mSecondAreas.addAll(mCity.getSecondAreas());
		}
	}

	private void fillAreas() {
		mAreas.clear();
		// AllOfCity lists no areas, and the click handler reports it as a final choice.
		if (mSecondArea == null || mSecondArea == AllOfCity) {
			return;
		}
		List<SyAreaVm> areas = mSecondArea.getAreas();
		if (areas != null && !areas.isEmpty()) {
			// The "不限" row is added only when real areas exist, so an empty mAreas tells the click
			// handler that the second area itself is the final choice.
			if (mBuXian) {
				mAreas.add(null);
			}
			mAreas.addAll(areas);
		}
	}

	private void refresh() {
		// All three lists are notified because one click can change entries and marks at every
		// level.
		mCityAdapter.notifyDataSetChanged();
		mSecondAreaAdapter.notifyDataSetChanged();
		mAreaAdapter.notifyDataSetChanged();
	}

	/** Second areas and areas match by reference, or by value and name (a copy of the same one). */
	private static boolean same(SySecondAreaVm a, SySecondAreaVm b) {
		return a == b || (a != null && b != null && eq(a.getValue(), b.getValue()) && eq(a.getName(), b.getName()));
	}

	private static boolean same(SyAreaVm a, SyAreaVm b) {
		return a == b || (a != null && b != null && eq(a.getValue(), b.getValue()) && eq(a.getName(), b.getName()));
	}

	private static boolean eq(String a, String b) {
		// Null-safe string equality; two nulls are equal.
		return a == null ? b == null : a.equals(b);
	}

	/** One text row per entry; the current choice in the accent colour. */
	private abstract class ItemAdapter extends BaseAdapter {

		abstract String text(int position);

		abstract boolean checked(int position);

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are always TextViews built just below, so the cast holds.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(parent.getContext());
				int px = LocalDisplay.dp2px(12);
				tv.setPadding(px, px, px, px);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setSingleLine(true);
			}
			tv.setText(text(position));
			// The marked entry uses app_blue and every other entry uses content_text_color.
			tv.setTextColor(getResources().getColor(checked(position) ? R.color.app_blue : R.color.content_text_color));
			return tv;
		}
	}
}
