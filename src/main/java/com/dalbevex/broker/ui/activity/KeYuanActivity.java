/*
 * Shows a paged, pull-to-refresh list of demand records for one of eight categories, numbered 8 to
 * 15, filtered by many search fields held in member variables. getContentView builds a filter
 * header plus a PtrlListContent whose page requests all go to getPageData. getPageData turns each
 * non-default filter into ApiInputParams and calls one of sixteen OpenApi list methods, chosen by
 * the all/mine radio button and the category. The category, price and sort popups, and
 * SearchDemandActivity through onActivityResult, change the filter fields and reload page 1.
 * updateAllFilterBtn then works out the checked state of the four filter buttons from those
 * fields, and a broadcast receiver reacts to logout and to commits.
 */
package com.dalbevex.broker.ui.activity;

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
import android.view.ViewGroup;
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
import com.dalbevex.api.bean.SyConstDict;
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
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click listener for the four filter buttons and for the eight rows of
 * the category popup; onClick tells them apart first by view identity and then by view id.
 */
public class KeYuanActivity extends BaseBackActivity implements
		OnClickListener {

	/**
	 * Starts the activity with no extras, so the screen always opens on category 8 with the city
	 * taken from CityArea in onCreate.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, KeYuanActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Created on the first registration only and then reused, so unregistBroadcast always removes
	 * the same instance that was registered.
	 */
	private BroadcastReceiver mReceiver;
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private DemandListAdapter mAdapter;
	/**
	 * Indexed by mDemandCategory - 8: category 8 picks index 0 (tobuy_house) and category 15 picks
	 * index 7 (torent_warehouse). A category outside 8..15 would index past the array in
	 * updateKeYuanType.
	 */
	private int[] mKeYuanTypeStr = new int[] { R.string.tobuy_house,
			R.string.tobuy_shop, R.string.tobuy_office, R.string.tobuy_warehouse,
			R.string.torent_house, R.string.torent_shop, R.string.torent_office,
			R.string.torent_warehouse };

	// Search condition
	private int mDemandCategory = 8;
	/**
	 * A null city, second area or area means that level is left out of the request; mCity is
	 * filled in onCreate and replaced by whatever the search screen returns.
	 */
	private SyCityVm mCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	/**
	 * BuXian and BuXianRegion act as "no filter" markers: getPageData sends a dict or range field
	 * only when it is not equal to its marker, and updateAllFilterBtn counts only non-marker
	 * fields as active.
	 */
	private SyDictVm mType = ConstDefine.BuXian;
	private SyDictRegionVm mZongJia = ConstDefine.BuXianRegion;
	private SyDictRegionVm mZuJin = ConstDefine.BuXianRegion;
	private SyDictRegionVm mDanJia = ConstDefine.BuXianRegion;
	private SyDictRegionVm mHuXing = ConstDefine.BuXianRegion;
	private SyDictRegionVm mMianJi = ConstDefine.BuXianRegion;
	private SyDictVm mFangShi = ConstDefine.BuXian;
	private SyDictVm mJiaJu = ConstDefine.BuXian;
	private SyDictVm mJiaDian = ConstDefine.BuXian;
	private SyDictVm mWeiZhi = ConstDefine.BuXian;
	/**
	 * Starts at entry 1 of the to-buy status list to match the starting category 8. Because of
	 * this, categories 8 to 15 send "St" on every request unless the status is set to BuXian.
	 */
	private SyDictVm mStatus = SyConstDict.DemandStatusToBuy.get(1);
	private SyDictVm mShenHe = ConstDefine.BuXian;
	private SyDictVm mShuiFei = ConstDefine.BuXian;
	private SyDictRegionVm mFangLin = ConstDefine.BuXianRegion;
	private SyDictVm mLouCenBuy = ConstDefine.BuXian;
	private SyDictRegionVm mWoShi = ConstDefine.BuXianRegion;
	private SyDictVm mZhuanXiu = ConstDefine.BuXian;
	private SyDictVm mFuKuanFangShi = ConstDefine.BuXian;
	private SyDictVm mLaiYuanFangShi = ConstDefine.BuXian;
	/**
	 * Each free-text filter is sent only when StringUtils.isEmpty is false, so null and empty
	 * strings both mean "not set".
	 */
	private String mXiaoQu;
	private String mDengZuo;
	private String mDanYuan;
	private String mLouCen;
	private String mFangHao;
	private String mDiZhi;
	private String mMenPaiHao;
	private String mDemandId;
	private String mYeZhu;
	private String mBroker;
	private String mXueQu;
	private String mDiDuan;
	private String mKeHu;
	/**
	 * Starts on the all-demand to-buy default; clearSearchCondition later picks one of four
	 * defaults from the radio button and the category.
	 */
	private SyDictVm mSort = ConstDefine.DefaultAllDemandToBuySort;

	// Search condition end

	private RadioButton btnAllKeYuan;
	private RadioButton btnMyKeYuan;
	private CheckBox btnKeYuanType;
	private CheckBox btnTotalPrice;
	private CheckBox btnMore;
	private CheckBox btnSort;
	/**
	 * Anchor view for every filter popup and the count popup, which drop down just below it.
	 */
	private View headerFilter;

	/**
	 * Shared by the category, price, sort and registration popups; each show method replaces it
	 * with a new window, and each row or background listener dismisses whichever window the field
	 * holds at that moment.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * Holds the count popup while it is on screen; its dismiss listener sets it back to null, so a
	 * non-null value means a count popup is showing.
	 */
	private PopupWindow mDemandCountWindow;
	/**
	 * Callback of the request in flight. getPageData cancels it before sending a new request, and
	 * the callback sets it back to null once a completed response arrives.
	 */
	private ApiResponseBase mLastCb;

	@Override
	protected void initView() {
		// Wires the radio buttons, the four filter CheckBoxes and the list; it dereferences
		// mPtrlContent, so it depends on getContentView having run first.
		btnAllKeYuan = (RadioButton) findViewById(R.id.btn_all_keyuan);
		btnMyKeYuan = (RadioButton) findViewById(R.id.btn_my_keyuan);
		// Switching between all and mine resets every filter, because the default sort depends on
		// the radio button. It then reloads from page 1, passing the current network state rather
		// than a fixed true.
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSearchCondition();
				mPtrlContent.loadInitialPage(BrokerApplication
						.isNetworkConnected());
			}
		};
		btnAllKeYuan.setOnClickListener(l);
		btnMyKeYuan.setOnClickListener(l);
		headerFilter = findViewById(R.id.header_filter_keyuan);
		btnKeYuanType = (CheckBox) findViewById(R.id.btn_keyuan_type);
		btnKeYuanType.setOnClickListener(this);
		btnTotalPrice = (CheckBox) findViewById(R.id.btn_total_price);
		btnTotalPrice.setOnClickListener(this);
		btnMore = (CheckBox) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(this);
		btnSort = (CheckBox) findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);

		// The adapter receives the category value as it stands at this point, which is 8 here;
		// later category changes are not passed to it.
		mAdapter = new DemandListAdapter(mDemandCategory);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows that are null or not demand items are ignored, so only real demand rows
				// open the detail screen.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && (obj instanceof SyDemandVm)) {
					showKeYuanDetail((SyDemandVm) obj);
				}
			}
		});
	}

	@Override
	protected View getContentView() {
		// Root container.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		// Header
		View header = getLayoutInflater().inflate(R.layout.header_filter_keyuan,
				null);
		// The filter header sits above the list at full width and natural height; its views are
		// later found through findViewById in initView.
		ll.addView(header, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Every page request from the list content, whether the first page, a refresh or a further
		// page, is sent to getPageData with its page index and refresh flag.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		// Empty-state hint text and icon that the list content shows when no rows load.
		mPtrlContent.setHint("抱歉，没有找到相关客源信息！");
		mPtrlContent.setHintdrawtop(R.drawable.empty_keyuan);
		ll.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_keyuan;
	}

	@Override
	protected void onRightButtonClick() {
		// The titlebar's right button opens the popup for picking a category to register, not a
		// filter.
		showTypeSelectorOnRegist();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 1.先得到城市
		mCity = CityArea.getInstance().getCurrentCityArea();

		// mCity is assigned before super.onCreate, so the city is in place before any view setup
		// or request runs. mPtrlContent, which only getContentView assigns, must exist by the time
		// loadInitialPage is called on the next lines.
		super.onCreate(savedInstanceState);
		registBroadcast();
		// The first load always passes true, unlike the radio listener, which passes the live
		// network state.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	public void onPause() {
		// Closes the count popup so it does not stay over a paused screen; showDemandCount also
		// refuses to open one while the activity is paused.
		dismissDemandCount();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Removes the receiver registered in onCreate, so broadcasts no longer reach a destroyed
		// activity.
		unregistBroadcast();
		super.onDestroy();
	}

	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					// On logout the category goes back to 8 before the filters are cleared,
					// because clearSearchCondition reads mDemandCategory to choose the default
					// status and sort. The list is then emptied without sending a request.
					if (BrokerBroadcast.ACTION_LOGOUT.equals(act)) {
						updateKeYuanType(8);
						clearSearchCondition();
						clearList();
					} else if (BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act)) {
						// The commit task travels in the broadcast extras under BUNDLE_TASK;
						// anything that is not a BuyRentCommitTask is ignored.
						Object obj = intent.getExtras().get(
								BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && (obj instanceof BuyRentCommitTask)) {
							BuyRentCommitTask task = (BuyRentCommitTask) obj;
							// Reloads page 1 as a refresh only for a task with status 1 whose
							// category is the one on screen; commits in other categories leave the
							// list as it is.
							if (task.getStatus() == 1
									&& task.getDemandCategory() == mDemandCategory) {
								getPageData(1, true);
							}
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_LOGOUT,
				BrokerBroadcast.ACTION_COMMIT_KEYUAN }, mReceiver);
	}

	private void unregistBroadcast() {
		// Guards against the case where no receiver was ever created.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	/**
	 * Builds the request from the page index ("Cp") plus every active filter, cancels any earlier
	 * request, and sends a new callback to the OpenApi method for the current radio button and
	 * category.
	 */
	private void getPageData(final int pageIndex, final boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp",
				Integer.valueOf(pageIndex));

		// For categories 8 and 12 the type key goes under "Pc"; for every other category it goes
		// under "Xtp".
		if (!ConstDefine.BuXian.equals(mType)) {
			if (mDemandCategory == 8 || mDemandCategory == 12) {
				params.put("Pc", mType.getKey());
			} else {
				params.put("Xtp", mType.getKey());
			}
		}
		// City and area levels send their value, whereas dict fields send their key.
		if (mCity != null)
			params.put("Cs", mCity.getValue());
		if (mSecondArea != null)
			params.put("Sar", mSecondArea.getValue());
		if (mArea != null)
			params.put("Ar", mArea.getValue());
		// For categories 8 to 15 mStatus normally holds the category's default status entry, not
		// BuXian, so "St" is usually included.
		if (!ConstDefine.BuXian.equals(mStatus))
			params.put("St", mStatus.getKey());
		if (!ConstDefine.BuXian.equals(mShenHe))
			params.put("Sa", mShenHe.getKey());
		// 总价
		if (!ConstDefine.BuXianRegion.equals(mZongJia)) {
			// The total price range is sent as its start and end under "Ta" and "Tb".
			params.put("Ta", mZongJia.getStart());
			params.put("Tb", mZongJia.getEnd());
		}
		if (!ConstDefine.BuXian.equals(mLouCenBuy))
			params.put("Fd", mLouCenBuy.getKey());
		// 租金
		if (!ConstDefine.BuXianRegion.equals(mZuJin)) {
			// The rent range uses the same "Ta" and "Tb" keys as the total price range above.
			params.put("Ta", mZuJin.getStart());
			params.put("Tb", mZuJin.getEnd());
		}
		// 单价
		if (!ConstDefine.BuXianRegion.equals(mDanJia)) {
			params.put("Ua", mDanJia.getStart());
			params.put("Ub", mDanJia.getEnd());
		}
		// 房龄
		if (!ConstDefine.BuXianRegion.equals(mFangLin)) {
			params.put("Aa", mFangLin.getStart());
			params.put("Ab", mFangLin.getEnd());
		}
		// 面积
		if (!ConstDefine.BuXianRegion.equals(mMianJi)) {
			params.put("Da", mMianJi.getStart());
			params.put("Db", mMianJi.getEnd());
		}
		// 卧室
		if (!ConstDefine.BuXianRegion.equals(mWoShi)) {
			params.put("Ra", mWoShi.getStart());
			params.put("Rb", mWoShi.getEnd());
		}
		// 装修程度
		if (!ConstDefine.BuXian.equals(mZhuanXiu))
			params.put("Fit", mZhuanXiu.getKey());
		// 付款方式
		if (!ConstDefine.BuXian.equals(mFuKuanFangShi))
			params.put("Pa", mFuKuanFangShi.getKey());
		// 来源方式
		if (!ConstDefine.BuXian.equals(mLaiYuanFangShi))
			params.put("Ch", mLaiYuanFangShi.getKey());
		// 户型
		if (!ConstDefine.BuXianRegion.equals(mHuXing)) {
			// The layout range uses "Ra" and "Rb", the same keys that the bedroom range above
			// uses.
			params.put("Ra", mHuXing.getStart());
			params.put("Rb", mHuXing.getEnd());
		}
		// 房型
		if (!ConstDefine.BuXian.equals(mFangShi))
			params.put("Rt", mFangShi.getKey());
		// 家居
		if (!ConstDefine.BuXian.equals(mJiaJu))
			params.put("Fu", mJiaJu.getKey());
		// 家电
		if (!ConstDefine.BuXian.equals(mJiaDian))
			params.put("Ap", mJiaDian.getKey());
		// 税费
		if (!ConstDefine.BuXian.equals(mShuiFei))
			params.put("Tax", mShuiFei.getKey());
		// 铺位类型
		if (!ConstDefine.BuXian.equals(mWeiZhi))
			params.put("Stp", mWeiZhi.getKey());

		// The community text is sent under "Q".
		if (!StringUtils.isEmpty(mXiaoQu))
			params.put("Q", mXiaoQu);
		// For categories 9 to 11 and 13 to 15 the location text is also written under "Q", after
		// the community text; categories 8 and 12 never send it.
		if (mDemandCategory == 13
				|| mDemandCategory == 14
				|| mDemandCategory == 15
				|| mDemandCategory == 9
				|| mDemandCategory == 10
				|| mDemandCategory == 11) {
			if (!StringUtils.isEmpty(mDiDuan))
				params.put("Q", mDiDuan);
		}

		// Building, unit, floor and room text go under "Nh", "Uh", "Fc" and "Nr".
		if (!StringUtils.isEmpty(mDengZuo))
			params.put("Nh", mDengZuo);
		if (!StringUtils.isEmpty(mDanYuan))
			params.put("Uh", mDanYuan);
		if (!StringUtils.isEmpty(mLouCen))
			params.put("Fc", mLouCen);
		if (!StringUtils.isEmpty(mFangHao))
			params.put("Nr", mFangHao);

		// The address and door-number text go under the same "Nh" and "Nr" keys as the building
		// and room text above.
		if (!StringUtils.isEmpty(mDiZhi))
			params.put("Nh", mDiZhi);
		if (!StringUtils.isEmpty(mMenPaiHao))
			params.put("Nr", mMenPaiHao);

		if (!StringUtils.isEmpty(mDemandId))
			params.put("It", mDemandId);
		// "Na" carries mYeZhu for categories 7 and below, and mKeHu for every other category,
		// which includes 8 to 15.
		if (mDemandCategory <= 7) { // 租售
			if (!StringUtils.isEmpty(mYeZhu))
				params.put("Na", mYeZhu);
		} else {
			if (!StringUtils.isEmpty(mKeHu))
				params.put("Na", mKeHu);
		}
		// The broker filter applies only in all mode, and goes under "Opb" for categories 7 and
		// below or "Crb" otherwise; in mine mode it is never sent, even when set.
		if (btnAllKeYuan.isChecked()
				&& !StringUtils.isEmpty(mBroker))
			if (mDemandCategory <= 7) // 租售
				params.put("Opb", mBroker);
			else
				params.put("Crb", mBroker);

		if (!StringUtils.isEmpty(mXueQu))
			params.put("So", mXueQu);

		// The sort key is always sent, since mSort always holds a default or a chosen entry.
		params.put("Sf", mSort.getKey());

		if (mLastCb != null) {
			// Cancelling the previous callback keeps a slow earlier response from mixing its rows
			// into the new result.
			mLastCb.cancel();
		}
		// Handles both interim responses (completed false) and the final one (completed true). A
		// status code other than 1, or a null return, leaves kyList null.
		mLastCb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDemandList kyList = null;
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						kyList = ret.fromExtend(SyDemandList.class);
						// A page-1 result clears the adapter before rows are added. If an interim
						// and a final page-1 response both arrive, the final rows replace the
						// interim ones instead of being added twice.
						if (pageIndex == 1) {
							mAdapter.clearDemandList();
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				if (kyList != null) {
					// The count popup appears only when the returned page is 1, the request was a
					// refresh and the response is final, so paging further or receiving interim
					// data does not show it.
					if (kyList.getCp() == 1
							&& refresh && completed) {
						showDemandCount(kyList.getIc());
					}
					// Rows are added on any page-1 response, or on the final response for later
					// pages. For example, an interim response for page 3 adds nothing, and the
					// final page-3 response appends its rows.
					if ((pageIndex == 1 || completed)
							&& kyList != null
							&& kyList.getList() != null
							&& kyList.getList().size() > 0) {
						mAdapter.addDemandList(kyList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}

					if (completed) {
						// Only the final response ends loading, passing the returned Cp and Pc to
						// the list content and clearing mLastCb.
						mPtrlContent.loadComplete(kyList.getCp(),
								kyList.getPc());
						mLastCb = null;
					}
				} else {
					if (completed) {
						// A final response with no usable list ends loading through the
						// no-argument form, so the pull indicator still stops.
						mPtrlContent.loadComplete();
						mLastCb = null;
					}
				}
			}
		};

		// Picks one of sixteen endpoints: all or mine, times categories 8 to 15. A category
		// outside that range sends no request.
		if (btnAllKeYuan.isChecked()) {
			if (mDemandCategory == 8) {
				OpenApi.getAllToBuyHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 9) {
				OpenApi.getAllToBuyShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 10) {
				OpenApi.getAllToBuyOffice(params, refresh, mLastCb);
			} else if (mDemandCategory == 11) {
				OpenApi.getAllToBuyWarehouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 12) {
				OpenApi.getAllToRentHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 13) {
				OpenApi.getAllToRentShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 14) {
				OpenApi.getAllToRentOffice(params, refresh, mLastCb);
			} else if (mDemandCategory == 15) {
				OpenApi.getAllToRentWarehouse(params, refresh, mLastCb);
			}
		} else {
			if (mDemandCategory == 8) {
				OpenApi.getMyToBuyHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 9) {
				OpenApi.getMyToBuyShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 10) {
				OpenApi.getMyToBuyOffice(params, refresh, mLastCb);
			} else if (mDemandCategory == 11) {
				OpenApi.getMyToBuyWarehouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 12) {
				OpenApi.getMyToRentHouse(params, refresh, mLastCb);
			} else if (mDemandCategory == 13) {
				OpenApi.getMyToRentShop(params, refresh, mLastCb);
			} else if (mDemandCategory == 14) {
				OpenApi.getMyToRentOffice(params, refresh, mLastCb);
			} else if (mDemandCategory == 15) {
				OpenApi.getMyToRentWarehouse(params, refresh, mLastCb);
			}
		}
	}

	/**
	 * Shows the total count as a popup under the header, skipped while the activity is paused. The
	 * number is formatted with the default locale's grouping; for example, 12345 becomes "12,345"
	 * in an English locale.
	 */
	private void showDemandCount(int count) {
		if (!this.isPaused()) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.toast_keyuan_count, null);
			TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
			tvCount.setText(DecimalFormat.getNumberInstance().format(count));

			// Any count popup still showing is closed first, so at most one is on screen.
			if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
				mDemandCountWindow.dismiss();
			}
			// The popup is focusable, at full width and natural height, and is placed 1 pixel
			// below the filter header.
			mDemandCountWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mDemandCountWindow.setTouchable(true);
			mDemandCountWindow.setOutsideTouchable(true);
			// An empty background lets the popup dismiss on outside touches
			mDemandCountWindow.setBackgroundDrawable(new BitmapDrawable(
					getResources(), (Bitmap) null));
			mDemandCountWindow.showAsDropDown(headerFilter, 0, 1);
			mDemandCountWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Clearing the field on dismiss lets dismissDemandCount and the delayed close
					// tell that no count popup is showing.
					mDemandCountWindow = null;
				}
			});

			// The count popup closes itself after 5000 ms if nothing else dismissed it; a newer
			// count popup is left to its own timer.
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mDemandCountWindow != null && mDemandCountWindow.getContentView() == view)
						dismissDemandCount();
				}
			}, 5000L);
		}
	}

	private void dismissDemandCount() {
		// Does nothing when no count popup is showing, so calling it from onPause is harmless.
		if (mDemandCountWindow != null && mDemandCountWindow.isShowing()) {
			mDemandCountWindow.dismiss();
			mDemandCountWindow = null;
		}
	}

	/**
	 * Returns true when mStatus still holds its category default. updateAllFilterBtn uses this so
	 * that the default status alone does not mark the More button as active.
	 */
	private boolean isValidStatus() {
		boolean ret = true;
		if (mDemandCategory == 8
				|| mDemandCategory == 9
				|| mDemandCategory == 10
				|| mDemandCategory == 11) {
			// The status counts as untouched only when it equals entry 1 of the category's status
			// list; equals, so the copy the search screen hands back still matches. Categories
			// outside 8..15 expect BuXian.
			if (!SyConstDict.DemandStatusToBuy.get(1).equals(mStatus)) {
				ret = false;
			}
		} else if (mDemandCategory == 12
				|| mDemandCategory == 13
				|| mDemandCategory == 14
				|| mDemandCategory == 15) {
			if (!SyConstDict.DemandStatusToRent.get(1).equals(mStatus)) {
				ret = false;
			}
		} else {
			if (!ConstDefine.BuXian.equals(mStatus)) {
				ret = false;
			}
		}
		return ret;
	}

	private void updateAllFilterBtn() {
		// The category button reads as active for any category except 8.
		btnKeYuanType.setChecked(mDemandCategory != 8);

		// The price button is active when either the total price or the rent range is set; the
		// rent range also counts toward the More button below.
		btnTotalPrice.setChecked(!ConstDefine.BuXianRegion.equals(mZongJia) || !ConstDefine.BuXianRegion.equals(mZuJin));

		// The More button is active when any location level, non-default status, dict or range
		// filter, or text filter is set. The location text counts only for categories 9 to 11 and
		// 13 to 15, and the broker counts only in all mode, matching the cases where getPageData
		// sends them.
		btnMore.setChecked(mCity != null
				|| mSecondArea != null
				|| mArea != null
				|| !isValidStatus()
				|| !ConstDefine.BuXian.equals(mShenHe)
				|| !ConstDefine.BuXian.equals(mLouCenBuy)
				|| !ConstDefine.BuXianRegion.equals(mZuJin)
				|| !ConstDefine.BuXianRegion.equals(mDanJia)
				|| !ConstDefine.BuXianRegion.equals(mFangLin)
				|| !ConstDefine.BuXianRegion.equals(mMianJi)
				|| !ConstDefine.BuXianRegion.equals(mWoShi)
				|| !ConstDefine.BuXian.equals(mZhuanXiu)
				|| !ConstDefine.BuXian.equals(mFuKuanFangShi)
				|| !ConstDefine.BuXian.equals(mLaiYuanFangShi)
				|| !ConstDefine.BuXianRegion.equals(mHuXing)
				|| !ConstDefine.BuXian.equals(mFangShi)
				|| !ConstDefine.BuXian.equals(mJiaJu)
				|| !ConstDefine.BuXian.equals(mJiaDian)
				|| !ConstDefine.BuXian.equals(mShuiFei)
				|| !ConstDefine.BuXian.equals(mWeiZhi)
				|| !StringUtils.isEmpty(mXiaoQu)
				|| ((mDemandCategory == 9 || mDemandCategory == 10
						|| mDemandCategory == 11 || mDemandCategory == 13
						|| mDemandCategory == 14 || mDemandCategory == 15)
						&& !StringUtils.isEmpty(mDiDuan))
				|| !StringUtils.isEmpty(mDengZuo)
				|| !StringUtils.isEmpty(mDanYuan)
				|| !StringUtils.isEmpty(mLouCen)
				|| !StringUtils.isEmpty(mFangHao)
				|| !StringUtils.isEmpty(mDiZhi)
				|| !StringUtils.isEmpty(mMenPaiHao)
				|| !StringUtils.isEmpty(mDemandId)
				|| !StringUtils.isEmpty(mYeZhu)
				|| !StringUtils.isEmpty(mKeHu) || (btnAllKeYuan.isChecked() 
				&& !StringUtils.isEmpty(mBroker))
				|| !StringUtils.isEmpty(mXueQu));

		// The sort button is active only when mSort equals none of the four defaults, whichever
		// mode and category are current.
		btnSort.setChecked(!ConstDefine.DefaultAllDemandToBuySort.equals(mSort)
				&& !ConstDefine.DefaultAllDemandToRentSort.equals(mSort)
				&& !ConstDefine.DefaultMyDemandToBuySort.equals(mSort)
				&& !ConstDefine.DefaultMyDemandToRentSort.equals(mSort));
	}

	/**
	 * Does nothing if the category is unchanged. Otherwise it stores the category, sets the button
	 * label from mKeYuanTypeStr and unchecks the button.
	 */
	private void updateKeYuanType(int type) {
		if (type != mDemandCategory) {
			mDemandCategory = type;
			btnKeYuanType.setText(mKeYuanTypeStr[mDemandCategory - 8]);
			btnKeYuanType.setChecked(false);
			if (mDemandCategory == 12
					|| mDemandCategory == 13
					|| mDemandCategory == 14
					|| mDemandCategory == 15) {
				// Categories 12 to 15 label the price button with the rent string, and all others
				// with the total price string; the popup still writes to mZongJia in both cases.
				btnTotalPrice.setText(R.string.rent_price);
			} else {
				btnTotalPrice.setText(R.string.total_price);
			}
		}
	}

	// when btnAllKeYuan selected or demand category changed
	private void clearSearchCondition() {
		// Resets every dict, range and text filter to its marker or null, but leaves
		// mDemandCategory and the city and area levels untouched; callers that change the category
		// must call updateKeYuanType first.
		mType = ConstDefine.BuXian;
		mZongJia = ConstDefine.BuXianRegion;
		mZuJin = ConstDefine.BuXianRegion;
		mDanJia = ConstDefine.BuXianRegion;
		mHuXing = ConstDefine.BuXianRegion;
		mMianJi = ConstDefine.BuXianRegion;
		mFangShi = ConstDefine.BuXian;
		mJiaJu = ConstDefine.BuXian;
		mJiaDian = ConstDefine.BuXian;
		mWeiZhi = ConstDefine.BuXian;
		// The default status follows the category: entry 1 of the to-buy list for 8 to 11, entry 1
		// of the to-rent list for 12 to 15, and BuXian otherwise.
		if (mDemandCategory == 8
				|| mDemandCategory == 9
				|| mDemandCategory == 10
				|| mDemandCategory == 11) {
			mStatus = SyConstDict.DemandStatusToBuy.get(1);
		} else if (mDemandCategory == 12
				|| mDemandCategory == 13
				|| mDemandCategory == 14
				|| mDemandCategory == 15) {
			mStatus = SyConstDict.DemandStatusToRent.get(1);
		} else {
			mStatus = ConstDefine.BuXian;
		}
		mShenHe = ConstDefine.BuXian;
		mShuiFei = ConstDefine.BuXian;
		mFangLin = ConstDefine.BuXianRegion;
		mLouCenBuy = ConstDefine.BuXian;
		mWoShi = ConstDefine.BuXianRegion;
		mZhuanXiu = ConstDefine.BuXian;
		mFuKuanFangShi = ConstDefine.BuXian;
		mLaiYuanFangShi = ConstDefine.BuXian;
		mXiaoQu = null;
		mDengZuo = null;
		mDanYuan = null;
		mLouCen = null;
		mFangHao = null;
		mDiZhi = null;
		mMenPaiHao = null;
		mDemandId = null;
		mYeZhu = null;
		mBroker = null;
		mXueQu = null;
		mDiDuan = null;
		mKeHu = null;
		// The default sort comes from the radio button and the category, giving one of four
		// default entries.
		if (btnAllKeYuan.isChecked()) {
			if (mDemandCategory == 8
					|| mDemandCategory == 9
					|| mDemandCategory == 10
					|| mDemandCategory == 11) {
				mSort = ConstDefine.DefaultAllDemandToBuySort;
			} else {
				mSort = ConstDefine.DefaultAllDemandToRentSort;
			}
		} else {
			if (mDemandCategory == 8
					|| mDemandCategory == 9
					|| mDemandCategory == 10
					|| mDemandCategory == 11) {
				mSort = ConstDefine.DefaultMyDemandToBuySort;
			} else {
				mSort = ConstDefine.DefaultMyDemandToRentSort;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnKeYuanType) {
			showTypeSelector();
		} else if (v == btnTotalPrice) {
			showTotalPriceSelector();
		} else if (v == btnMore) {
			showSearchActivity();
		} else if (v == btnSort) {
			showSortSelector();
		} else {
			// The eight rows of the category popup are told apart by id. Each sets its category,
			// resets the filters, reloads page 1 and closes the popup, and choosing the current
			// category still resets and reloads.
			int id = v.getId();
			if (id == R.id.tv_tobuy_house) {
				updateKeYuanType(8);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			} else if (id == R.id.tv_tobuy_shop) {
				updateKeYuanType(9);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			} else if (id == R.id.tv_tobuy_office) {
				updateKeYuanType(10);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			} else if (id == R.id.tv_tobuy_warehouse) {
				updateKeYuanType(11);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			} else if (id == R.id.tv_torent_house) {
				updateKeYuanType(12);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			} else if (id == R.id.tv_torent_shop) {
				updateKeYuanType(13);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			} else if (id == R.id.tv_torent_office) {
				updateKeYuanType(14);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			} else if (id == R.id.tv_torent_warehouse) {
				updateKeYuanType(15);
				clearSearchCondition();
				mPtrlContent.loadInitialPage(true);
				mPopupWindow.dismiss();
			}
		}
	}
	

	private void showKeYuanDetail(SyDemandVm demand) {
		// The detail screen receives the demand id and the current category.
		DemandDetailActivity.showDemandDetail(this, 
				demand.getId(), mDemandCategory);
	}
	
	/**
	 * Builds a full-screen popup listing the eight categories for registering a new entry. It has
	 * no dismiss listener, so the filter buttons are not recalculated when it closes.
	 */
	private void showTypeSelectorOnRegist() {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row's tag holds its category. Only tags in 8 to 15 start registration, and
				// any tap, even an untagged one, closes the popup.
				if (v.getTag() != null) {
					int category = (Integer) v.getTag();
					if (category >= 8 && category <= 15) {
						KeYuanRegistActivity.newKeYuan(
								KeYuanActivity.this, category);
					}
				}
				mPopupWindow.dismiss();
			}
		};

		int[] strType = new int[] {R.string.tobuy_house, R.string.tobuy_shop, 
				R.string.tobuy_office, R.string.tobuy_warehouse,
				R.string.torent_house, R.string.torent_shop, 
				R.string.torent_office, R.string.torent_warehouse};
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		tvTitle.setText(R.string.regist_keyuan);
		
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		
		// 12 dp of padding on all sides of each row, converted to pixels.
		int px = LocalDisplay.dp2px(12.0f);
		for (int i = 0; i < strType.length; i++) {
			int category = i + 8;
			TextView tv = new TextView(this);
			tv.setTag(category);
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			// The last row uses a background without the bottom border that separates the other
			// rows.
			if (i == strType.length - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		// Shown at the window origin through the header's window, covering the screen, rather than
		// dropping down below the header like the filter popups.
		mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Inflates the category filter popup. The row for the current category is drawn in the app
	 * blue with a tick, and tapping the popup background closes it.
	 */
	private void showTypeSelector() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.filter_keyuan_type, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		TextView kytToBuyHouse = (TextView) contentView
				.findViewById(R.id.tv_tobuy_house);
		// Row clicks go to the activity's own onClick, which matches them by id.
		kytToBuyHouse.setOnClickListener(this);
		if (mDemandCategory == 8) {
			kytToBuyHouse.setTextColor(getResources().getColor(
					R.color.app_blue));
			kytToBuyHouse.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToBuyShop = (TextView) contentView
				.findViewById(R.id.tv_tobuy_shop);
		kytToBuyShop.setOnClickListener(this);
		if (mDemandCategory == 9) {
			kytToBuyShop.setTextColor(getResources()
					.getColor(R.color.app_blue));
			kytToBuyShop.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToBuyOffice = (TextView) contentView
				.findViewById(R.id.tv_tobuy_office);
		kytToBuyOffice.setOnClickListener(this);
		if (mDemandCategory == 10) {
			kytToBuyOffice.setTextColor(getResources().getColor(
					R.color.app_blue));
			kytToBuyOffice.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToBuyWarehouse = (TextView) contentView
				.findViewById(R.id.tv_tobuy_warehouse);
		kytToBuyWarehouse.setOnClickListener(this);
		if (mDemandCategory == 11) {
			kytToBuyWarehouse.setTextColor(getResources().getColor(
					R.color.app_blue));
			kytToBuyWarehouse.setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentHouse = (TextView) contentView
				.findViewById(R.id.tv_torent_house);
		kytToRentHouse.setOnClickListener(this);
		if (mDemandCategory == 12) {
			kytToRentHouse.setTextColor(getResources().getColor(
					R.color.app_blue));
			kytToRentHouse.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentShop = (TextView) contentView
				.findViewById(R.id.tv_torent_shop);
		kytToRentShop.setOnClickListener(this);
		if (mDemandCategory == 13) {
			kytToRentShop
					.setTextColor(getResources().getColor(R.color.app_blue));
			kytToRentShop.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentOffice = (TextView) contentView
				.findViewById(R.id.tv_torent_office);
		kytToRentOffice.setOnClickListener(this);
		if (mDemandCategory == 14) {
			kytToRentOffice.setTextColor(getResources().getColor(
					R.color.app_blue));
			kytToRentOffice.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentwarehouse = (TextView) contentView
				.findViewById(R.id.tv_torent_warehouse);
		kytToRentwarehouse.setOnClickListener(this);
		if (mDemandCategory == 15) {
			kytToRentwarehouse.setTextColor(getResources().getColor(
					R.color.app_blue));
			kytToRentwarehouse.setCompoundDrawablesWithIntrinsicBounds(null,
					null, getResources().getDrawable(R.drawable.tick), null);
		}

		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background lets the popup dismiss on outside touches
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		// Recalculating the buttons on dismiss puts back the checked state that the CheckBox tap
		// toggled, whether or not a row was chosen.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Builds the price popup: a "no filter" row followed by the price ranges for the current
	 * category. A category outside 8 to 15 gets only the "no filter" row.
	 */
	private void showTotalPriceSelector() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) contentView
				.findViewById(R.id.ll_filter_item_holder);

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && (tag instanceof SyDictRegionVm)) {
					// Any choice, including rent ranges, is stored in mZongJia; the popup closes
					// and page 1 reloads.
					mZongJia = (SyDictRegionVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		int px = LocalDisplay.dp2px(12.0f);
		List<SyDictRegionVm> list = new ArrayList<SyDictRegionVm>();
		list.add(ConstDefine.BuXianRegion);
		// Category 8 uses house sale prices, 9 to 11 shop sale prices, 12 house rents, and 13 to
		// 15 shop rents.
		if (mDemandCategory == 8) {
			list.addAll(SyConstDict.SaleHousePrice);
		} else if (mDemandCategory == 9
				|| mDemandCategory == 10
				|| mDemandCategory == 11) {
			list.addAll(SyConstDict.SaleShopPrice);
		} else if (mDemandCategory == 12) {
			list.addAll(SyConstDict.RentHousePrice);
		} else if (mDemandCategory == 13
				|| mDemandCategory == 14
				|| mDemandCategory == 15) {
			list.addAll(SyConstDict.RentShopPrice);
		}
		for (int i = 0; i < list.size(); i++) {
			SyDictRegionVm dict = list.get(i);
			TextView tv = new TextView(this);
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
			// The current choice is found by equals, so an equal copy of the selected range is
			// still marked with the tick.
			if (dict.equals(mZongJia)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background lets the popup dismiss on outside touches
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				updateAllFilterBtn();
			}
		});
	}

	/**
	 * Builds the sort popup. Its list starts with the default for the current mode and category,
	 * followed by that mode and category's sort entries; for example, mine mode with category 13
	 * gives DefaultMyDemandToRentSort and then MyDemandToRentSort.
	 */
	private void showSortSelector() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.filter_temp, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		LinearLayout llHolder = (LinearLayout) contentView
				.findViewById(R.id.ll_filter_item_holder);

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && (tag instanceof SyDictVm)) {
					// Choosing an entry stores it as mSort, closes the popup and reloads page 1.
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		int px = LocalDisplay.dp2px(12.0f);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		if (btnAllKeYuan.isChecked()) {
			if (mDemandCategory == 8
					|| mDemandCategory == 9
					|| mDemandCategory == 10
					|| mDemandCategory == 11) {
				list.add(0, ConstDefine.DefaultAllDemandToBuySort);
				list.addAll(SyConstDict.AllDemandToBuySort);
			} else {
				list.add(0, ConstDefine.DefaultAllDemandToRentSort);
				list.addAll(SyConstDict.AllDemandToRentSort);
			}
		} else {
			if (mDemandCategory == 8
					|| mDemandCategory == 9
					|| mDemandCategory == 10
					|| mDemandCategory == 11) {
				list.add(0, ConstDefine.DefaultMyDemandToBuySort);
				list.addAll(SyConstDict.MyDemandToBuySort);
			} else {
				list.add(0, ConstDefine.DefaultMyDemandToRentSort);
				list.addAll(SyConstDict.MyDemandToRentSort);
			}
		}
		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(this);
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
			// The current sort is found by equals and drawn in the app blue with a tick; all other
			// rows use the normal content text colour.
			if (dict.equals(mSort)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(
						R.color.content_text_color));
			}
			llHolder.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// An empty background lets the popup dismiss on outside touches
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// As with the other filter popups, dismissing recalculates the button states so
				// the toggled sort CheckBox matches mSort.
				updateAllFilterBtn();
			}
		});
	}

	private void showSearchActivity() {
		// Passes the category and every filter except mZongJia and mSort to the search screen.
		// Request code 1 is the one onActivityResult checks.
		Intent intent = new Intent(this, SearchDemandActivity.class);
		intent.putExtra("DemandCategory", mDemandCategory);
		intent.putExtra("City", mCity);
		intent.putExtra("SecondArea", mSecondArea);
		intent.putExtra("Area", mArea);
		intent.putExtra("Type", mType);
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
		intent.putExtra("LouCenBuy", mLouCenBuy);
		intent.putExtra("WoShi", mWoShi);
		intent.putExtra("ZhuanXiu", mZhuanXiu);
		intent.putExtra("FuKuanFangShi", mFuKuanFangShi);
		intent.putExtra("LaiYuanFangShi", mLaiYuanFangShi);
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
		intent.putExtra("XueQu", mXueQu);
		intent.putExtra("DiDuan", mDiDuan);
		intent.putExtra("KeHu", mKeHu);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1 replaces the filters; the category, mZongJia and mSort
		// are not read back and keep their values.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Each field is replaced by its extra. An extra that is absent comes back as null from
			// getSerializableExtra and getStringExtra.
			mType = (SyDictVm) data.getSerializableExtra("Type");
			mCity = (SyCityVm) data.getSerializableExtra("City");
			mSecondArea = (SySecondAreaVm) data
					.getSerializableExtra("SecondArea");
			mArea = (SyAreaVm) data.getSerializableExtra("Area");
			mZuJin = (SyDictRegionVm) data.getSerializableExtra("ZuJin");
			mDanJia = (SyDictRegionVm) data.getSerializableExtra("DanJia");
			mHuXing = (SyDictRegionVm) data.getSerializableExtra("HuXing");
			mMianJi = (SyDictRegionVm) data.getSerializableExtra("MianJi");
			mWeiZhi = (SyDictVm) data.getSerializableExtra("WeiZhi");
			mFangShi = (SyDictVm) data.getSerializableExtra("FangShi");
			mJiaJu = (SyDictVm) data.getSerializableExtra("JiaJu");
			mJiaDian = (SyDictVm) data.getSerializableExtra("JiaDian");
			mStatus = (SyDictVm) data.getSerializableExtra("Status");
			mShenHe = (SyDictVm) data.getSerializableExtra("ShenHe");
			mShuiFei = (SyDictVm) data.getSerializableExtra("ShuiFei");
			mFangLin = (SyDictRegionVm) data.getSerializableExtra("FangLin");
			mLouCenBuy = (SyDictVm) data.getSerializableExtra("LouCenBuy");
			mWoShi = (SyDictRegionVm) data.getSerializableExtra("WoShi");
			mZhuanXiu = (SyDictVm) data.getSerializableExtra("ZhuanXiu");
			mFuKuanFangShi = (SyDictVm) data
					.getSerializableExtra("FuKuanFangShi");
			mLaiYuanFangShi = (SyDictVm) data
					.getSerializableExtra("LaiYuanFangShi");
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
			mXueQu = data.getStringExtra("XueQu");
			mDiDuan = data.getStringExtra("DiDuan");
			mKeHu = data.getStringExtra("KeHu");

			// After the fields are replaced, the list reloads from page 1 with the new filters.
			mPtrlContent.loadInitialPage(true);
		}

		// Runs for every result, including a cancel, so the More CheckBox that was toggled by the
		// tap opening the search screen is set back to match the fields.
		updateAllFilterBtn();
	}

	private void clearList() {
		// Empties the list without sending a request; the logout handler uses this so no rows stay
		// on screen after logout.
		mAdapter.clearDemandList();
		mAdapter.notifyDataSetChanged();
	}
}
