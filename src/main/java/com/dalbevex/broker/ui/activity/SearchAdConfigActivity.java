/*
 * Lets the user pick one entry from a searchable list and returns it to the calling activity
 * through setResult. Callers open it with startActivityForResult via one of four static launchers,
 * whose extras set mType (0 to 3), the demand category and the ids used in the query. The list
 * comes from an OpenApi call chosen by mType and mDemandCategory, except type 2, which is
 * generated locally. Typing filters what is already loaded through the adapter's key.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyHouseRepositorySubListVm;
import com.dalbevex.api.bean.SyHouseRepositorySubVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.SearchAdConfigAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

public class SearchAdConfigActivity extends BaseActivity {

	public static final int REQUESTCODE_DONG = 90;
	public static final int REQUESTCODE_DANYUAN = 91;
	public static final int REQUESTCODE_LOU = 92;
	public static final int REQUESTCODE_HAO = 93;
	
	/**
	 * Result codes sent by onItemClick, one per mType. For example, type 3 finishes with
	 * RESULT_HAO (93) and a Hao extra.
	 */
	public static final int RESULT_DONG = 90;
	public static final int RESULT_DANYUAN = 91;
	public static final int RESULT_LOU = 92;
	public static final int RESULT_HAO = 93;
	
	private TextView mTvTitle;
	private EditText mEdtSearch;
	
	private ListView mListView;
	
	private SearchAdConfigAdapter adapter;
	
	private int mType;//0-栋 1-单元 2-楼 3-号
	private int mDemandCategory;//需求类型(1-出售 2-出租 3-求购 4-求租)
	private String mTilte;
	private String mQuartersId;//小区id
	private String mDong;//栋
	private String mHouseRepositorySubId;//代理房源id
	
	private PtrlListContent mPtrContent;
	
	/**
	 * The launchers differ only in the extras they add; behaviour follows the type argument.
	 * searchDong supplies the QuartersId used by type 0, and searchDanYuan adds the Dong used by
	 * type 1. searchLou supplies neither, since type 2 is local. searchHao adds the
	 * HouseRepositorySubId used by type 3 with category 1 or 3.
	 */
	public static void searchDong(Activity act, int requestCode, int type, int demandCategory, String title, String quartersId) {
		Intent in = new Intent(act, SearchAdConfigActivity.class);
		in.putExtra("Type", type);
		in.putExtra("DemandCategory", demandCategory);
		in.putExtra("Title", title);
		in.putExtra("QuartersId", quartersId);
		act.startActivityForResult(in, requestCode);
	}
	
	public static void searchDanYuan(Activity act, int requestCode, int type, int demandCategory, String title, String quartersId, String dong) {
		Intent in = new Intent(act, SearchAdConfigActivity.class);
		in.putExtra("Type", type);
		in.putExtra("DemandCategory", demandCategory);
		in.putExtra("Title", title);
		in.putExtra("QuartersId", quartersId);
		in.putExtra("Dong", dong);
		act.startActivityForResult(in, requestCode);
	}
	
	public static void searchLou(Activity act, int requestCode, int type, int demandCategory, String title) {
		Intent in = new Intent(act, SearchAdConfigActivity.class);
		in.putExtra("Type", type);
		in.putExtra("DemandCategory", demandCategory);
		in.putExtra("Title", title);
		act.startActivityForResult(in, requestCode);
	}
	
	public static void searchHao(Activity act, int requestCode, int type,
			int demandCategory, String title, String quartersId, String dong, String houseRepositorySubId) {
		Intent in = new Intent(act, SearchAdConfigActivity.class);
		in.putExtra("Type", type);
		in.putExtra("DemandCategory", demandCategory);
		in.putExtra("Title", title);
		in.putExtra("QuartersId", quartersId);
		in.putExtra("Dong", dong);
		in.putExtra("HouseRepositorySubId", houseRepositorySubId);
		act.startActivityForResult(in, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent in = getIntent();
		// Missing extras default to type 0 and demand category 1, and missing strings stay null.
		// The fields are read before the initial load below, which uses them through getPage.
		mType = in.getIntExtra("Type", 0);
		mDemandCategory = in.getIntExtra("DemandCategory", 1);
		mTilte = in.getStringExtra("Title");
		mQuartersId = in.getStringExtra("QuartersId");
		mDong = in.getStringExtra("Dong");
		mHouseRepositorySubId = in.getStringExtra("HouseRepositorySubId");
		
		super.onCreate(savedInstanceState);
		// Loads with true rather than checking network connectivity.
		mPtrContent.loadInitialPage(true);
	}
	
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_search_adconfig;
	}
	
	@Override
	protected void onRightButtonClick() {
		finish();
	}
	
	@Override
	protected View getContentView() {
		mPtrContent = new PtrlListContent(this) {
			
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// Type 2 never calls the server, and refresh is irrelevant to it.
				if (2!=mType) {
					doSearch(refresh);
				} else {
					doLocalSearch();
				}
			}
		};
		
		return mPtrContent.getView();
	}
	
	@Override
	protected void initView() {
		
		mTvTitle = (TextView)findViewById(R.id.tv_city);
		mTvTitle.setText(mTilte==null?"":mTilte);
		
		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mEdtSearch.setHint("搜索"+mTilte);
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit passes the full text to the adapter and calls screen; no request is
				// sent while typing.
				String key = mEdtSearch.getText().toString();
				adapter.setKey(key);
				adapter.screen();
				adapter.notifyDataSetChanged();
			}
		});
		
		mListView = mPtrContent.getListView();
		
		adapter = new SearchAdConfigAdapter(this);
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// String rows are returned for types 0, 2 and 3 under the extras Dong, Lou and
				// Hao. A SyHouseRepositorySubVm row is returned only for type 1. Any other
				// combination, such as a String row with type 1, leaves the screen open.
				Object obj = mListView.getItemAtPosition(position);
				if (obj instanceof String) {			
					String str = (String) obj;
					
					if (0 == mType) {
						Intent data = new Intent();
						data.putExtra("Dong", str);
						setResult(RESULT_DONG, data);
						finish();
					} else if (2 == mType) {
						Intent data = new Intent();
						data.putExtra("Lou", str);
						setResult(RESULT_LOU, data);
						finish();
					} else if (3 == mType) {
						Intent data = new Intent();
						data.putExtra("Hao", str);
						setResult(RESULT_HAO, data);
						finish();
					}
				} else if (obj instanceof SyHouseRepositorySubVm) {
					SyHouseRepositorySubVm houseRepositorySub = (SyHouseRepositorySubVm)obj;
					
					if (1 == mType) {
						Intent data = new Intent();
						data.putExtra("SyHouseRepositorySubVm", houseRepositorySub);
						setResult(RESULT_DANYUAN, data);
						finish();
					}
				}
			}
		});
	} 
	
	/**
	 * Fills the type 2 list with the 109 values from -9 to 99 as strings, e.g. "-9", "0", "99",
	 * and then ends loading without a server call.
	 */
	private void doLocalSearch() {
		List<String> list = new ArrayList<String>();
		for (int i = -9; i < 100; i++) {
			list.add(String.valueOf(i));
		}
		adapter.addStrDataList(list);
		mPtrContent.loadComplete();
	}
	
	/**
	 * Params and endpoint are chosen by the same conditions, in the same order. Type 0 sends id to
	 * getHouseRepositySubs. Type 1 sends quartersId and noOfHousing to getUnitNoOfHousings. Type 3
	 * with category 2 or 4 sends that same pair to getAllRoomNoOfHousingNo. Type 3 with category 1
	 * or 3 sends houseRepositorySubId to getAllRoomNo. Any other combination, e.g. type 3 with
	 * category 5, sends no request.
	 */
	private void doSearch(boolean refresh) {
		
		ApiInputParams params = new ApiInputParams();
		if (0 == mType) {
			params.put("id", mQuartersId);
		} else if (1 == mType) {
			params.put("quartersId", mQuartersId);
			params.put("noOfHousing", mDong);
		} else if (3 == mType && (2==mDemandCategory || 4==mDemandCategory)) {
			params.put("quartersId", mQuartersId);
			params.put("noOfHousing", mDong);
		} else if (3 == mType && (1==mDemandCategory || 3==mDemandCategory)) {
			params.put("houseRepositorySubId", mHouseRepositorySubId);
		}
		
		ApiResponseBase cb = new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean isComplete, ApiBaseReturn ret) {
				if(ret != null && ret.getStatusCode()==1){
					
					// Only the final response fills the list, clearing it first, so earlier
					// deliveries are never shown. Types 0 and 3 read the extend as a raw List of
					// strings, and type 1 takes the list from
					// SyHouseRepositorySubListVm.getHouseRepositorySub.
					if (isComplete) {
						adapter.clearData();
						
						if (0 == mType) {
							List<String> list = ret.fromExtend(List.class);
							adapter.addStrDataList(list);
						} else if (1 == mType) {
							SyHouseRepositorySubListVm vm = ret.fromExtend(SyHouseRepositorySubListVm.class);
							if (vm != null) {
								List<SyHouseRepositorySubVm> list = vm.getHouseRepositorySub();
								adapter.addObjDataList(list);
							}
						} else if (3 == mType) {
							List<String> list = ret.fromExtend(List.class);
							adapter.addStrDataList(list);
						}
						
						adapter.notifyDataSetChanged();
						mPtrContent.loadComplete();
					}
				} else {
					// A failed response leaves the list untouched and only ends loading once
					// complete.
					if (isComplete) {
						mPtrContent.loadComplete();
					}
				}
			}
		};
		if (0 == mType) {
			OpenApi.getHouseRepositySubs(params, refresh, cb);
		} else if (1 == mType) {
			OpenApi.getUnitNoOfHousings(params, refresh, cb);
		} else if (3 == mType && (2==mDemandCategory || 4==mDemandCategory)) {
			OpenApi.getAllRoomNoOfHousingNo(params, refresh, cb);
		} else if (3 == mType && (1==mDemandCategory || 3==mDemandCategory)) {
			OpenApi.getAllRoomNo(params, refresh, cb);
		}
	}
}
