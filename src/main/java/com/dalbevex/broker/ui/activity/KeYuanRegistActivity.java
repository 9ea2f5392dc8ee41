/*
 * An activity form that registers a new to-buy or to-rent demand, or edits one fetched from the
 * server. The static starters put Action, DemandCategory and the optional customer extras into the
 * Intent. onCreate reads them into a BuyRentCommitTask, then updateContent shows the rows that fit
 * the category and fills them from the task's demand data. Tapping a selector opens a popup that
 * writes one of the choice fields and its text. Publishing validates the form, copies the customer
 * and the form into the task and runs the task in the background. A broadcast receiver waits for
 * that task's result: it closes the form on success and re-enables the button otherwise.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForBuyRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers or edits a customer's to-buy or to-rent demand (categories 8-15): the customer (unless
 * the screen was opened from one, or edits a demand), then the demand's wishes, the same ones the
 * customer-demand list filters on. It fills a BuyRentCommitTask and publishes it; the form closes
 * once the demand is saved and stays open with the message when it can't be sent.
 */
public class KeYuanRegistActivity extends BaseBackActivity {

	/**
	 * Values of the "Action" extra; onCreate falls back to ACTION_NEW when the extra is missing.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	/**
	 * Decides whether onCreate builds fresh demand data locally or waits for the server's copy,
	 * and whether the customer section and status row appear.
	 */
	private int mAction;

	/**
	 * Set only when editing; it is sent as the "Id" parameter of the fetch request.
	 */
	private String mDemandId;
	// 客户来源标记及客户Id
	private String Customer_flag;
	/**
	 * Used only when Customer_flag equals "Customer". In that case it becomes the task's customer
	 * id, and the customer section stays hidden.
	 */
	private String Customer_id;

	/** 登记需求的任务 */
	private BuyRentCommitTask commitTask;

