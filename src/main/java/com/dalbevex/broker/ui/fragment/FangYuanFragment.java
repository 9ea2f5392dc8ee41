/*
 * Shows a paged list of listings for one of six categories under an "all" or "my" tab, narrowed by
 * a large set of filter fields kept on the fragment. Filters change through the header buttons:
 * popups for category and sort, an area dialog, and a search activity whose result is copied back
 * in onActivityResult. After any change the code calls mPtrlContent.loadInitialPage, and the list
 * control calls back into getPageData. getPageData turns the filter fields into request parameters
 * and picks one of twelve OpenApi calls by tab and category. A broadcast receiver is registered in
 * onCreate and removed in onDestroy; it resets the fragment on logout and reloads page 1 after a
 * commit in the shown category.
 */
package com.dalbevex.broker.ui.fragment;

import static com.dalbevex.api.bean.SyConstDict.AllDemandForRentSort;
import static com.dalbevex.api.bean.SyConstDict.AllDemandForSaleSort;
import static com.dalbevex.api.bean.SyConstDict.DemandStatusForRent;
import static com.dalbevex.api.bean.SyConstDict.DemandStatusForSale;
import static com.dalbevex.api.bean.SyConstDict.MyDemandForRentSort;
import static com.dalbevex.api.bean.SyConstDict.MyDemandForSaleSort;
import static com.dalbevex.broker.util.ConstDefine.AllOfCity;
import static com.dalbevex.broker.util.ConstDefine.BuXian;
import static com.dalbevex.broker.util.ConstDefine.BuXianRegion;
import static com.dalbevex.broker.util.ConstDefine.DefaultAllDemandForRentSort;
import static com.dalbevex.broker.util.ConstDefine.DefaultAllDemandForSaleSort;
import static com.dalbevex.broker.util.ConstDefine.DefaultMyDemandForRentSort;
import static com.dalbevex.broker.util.ConstDefine.DefaultMyDemandForSaleSort;
import static com.dalbevex.broker.util.ConstDefine.Nearby1Km;
import static com.dalbevex.broker.util.ConstDefine.Nearby2Km;
import static com.dalbevex.broker.util.ConstDefine.Nearby3Km;
import static com.dalbevex.broker.util.ConstDefine.NearbyArea;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictRegionVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.FangYuanRegistActivity;
import com.dalbevex.broker.ui.activity.SearchDemandActivity;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.dialog.CityAreaDialog;
import com.dalbevex.broker.ui.dialog.CityAreaDialog.CityAreaSelectorListener;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FangYuanFragment extends BaseTitlebarFragment implements OnClickListener {
	private View header;
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private DemandListAdapter mAdapter;

	private RadioButton btnAllFangYuan, btnMyFangYuan;

	private View headerFilter;
	private CheckBox btnFangYuanType, btnQuYu, btnMore, btnSort;

	private BroadcastReceiver mReceiver;
	/**
	 * Callback of the request in flight, if any. getPageData cancels it before issuing a new
	 * request, and it is cleared once a response arrives with completed set.
	 */
	private ApiResponseBase mLastCb;
	/**
	 * mPopupWindow is shared by the category, sort and register popups; it refers to whichever one
	 * was opened last. mDemandCountWindow is the separate count popup.
	 */
	private PopupWindow mPopupWindow, mDemandCountWindow;

	/**
	 * Labels indexed by category with no slot for category 3, so rent categories 4 to 6 map to
	 * indices 3 to 5.
	 */
	private int[] mFangYuanTypeStr = { R.string.sale_house, R.string.sale_shop, R.string.sale_office,
			R.string.rent_house, R.string.rent_shop, R.string.rent_office };

	/**
	 * Sale categories are 0 to 2 and rent categories are 4 to 6; 3 is never produced by the shown
	 * code.
	 */
	private int mDemandCategory = 0;
	/**
	 * The BuXian and BuXianRegion values mean "no filter": getPageData sends no parameter for a
	 * field equal to them, and updateAllFilterBtn treats them as the default.
	 */
	private SyDictVm mType = BuXian;

	private SyDictRegionVm mZongJia = BuXianRegion, mZuJin = BuXianRegion, mDanJia = BuXianRegion,
			mHuXing = BuXianRegion, mMianJi = BuXianRegion;

	private SyDictVm mFangShi = BuXian, mJiaJu = BuXian, mJiaDian = BuXian, mWeiZhi = BuXian, mStatus = DemandStatusForSale.get(1),
			mShenHe = BuXian;

	private SyDictVm mShuiFei = BuXian;
	private SyDictRegionVm mFangLin = BuXianRegion;

	private String mXiaoQu, mDengZuo, mDanYuan, mLouCen, mFangHao, mDiZhi, mMenPaiHao;
	private String mDemandId, mYeZhu;
	private String mBroker;

	private SyCityVm mCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;

	/**
	 * Must be one of the sort lists chosen by tab and sale/rent category; clearSearchCondition
	 * restores the matching default.
	 */
	private SyDictVm mSort = DefaultAllDemandForSaleSort;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The city is read once here. clearSearchCondition never resets it, so it survives filter
		// resets and changes only through the area dialog or the search result.
		mCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);
		registBroadcast();
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected View getContentView() {
		// Stacks the filter header above the pull-to-refresh list. Its getPage override is the
		// only path from the list control into getPageData.
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);

		header = getActivity().getLayoutInflater().inflate(R.layout.header_filter_fangyuan, null);
		ll.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mPtrlContent = new PtrlListContent(getActivity()) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};

		mPtrlContent.setHint("抱歉，没有找到相关房源信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_hourse);

		ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void initView() {
		mBtnLeft.setVisibility(View.GONE);

		btnAllFangYuan = (RadioButton) titlebar.findViewById(R.id.btn_all_fangyuan);
		btnMyFangYuan = (RadioButton) titlebar.findViewById(R.id.btn_my_fangyuan);
		// Shared by both tabs: switching tabs drops every filter except the city and reloads. The
		// online flag is passed here, whereas other reloads pass true.
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSearchCondition();
				mPtrlContent.loadInitialPage(BrokerApplication.isNetworkConnected());
			}
		};
		btnAllFangYuan.setOnClickListener(l);
		btnMyFangYuan.setOnClickListener(l);

		headerFilter = header.findViewById(R.id.header_filter_fangyuan);

		btnFangYuanType = (CheckBox) header.findViewById(R.id.btn_fangyuan_type);
		btnFangYuanType.setOnClickListener(this);
		btnQuYu = (CheckBox) header.findViewById(R.id.btn_quyu);
		btnQuYu.setOnClickListener(this);
		btnMore = (CheckBox) header.findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		btnSort = (CheckBox) header.findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		updateAllFilterBtn();

		mAdapter = new DemandListAdapter(mDemandCategory);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				// Rows that are not SyDemandVm, such as header or footer items, are ignored.
				if (obj != null && obj instanceof SyDemandVm) {
					showFangYuanDetail((SyDemandVm) obj);
				}
			}
		});

		// First load happens as soon as the views are wired, using the defaults set in the field
		// initialisers.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_fangyuan;
	}

	@Override
	protected void onRightButtonClick() {
		// The right title button starts registration of a new listing instead of filtering.
		showTypeSelectorOnRegist();
	}

	protected void getPageData(final int pageIndex, final boolean refresh) {

		// Page index goes in as "Cp". Page 1 is treated as a fresh load: the response callback
		// clears the adapter before adding rows.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		// The type key is sent as "Pc" for categories 0 and 4 and as "Xtp" for every other
		// category.
		if (!BuXian.equals(mType)) {
			if (mDemandCategory == 0 || mDemandCategory == 4) {
				params.put("Pc", mType.getKey());
			} else {
				params.put("Xtp", mType.getKey());
			}
		}
		if (mCity != null) {
			params.put("Cs", mCity.getValue());
		}
		if (mSecondArea != null) {
			// The nearby entry is matched by identity. It sends the last known coordinates plus a
			// radius in metres (1 km → 1000, 2 km → 2000, 3 km → 3000). Any other area under it
			// adds no radius.
			if (mSecondArea == NearbyArea) {
				params.put("Lon", CityArea.getInstance().getLastLongitude());
				params.put("Lat", CityArea.getInstance().getLastLatitude());
				if (mArea == Nearby1Km)
					params.put("R", 1000);
				else if (mArea == Nearby2Km)
					params.put("R", 2000);
				else if (mArea == Nearby3Km)
					params.put("R", 3000);
			} else if (mSecondArea != AllOfCity) {
				params.put("Sar", mSecondArea.getValue());
				if (mArea != null) {
					params.put("Ar", mArea.getValue());
				}
			}
		}
		if (!BuXian.equals(mStatus)) {
			params.put("St", mStatus.getKey());
		}
		if (!BuXian.equals(mShenHe)) {
			params.put("Sa", mShenHe.getKey());
		}
		if (!BuXianRegion.equals(mZongJia)) {
			params.put("Ta", mZongJia.getStart());
			params.put("Tb", mZongJia.getEnd());
		}
		if (!BuXianRegion.equals(mZuJin)) {
			params.put("Ta", mZuJin.getStart());
			params.put("Tb", mZuJin.getEnd());
		}
		if (!BuXianRegion.equals(mDanJia)) {
			params.put("Ua", mDanJia.getStart());
			params.put("Ub", mDanJia.getEnd());
		}
		if (!BuXianRegion.equals(mFangLin)) {
			params.put("Aa", mFangLin.getStart());
			params.put("Ab", mFangLin.getEnd());
		}
		if (!BuXianRegion.equals(mMianJi)) {
			params.put("Da", mMianJi.getStart());
			params.put("Db", mMianJi.getEnd());
		}
		if (!BuXianRegion.equals(mHuXing)) {
			params.put("Ra", mHuXing.getStart());
			params.put("Rb", mHuXing.getEnd());
		}
		if (!BuXian.equals(mFangShi)) {
			params.put("Rt", mFangShi.getKey());
		}
		if (!BuXian.equals(mJiaJu)) {
			params.put("Fu", mJiaJu.getKey());
		}
		if (!BuXian.equals(mJiaDian)) {
			params.put("Ap", mJiaDian.getKey());
		}
		if (!BuXian.equals(mShuiFei)) {
			params.put("Tax", mShuiFei.getKey());
		}
		if (!BuXian.equals(mWeiZhi)) {
			params.put("Stp", mWeiZhi.getKey());
		}
		if (!StringUtils.isEmpty(mXiaoQu)) {
			params.put("Q", mXiaoQu);
		}
		if (!StringUtils.isEmpty(mDengZuo)) {
			params.put("Nh", mDengZuo);
		}
		if (!StringUtils.isEmpty(mDanYuan)) {
			params.put("Uh", mDanYuan);
		}
		if (!StringUtils.isEmpty(mLouCen)) {
			params.put("Fc", mLouCen);
		}
		if (!StringUtils.isEmpty(mFangHao)) {
			params.put("Nr", mFangHao);
		}
		if (!StringUtils.isEmpty(mDiZhi)) {
			params.put("Nh", mDiZhi);
		}
		if (!StringUtils.isEmpty(mMenPaiHao)) {
			params.put("Nr", mMenPaiHao);
		}
		if (!StringUtils.isEmpty(mDemandId)) {
			params.put("Id", mDemandId);
		}
		if (!StringUtils.isEmpty(mYeZhu)) {
			params.put("Na", mYeZhu);
		}

		// The broker filter is applied only on the all tab. On the my tab it is kept in the field
		// but never sent.
		if (btnAllFangYuan.isChecked()) {
			if (!StringUtils.isEmpty(mBroker)) {
				params.put("Opb", mBroker);
			}
		}

		// Sort is always sent, even when it is the default.
		params.put("Sf", mSort.getKey());

		// Cancels the previous callback, so a request for an older page or filter set is not
		// handled alongside the new one.
		if (mLastCb != null) {
			mLastCb.cancel();
		}
		// onResponse may run with completed false before a final call with completed true. Rows
		// are added on every call for page 1, but only on the completed call for later pages. This
		// keeps pages after the first from being appended twice.
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDemandList fyList = null;
				// A status code of 1 means success. Any other status, or a null return, leaves
				// fyList null and goes to the plain loadComplete branch.
				if (ret != null && ret.getStatusCode() == 1) {
					fyList = ret.fromExtend(SyDemandList.class);
					// Clearing happens on each successful page-1 response, so a second page-1
					// response replaces the rows of the first rather than adding to them.
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}

				if (fyList != null) {
					// An empty list adds nothing and leaves the content view untouched. The list
					// control then decides what to show from loadComplete.
					if ((pageIndex == 1 || completed) && fyList != null && fyList.getList() != null
							&& fyList.getList().size() > 0) {
						mAdapter.addDemandList(fyList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}

					// Only the completed call reports paging, passing the current page and the
					// page count from the response, and releases mLastCb.
					if (completed) {
						mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
						mLastCb = null;
					}
				} else {
					if (completed) {
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
			}
		};

		// Twelve endpoints, chosen by tab and category. A category outside 0–2 and 4–6 matches no
		// branch, so no request is sent.
		if (btnAllFangYuan.isChecked()) {
			if (mDemandCategory == 0) {
				OpenApi.getAllSaleHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 1) {
				OpenApi.getAllSaleShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 2) {
				OpenApi.getAllSaleOffice(params, refresh, mLastCb);
			} else if (mDemandCategory == 4) {
				OpenApi.getAllRentHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 5) {
				OpenApi.getAllRentShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 6) {
				OpenApi.getAllRentOffice(params, refresh, mLastCb);
			}
		} else {
			if (mDemandCategory == 0) {
				OpenApi.getMySaleHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 1) {
				OpenApi.getMySaleShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 2) {
				OpenApi.getMySaleOffice(params, refresh, mLastCb);
			} else if (mDemandCategory == 4) {
				OpenApi.getMyRentHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 5) {
				OpenApi.getMyRentShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 6) {
				OpenApi.getMyRentOffice(params, refresh, mLastCb);
			}
		}
	}

	private void showFangYuanDetail(SyDemandVm demand) {
		DemandDetailActivity.showDemandDetail(getActivity(), demand.getId(), mDemandCategory);
	}

	/**
	 * Builds a full-screen chooser with one row per category. Tapping a row opens the registration
	 * screen for that category; tapping the blank area only closes the popup.
	 */
	private void showTypeSelectorOnRegist() {
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows carry their category as an Integer tag. The range check lets through only
				// values from 0 to 6, and the row loop produces 0, 1, 2, 4, 5 and 6.
				if (v.getTag() != null) {
					int category = (Integer) v.getTag();
					if (category >= 0 && category <= 6) {
						FangYuanRegistActivity.newFangYuan(FangYuanFragment.this, category);
					}
				}
				mPopupWindow.dismiss();
			}
		};

		int[] strType = { R.string.sale_house, R.string.sale_shop, R.string.sale_office, R.string.rent_house,
				R.string.rent_shop, R.string.rent_office };

		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		tvTitle.setText(R.string.regist_fangyuan);

		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// Padding is 12 dp converted to pixels for the current screen density.
		final int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < strType.length; i++) {
			// sale categories are 0-2, rent categories are 4-6
			int category = i < 3 ? i : i + 1;
			TextView tv = new TextView(getActivity());
			tv.setTag(Integer.valueOf(category));
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			if (i == strType.length - 1) {
				// Only the last row gets the background without a bottom border.
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches to dismiss it. A bitmap
		// drawable with a null bitmap meets that need without drawing anything.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Resets every filter except mCity to its default, picks the default status and sort for the
	 * current category and tab, then refreshes the header buttons. It does not reload; callers do
	 * that themselves.
	 */
	private void clearSearchCondition() {
		mSecondArea = null;
		mArea = null;
		mType = BuXian;
		mZongJia = mZuJin = mDanJia = mHuXing = BuXianRegion;
		mFangShi = mJiaJu = mJiaDian = mWeiZhi = BuXian;
		// Default status is element 1 of the sale or rent status list. isValidStatus checks
		// against the same element, so both must stay in step.
		if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
			mStatus = DemandStatusForSale.get(1);
		} else if (mDemandCategory == 4 || mDemandCategory == 5 || mDemandCategory == 6) {
			mStatus = DemandStatusForRent.get(1);
		} else {
			mStatus = BuXian;
		}
		mShenHe = BuXian;
		mShuiFei = BuXian;
		mFangLin = BuXianRegion;
		mMianJi = BuXianRegion;
		mXiaoQu = mDengZuo = mDanYuan = mLouCen = mFangHao = mDiZhi = mMenPaiHao = null;
		mDemandId = mYeZhu = null;
		mBroker = null;

		// A result of 0 selects the sale sorts and any other value selects the rent sorts, each
		// split further by tab.
		int dt = ConstDefine.dealCategoryOfDemand(mDemandCategory);
		if (btnAllFangYuan.isChecked()) {
			if (dt == 0) {
				mSort = DefaultAllDemandForSaleSort;
			} else {
				mSort = DefaultAllDemandForRentSort;
			}
		} else {
			if (dt == 0) {
				mSort = DefaultMyDemandForSaleSort;
			} else {
				mSort = DefaultMyDemandForRentSort;
			}
		}
		updateAllFilterBtn();
	}

	/**
	 * Changes the category and its label only when it actually changes. The filter reset that
	 * usually follows is left to the caller.
	 */
	private void updateFangYuanType(int type) {
		if (type != mDemandCategory) {
			mDemandCategory = type;
			// the label array has no slot for category 3
			int index = mDemandCategory > 3 ? mDemandCategory - 1 : mDemandCategory;
			// For example, category 5 gives index 4, which is rent_shop in mFangYuanTypeStr.
			btnFangYuanType.setText(mFangYuanTypeStr[index]);
			btnFangYuanType.setSelected(mDemandCategory != 0);
		}
	}

	/**
	 * Sets each header button to checked when its filter differs from the default, so the user can
	 * see which filters are active.
	 */
	private void updateAllFilterBtn() {
		btnFangYuanType.setChecked(mDemandCategory != 0);

		// The area button shows the most specific choice: area, then second area, then city. It is
		// unchecked only when all three are null.
		if (mArea != null) {
			btnQuYu.setChecked(true);
			btnQuYu.setText(mArea.getName());
		} else if (mSecondArea != null) {
			btnQuYu.setChecked(true);
			btnQuYu.setText(mSecondArea.getName());
		} else if (mCity != null) {
			btnQuYu.setChecked(true);
			btnQuYu.setText(mCity.getName());
		} else {
			btnQuYu.setChecked(false);
			btnQuYu.setText(R.string.quyu);
		}
		// More is checked when any dictionary or range filter is off its default, when any text
		// filter is non-empty, or when a broker is set on the all tab. Status counts as default
		// only when isValidStatus holds.
		btnMore.setChecked(!(BuXian.equals(mType) && isValidStatus() && BuXian.equals(mShenHe)
				&& BuXianRegion.equals(mZongJia) && BuXianRegion.equals(mZuJin) && BuXianRegion.equals(mDanJia)
				&& BuXianRegion.equals(mFangLin) && BuXianRegion.equals(mMianJi) && BuXianRegion.equals(mHuXing)
				&& BuXian.equals(mFangShi) && BuXian.equals(mJiaJu) && BuXian.equals(mJiaDian) && BuXian.equals(mShuiFei) && BuXian
					.equals(mWeiZhi)) || !StringUtils.isEmpty(mXiaoQu) || !StringUtils.isEmpty(mDengZuo)
				|| !StringUtils.isEmpty(mDanYuan) || !StringUtils.isEmpty(mLouCen) || !StringUtils.isEmpty(mFangHao)
				|| !StringUtils.isEmpty(mDiZhi) || !StringUtils.isEmpty(mMenPaiHao) || !StringUtils.isEmpty(mDemandId)
				|| !StringUtils.isEmpty(mYeZhu) || btnAllFangYuan.isChecked() && !StringUtils.isEmpty(mBroker));

		// Sort defaults are compared by identity, so a sort returned from another activity as an
		// equal but separate object would show as checked.
		btnSort.setChecked(!(DefaultAllDemandForSaleSort == mSort || DefaultAllDemandForRentSort == mSort
				|| DefaultMyDemandForSaleSort == mSort || DefaultMyDemandForRentSort == mSort));
	}

	/**
	 * True when mStatus is the default status for the category: element 1 of the sale list for
	 * 0–2, element 1 of the rent list for 4–6, otherwise BuXian. The comparison is by identity.
	 */
	private boolean isValidStatus() {
		boolean valid = false;
		if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
			valid = (mStatus == DemandStatusForSale.get(1));
		} else if (mDemandCategory == 4 || mDemandCategory == 5 || mDemandCategory == 6) {
			valid = (mStatus == DemandStatusForRent.get(1));
		} else {
			valid = (mStatus == BuXian);
		}
		return valid;
	}

	private void showDemandCount(int count) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast_fangyuan_count, null);
		TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
		// Formats with the default locale's number grouping; in a US locale, 12345 becomes
		// "12,345".
		tvCount.setText(DecimalFormat.getNumberInstance().format(count));
		// Any count popup still showing is closed first, so only one is ever visible.
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
		}
		mDemandCountWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mDemandCountWindow.setTouchable(true);
		mDemandCountWindow.setOutsideTouchable(true);
		mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Drops down under the filter header with a 1-pixel offset, the same anchor used by the
		// type and sort popups.
		mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
		mDemandCountWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mDemandCountWindow = null;
			}
		});

		// Auto-closes after 5000 ms. If the user has already closed it, the dismiss listener has
		// nulled the field and dismissDemandCount does nothing.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissDemandCount();
			}
		}, 5000);
	}

	private void dismissDemandCount() {
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
			mDemandCountWindow = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v == btnFangYuanType) {
			showTypeSelector();
		} else if (v == btnQuYu) {
			showQuYuSelector();
		} else if (v == btnMore) {
			showSearchActivity();
		} else if (v == btnSort) {
			showSortSelector();
		} else if (id == R.id.tv_sale_house) {
			updateFangYuanType(0);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_sale_shop) {
			updateFangYuanType(1);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_sale_office) {
			updateFangYuanType(2);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_rent_house) {
			updateFangYuanType(4);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_rent_shop) {
			updateFangYuanType(5);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_rent_office) {
			updateFangYuanType(6);
			clearSearchCondition();
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Rows route clicks back to this fragment's onClick. The current category is highlighted in
	 * blue with a tick, and tapping outside the rows closes the popup.
	 */
	private void showTypeSelector() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.filter_fangyuan_type, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		TextView fytSaleHouse = (TextView) contentView.findViewById(R.id.tv_sale_house);
		fytSaleHouse.setOnClickListener(this);
		if (mDemandCategory == 0) {
			fytSaleHouse.setTextColor(getResources().getColor(R.color.app_blue));
			fytSaleHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytSaleShop = (TextView) contentView.findViewById(R.id.tv_sale_shop);
		fytSaleShop.setOnClickListener(this);
		if (mDemandCategory == 1) {
			fytSaleShop.setTextColor(getResources().getColor(R.color.app_blue));
			fytSaleShop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytSaleOffice = (TextView) contentView.findViewById(R.id.tv_sale_office);
		fytSaleOffice.setOnClickListener(this);
		if (mDemandCategory == 2) {
			fytSaleOffice.setTextColor(getResources().getColor(R.color.app_blue));
			fytSaleOffice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytRentHouse = (TextView) contentView.findViewById(R.id.tv_rent_house);
		fytRentHouse.setOnClickListener(this);
		if (mDemandCategory == 4) {
			fytRentHouse.setTextColor(getResources().getColor(R.color.app_blue));
			fytRentHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytRentShop = (TextView) contentView.findViewById(R.id.tv_rent_shop);
		fytRentShop.setOnClickListener(this);
		if (mDemandCategory == 5) {
			fytRentShop.setTextColor(getResources().getColor(R.color.app_blue));
			fytRentShop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytRentOffice = (TextView) contentView.findViewById(R.id.tv_rent_office);
		fytRentOffice.setOnClickListener(this);
		if (mDemandCategory == 6) {
			fytRentOffice.setTextColor(getResources().getColor(R.color.app_blue));
			fytRentOffice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// Header buttons are refreshed on every dismiss, including dismissals that changed
		// nothing.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Opens the area dialog anchored under the header and seeded with the current city, second
	 * area and area. A selection always reloads from page 1.
	 */
	private void showQuYuSelector() {
		CityAreaDialog dlg = new CityAreaDialog();
		dlg.setAnchor(headerFilter, 0, 1);
		dlg.setOnCityAreaSelectorListener(new CityAreaSelectorListener() {
			@Override
			public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area) {
				// Changing any level of the location drops the mXiaoQu text filter; the references
				// are compared by identity.
				if (city != mCity || secondArea != mSecondArea || area != mArea) {
					mXiaoQu = null;
				}
				mCity = city;
				mSecondArea = secondArea;
				mArea = area;
				updateAllFilterBtn();
				mPtrlContent.loadInitialPage(true);
			}
		});
		dlg.selectCityArea(getActivity().getFragmentManager(), mCity, mSecondArea, mArea, true, true, true);
	}

	/**
	 * Passes every filter to the search screen under fixed keys. onActivityResult reads the same
	 * keys back for request code 1, so the two lists must match.
	 */
	private void showSearchActivity() {
		Intent intent = new Intent(getActivity(), SearchDemandActivity.class);
		intent.putExtra("DemandCategory", mDemandCategory);
		intent.putExtra("City", mCity);
		intent.putExtra("SecondArea", mSecondArea);
		intent.putExtra("Area", mArea);
		intent.putExtra("Type", mType);
		intent.putExtra("ZongJia", mZongJia);
		intent.putExtra("DanJia", mDanJia);
		intent.putExtra("ZuJin", mZuJin);
		intent.putExtra("HuXing", mHuXing);
		intent.putExtra("MianJi", mMianJi);
		intent.putExtra("WeiZhi", mWeiZhi);
		intent.putExtra("FangShi", mFangShi);
		intent.putExtra("JiaJu", mJiaJu);
		intent.putExtra("JiaDian", mJiaDian);
		intent.putExtra("Status", mStatus);
		intent.putExtra("ShenHe", mShenHe);
		intent.putExtra("ShuiFei", mShuiFei);
		intent.putExtra("FangLin", mFangLin);
		intent.putExtra("XiaoQu", mXiaoQu);
		intent.putExtra("DengZuo", mDengZuo);
		intent.putExtra("DanYuan", mDanYuan);
		intent.putExtra("LouCen", mLouCen);
		intent.putExtra("FangHao", mFangHao);
		intent.putExtra("DiZhi", mDiZhi);
		intent.putExtra("MenPaiHao", mMenPaiHao);
		intent.putExtra("DemandId", mDemandId);
		intent.putExtra("YeZhu", mYeZhu);
		intent.putExtra("Broker", mBroker);
		startActivityForResult(intent, 1);
	}

	/**
	 * Lists the default sort followed by the sort options for the current tab and sale or rent
	 * category; categories outside 0–2 fall into the rent lists. Picking a row sets mSort, closes
	 * the popup and reloads.
	 */
	private void showSortSelector() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof SyDictVm) {
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		final int px = LocalDisplay.dp2px(12);

		List<SyDictVm> list = new ArrayList<SyDictVm>();
		if (btnAllFangYuan.isChecked()) {
			if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
				list.add(0, DefaultAllDemandForSaleSort);
				list.addAll(AllDemandForSaleSort);
			} else {
				list.add(0, DefaultAllDemandForRentSort);
				list.addAll(AllDemandForRentSort);
			}
		} else {
			if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
				list.add(0, DefaultMyDemandForSaleSort);
				list.addAll(MyDemandForSaleSort);
			} else {
				list.add(0, DefaultMyDemandForRentSort);
				list.addAll(MyDemandForRentSort);
			}
		}

		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);

			TextView tv = new TextView(getActivity());
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			// The current sort is found with equals here, while updateAllFilterBtn compares by
			// identity.
			if (dict.equals(mSort)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}

			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// Refreshing on dismiss covers both a picked row and a tap outside the list.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Creates the receiver only once, but it is registered again on every call.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
						// Logout resets the category to 0, resets the filters and empties the list
						// without sending a request.
						updateFangYuanType(0);
						clearSearchCondition();
						clearList();
					} else if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof SaleRentCommitTask) {
							SaleRentCommitTask task = (SaleRentCommitTask) obj;
							// Reloads page 1 only when the committed task reports status 1 and
							// belongs to the category on screen. This call goes straight to
							// getPageData rather than through the list control.
							if (task.getStatus() == 1 && task.getDemandCategory() == mDemandCategory) {
								getPageData(1, true);
							}
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_LOGOUT,
				BrokerBroadcast.ACTION_COMMIT_FANGYUAN }, mReceiver);
	}

	/**
	 * Nulling the receiver lets a later registBroadcast build a new one.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
			mType = (SyDictVm) data.getSerializableExtra("Type");
			mZongJia = (SyDictRegionVm) data.getSerializableExtra("ZongJia");
			mZuJin = (SyDictRegionVm) data.getSerializableExtra("ZuJin");
			mDanJia = (SyDictRegionVm) data.getSerializableExtra("DanJia");
			mHuXing = (SyDictRegionVm) data.getSerializableExtra("HuXing");
			mWeiZhi = (SyDictVm) data.getSerializableExtra("WeiZhi");
			mFangShi = (SyDictVm) data.getSerializableExtra("FangShi");
			mJiaJu = (SyDictVm) data.getSerializableExtra("JiaJu");
			mJiaDian = (SyDictVm) data.getSerializableExtra("JiaDian");
			mStatus = (SyDictVm) data.getSerializableExtra("Status");
			mShenHe = (SyDictVm) data.getSerializableExtra("ShenHe");
			mShuiFei = (SyDictVm) data.getSerializableExtra("ShuiFei");
			mFangLin = (SyDictRegionVm) data.getSerializableExtra("FangLin");
			mMianJi = (SyDictRegionVm) data.getSerializableExtra("MianJi");
			mXiaoQu = data.getStringExtra("XiaoQu");
			mDengZuo = data.getStringExtra("DengZuo");
			mDanYuan = data.getStringExtra("DanYuan");
			mLouCen = data.getStringExtra("LouCen");
			mFangHao = data.getStringExtra("FangHao");
			mDiZhi = data.getStringExtra("DiZhi");
			mMenPaiHao = data.getStringExtra("MenPaiHao");
			mDemandId = data.getStringExtra("DemandId");
			mYeZhu = data.getStringExtra("YeZhu");
			mBroker = data.getStringExtra("Broker");
			if (!StringUtils.isEmpty(mXiaoQu)) {
				mCity = (SyCityVm) data.getExtras().get("City");
				mSecondArea = null;
				mArea = null;
			}
			mPtrlContent.loadInitialPage(true);
		}
		// Runs for every result, including a cancelled one, so the header buttons always match the
		// fields.
		updateAllFilterBtn();
	}

	/**
	 * Empties the adapter and redraws without touching the paging state of mPtrlContent.
	 */
	private void clearList() {
		mAdapter.clearDemandList();
		mAdapter.notifyDataSetChanged();
	}
}
