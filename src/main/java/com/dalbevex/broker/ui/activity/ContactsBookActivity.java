/*
 * Loads the address book in three requests that run one after another: loadDepartments, then
 * loadContacts, then loadOnline. Each request starts from the callback of the one before it. Each
 * callback stops when the screen has been destroyed, which also ends the chain. A failed
 * department load still goes on to the contacts, and a failed contacts load still goes on to the
 * online status. All three steps write into the one shared adapter.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyDepartmentVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.ContactsBookAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 通讯录: the company's departments and contacts in ContactsBookAdapter, then the contacts' online
 * status. Departments are loaded first because the adapter shows them only with the next
 * contacts list.
 */
public class ContactsBookActivity extends BaseBackActivity {

	private ExpandableListView mListView;
	private ContactsBookAdapter mAdapter;

	public static void show(Context context) {
		context.startActivity(new Intent(context, ContactsBookActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_contacts_book;
	}

	@Override
	protected View getContentView() {
		// BaseActivity's onCreate calls getContentView before initView, so mListView already
		// exists when initView uses it.
		mListView = new ExpandableListView(this);
		// The adapter draws its own arrow in each group row.
		mListView.setGroupIndicator(null);
		return mListView;
	}

	@Override
	protected void initView() {
		mAdapter = new ContactsBookAdapter(this);
		// The adapter reads the action type when the lists are added.
		mAdapter.setActionType(ContactsBookAdapter.ACTION_CONTACTS);
		mListView.setAdapter(mAdapter);
		loadDepartments();
	}

	private void loadDepartments() {
		OpenApi.getDepartmentAddressBook(new ApiInputParams(), true, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Responses can arrive after the screen has closed, so the adapter is left alone
				// in that case.
				if (isDestroy()) {
					return;
				}
				if (ret != null && ret.getStatusCode() == 1) {
					SyDepartmentVm[] des = ret.fromExtend(SyDepartmentVm[].class);
					if (des != null) {
						mAdapter.addDepartmentList(Arrays.asList(des));
					}
				}
				// This call is reached whether or not the departments loaded.
				loadContacts();
			}
		});
	}

	private void loadContacts() {
		OpenApi.getAddressBook(new ApiInputParams(), true, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (isDestroy()) {
					return;
				}
				List<SyAddressBook> list = null;
				if (ret != null && ret.getStatusCode() == 1) {
					SyAddressBook[] abs = ret.fromExtend(SyAddressBook[].class);
					if (abs != null) {
						list = Arrays.asList(abs);
					}
				}
				// Also called without contacts, so that the departments show.
				mAdapter.addContactsList(list);
				mAdapter.notifyDataSetChanged();
				// Every group is expanded once the data is in place, so all contacts are visible
				// at once.
				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					mListView.expandGroup(i);
				}
				// The online status is requested only after the contacts have been added to the
				// adapter.
				loadOnline();
			}
		});
	}

	private void loadOnline() {
		OpenApi.getBrokerOnline(new ApiInputParams(), new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (isDestroy()) {
					return;
				}
				// If this request fails, the list stays as it is without online status, and
				// nothing retries.
				if (ret != null && ret.getStatusCode() == 1) {
					SyBrokerOnlineVm[] bos = ret.fromExtend(SyBrokerOnlineVm[].class);
					if (bos != null) {
						mAdapter.updateOnlineStatus(Arrays.asList(bos));
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
}
