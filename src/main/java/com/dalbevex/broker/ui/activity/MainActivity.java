/*
 * Switches between three tab fragments with a RadioGroup. The checked radio id is matched against
 * TAB_IDS to get an index, and showTab creates that index's fragment the first time, adds it to
 * main_content, and afterwards only hides and shows fragments in one transaction, so a tab's
 * fragment is kept while another tab is shown.
 */
package com.dalbevex.broker.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.fragment.FangYuanFragment;
import com.dalbevex.broker.ui.fragment.HomeFragment;
import com.dalbevex.broker.ui.fragment.TongJiFragment;

/**
 * The main screen: the home, listing and statistics tabs. Results of activities that a tab starts
 * reach the tab through FragmentActivity.onActivityResult.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The order here fixes each tab's index, which showTab uses to choose the fragment class.
	 */
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_fangyuan, R.id.tab_tongji };
	private final Fragment[] mTabs = new Fragment[TAB_IDS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_main_tabs);
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						showTab(i);
					}
				}
			}
		});
		showTab(0);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < mTabs.length; i++) {
			if (i != index && mTabs[i] != null) {
				ft.hide(mTabs[i]);
			}
		}
		if (mTabs[index] == null) {
			// Index 0 makes HomeFragment, 1 FangYuanFragment, and any other index TongJiFragment.
			mTabs[index] = index == 0 ? new HomeFragment() : index == 1 ? new FangYuanFragment() : new TongJiFragment();
			ft.add(R.id.main_content, mTabs[index]);
		} else {
			ft.show(mTabs[index]);
		}
		ft.commit();
	}
}