	/**
	 * The category must be 8 to 15, because updateContent indexes an eight-entry title array with
	 * category - 8. Any other value throws there.
	 */
	public static void newKeYuan(Activity act, int demandCategory) {
		Intent intent = new Intent(act, KeYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		act.startActivity(intent);
	}

	/**
	 * A demand of the customer the caller shows: the customer is not asked for again.
	 */
	public static void newKeYuan(Activity act, int demandCategory, String Customer_flag, String Customer_id) {
		Intent intent = new Intent(act, KeYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		// Only the flag value "Customer" changes behaviour. Any other value, including null, makes
		// the form ask for a customer as in the two-argument starter.
		intent.putExtra("Customer_flag", Customer_flag);
		intent.putExtra("Customer_id", Customer_id);
		act.startActivity(intent);
	}

	/**
	 * Editing needs the latest demand from the server. Offline, it shows an error dialog and
	 * returns without starting the activity.
	 */
	public static void modifyKeYuan(Activity act, String demandId, int demandCategory) {
		// The check runs in the caller's activity, so no empty edit form is ever opened.
		if (!BrokerApplication.isNetworkConnected()) {
			SyDialogHelper.showErrorDlg(act, "当前网络不可用，不能从服务器取得最新的客源信息，暂时不能编辑，请在网络连接后重试！", null, "确定");
			return;
		}
		Intent intent = new Intent(act, KeYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_MODIFY);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("DemandCategory", demandCategory);
		act.startActivity(intent);
	}

	/**
	 * One view per customer in the task, rebuilt by each addCustomerView. It stays empty while the
	 * customer section is hidden, so checkDemandInfo and getCustomerInfo then skip customers.
	 */
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	/**
	 * The popup currently shown, or null. showPopup replaces it and dismissDialog clears it.
	 */
	private PopupWindow mPopupWindow;

	private TextView mTvSubTitle;
	private LinearLayout mLlContent;
	private TextView mTvCustomerTitle;
	private LinearLayout mLlCustomerHolder;

	/**
	 * Row containers whose visibility updateContent sets from the property category and from buy
	 * versus rent.
	 */
	private LinearLayout llType, llStatus, llRoom, llPayment, llFurniture, llAppliance, llShopType;
	private TextView tvType, tvStatus, tvDistrict, tvArea, tvPriceLabel, tvFitment, tvPayment, tvFurniture,
			tvAppliance, tvShopType, tvSource;
	private EditText edtPriceMin, edtPriceMax, edtMianJiMin, edtMianJiMax, edtRoomMin, edtRoomMax, edtXiaoQu,
			edtNote;

	// Choices; null means not chosen (the demand has no wish there).
	private SyDictVm mType;
	private SyDictVm mStatus;
	private SyDictVm mFitment;
	private SyDictVm mPayment;
	private SyDictVm mShopType;
	private SyDictVm mSource;
	/**
	 * Keys of the chosen furniture and appliances, in the order they were picked. They are
	 * separate lists from the demand data's own, so toggling here leaves the demand untouched
	 * until getDemandInfo copies them back.
	 */
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	/**
	 * The current city, captured once in onCreate. Its districts feed the district picker; when it
	 * is null that picker does nothing and the city is sent as null.
	 */
	private SyCityVm mCity;
	private SySecondAreaVm mSecondArea;
	/**
	 * Always an area of mSecondArea, because choosing a district resets it to null.
	 */
	private SyAreaVm mArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		Customer_flag = intent.getStringExtra("Customer_flag");
		Customer_id = intent.getStringExtra("Customer_id");
		mCity = CityArea.getInstance().getCurrentCityArea();
		super.onCreate(savedInstanceState);

		// The task is created before the receiver is registered, because the receiver reads
		// commitTask.getTaskId(). A missing category extra defaults to 8.
		commitTask = new BuyRentCommitTask();
		// Paired with the unregistering in onDestroy.
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_COMMIT_KEYUAN, mReceiver);
		commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 8));
		if (mAction == ACTION_NEW) {
			mTvTitle.setText(R.string.regist_keyuan);
			commitTask.setRegist(true);
			SyForBuyRentDemandData data = new SyForBuyRentDemandData();
			// A new demand starts at status 1; getDemandInfo sets it to 1 again when publishing a
			// registration.
			data.setSt(1);
			commitTask.setDemandData(data);
			// Nothing needs fetching, so the form is filled at once.
			updateContent();
		} else {
			mTvTitle.setText(R.string.keyuan_modify);
			mDemandId = intent.getStringExtra("DemandId");
			commitTask.setRegist(false);
			// The form is filled only after the demand comes back.
			getRemoteDemandInfo();
		}
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_fangyuan_regist;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_keyuan_regist;
	}

	@Override
	protected void initView() {
		mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
		mTvSubTitle.setText("");
		mLlContent = (LinearLayout) findViewById(R.id.ll_content_regist);
		mTvCustomerTitle = (TextView) findViewById(R.id.tv_customer_title);
		mLlCustomerHolder = (LinearLayout) findViewById(R.id.ll_customer_holder);

		llType = (LinearLayout) findViewById(R.id.ll_keyuan_type);
		llStatus = (LinearLayout) findViewById(R.id.ll_keyuan_status);
		llRoom = (LinearLayout) findViewById(R.id.ll_keyuan_room);
		llPayment = (LinearLayout) findViewById(R.id.ll_keyuan_payment);
		llFurniture = (LinearLayout) findViewById(R.id.ll_keyuan_furniture);
		llAppliance = (LinearLayout) findViewById(R.id.ll_keyuan_appliance);
		llShopType = (LinearLayout) findViewById(R.id.ll_keyuan_shoptype);

		tvType = (TextView) findViewById(R.id.tv_keyuan_type);
		tvStatus = (TextView) findViewById(R.id.tv_keyuan_status);
		tvDistrict = (TextView) findViewById(R.id.tv_keyuan_district);
		tvArea = (TextView) findViewById(R.id.tv_keyuan_area);
		tvPriceLabel = (TextView) findViewById(R.id.tv_keyuan_price_label);
		tvFitment = (TextView) findViewById(R.id.tv_keyuan_fitment);
		tvPayment = (TextView) findViewById(R.id.tv_keyuan_payment);
		tvFurniture = (TextView) findViewById(R.id.tv_keyuan_furniture);
		tvAppliance = (TextView) findViewById(R.id.tv_keyuan_appliance);
		tvShopType = (TextView) findViewById(R.id.tv_keyuan_shoptype);
		tvSource = (TextView) findViewById(R.id.tv_keyuan_source);
		TextView[] selectors = { tvType, tvStatus, tvDistrict, tvArea, tvFitment, tvPayment, tvFurniture,
				tvAppliance, tvShopType, tvSource };
		for (TextView tv : selectors) {
			tv.setOnClickListener(selectorClick);
		}

		edtPriceMin = (EditText) findViewById(R.id.edt_price_min);
		edtPriceMax = (EditText) findViewById(R.id.edt_price_max);
		edtMianJiMin = (EditText) findViewById(R.id.edt_mianji_min);
		edtMianJiMax = (EditText) findViewById(R.id.edt_mianji_max);
		edtRoomMin = (EditText) findViewById(R.id.edt_room_min);
		edtRoomMax = (EditText) findViewById(R.id.edt_room_max);
		edtXiaoQu = (EditText) findViewById(R.id.edt_keyuan_xiaoqu);
		edtNote = (EditText) findViewById(R.id.edt_keyuan_note);
	}

	/**
	 * Fetches the demand by id. Success needs a non-null reply with status code 1 and extend data
	 * that parses to SyForBuyRentDemandData; then the data becomes the task's and the form is
	 * filled. Any other outcome ends in getRemoteDemandFail.
	 */
	private void getRemoteDemandInfo() {
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyForBuyRentDemandData demandData = ret.fromExtend(SyForBuyRentDemandData.class);
					if (demandData != null) {
						commitTask.setDemandData(demandData);
						updateContent();
						return;
					}
				}
				getRemoteDemandFail();
			}
		};
		// 2 to buy, 3 to rent
		if (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory()) == 2) {
			OpenApi.getToBuyDemandInfo(params, cb);
		} else {
			OpenApi.getToRentDemandInfo(params, cb);
		}
	}

	@SuppressLint("NewApi")
	private void getRemoteDemandFail() {
		boolean alive;
		if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			alive = !isDestroyed();
		else
			alive = !isDestroy();
		if (alive) {
			SyMessageDialog md = new SyMessageDialog(this, SyMessageDialog.TYPE_ERROR);
			md.setTitleText("从服务获取最新需求信息失败，请稍后重试!").setPositiveButton("知道了",
					new SyMessageDialog.OnClickListener() {
						@Override
						public void onClick(SyMessageDialog dialog) {
							finish();
						}
					}).show();
		}
	}

	/**
	 * The values are used below as 1 house, 2 shop, 3 office and 4 warehouse, matching typeDicts
	 * and the row rules in updateContent.
	 */
	private int propertyCategory() {
		return ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
	}

	private boolean isToBuy() {
		// Deal category 2 counts as buying; every other value is treated as renting.
		return ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory()) == 2;
	}

	/** The type dictionary of the category: house, shop or office types; none for warehouses. */
	private List<SyDictVm> typeDicts() {
		switch (propertyCategory()) {
		case 1:
			return CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
		case 2:
			return CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
		case 3:
			return CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
		default:
			return null;
		}
	}

	private List<SyDictVm> statusDicts() {
		// Buying and renting offer different status choices.
		return isToBuy() ? SyConstDict.DemandStatusToBuy : SyConstDict.DemandStatusToRent;
	}

	/**
	 * Shows the rows the category has and fills the form from the task's demand data.
	 */
	private void updateContent() {
		// Categories 8 to 11 are to-buy house, shop, office and warehouse; 12 to 15 are the same
		// for renting. For example, category 13 gives index 5, torent_shop.
		int[] strType = { R.string.tobuy_house, R.string.tobuy_shop, R.string.tobuy_office, R.string.tobuy_warehouse,
				R.string.torent_house, R.string.torent_shop, R.string.torent_office, R.string.torent_warehouse };
		mTvSubTitle.setText(strType[commitTask.getDemandCategory() - 8]);

		int pc = propertyCategory();
		boolean buy = isToBuy();
		// Example: a to-rent house demand (pc 1, not buying) shows type, rooms, furniture and
		// appliances, and hides payment and shop type. A warehouse never shows type.
		llType.setVisibility(pc != 4 ? View.VISIBLE : View.GONE);
		// Status is shown only when editing; a new demand's status is fixed.
		llStatus.setVisibility(commitTask.isRegist() ? View.GONE : View.VISIBLE);
		llRoom.setVisibility(pc == 1 ? View.VISIBLE : View.GONE);
		llPayment.setVisibility(buy ? View.VISIBLE : View.GONE);
		llFurniture.setVisibility(!buy && pc == 1 ? View.VISIBLE : View.GONE);
		llAppliance.setVisibility(!buy && pc == 1 ? View.VISIBLE : View.GONE);
		llShopType.setVisibility(pc == 2 ? View.VISIBLE : View.GONE);
		tvPriceLabel.setText(buy ? R.string.keyuan_price_range : R.string.keyuan_rent_range);

		addCustomerView();

		SyForBuyRentDemandData d = commitTask.getDemandData();
		List<SyDictVm> types = typeDicts();
		if (types != null && types.size() > 0) {
			// A demand with no type gets the first type of the dictionary as a default. A
			// warehouse has no type list, so mType is left alone.
			mType = d.getPt() == null ? types.get(0) : SyDictVm.findDict(types, d.getPt());
		}
		mStatus = SyDictVm.findDict(statusDicts(), d.getSt());
		// The private findDict returns null for an unset value, so that wish shows as blank.
		mFitment = findDict(SyCommonDictVm.KEY_FITMENT, d.getFit());
		mPayment = findDict(SyCommonDictVm.KEY_PAYMENT_TERMS, d.getPa());
		mShopType = findDict(SyCommonDictVm.KEY_SHOP_TYPE, d.getStp());
		mSource = findDict(SyCommonDictVm.KEY_SOUREWAY, d.getCh());
		// The lists are cleared before copying, so a second fill cannot double the keys.
		mJiaJu.clear();
		if (d.getFu() != null) {
			mJiaJu.addAll(d.getFu());
		}
		mJiaDian.clear();
		if (d.getAp() != null) {
			mJiaDian.addAll(d.getAp());
		}
		mSecondArea = null;
		mArea = null;
		// The district is matched by value among the city's districts; if several match, the last
		// one wins.
		if (mCity != null && mCity.getSecondAreas() != null && d.getSar() != null) {
			for (SySecondAreaVm sa : mCity.getSecondAreas()) {
				if (d.getSar().equals(sa.getValue())) {
					mSecondArea = sa;
				}
			}
		}
		// The area is searched only within the matched district, so an area whose district is not
		// found stays unset.
		if (mSecondArea != null && mSecondArea.getAreas() != null && d.getAr() != null) {
			for (SyAreaVm a : mSecondArea.getAreas()) {
				if (d.getAr().equals(a.getValue())) {
					mArea = a;
				}
			}
		}

		setDictText(tvType, mType);
		setDictText(tvStatus, mStatus);
		setDictText(tvFitment, mFitment);
		setDictText(tvPayment, mPayment);
		setDictText(tvShopType, mShopType);
		setDictText(tvSource, mSource);
		tvFurniture.setText(multiDictStr(mJiaJu, CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE)));
		tvAppliance.setText(multiDictStr(mJiaDian, CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES)));
		tvDistrict.setText(mSecondArea == null ? "" : mSecondArea.getName());
		tvArea.setText(mArea == null ? "" : mArea.getName());
		// numStr hides a trailing ".0", so 120.0 shows as "120".
		edtPriceMin.setText(numStr(d.getTa()));
		edtPriceMax.setText(numStr(d.getTb()));
		edtMianJiMin.setText(numStr(d.getDa()));
		edtMianJiMax.setText(numStr(d.getDb()));
		edtRoomMin.setText(d.getRa() == null ? "" : String.valueOf(d.getRa()));
		edtRoomMax.setText(d.getRb() == null ? "" : String.valueOf(d.getRb()));
		edtXiaoQu.setText(d.getQ());
		edtNote.setText(d.getDn());
	}

	private static SyDictVm findDict(String key, Integer value) {
		return value == null ? null : SyDictVm.findDict(CommonDict.getInstance().getCommonDict(key), value);
	}

	private static void setDictText(TextView tv, SyDictVm dict) {
		tv.setText(dict == null ? "" : dict.getValue());
	}

	/** 120.0 gives "120", 88.5 gives "88.5", null gives "". */
	private static String numStr(Double v) {
		if (v == null) {
			return "";
		}
		if (v.doubleValue() == Math.rint(v.doubleValue()) && !Double.isInfinite(v.doubleValue())) {
			return String.valueOf(v.longValue());
		}
		return String.valueOf(v);
	}

	/**
	 * A new demand not opened from a customer asks for one customer; otherwise the section is
	 * hidden and the demand keeps (or gets) the customer it belongs to.
	 */
	private void addCustomerView() {
		// The list and views are cleared first, so repeated calls do not stack customer views.
		customerViewList.clear();
		mLlCustomerHolder.removeAllViews();
		// Hiding the section also leaves customerViewList empty. This keeps customer checks out of
		// validation when editing, or when the customer comes from the caller.
		if (!commitTask.isRegist() || "Customer".equals(Customer_flag)) {
			mTvCustomerTitle.setVisibility(View.GONE);
			mLlCustomerHolder.setVisibility(View.GONE);
			return;
		}
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		// With no customer yet, a blank one is made and stored in the task, so a later call finds
		// and reuses it. Tel2, tel3 and address get setR(0), unlike name, gender and tel1.
		if (scList == null || scList.size() == 0) {
			SyServiceCustomerVm sc = new SyServiceCustomerVm();
			sc.setName(new SyPermissionDemandString());
			sc.setGender(new SyPermissionDemandBool());
			sc.setTel1(new SyPermissionDemandString());
			sc.setTel2(new SyPermissionDemandString());
			sc.getTel2().setR(0);
			sc.setTel3(new SyPermissionDemandString());
			sc.getTel3().setR(0);
			sc.setAddress(new SyPermissionDemandString());
			sc.getAddress().setR(0);
			scList = new ArrayList<SyServiceCustomerVm>();
			scList.add(sc);
			commitTask.setCustomerList(scList);
		}
		// Each view is added to the layout before it is bound to its customer.
		for (SyServiceCustomerVm sc : scList) {
			CustomerInfoView civ = new CustomerInfoView(this);
			mLlCustomerHolder.addView(civ.getView());
			customerViewList.add(civ);
			civ.bindCustomer(sc);
		}
	}

	/**
	 * Dispatches on which selector was tapped, compared by identity.
	 */
	private View.OnClickListener selectorClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == tvType) {
				showDictDlg(R.string.wuye_type, typeDicts(), mType, tvType);
			} else if (v == tvStatus) {
				showDictDlg(R.string.zhuangtai, statusDicts(), mStatus, tvStatus);
			} else if (v == tvDistrict) {
				showDistrictDlg();
			} else if (v == tvArea) {
				showAreaDlg();
			} else if (v == tvFitment) {
				showDictDlg(R.string.zhuanxiuzhuankuang, CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT),
						mFitment, tvFitment);
			} else if (v == tvPayment) {
				showDictDlg(R.string.fukuanfangshi, CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
						mPayment, tvPayment);
			} else if (v == tvFurniture) {
				showDialog(getString(R.string.jiaju), tvFurniture, mJiaJu,
						CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE));
			} else if (v == tvAppliance) {
				showDialog(getString(R.string.jiadian), tvAppliance, mJiaDian,
						CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES));
			} else if (v == tvShopType) {
				showDictDlg(R.string.shop_weizhi, CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE),
						mShopType, tvShopType);
			} else if (v == tvSource) {
				showDictDlg(R.string.laiyuanfangshi, CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SOUREWAY),
						mSource, tvSource);
			}
		}
	};

	/** A single-choice popup of dicts; the pick is kept in the field of tv and shown in tv. */
	private void showDictDlg(int title, List<SyDictVm> dicts, SyDictVm selected, final TextView tv) {
		// Which field receives the pick depends on tv's identity. Any TextView other than the
		// first five listed falls through to mSource, so tv must be one of the six single-choice
		// selectors.
		showDialog(getString(title), dicts, selected, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the SyDictVm that showDialog put on each row in place of addRows'
				// index.
				SyDictVm d = (SyDictVm) v.getTag();
				if (tv == tvType) {
					mType = d;
				} else if (tv == tvStatus) {
					mStatus = d;
				} else if (tv == tvFitment) {
					mFitment = d;
				} else if (tv == tvPayment) {
					mPayment = d;
				} else if (tv == tvShopType) {
					mShopType = d;
				} else {
					mSource = d;
				}
				setDictText(tv, d);
				dismissDialog();
			}
		});
	}

	/** The districts of the current city; choosing one clears the area. */
	private void showDistrictDlg() {
		// With no city or no districts, tapping does nothing.
		if (mCity == null || mCity.getSecondAreas() == null) {
			return;
		}
		final List<SySecondAreaVm> list = mCity.getSecondAreas();
		List<String> names = new ArrayList<String>();
		int selected = -1;
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getName());
			// Identity comparison works because mSecondArea always comes from this same list. A
			// selection of -1 marks no row.
			if (list.get(i) == mSecondArea) {
				selected = i;
			}
		}
		showListDialog(getString(R.string.keyuan_district), names, selected, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the row index set by addRows.
				mSecondArea = list.get((Integer) v.getTag());
				// The old area belonged to the previous district, so it is cleared.
				mArea = null;
				tvDistrict.setText(mSecondArea.getName());
				tvArea.setText("");
				dismissDialog();
			}
		});
	}

	/** The areas of the chosen district. */
	private void showAreaDlg() {
		// No area can be picked until a district is chosen.
		if (mSecondArea == null || mSecondArea.getAreas() == null) {
			return;
		}
		final List<SyAreaVm> list = mSecondArea.getAreas();
		List<String> names = new ArrayList<String>();
		int selected = -1;
		for (int i = 0; i < list.size(); i++) {
			names.add(list.get(i).getName());
			if (list.get(i) == mArea) {
				selected = i;
			}
		}
		showListDialog(getString(R.string.keyuan_area), names, selected, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mArea = list.get((Integer) v.getTag());
				tvArea.setText(mArea.getName());
				dismissDialog();
			}
		});
	}

	/** A popup of dictionary rows; each row carries its SyDictVm as its tag. */
	private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, OnClickListener click) {
		// An empty or missing dictionary opens nothing; the warehouse type list is one such case.
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		List<String> names = new ArrayList<String>();
		int sel = -1;
		for (int i = 0; i < dicts.size(); i++) {
			names.add(dicts.get(i).getValue());
			if (dicts.get(i).equals(selected)) {
				sel = i;
			}
		}
		LinearLayout llBody = openDialog(title);
		addRows(llBody, names, sel, click);
		// Row i is child i of the body, because openDialog inflates a fresh, empty holder each
		// time. Here the index tags are replaced with the dictionary entries the click handler
		// reads.
		for (int i = 0; i < dicts.size(); i++) {
			llBody.getChildAt(i).setTag(dicts.get(i));
		}
		showPopup();
	}

	/** A popup of rows; each row carries its index as its tag. */
	private void showListDialog(String title, List<String> names, int selected, OnClickListener click) {
		// With no names, no popup opens.
		if (names.size() == 0) {
			return;
		}
		LinearLayout llBody = openDialog(title);
		addRows(llBody, names, selected, click);
		showPopup();
	}

	/**
	 * A multi-choice popup: taps toggle keys in selectedList, and the OK button writes the chosen
	 * values into tvValue.
	 */
	private void showDialog(String title, final TextView tvValue, final List<Integer> selectedList,
			final List<SyDictVm> dicts) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				SyDictVm dict = (SyDictVm) v.getTag();
				// Boxing the key makes this List.remove(Object), which removes the key itself and
				// not the element at that position.
				if (selectedList.contains(Integer.valueOf(dict.getKey()))) {
					selectedList.remove(Integer.valueOf(dict.getKey()));
					markRow(tv, false);
				} else {
					// Keys are appended, so the shown text follows the order in which they were
					// picked.
					selectedList.add(dict.getKey());
					markRow(tv, true);
				}
			}
		};
		List<String> names = new ArrayList<String>();
		for (SyDictVm dict : dicts) {
			names.add(dict.getValue());
		}
		LinearLayout llBody = openDialog(title);
		addRows(llBody, names, -1, click);
		for (int i = 0; i < dicts.size(); i++) {
			View row = llBody.getChildAt(i);
			row.setTag(dicts.get(i));
			// Each row's tick starts from the current selection.
			markRow((TextView) row, selectedList.contains(Integer.valueOf(dicts.get(i).getKey())));
		}
		// Only the multi-choice popup shows the OK button. Toggles change selectedList at once,
		// but only this button refreshes tvValue.
		Button btnOk = (Button) mDialogView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvValue.setText(multiDictStr(selectedList, dicts));
				dismissDialog();
			}
		});
		showPopup();
	}

	/**
	 * The view of the most recently opened popup. showPopup and the OK-button lookup read it, so
	 * openDialog must run before them.
	 */
	private View mDialogView;

	/**
	 * Inflates a new popup view each time. Tapping its blank area closes the popup without
	 * choosing.
	 */
	private LinearLayout openDialog(String title) {
		mDialogView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) mDialogView.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(title);
		mDialogView.findViewById(R.id.v_blank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		return (LinearLayout) mDialogView.findViewById(R.id.ll_dialog_body_holder);
	}

	/**
	 * Each row is tagged with its index and marked if it equals selected. Every row except the
	 * last uses the bottom-border background.
	 */
	private void addRows(LinearLayout llBody, List<String> names, int selected, OnClickListener click) {
		// 12 dp of padding, converted to pixels for setPadding.
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < names.size(); i++) {
			TextView tv = new TextView(this);
			tv.setTag(Integer.valueOf(i));
			tv.setOnClickListener(click);
			tv.setText(names.get(i));
			if (i == names.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			markRow(tv, i == selected);
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * A selected row gets the blue colour and a tick on its right; an unselected row gets the
	 * normal colour and no drawable.
	 */
	private void markRow(TextView tv, boolean selected) {
		if (selected) {
			tv.setTextColor(getResources().getColor(R.color.app_blue));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	private void showPopup() {
		// The keyboard is hidden first, so it does not cover the popup.
		hideSoftInputWindow();
		// A full-screen, focusable popup built over mDialogView.
		mPopupWindow = new PopupWindow(mDialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// PopupWindow needs a non-null background to react to outside touches and the back key on
		// older Android releases.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// mLlContent only supplies the window; the popup fills the screen from the top-left
		// corner.
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}

	private void dismissDialog() {
		// Safe to call when no popup is shown; the reference is dropped after dismissing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** The values of the chosen keys, separated by spaces. */
	private static String multiDictStr(List<Integer> listInt, List<SyDictVm> listDict) {
		StringBuilder sb = new StringBuilder();
		if (listInt != null && listDict != null) {
			for (Integer key : listInt) {
				SyDictVm dict = key == null ? null : SyDictVm.findDict(listDict, key.intValue());
				if (dict != null) {
					if (sb.length() > 0) {
						sb.append(' ');
					}
					sb.append(dict.getValue());
				}
			}
		}
		return sb.toString();
	}

	/** 发布 */
	@Override
	protected void onRightButtonClick() {
		// While an edit is still loading, the demand data is null and publishing does nothing. The
		// form is checked before login and network. The button stays disabled until the receiver
		// hears back about this task.
		if (commitTask.getDemandData() != null && checkDemandInfo() && BrokerApplication.checkLoginAndNetwork(true)) {
			getCustomerInfo();
			getDemandInfo();
			mBtnRight.setEnabled(false);
			BuyRentCommitTask.doBackground(commitTask);
		}
	}

	/** The form closes once its demand is saved; a failed one leaves it open with the message. */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts for this form's task, with a non-zero status, are handled. Status 1
			// closes the form; any other non-zero status re-enables publishing and keeps the form
			// open.
			BuyRentCommitTask task = (BuyRentCommitTask) intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
			if (task.getTaskId().equals(commitTask.getTaskId()) && task.getStatus() != 0) {
				mBtnRight.setEnabled(true);
				if (task.getStatus() == 1) {
					finish();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Unregistered before the base teardown, so the receiver never acts on a destroyed form.
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	/** The customer: the one the screen was opened from, else the one typed in. */
	private void getCustomerInfo() {
		// The caller's customer is sent as an id only. A new demand sends the customers typed into
		// the views. Editing leaves the task's customer untouched.
		if ("Customer".equals(Customer_flag)) {
			commitTask.setCustomerId(Customer_id);
		} else if (commitTask.isRegist()) {
			List<SyServiceCustomerVm> scList = new ArrayList<SyServiceCustomerVm>();
			for (CustomerInfoView civ : customerViewList) {
				scList.add(civ.getCustomerInfo());
			}
			commitTask.setCustomerList(scList);
		}
	}

	/** Copies the form into the task's demand data. */
	private void getDemandInfo() {
		SyForBuyRentDemandData d = commitTask.getDemandData();
		int pc = propertyCategory();
		boolean buy = isToBuy();
		// A registration is sent with status 1 and change status 1. An edit keeps the chosen
		// status, if any, and sends change status 2.
		if (commitTask.isRegist()) {
			d.setSt(1);
			d.setChangeStatus(1);
		} else {
			if (mStatus != null) {
				d.setSt(mStatus.getKey());
			}
			d.setChangeStatus(2);
		}
		d.setPc(pc);
		// Wishes whose rows are hidden for the category are sent as null even if the fields still
		// hold values. For example, a to-buy house sends no furniture or appliances, and a
		// warehouse sends no type.
		d.setPt(pc != 4 && mType != null ? Integer.valueOf(mType.getKey()) : null);
		d.setCs(mCity == null ? null : mCity.getValue());
		d.setSar(mSecondArea == null ? null : mSecondArea.getValue());
		d.setAr(mArea == null ? null : mArea.getValue());
		// Prices and sizes are parsed with the same helper checkRange uses, so what is sent
		// matches what was checked.
		d.setTa(StringUtils.strToDouble(edtPriceMin.getText().toString()));
		d.setTb(StringUtils.strToDouble(edtPriceMax.getText().toString()));
		d.setDa(StringUtils.strToDouble(edtMianJiMin.getText().toString()));
		d.setDb(StringUtils.strToDouble(edtMianJiMax.getText().toString()));
		d.setRa(pc == 1 ? StringUtils.strToInt(edtRoomMin.getText().toString()) : null);
		d.setRb(pc == 1 ? StringUtils.strToInt(edtRoomMax.getText().toString()) : null);
		d.setFit(mFitment == null ? null : Integer.valueOf(mFitment.getKey()));
		d.setPa(buy && mPayment != null ? Integer.valueOf(mPayment.getKey()) : null);
		d.setCh(mSource == null ? null : Integer.valueOf(mSource.getKey()));
		// New lists are sent, so later toggles in the popup do not change the submitted demand.
		d.setFu(!buy && pc == 1 ? new ArrayList<Integer>(mJiaJu) : null);
		d.setAp(!buy && pc == 1 ? new ArrayList<Integer>(mJiaDian) : null);
		d.setStp(pc == 2 && mShopType != null ? Integer.valueOf(mShopType.getKey()) : null);
		// Community and note are trimmed of surrounding spaces.
		d.setQ(edtXiaoQu.getText().toString().trim());
		d.setDn(edtNote.getText().toString().trim());
	}

	/**
	 * The customer's required fields are filled, and no range has its lower end above its upper
	 * end; otherwise a warning tells which.
	 */
	private boolean checkDemandInfo() {
		// Validation stops at the first customer view whose own check fails.
		for (CustomerInfoView civ : customerViewList) {
			if (!civ.checkContent()) {
				return false;
			}
		}
		String price = getString(isToBuy() ? R.string.keyuan_price_range : R.string.keyuan_rent_range);
		// Short-circuiting shows only the first failing range. Rooms are checked only for houses,
		// the same case in which getDemandInfo sends them.
		if (!checkRange(edtPriceMin, edtPriceMax, price)
				|| !checkRange(edtMianJiMin, edtMianJiMax, getString(R.string.keyuan_area_range))
				|| (propertyCategory() == 1
						&& !checkRange(edtRoomMin, edtRoomMax, getString(R.string.keyuan_room_range)))) {
			return false;
		}
		return true;
	}

	/**
	 * A blank or unparsed end passes, and equal ends pass. Example: minimum 300 and maximum 200
	 * shows a warning naming the range, and the method returns false.
	 */
	private boolean checkRange(EditText edtMin, EditText edtMax, String name) {
		Double min = StringUtils.strToDouble(edtMin.getText().toString());
		Double max = StringUtils.strToDouble(edtMax.getText().toString());
		if (min != null && max != null && min.doubleValue() > max.doubleValue()) {
			SyDialogHelper.showWarningDlg(this, name + "的最低值不能大于最高值", null, "知道了");
			return false;
		}
		return true;
	}
}
