/*
 * Searches estates by name while the user types and hands the tapped one back to the caller.
 * searchXiaoQu starts the screen for a result with an optional first text. initView puts that text
 * in the field, attaches a watcher and runs one search at once. Each search cancels the previous
 * callback and asks OpenApi.getHouseRepository for the trimmed text. The response rebuilds mList
 * and the adapter's names together, so a row position indexes mList, and tapping a row returns
 * that entry under "Selected" and finishes.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds an estate (楼盘, 小区) by name as the user types; a row returns RESULT_OK with the
 * SyAutomaticHouseRepository under "Selected".
 */
public class XiaoQuSearchActivity extends BaseBackActivity {

	private EditText mEdtSearch;
	private View mTvEmpty;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Results in the same order as the adapter's names; the click handler reads it by row
	 * position.
	 */
	private List<SyAutomaticHouseRepository> mList = new ArrayList<SyAutomaticHouseRepository>();
	/**
	 * Callback of the search in flight; every search replaces it.
	 */
	private ApiResponseBase mLastCb;

	/**
	 * key: the text searched first (null: none).
	 */
	public static void searchXiaoQu(Activity act, int requestCode, String key) {
		Intent intent = new Intent(act, XiaoQuSearchActivity.class);
		intent.putExtra("Key", key);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getTitleResId() {
		return R.string.xiaoqu_search_title;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_xiaoqu_search;
	}

	@Override
	protected void initView() {
		mEdtSearch = (EditText) findViewById(R.id.edt_xiaoqu_search);
		mTvEmpty = findViewById(R.id.tv_xiaoqu_search_empty);
		ListView lv = (ListView) findViewById(R.id.lv_xiaoqu_search);
		mAdapter = new ArrayAdapter<String>(this, R.layout.sinnper_list_item, new ArrayList<String>());
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// position matches mList because onResponse adds each result to both lists in the
				// same loop.
				data.putExtra("Selected", mList.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// The start text is set before the watcher is attached, so setting it starts no search;
		// the explicit search after the watcher covers it.
		String key = getIntent().getStringExtra("Key");
		if (key != null) {
			mEdtSearch.setText(key);
		}
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
		search(mEdtSearch.getText().toString().trim());
	}

	private void search(String key) {
		// Only the answer to the latest text is shown.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Both lists are cleared first, so a failed call or a status other than 1 leaves
				// an empty list with the empty text shown.
				mList.clear();
				mAdapter.clear();
				if (ret != null && ret.getStatusCode() == 1) {
					SyAutomaticHouseRepository[] found = ret.fromExtend(SyAutomaticHouseRepository[].class);
					if (found != null) {
						for (SyAutomaticHouseRepository xq : found) {
							mList.add(xq);
							mAdapter.add(xq.getPn());
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
			}
		};
		OpenApi.getHouseRepository(new ApiInputParams("Key", key), true, mLastCb);
	}
}
