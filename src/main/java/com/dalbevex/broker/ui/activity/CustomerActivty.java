/*
 * Shows a paged customer list. PtrlListContent asks for each page through getPage, which leads to
 * getPageData and then OpenApi.getCustomerList with My taken from the checked radio button.
 * Switching between the buttons clears the list and reloads the first page. mLastCb holds the one
 * request in flight, so a newer page request cancels the older one. A customer added on the add
 * screen also triggers a reload of page 1.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyListContentVm;
import com.dalbevex.api.bean.SyListContentVmList;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.CustomerListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

/**
 * 客人: my customers (My 1) and my subordinates' customers (My 0), paged; a row opens the
 * customer's detail, the right button adds a customer.
 */
public class CustomerActivty extends BaseBackActivity {

	public static void show(Context context) {
		Intent intent = new Intent(context, CustomerActivty.class);
		context.startActivity(intent);
	}

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private CustomerListAdapter mAdapter;
	private RadioButton btnMyCustomer;
	private RadioButton btnSubCustomer;
	/** The callback of the request in flight; cancelled when another page is asked for. */
	private ApiResponseBase mLastCb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mPtrlContent exists only after super.onCreate, because BaseActivity's onCreate calls
		// getContentView.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_customer;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint(getString(R.string.cust_empty_hint));
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		btnMyCustomer = (RadioButton) findViewById(R.id.btn_my_customer);
		btnSubCustomer = (RadioButton) findViewById(R.id.btn_sub_customer);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is emptied first so the other group's rows do not stay on screen while
				// page 1 loads.
				clearList();
				mPtrlContent.loadInitialPage(true);
			}
		};
		btnMyCustomer.setOnClickListener(l);
		btnSubCustomer.setOnClickListener(l);

		mAdapter = new CustomerListAdapter(this);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// Rows whose item is null or not a SyListContentVm open nothing.
				if (obj != null && (obj instanceof SyListContentVm)) {
					CustomerDetailActivity.show(CustomerActivty.this, getMy(), ((SyListContentVm) obj).getId());
				}
			}
		});
	}

	private int getMy() {
		// The value is 1 unless the subordinates button is checked, including when neither button
		// is checked.
		return btnSubCustomer.isChecked() ? 0 : 1;
	}

	@Override
	protected void onRightButtonClick() {
		UpdateCustomerDetailActivity.show(this, "add");
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("My", getMy());
		params.put("Cp", pageIndex);
		// The older request is cancelled so that a late response cannot add its rows to the new
		// list.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A response can come with completed false before the final one. For page 1, every
				// successful delivery clears the list first and then shows its rows, so the later
				// delivery replaces the earlier one. For later pages, only the completed delivery
				// adds rows, so a page is never appended twice.
				SyListContentVmList list = null;
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyListContentVmList.class);
					if (pageIndex == 1) {
						clearList();
					}
				}
				if (list != null) {
					if ((pageIndex == 1 || completed) && list.getList() != null && list.getList().size() > 0) {
						mAdapter.addCustomerList(list.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					if (completed) {
						// Only the completed response ends the load and releases mLastCb; it
						// passes on the response's Cp and Pc.
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
						mLastCb = null;
					}
				} else if (completed) {
					// A failed or empty completed response ends the load without paging values.
					mPtrlContent.loadComplete();
					mLastCb = null;
				}
			}
		};
		OpenApi.getCustomerList(params, refresh, mLastCb);
	}

	private void clearList() {
		mAdapter.clearCustomerList();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * UpdateCustomerDetailActivity in add mode answers request 1 with result 2 (新增成功) or 1
	 * (保存成功); either way the list is reloaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && (resultCode == 1 || resultCode == 2)) {
			mPtrlContent.loadInitialPage(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
