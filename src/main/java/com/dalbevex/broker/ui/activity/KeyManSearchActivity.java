/*
 * Looks up colleagues by the typed text and hands the chosen one back to the caller. Every change
 * to the search box runs search with the trimmed text, which cancels the previous request's
 * callback and sends a new one; that newest callback fills the adapter and toggles the empty hint.
 * initView runs one search with an empty key before anything is typed, and a tapped row sets the
 * result and finishes.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyUserAutocompleteVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.KeyManSearchAdapter;

import java.util.Arrays;

/**
 * Finds a colleague (the key holder) by name or phone as the user types; a row returns result
 * code 21 with the SyUserAutocompleteVm under "SyUserAutocompleteVm".
 */
public class KeyManSearchActivity extends BaseBackActivity {

	/**
	 * Result code sent back on a pick; it is not RESULT_OK, so a caller must compare resultCode
	 * with this constant.
	 */
	public static final int RESULT_KEY_MAN = 21;

	private EditText mEdtSearch;
	private View mTvEmpty;
	private KeyManSearchAdapter mAdapter;
	/**
	 * Callback of the latest request; the next search cancels it before replacing it.
	 */
	private ApiResponseBase mLastCb;

	public static void show(Activity act, int requestCode) {
		act.startActivityForResult(new Intent(act, KeyManSearchActivity.class), requestCode);
	}

	@Override
	protected int getTitleResId() {
		return R.string.keyman_search_title;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_keyman_search;
	}

	@Override
	protected void initView() {
		mEdtSearch = (EditText) findViewById(R.id.edt_keyman_search);
		mTvEmpty = findViewById(R.id.tv_keyman_search_empty);
		final ListView lv = (ListView) findViewById(R.id.lv_keyman_search);
		mAdapter = new KeyManSearchAdapter(this);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = lv.getItemAtPosition(position);
				// Only a row holding a SyUserAutocompleteVm ends the screen; any other tap does
				// nothing.
				if (obj instanceof SyUserAutocompleteVm) {
					Intent data = new Intent();
					data.putExtra("SyUserAutocompleteVm", (SyUserAutocompleteVm) obj);
					setResult(RESULT_KEY_MAN, data);
					finish();
				}
			}
		});
		mEdtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so text of only spaces searches with the same empty key as the first
				// load.
				search(s.toString().trim());
			}
		});
		search("");
	}

	private void search(final String key) {
		// Only the answer to the latest text is shown.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyUserAutocompleteVm[] found = null;
				// A missing answer or any status other than 1 leaves found null, and null is what
				// the adapter is given.
				if (ret != null && ret.getStatusCode() == 1) {
					found = ret.fromExtend(SyUserAutocompleteVm[].class);
				}
				mAdapter.setsetSyUserInfo(found == null ? null : Arrays.asList(found), key);
				mAdapter.notifyDataSetChanged();
				// The empty hint shows whenever the adapter reports no rows.
				mTvEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		OpenApi.getKeyManSearch(new ApiInputParams("Key", key), true, mLastCb);
	}
}
