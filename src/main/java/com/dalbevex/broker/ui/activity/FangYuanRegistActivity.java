/*
 * Runs the listing form from launch to submission. The static launchers put an Action code and a
 * demand category into the Intent. onCreate then does one of three things: it builds a fresh
 * SaleRentCommitTask with default demand data, or it fetches the listing, its customers and its
 * photos in turn, or it reopens a saved task. updateContent copies the SyForSaleRentDemandData
 * fields into the views. The chosen dictionary entries live in the m-prefixed fields, and the
 * address ids live in mXiaoQuId and mHouseRepositorySubId. On the title bar's right button,
 * getCustomerInfo and getDemandInfo write the views back into the same task, which is then saved
 * as a draft or checked by checkDemandInfo and published. Address, key-holder and photo pickers
 * answer through onActivityResult.
 */
package com.dalbevex.broker.ui.activity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyHouseRepositorySubVm;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandDate;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SyUserAutocompleteVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.CustomSinnper;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

// Activity for registering and editing sale and rent listings.
/**
 * Screen for registering or editing a sale or rent listing. It also receives photo-operation
 * callbacks from HousePhotoOperationView.
 *
 * Its address fields open search screens one level at a time, and its fields are filled and
 * enabled from permission demands. Which address and detail rows apply depends on the property
 * category. Unit price and total price are kept in step from the area fields.
 *
 * Choice fields open full-screen popups built from dictionary lists, and picker screens return
 * their values through onActivityResult.
 *
 * The form fills a SaleRentCommitTask and either stores it as a draft or publishes it in the
 * background.
 *
 * The default selections read index 0 or 1 from the common dictionaries while the instance is
 * being built, so each list used with get(1) must hold at least two entries.
 *
 * It also checks whether a listing is already registered and, for some duplicates, offers to
 * share it. The check and the share request pick their address fields by the same
 * property-category rules.
 */
public class FangYuanRegistActivity extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * Action codes carried in the "Action" extra. 0 registers a new listing. 1 edits a listing
	 * fetched from the server. 2 reopens a saved draft whose task already records whether it is a
	 * registration or an edit.
	 */
	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	/**
	 * Read from the Intent in onCreate, with ACTION_NEW as the default. saveDraft and publish set
	 * the task's regist flag from it for codes 0 and 1. Code 2 leaves the flag the draft already
	 * held.
	 */
	private int mAction;

	/**
	 * Id of the listing being edited. It is set only for ACTION_MODIFY and is sent as "Id" to the
	 * listing and photo fetches and as "Did" to the customer fetch.
	 */
	private String mDemandId;
    // 小区
	private String mXiaoQuId;
	/**
	 * Sub-repository id that comes with the chosen unit. The house and office number searches need
	 * it. onActivityResult resets it to null whenever the estate or the building changes, so an id
	 * from an earlier unit is not sent with a new address.
	 */
	private String mHouseRepositorySubId;

	/** 注册需求的任务 */
	private SaleRentCommitTask commitTask;

	/**
	 * Opens a blank registration for the given demand category. updateContent indexes its
	 * eight-entry subtitle array with this category, so only values 0 to 7 can be shown.
	 */
	public static void newFangYuan(Context ctx, int demandCategory) {
		Intent intent = new Intent(ctx, FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		ctx.startActivity(intent);
	}

	/**
	 * Same as the Context version, except that the Intent is built from the fragment's host
	 * activity and is started through the fragment.
	 */
	public static void newFangYuan(Fragment act, int demandCategory) {
		Intent intent = new Intent(act.getActivity(),
				FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		act.startActivity(intent);
	}

	/**
	 * Registration started from a customer. A Customer_flag of "Customer" makes initView hide the
	 * customer section, and it makes publish send Customer_id directly instead of reading customer
	 * views.
	 */
	public static void newFangYuan(Context ctx, int demandCategory,
			String Customer_flag, String Customer_id) {
		Intent intent = new Intent(ctx, FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("Customer_flag", Customer_flag);
		intent.putExtra("Customer_id", Customer_id);
		ctx.startActivity(intent);
	}

	/**
	 * Editing needs the latest listing from the server. Without a network connection this shows an
	 * error dialog and does not open the screen at all.
	 */
	public static void modifyFangYuan(Context ctx, String id, int demandCategory) {
		if (!BrokerApplication.isNetworkConnected()) {
			SyDialogHelper.showErrorDlg(ctx,
					"当前网络不可用，不能从服务器取得最新的房源信息，暂时不能编辑，请在网络连接后重试！", null,
					"确定");
			return;
		}

		Intent intent = new Intent(ctx, FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_MODIFY);
		intent.putExtra("DemandId", id);
		intent.putExtra("DemandCategory", demandCategory);
		ctx.startActivity(intent);
	}

	/**
	 * Only listing drafts open here. The stored task is rebuilt with taskFromObj and passed as a
	 * Serializable extra. A null task, or a draft of another type, does nothing.
	 */
	public static void openDraft(Context ctx, DraftItem draft) {
		if (draft.getType() == DraftItem.DRAFT_FANGYUAN) {
			SaleRentCommitTask task = (SaleRentCommitTask) draft.taskFromObj();
			if (task == null)
				return;
			Intent intent = new Intent(ctx, FangYuanRegistActivity.class);
			intent.putExtra("Action", ACTION_DRAFT);
			intent.putExtra("Task", task);
			ctx.startActivity(intent);
		}
	}

	/**
	 * Last key holder picked in KeyManSearchActivity. Only its id, through yaoShiRenId, and its
	 * name, through the name field, reach the listing.
	 */
	private SyUserAutocompleteVm userAutocompleteVm;
    // 控件区
	/** 不注册客源 */
	private SlidButton mBtnNotRegistCustomer;// 不登记客源
	/** 客源信息 */
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	/**
	 * Holds one HousePhotoOperationView for each entry of SyConstDict.HousePhotoType, in that
	 * order. Loaded, picked and camera photos reach a view by matching its photo type.
	 */
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

	private Button mBtnCheck;
	/**
	 * The choice popup now shown. Each show method replaces it with a new one, and dismissDialog
	 * closes it and sets it back to null.
	 */
	private PopupWindow mPopupWindow;

	private ScrollView mSvContent;
	private LinearLayout mLlContent;
	private LinearLayout mLlCustomerHolder;
	private LinearLayout mLlNotRegistCustomerHolder;
	/**
	 * Scroll offset saved in onPause and restored in onResume, so the form keeps its position
	 * after a picker screen returns.
	 */
	private int mScrollY = 0;

	private TextView mTvSubTitle;
	private TextView tvTiShi;
	private TextView tvWuYeDiZhiHint;
	private TextView mTvNoCustomerHint;
	private TextView mTvCustomerTitle;
	private LinearLayout llXianZhuang;// 现状
	private LinearLayout llLouLing;// 楼龄
	private LinearLayout llHouse;
	private LinearLayout llShop;
	private LinearLayout llHouseDiZhi;
	private LinearLayout llOfficeDiZhi;
	private LinearLayout llWareHouseDiZhi;
	private LinearLayout llSuSheMianJi;
	private LinearLayout llZhuangTai;// 状态
	private LinearLayout llShuiFeiChengDan;
	private LinearLayout llFuKuanFangShi;
	private LinearLayout llJiaDian;// 家电
	private LinearLayout llJiaJu;// 家具
	private LinearLayout llDanJia;
	private LinearLayout llZongJia;// 总价
	private LinearLayout llZuJin;// 租金
	private LinearLayout llChuZuFangShi;
	private LinearLayout llGouFangYongTu;// 购房用途
	private LinearLayout llPeiTaoSheShi;// 配套设施
	private LinearLayout llHeJiMianJi;
	private LinearLayout llYeZhuanXiu;// 业主装修
	private LinearLayout llShaiXuanZhuangTai;// 筛选状态
	private LinearLayout llGenJinFahngShi;// 跟进方式
	private LinearLayout llLaiYuanFangShi;// 来源方式
	private LinearLayout llWeiTuoFangShi;// 委托方式
	private LinearLayout llYaoShiFang;// 钥匙房
	private LinearLayout llYaoShiGuiShuRen;// 钥匙归属人
	private LinearLayout llChanQuanXingZhi;// 产权性质
	private LinearLayout llYeZhuShuiFei;
	private LinearLayout llKanFang;
	private LinearLayout llZongLouCengShu;

	private LinearLayout llShopDiZhi;
	private LinearLayout llBanGongMianJi;

	// 楼盘编号
	/** 小区 */
	private EditText edtXiaoQu;
	// 物理地址编号
	private EditText spDong, // 栋、楼、suit
			edtDanYuan, // 单元、座、街
			edtLou, // 楼层、路
			edtHao, // 号、号、方向
			edtJieQu, // 分区
			edtPuHao, // 铺号
			edtDongOffice, edtDanYuanOffice, edtLouOffice, edtHaoOffice,
			edtDongWareHouse, edtLouWareHouse, edtHaoWareHouse;
	// 房源信息
	private EditText edtFang, // 房
			edtTing, // 厅
			edtWei, // 卫
			edtYangTai, // 阳台
			edtHeight, // 层高
			edtWidth, // 通面宽
			edtDepth, // 进深
			edtLayers, // 层数
			edtMianJi, // 面积
			edtDanJia, // 单价
			edtZongJia, // 总价
			edtZuJin, // 租金
			edtWuGuangFei, // 物管费
			edtLouLin, // 楼龄
			edtZongLouCengShu, // 总楼层
			edtYaoShiGuiShuRen;// 钥匙归属人
	private TextView tvKeTingChaoXiang, tvWoShiChaoXiang, tvPuWei, tvHangYe,
			tvDianTi, tvDanCenHuShu, tvYeZhuShuiFei, // 物业水费
			tvShuiFeiChengDan, tvFuKuanFangShi,
			tvZhuanXiu, // 装修情况
			tvJiaJu, // 家具
			tvJiaDian, // 家电
			tvChuZuFangShi, // 出租方式
			tvChanQuanXingZhi, tvGouFangYongTu,
			tvKanFang, // 看房
			tvZhuangTai;// 状态
	private EditText edtXuQiuMiaoShu, // 业主描述
			edtGuangGaoYu, // 广告语
			edtFangYuanNote;// 房源备注
	private EditText edtBanGongMianJi;
	private EditText edtSuSheMianJi;
	private EditText edtHeJiMianJi;

	private CheckBox chYaoShiYang;

	/**
	 * Focus flags for the unit-price and total-price fields. The price watchers recompute the
	 * other field only when exactly one of these is true. Text written by code into the unfocused
	 * field therefore does not start a calculation back the other way.
	 */
	private boolean IsDanJia;
	private boolean IsZongJia;
	private String[] danYuanFangHao;

	// 选择器对象
	/** 物业类型，改类型保存了物业类型的id和物业类型的key */
	private SyDictVm mWuYeType = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);

	/** 客厅朝向 */
	private SyDictVm mKeTingChaoXiang = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS)
			.get(1);
	/** 卧室朝向 */
	private SyDictVm mWoShiChaoXiang = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS)
			.get(1);
	/** 电梯 */
	private SyDictVm mDianTi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	/** 单层户数 */
	private SyDictVm mDanCenHuShu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	/** 业主税费 */
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	/** 税费承担方式 */
	private SyDictVm mShuiFeiChengDan = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE)
			.get(1);
	/** 付款方式 */
	private SyDictVm mFuKuanFangShi = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS)
			.get(1);
	/** 装修 */
	private SyDictVm mZhuanXiu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private SyDictVm mKanFang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	/**
	 * The default status is entry 1 of the for-sale status list. updateContent replaces it from
	 * the listing, using the rent list for rentals. getDemandInfo sends this key only when
	 * editing.
	 */
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	/** 铺位类型 */
	private SyDictVm mPuWei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	private SyDictVm mChanQuanXingZhi = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_CHANQUANXINGZHI)
			.get(0);
	private SyDictVm mGouFangYongTu = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_HOUSEUSE).get(0);
	private SyDictVm mWeiTuoFangShi = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_ENTRUSTWAY).get(0);
	private SyDictVm mLaiYuanfangShi = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_SOUREWAY).get(0);
	private SyDictVm mGenJinFangShi = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY).get(0);
	private SyDictVm mShaiXuanZhuangTai = CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_SCREENSTASTUS)
			.get(0);
	private SyDictVm mXianZhuang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_STATUSQUO).get(0);

	// 物业类型
	private TextView tvWuYeType;
	private TextView tvPeiTaoSheShi;
	private TextView tvXianZhuang;
	private TextView tvShaiXuanZhuangTai;
	private TextView tvGenJinFahngShi; // 跟进方式
	private TextView tvLaiYuanFangShi; // 来源方式
	private TextView tvWeiTuoFangShi; // 委托方式

	/** 家具 */
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	/** 家电 */
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	/** 适用行业 */
	private List<Integer> mHangYe = new ArrayList<Integer>();
	/**
	 * Selected facility keys. Unlike the other multi-choice lists, the listing stores them as a
	 * comma-joined string rather than as a list of integers.
	 */
	private List<Integer> mPeiTaoSheShi = new ArrayList<Integer>();

	/**
	 * Rental mode starts as false until the user picks one or loaded data sets it.
	 * False stands for the first rental option in showChuZuFangShiDlg and true for the second.
	 */
	private boolean mChuZuFangShi = false;// 出租方式

	/**
	 * File the camera writes a full-size photo to, as reported by onTakePhoto. It is saved in
	 * onSaveInstanceState because the activity may be recreated while the camera app is in front.
	 */
	private File hdFile;
    // 拍照时的传递信息
	private int takePhotoType;
	/**
	 * True when the camera was asked for a thumbnail. onActivityResult then reads the returned Uri
	 * or bitmap instead of hdFile.
	 */
	private boolean isThumb;

	/**
	 * Fixed list of building codes built by initDongList. setDongList appends the entries of this
	 * list after any codes from the server.
	 */
	private List<String> defDongList;
    // 钥匙归属人Id
	private String yaoShiRenId;
    // 客户来源标记及客户Id
	private String Customer_flag;
	/**
	 * Customer to attach when Customer_flag is "Customer". publish sets it on the task as the
	 * customer id.
	 */
	private String Customer_id;

	/**
	 * The Intent extras are read before super.onCreate, because initView checks Customer_flag. The
	 * views used after super.onCreate, such as mTvTitle, are assigned in initView, so the base
	 * class has to run initView during super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the adapter is built, because the adapter takes a copy of defDongList.
		initDongList();

		dongAdapter = new ArrayAdapter<String>(this, R.layout.sinnper_list_item, new ArrayList<String>(defDongList));
		Intent intent = getIntent();
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		Customer_flag = intent.getStringExtra("Customer_flag");
		Customer_id = intent.getStringExtra("Customer_id");
		// The camera values are read back after the base class has restored its own state, and
		// before any result for this instance can arrive.
		super.onCreate(savedInstanceState);
		// A camera result may come back to a new instance: what onTakePhoto noted is kept.
		if (savedInstanceState != null) {
			takePhotoType = savedInstanceState.getInt("takePhotoType");
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
		}

		// New listing: the task starts with default data for the category, so the form can be
		// filled at once without a request.
		if (mAction == ACTION_NEW) {
			mTvTitle.setText(R.string.regist_fangyuan);
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(true);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			commitTask.setDemandData(SyForSaleRentDemandData.getDefault(commitTask.getDemandCategory()));
			updateContent();
		} else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_fangyuan);
			mDemandId = intent.getStringExtra("DemandId");
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			getRemoteDemandInfo();
		} else if (mAction == ACTION_DRAFT) {
			commitTask = (SaleRentCommitTask) intent.getSerializableExtra("Task");
			mTvTitle.setText(commitTask.isRegist() ? R.string.regist_fangyuan : R.string.modify_fangyuan);
			updateContent();
		}
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_fangyuan_regist;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_fangyuan_regist;
	}

	/**
	 * Builds 8100 building codes in this order: "001" to "300" (300 codes), "A" to "Z" (26), "A01"
	 * to "Z99" (26 × 99 = 2574), and "A001" to "Z200" (26 × 200 = 5200).
	 */
	private void initDongList() {
		defDongList = new ArrayList<String>();
		for (int i = 1; i <= 300; ++i) {
			defDongList.add(String.format("%03d", i));
		}

		for (char i = 'A'; i <= 'Z'; ++i) {
			defDongList.add(String.valueOf(i));
		}

		for (char i = 'A'; i <= 'Z'; ++i) {
			for (int j = 1; j < 100; ++j) {
				defDongList.add(String.valueOf(i) + String.format("%02d", j));
			}
		}

		for (char i = 'A'; i <= 'Z'; ++i) {
			for (int j = 1; j <= 200; ++j) {
				defDongList.add(String.valueOf(i) + String.format("%03d", j));
			}
		}
	}

	/**
	 * Rebuilds the building choices. Server codes come first in their own order. "/" is added at
	 * index 0 if it is missing. Then every default code not already present is appended. For
	 * example, ["B02", "/"] keeps both entries and then gains "001", "002" and so on, with the
	 * default "B02" skipped. The adapter's contents are replaced in place.
	 */
	private void setDongList(List<String> dongList) {
		List<String> list = new ArrayList<String>();
		if (dongList != null && dongList.size() > 0) {
			list.addAll(dongList);
		}

		if (!list.contains("/")) {
			list.add(0, "/");
		}

		for (String s : defDongList) {
			if (!list.contains(s)) {
				list.add(s);
			}
		}
		dongAdapter.clear();
		dongAdapter.addAll(list);
	}

	/**
	 * Created in onCreate from a copy of defDongList, so setDongList can clear and refill it
	 * without touching the default list.
	 */
	private ArrayAdapter<String> dongAdapter;

	/**
	 * First step of the edit chain. It fetches the listing through the sale or the rent endpoint,
	 * chosen by deal category 0 or 1. Any other deal category sends no request, so nothing
	 * follows.
	 */
	private void getRemoteDemandInfo() {
		ApiInputParams params = new ApiInputParams();

		if (!StringUtils.isEmpty(mDemandId))
			params.put("Id", mDemandId);

		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A null reply, or one whose extend part does not yield demand data, falls through
				// to getRemoteDemandFail, which closes the screen.
				if (ret != null) {
					SyForSaleRentDemandData demandData = ret
							.fromExtend(SyForSaleRentDemandData.class);
					if (demandData != null) {

						commitTask.setDemandData(demandData);

						// In the code shown, only the edit path calls this method, so the customer
						// fetch is what follows. The ACTION_NEW branch would fill the form
						// directly.
						if (mAction == ACTION_NEW) {
							updateContent();
						} else {
							getRemoteCustomerList();
						}
						return;
					}
				}
				getRemoteDemandFail();
			}
		};
		int dc = ConstDefine.dealCategoryOfDemand(commitTask
				.getDemandCategory());
		if (dc == 0) {
			// 出售
			OpenApi.getSaleDemandInfo(params, cb);
		} else if (dc == 1) {
			OpenApi.getRentDemandInfo(params, cb);
		}
	}

	// 获取客户信息
	private void getRemoteCustomerList() {
		// Second step of the edit chain. Status code 1 stores the returned customer list on the
		// task and moves on to the photos. Any other status, or no reply, ends through
		// getRemoteDemandFail.
		ApiInputParams params = new ApiInputParams();
		params.put("Did", mDemandId);
		OpenApi.getCustomerInfo(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				if (ret != null && ret.getStatusCode() == 1) {
					SyServiceCustomerList remoteCustomerList = ret
							.fromExtend(SyServiceCustomerList.class);
					commitTask.setCustomerList(remoteCustomerList);
					getRemoteDemandPhotoList();
				} else {
					getRemoteDemandFail();
				}
			}

		});
	}

	/**
	 * A single listener shared by every choice field. It dispatches by comparing the clicked view
	 * with each field in turn. A new choice field needs both setOnClickListener(selectorClick) in
	 * initView and a branch here.
	 */
	private View.OnClickListener selectorClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == tvWuYeType) // 物业类型
			{
				showWuYeTypeDlg();
			} else if (v == tvKeTingChaoXiang) // 客厅朝向
			{
				showKeTingChaoXiangDlg();
			} else if (v == tvWoShiChaoXiang) // 卧室朝向
			{
				showWoShiChaoXiangDlg();
			} else if (v == tvDianTi) // 电梯
			{
				showDianTiDlg();
			} else if (v == tvDanCenHuShu)// 单层户数
			{
				showDanCenHuShuDlg();
			} else if (v == tvYeZhuShuiFei) // 业主税费
			{
				showYeZhuShuiFeiDlg();
			} else if (v == tvShuiFeiChengDan) // 税费承担
			{
				showShuiFeiChengDanDlg();
			} else if (v == tvFuKuanFangShi) // 付款方式
			{
				showFuKuanFangShiDlg();
			} else if (v == tvZhuanXiu) // 装修
			{
				showZhuanXiuDlg();
			} else if (v == tvKanFang) // 看房
			{
				showKanFangDlg();
			} else if (v == tvZhuangTai) // 状态
			{
				showZhuangTaiDlg();
			} else if (v == tvPuWei)// 铺位
			{
				showPuWeiDlg();
			} else if (v == tvHangYe) // 行业
			{
				showHangYeDlg();
			} else if (v == tvJiaJu)// 家具
			{
				showJiaJuDlg();
			} else if (v == tvJiaDian)// 家电
			{
				showJiaDianDlg();
			} else if (v == tvChuZuFangShi)// 出租方式
			{
				showChuZuFangShiDlg();
			} else if (v == tvChanQuanXingZhi)// 产权
			{
				showChanQuanXingZhiDlg();
			} else if (v == tvPeiTaoSheShi)// 配套设施
			{
				showPeiTaoSheShiDlg();
			} else if (v == tvGouFangYongTu)// 购房用途
			{
				showGouFangYongTuDlg();
			} else if (v == tvWeiTuoFangShi)// 委托方式
			{
				showWeiTuoFangShiDlg();
			} else if (v == tvLaiYuanFangShi)// 来源方式
			{
				showLaiYuanFangShiDlg();
			} else if (v == tvGenJinFahngShi)// 跟进方式
			{
				showGenJinFahngShiDlg();
			} else if (v == tvShaiXuanZhuangTai)// 筛选状态
			{
				showShaiXuanZhuangTaiDlg();
			} else if (v == tvXianZhuang)// 现状
			{
				showXianZhuangDlg();
			}
		}
	};

    /**
     * Last step of the edit chain. Each returned photo becomes a PhotoOperation carrying its id,
     * picture and type. The list is stored on the task, and only then does updateContent fill the
     * form. An empty or unreadable photo list still gives an empty list, so the form is filled
     * without photos.
     */
    private void getRemoteDemandPhotoList() {
        ApiInputParams params = new ApiInputParams();
        params.put("Id", mDemandId);
        OpenApi.getDemandImages(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                if (ret != null && ret.getStatusCode() == 1) {
                    SyDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(SyDemandPhotoRelatedList.class);
                    List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
                    if (remoteDemandPhotoList != null && remoteDemandPhotoList.size() > 0) {
                        for (SyDemandPhotoRelatedVm dpr : remoteDemandPhotoList) {
                            PhotoOperation po = new PhotoOperation();
                            po.setId(dpr.getId());
                            po.setPhoto(dpr.getPic());
                            po.setType(dpr.getTy());
                            poList.add(po);
                        }
                    }
                    commitTask.setPhotoOperationList(poList);
                    updateContent();
                } else
                    getRemoteDemandFail();
            }
        });

    }

    /**
     * Shows a failure dialog whose button finishes the activity, because an edit cannot go on
     * without the server's data. The reply may arrive after the activity is gone, so the dialog is
     * skipped in that case. isDestroyed exists only from API 17, so older versions use isDestroy.
     */
    @SuppressLint("NewApi")
	private void getRemoteDemandFail() {
        // Only show the dialog while the activity is still alive
        boolean alive;
        if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            alive = !isDestroyed();
        else
            alive = !isDestroy();
        if (alive) {
            SyMessageDialog md = new SyMessageDialog(this, SyMessageDialog.TYPE_ERROR);
            md.setTitleText("从服务获取最新需求信息失败，请稍后重试!").setPositiveButton(
                    "知道了", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            finish();
                        }
                    }).show();
        }
    }

	/**
	 * Fills the whole form from commitTask in this order: customer views, subtitle, rows by deal
	 * category, rows by property category, then values. The property-category pass can override
	 * the deal-category pass; for example, warehouses hide the owner-tax row even for a sale.
	 */
	private void updateContent() {
		addCustomerView();
		int[] strType = {R.string.sale_house, R.string.sale_shop, R.string.sale_office, R.string.sale_warehouse, R.string.rent_house, R.string.rent_shop, R.string.rent_office, R.string.rent_warehouse,};
		// The subtitle array is indexed directly by demand category. Its first four entries are
		// the sale resources and its last four the rent resources, so only categories 0 to 7 are
		// valid.
		mTvSubTitle.setText(strType[commitTask.getDemandCategory()]);

		// Deal category 0 shows the sale rows (unit price, total price, payment, tax) and 1 shows
		// the rent rows (rent, furniture, appliances, rental mode). These rows are opposite sets,
		// and each branch sets all of them.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		if (dc == 0) {
			//出售
			llDanJia.setVisibility(View.VISIBLE);
			llZongJia.setVisibility(View.VISIBLE);
			llFuKuanFangShi.setVisibility(View.VISIBLE);
			llShuiFeiChengDan.setVisibility(View.VISIBLE);
			llZuJin.setVisibility(View.GONE);
			llYeZhuShuiFei.setVisibility(View.VISIBLE);
			llJiaJu.setVisibility(View.GONE);
			llJiaDian.setVisibility(View.GONE);
			llChuZuFangShi.setVisibility(View.GONE);
		} else if (dc == 1) {
			llDanJia.setVisibility(View.GONE);
			llZongJia.setVisibility(View.GONE);
			llFuKuanFangShi.setVisibility(View.GONE);
			llShuiFeiChengDan.setVisibility(View.GONE);
			llZuJin.setVisibility(View.VISIBLE);
			llYeZhuShuiFei.setVisibility(View.GONE);
			llJiaJu.setVisibility(View.VISIBLE);
			llJiaDian.setVisibility(View.VISIBLE);
			llChuZuFangShi.setVisibility(View.VISIBLE);
		}
		// Property categories 1 to 4 each show exactly one of the four address blocks. Each branch
		// also decides which detail rows apply, so the rows hidden here stay hidden whatever the
		// values below contain.
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		if (pc == 1) {
			llHouseDiZhi.setVisibility(View.VISIBLE);
			llShopDiZhi.setVisibility(View.GONE);
			llOfficeDiZhi.setVisibility(View.GONE);
			llWareHouseDiZhi.setVisibility(View.GONE);

			llSuSheMianJi.setVisibility(View.GONE);
			llBanGongMianJi.setVisibility(View.GONE);
			llHeJiMianJi.setVisibility(View.GONE);
			llZongLouCengShu.setVisibility(View.VISIBLE);
			llChanQuanXingZhi.setVisibility(View.VISIBLE);
			llPeiTaoSheShi.setVisibility(View.VISIBLE);
			llGouFangYongTu.setVisibility(View.VISIBLE);
			llWeiTuoFangShi.setVisibility(View.VISIBLE);
			llLaiYuanFangShi.setVisibility(View.VISIBLE);
			llGenJinFahngShi.setVisibility(View.VISIBLE);
			llHouse.setVisibility(View.VISIBLE);
			llShop.setVisibility(View.GONE);
		} else if (pc == 2) {
			llHouseDiZhi.setVisibility(View.GONE);
			llShopDiZhi.setVisibility(View.VISIBLE);
			llOfficeDiZhi.setVisibility(View.GONE);
			llWareHouseDiZhi.setVisibility(View.GONE);

			llSuSheMianJi.setVisibility(View.GONE);
			llBanGongMianJi.setVisibility(View.GONE);
			llHeJiMianJi.setVisibility(View.GONE);
			llZongLouCengShu.setVisibility(View.GONE);
			llChanQuanXingZhi.setVisibility(View.GONE);
			llPeiTaoSheShi.setVisibility(View.GONE);
			llGouFangYongTu.setVisibility(View.GONE);
			llWeiTuoFangShi.setVisibility(View.GONE);
			llLaiYuanFangShi.setVisibility(View.GONE);
			llGenJinFahngShi.setVisibility(View.GONE);
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.VISIBLE);
		} else if (pc == 3) {
			llHouseDiZhi.setVisibility(View.GONE);
			llShopDiZhi.setVisibility(View.GONE);
			llOfficeDiZhi.setVisibility(View.VISIBLE);
			llWareHouseDiZhi.setVisibility(View.GONE);

			llSuSheMianJi.setVisibility(View.GONE);
			llBanGongMianJi.setVisibility(View.GONE);
			llHeJiMianJi.setVisibility(View.GONE);
			llZongLouCengShu.setVisibility(View.GONE);
			llChanQuanXingZhi.setVisibility(View.GONE);
			llPeiTaoSheShi.setVisibility(View.GONE);
			llGouFangYongTu.setVisibility(View.GONE);
			llWeiTuoFangShi.setVisibility(View.GONE);
			llLaiYuanFangShi.setVisibility(View.GONE);
			llGenJinFahngShi.setVisibility(View.GONE);
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
		} else if (pc == 4) {
			llHouseDiZhi.setVisibility(View.GONE);
			llShopDiZhi.setVisibility(View.GONE);
			llOfficeDiZhi.setVisibility(View.GONE);
			llWareHouseDiZhi.setVisibility(View.VISIBLE);

			llSuSheMianJi.setVisibility(View.VISIBLE);
			llBanGongMianJi.setVisibility(View.VISIBLE);
			llHeJiMianJi.setVisibility(View.VISIBLE);
			llZongLouCengShu.setVisibility(View.VISIBLE);
			llYeZhuShuiFei.setVisibility(View.GONE);
			llChanQuanXingZhi.setVisibility(View.GONE);
			llGouFangYongTu.setVisibility(View.GONE);
			llWeiTuoFangShi.setVisibility(View.GONE);
			llLaiYuanFangShi.setVisibility(View.GONE);
			llGenJinFahngShi.setVisibility(View.GONE);
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
		}
		SyForSaleRentDemandData demandData = this.commitTask.getDemandData();
		if (demandData != null) {
			// Warehouses have no property-type choice. The field shows a fixed label, cannot be
			// clicked and loses its drawable, and getDemandInfo does not write Pt for them.
			if (pc == 4) {
				tvWuYeType.setText(R.string.warehouse);
				tvWuYeType.setClickable(false);
				tvWuYeType.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				List<SyDictVm> dicts = null;
				if (pc == 1) {
					dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
				} else if (pc == 2) {
					dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
				} else if (pc == 3) {
					dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
				}
				// getPt() is dereferenced without a check, so non-warehouse data must carry a Pt
				// entry. With no stored value, the first type in the category's list is used. An
				// unknown stored key makes findDict return null, which checkDemandInfo later
				// reports.
				Integer propertyType = demandData.getPt().getV();
				if (propertyType != null) {
					mWuYeType = SyDictVm.findDict(dicts, propertyType);
				} else {
					mWuYeType = dicts.get(0);
				}
				assignedPermission(tvWuYeType, mWuYeType, demandData.getPt());
				// Property type key 110 hides a fixed set of rows here and in showWuYeTypeDlg.
				// checkDemandInfo also skips the building-age and layout checks for it. Here the
				// rows are only hidden, never shown again, because they start visible for other
				// keys.
				if (this.mWuYeType != null && this.mWuYeType.getKey() == 110) {
					llFuKuanFangShi.setVisibility(View.GONE);
					llShuiFeiChengDan.setVisibility(View.GONE);
					llChanQuanXingZhi.setVisibility(View.GONE);
					llLouLing.setVisibility(View.GONE);
					llKanFang.setVisibility(View.GONE);
					llZhuangTai.setVisibility(View.GONE);
					llGouFangYongTu.setVisibility(View.GONE);
					llWeiTuoFangShi.setVisibility(View.GONE);
					llLaiYuanFangShi.setVisibility(View.GONE);
					llGenJinFahngShi.setVisibility(View.GONE);
					llHouse.setVisibility(View.GONE);
				}
			}
			mXiaoQuId = demandData.getHid();
			// Sa values 1 and 3 choose the property-address hint text, and any other value the
			// building hint. The hint row is shown for houses, or for either of those two Sa
			// values.
			tvWuYeDiZhiHint.setText((demandData.getSa() == 1 || demandData.getSa() == 3) ? R.string.wuye_dizhi_hint : R.string.dongzuo_hint);
			tvWuYeDiZhiHint.setVisibility((pc == 1 || demandData.getSa() == 1 || demandData.getSa() == 3) ? View.VISIBLE : View.GONE);

			assignedPermission(edtXiaoQu, demandData.getPn());

			// The config decides whether address parts are typed or picked. Without a config,
			// picking is assumed.
			BaseConfig baseConfig = BaseConfig.getInstance();
			boolean isManualInput=false;
			if(baseConfig!=null){
				isManualInput= baseConfig.getIsManualInput();
			}
			if (pc == 1) {
				// Picking mode: the fields lose focus, so no keyboard opens, and a click runs the
				// level search set up by setSearchAdConfig. The number field takes up to 10
				// characters here but only 2 when typed, which fits the two-character numbers
				// testFangHao accepts.
				if(!isManualInput) {
					edtHao.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
					assignedPermission(spDong, demandData.getNh());
					assignedPermission(edtDanYuan, demandData.getUh());
					assignedPermission(edtLou, demandData.getFc());
					assignedPermission(edtHao, demandData.getNr());
					spDong.setFocusable(false);
					edtDanYuan.setFocusable(false);
					edtLou.setFocusable(false);
					edtHao.setFocusable(false);
					setSearchAdConfig(spDong,pc);
					setSearchAdConfig(edtDanYuan,pc);
					setSearchAdConfig(edtLou,pc);
					setSearchAdConfig(edtHao,pc);
				}else{
					edtHao.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
					assignedPermission(spDong, demandData.getNh());
					assignedPermission(edtDanYuan, demandData.getUh());
					assignedPermission(edtLou, demandData.getFc());
					assignedPermission( edtHao, demandData.getNr());
				}
			} else if (pc == 2) {
				// Shops have only a block and a shop number. In picking mode both open searches,
				// with the shop number needing a block first.
				if(!isManualInput) {
					assignedPermission(edtJieQu, demandData.getNh());
					assignedPermission(edtPuHao, demandData.getNr());
					edtJieQu.setFocusable(false);
					edtPuHao.setFocusable(false);
					setSearchAdConfig(edtJieQu,pc);
					setSearchAdConfig(edtPuHao,pc);
				}else{
					assignedPermission(edtJieQu, demandData.getNh());
					assignedPermission(edtPuHao, demandData.getNr());
				}
			} else if (pc == 3) {
				if(!isManualInput) {
					edtHaoOffice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
					assignedPermission(edtDongOffice, demandData.getNh());
					assignedPermission(edtDanYuanOffice, demandData.getUh());
					assignedPermission(edtLouOffice, demandData.getFc());
					assignedPermission(edtHaoOffice, demandData.getNr());
					edtDongOffice.setFocusable(false);
					edtDanYuanOffice.setFocusable(false);
					edtLouOffice.setFocusable(false);
					edtHaoOffice.setFocusable(false);
					setSearchAdConfig(edtDongOffice,pc);
					setSearchAdConfig(edtDanYuanOffice,pc);
					setSearchAdConfig(edtLouOffice,pc);
					setSearchAdConfig(edtHaoOffice,pc);
				}else{
					edtHaoOffice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
					assignedPermission(edtDongOffice, demandData.getNh());
					assignedPermission(edtDanYuanOffice, demandData.getUh());
					assignedPermission(edtLouOffice, demandData.getFc());
					assignedPermission(edtHaoOffice, demandData.getNr());
				}
			} else if (pc == 4) {
				// Warehouses have building, floor and number but no unit. The number search
				// therefore needs only the building.
				if(!isManualInput) {
					edtHaoWareHouse.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
					edtDongWareHouse.setFocusable(false);
					edtLouWareHouse.setFocusable(false);
					edtHaoWareHouse.setFocusable(false);
					assignedPermission(edtDongWareHouse, demandData.getNh());
					assignedPermission(edtLouWareHouse, demandData.getFc());
					assignedPermission(edtHaoWareHouse, demandData.getNr());
					setSearchAdConfig(edtDongWareHouse,pc);
					setSearchAdConfig(edtLouWareHouse,pc);
					setSearchAdConfig(edtHaoWareHouse,pc);
				}else{
					edtHaoWareHouse.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
					assignedPermission(edtDongWareHouse, demandData.getNh());
					assignedPermission(edtLouWareHouse, demandData.getFc());
					assignedPermission( edtHaoWareHouse, demandData.getNr());
				}
			}

			// Every area, price and count value is loaded whether its row is visible or not. Rows
			// hidden for this category simply keep the loaded text.
			assignedPermission(edtMianJi, demandData.getAr());
			assignedPermission(edtSuSheMianJi, demandData.getDr());
			assignedPermission(edtBanGongMianJi, demandData.getEr());
			assignedPermission(edtHeJiMianJi, demandData.getTr());
			assignedPermission(edtZongLouCengShu, demandData.getNof());

			// For rentals, Pr holds the rent, so it fills both the unit-price field and the rent
			// field. getDemandInfo writes Pr back from the rent field only for rentals, and from
			// the unit-price field only for sales.
			assignedPermission(edtDanJia, demandData.getPr());
			assignedPermission(edtZongJia, demandData.getTp());
			if (dc == 1) {
				assignedPermission(edtZuJin, demandData.getPr());
			}

			// For each single-choice field, a stored key replaces the default only when present.
			// findDict can return null for an unknown key. assignedPermission then keeps the
			// field's previous text but still applies the enable flag.
			if (demandData.getPa() != null && demandData.getPa().getV() != null) {
				Log.e("付款方式","付款方式"+demandData.getPa().getV() );
				mFuKuanFangShi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS), demandData.getPa().getV());
			}
			assignedPermission(tvFuKuanFangShi, mFuKuanFangShi, demandData.getPa());
			if (demandData.getTa() != null && demandData.getTa().getV() != null) {
				mShuiFeiChengDan = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE), demandData.getTa().getV());
			}
			assignedPermission(tvShuiFeiChengDan, this.mShuiFeiChengDan, demandData.getTa());
			if (demandData.getHpr() != null && demandData.getHpr().getV() != null) {
				mChanQuanXingZhi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_CHANQUANXINGZHI), demandData.getHpr().getV());
			}
			// When no property-rights entry matched, the whole assignment is skipped, so that
			// field's enable flag is not applied either.
			if(this.mChanQuanXingZhi!=null){
				assignedPermission(tvChanQuanXingZhi, this.mChanQuanXingZhi, demandData.getHpr());
			}
			assignedPermission(edtWuGuangFei, demandData.getBm());
			assignedPermission(edtLouLin, demandData.getBt());

			if (demandData.getKf() != null && demandData.getKf().getV() != null) {
				mKanFang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN), demandData.getKf().getV());
			}
			assignedPermission(tvKanFang, mKanFang, demandData.getKf());

			// Status values are looked up in the constant sale or rent status lists rather than in
			// a server dictionary. Other deal categories keep the default.
			switch (dc) {
				case 0:
					if (demandData.getSt() != null && demandData.getSt().getV() != null) {
						mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForSale, demandData.getSt().getV());
					}
					break;
				case 1:
					if (demandData.getSt() != null && demandData.getSt().getV() != null) {
						mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForRent, demandData.getSt().getV());
					}
					break;
			}

			assignedPermission(tvZhuangTai, mZhuangTai, demandData.getSt());
			// The status row shows only when editing. A new registration always gets status 1 in
			// getDemandInfo, so there is nothing to choose.
			llZhuangTai.setVisibility(commitTask.isRegist() ? View.GONE : View.VISIBLE);
			if (demandData.getHu() != null && demandData.getHu().getV() != null) {
				mGouFangYongTu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_HOUSEUSE), demandData.getHu().getV());
			}
			assignedPermission(tvGouFangYongTu, mGouFangYongTu, demandData.getHu());

			if (demandData.getEw() != null && demandData.getEw().getV() != null) {
				mWeiTuoFangShi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ENTRUSTWAY), demandData.getEw().getV());
			}
			assignedPermission(tvWeiTuoFangShi, mWeiTuoFangShi, demandData.getEw());
			if (demandData.getSw() != null && demandData.getSw().getV() != null) {
				mLaiYuanfangShi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SOUREWAY), demandData.getSw().getV());
			}
			assignedPermission(tvLaiYuanFangShi, mLaiYuanfangShi, demandData.getSw());
			if (demandData.getFw() != null && demandData.getFw().getV() != null) {
				mGenJinFangShi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY), demandData.getFw().getV());
			}
			assignedPermission(tvGenJinFahngShi, mGenJinFangShi, demandData.getFw());


			//钥匙信息
			if (demandData.getKr() == 0) {
				chYaoShiYang.setChecked(false);
				llYaoShiGuiShuRen.setVisibility(View.GONE);
			} else {
				chYaoShiYang.setChecked(true);
				llYaoShiGuiShuRen.setVisibility(View.VISIBLE);
			}

			// The key holder can only be picked. The field is unfocusable, and a click opens
			// KeyManSearchActivity with request code 20, which onActivityResult handles.
			yaoShiRenId = demandData.getKid();
			edtYaoShiGuiShuRen.setText(demandData.getKn());
			edtYaoShiGuiShuRen.setFocusable(false);
			edtYaoShiGuiShuRen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyManSearchActivity.show(FangYuanRegistActivity.this, 20);
				}
			});
			// House-only values: room counts, orientations, lift, units per floor, owner tax,
			// fitment, furniture, appliances, rental mode, facilities, screening status and
			// current state.
			if (pc == 1) {
				assignedPermission(edtFang, demandData.getNor());
				assignedPermission(edtTing, demandData.getNoh());
				assignedPermission(edtWei, demandData.getNot());
				assignedPermission(edtYangTai, demandData.getNob());
				if (demandData.getPo() != null && demandData.getPo().getV() != null) {
					mKeTingChaoXiang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS), demandData.getPo().getV());
				}
				assignedPermission(tvKeTingChaoXiang, mKeTingChaoXiang, demandData.getPo());
				if (demandData.getMbo() != null && demandData.getMbo().getV() != null) {
					mWoShiChaoXiang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS), demandData.getMbo().getV());
				}
				assignedPermission(tvWoShiChaoXiang, mWoShiChaoXiang, demandData.getMbo());
				if (demandData.getLi() != null && demandData.getLi().getV() != null) {
					mDianTi = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT), demandData.getLi().getV());
				}
				assignedPermission(tvDianTi, mDianTi, demandData.getLi());
				if (demandData.getNf() != null && demandData.getNf().getV() != null) {
					mDanCenHuShu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY), demandData.getNf().getV());
				}
				assignedPermission(tvDanCenHuShu, mDanCenHuShu, demandData.getNf());
				if (demandData.getJo() != null && demandData.getJo().getV() != null) {
					mYeZhuShuiFei = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES), demandData.getJo().getV());
				}
				assignedPermission(tvYeZhuShuiFei, mYeZhuShuiFei, demandData.getJo());
				if (demandData.getFi() != null && demandData.getFi().getV() != null) {
					mZhuanXiu = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT), demandData.getFi().getV());
				}
				assignedPermission(tvZhuanXiu, mZhuanXiu, demandData.getFi());
				// The multi-choice lists are rebuilt from the listing. When nothing is stored, the
				// first dictionary key is preselected. For example, no stored furniture gives a
				// list holding only the first furniture key. The KEY_FURNITURE list must therefore
				// not be empty.
				mJiaJu.clear();
				if (demandData.getFu() != null && demandData.getFu().getV() != null && demandData.getFu().getV().size() > 0) {
					mJiaJu.addAll(demandData.getFu().getV());
				}
				if (mJiaJu.size() == 0) {
					mJiaJu.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE).get(0).getKey());
				}
				assignedPermission(tvJiaJu, mJiaJu, demandData.getFu(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE));

				mJiaDian.clear();
				if (demandData.getAp() != null && demandData.getAp().getV() != null && demandData.getAp().getV().size() > 0) {
					mJiaDian.addAll(demandData.getAp().getV());
				}
				if (mJiaDian.size() == 0) {
					mJiaDian.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES).get(0).getKey());
				}
				assignedPermission(tvJiaDian, mJiaDian, demandData.getAp(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES));
				// A stored rental mode replaces the current flag. With none stored, the flag keeps
				// its current value, which starts as false.
				if (demandData.getSh() != null && demandData.getSh().getV() != null) {
					mChuZuFangShi = demandData.getSh().getV();

				}
				assignedPermissionChuZu(tvChuZuFangShi, mChuZuFangShi, demandData.getSh());
				mPeiTaoSheShi.clear();
				if (demandData.getPs() != null && demandData.getPs().getV() != null) {
					// Ps is a comma-separated list of integer keys. For example, "2,5,7" or "2, 5, 7"
					// gives 2, 5 and 7; empty pieces, as in "", are skipped.
					String[] strPeiTao = demandData.getPs().getV().split(",");
					// Integer.parseInt throws on any trimmed piece that is not an integer, so Ps
					// must hold integer keys only.
					for (int i = 0; i < strPeiTao.length; ++i) {
						if (strPeiTao[i].trim().length() > 0)
							mPeiTaoSheShi.add(Integer.parseInt(strPeiTao[i].trim()));
					}
				}
				if (mPeiTaoSheShi.size() == 0) {
					mPeiTaoSheShi.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PEITAOSHESHI).get(0).getKey());
				}
				assignedPermission(tvPeiTaoSheShi, mPeiTaoSheShi, demandData.getPs(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PEITAOSHESHI));
				// Screening status is a plain int on the data, not a permission object, so it has
				// no enable flag. The text is set only when the key is found in the dictionary.
				mShaiXuanZhuangTai = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SCREENSTASTUS), demandData.getSs());
				if(mShaiXuanZhuangTai!=null)
				tvShaiXuanZhuangTai.setText(mShaiXuanZhuangTai.getValue());
				if (demandData.getSq() != null && demandData.getSq().getV() != null) {
					mXianZhuang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_STATUSQUO), demandData.getSq().getV());
				}
				assignedPermission(tvXianZhuang, mXianZhuang, demandData.getSq());
			} else if (pc == 2) {
				// Shop-only values: height, width, depth, number of floors, shop position and
				// suitable trades. Trades default to the first trade key when none is stored.
				assignedPermission(edtHeight, demandData.getHe());
				assignedPermission(edtWidth, demandData.getWi());
				assignedPermission(edtDepth, demandData.getDe());
				assignedPermission(edtLayers, demandData.getLa());
				if (demandData.getStp() != null && demandData.getStp().getV() != null) {
					mPuWei = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE), demandData.getStp().getV());
				}
				assignedPermission(tvPuWei, mPuWei, demandData.getStp());
				mHangYe.clear();
				if (demandData.getDt() != null && demandData.getDt().getV() != null && demandData.getDt().getV().size() > 0) {
					mHangYe.addAll(demandData.getDt().getV());
				}
				if (mHangYe.size() == 0) {
					mHangYe.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE).get(0).getKey());
				}
				assignedPermission(tvHangYe, mHangYe, demandData.getDt(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE));
			}
			// The description is stored with <br> line breaks by getDemandInfo. assignedPermission
			// first puts in the raw text, which sets the enable flag, and the text is then
			// replaced with Html.fromHtml so the breaks show as new lines.
			assignedPermission(edtGuangGaoYu, demandData.getSl());
			edtFangYuanNote.setText(demandData.getDn());
			assignedPermission(edtXuQiuMiaoShu, demandData.getPd());
			if (demandData.getPd() != null && demandData.getPd().getV() != null) {
				edtXuQiuMiaoShu.setText(Html.fromHtml(demandData.getPd().getV()));
			}
		}

		// Photos are added last, each to the view whose photo type matches. An operation with a
		// type that has no view is dropped.
		List<PhotoOperation> poList = this.commitTask.getPhotoOperationList();
		if (poList != null && poList.size() > 0) {
			for (PhotoOperation po : poList) {
				addPhotoOperationToView(po);
			}
		}
	}

	// Routes clicks on the address fields to the matching search screen,
	// after checking that the parent level has been chosen.
	private void setSearchAdConfig(View v, final int iStyle) {
		// Each listener checks that the level above is filled before opening
		// SearchAdConfigActivity, giving the order estate, building, unit, number. The floor
		// search needs no parent. iStyle passes on the property category, and the int before it is
		// the level index from 0 to 3.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener compares the clicked view with each address field, so one listener
				// class serves whichever field it is attached to.
				if (v == spDong) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_DONG, 0, iStyle,
								"栋座", mXiaoQuId);
					}
				} else if (v == edtDanYuan) {
					String dong = spDong.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择栋座");
					} else {
						SearchAdConfigActivity.searchDanYuan(
								FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_DANYUAN, 1, iStyle, "单元",
								mXiaoQuId, dong);
					}
				} else if (v == edtLou) {
					SearchAdConfigActivity.searchLou(FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_LOU, 2,
							iStyle, "楼");
				} else if(v == edtHao){
					String dong = spDong.getText().toString();
					String danyuan=edtDanYuan.getText().toString();
					// For houses, the number search needs both the unit text and
					// mHouseRepositorySubId, and only the unit search sets that id. A unit that
					// was typed or loaded without that id still gets the unit prompt.
					if(!StringUtils.isEmpty(danyuan)&&!StringUtils.isEmpty(mHouseRepositorySubId)){
						SearchAdConfigActivity.searchHao(FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_HAO, 3, iStyle, "号",mXiaoQuId, dong, mHouseRepositorySubId);
					}else {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择单元");
					}
				} else if (v == edtJieQu) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_DONG, 0, iStyle,
								"街区", mXiaoQuId);
					}
				} else if (v == edtPuHao) {
					String dong = edtJieQu.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择街区");
					} else {
						// The shop number search passes mHouseRepositorySubId as it stands, which
						// may be null because shops have no unit step.
						SearchAdConfigActivity.searchHao(
								FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_HAO, 3, iStyle, "铺号",
								mXiaoQuId, dong,mHouseRepositorySubId);
					}
				} else if (v == edtDongOffice) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_DONG, 0, iStyle,
								"栋", mXiaoQuId);
					}
				} else if (v == edtDanYuanOffice) {
					String dong = edtDongOffice.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择栋座");
					} else {
						SearchAdConfigActivity.searchDanYuan(
								FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_DANYUAN, 1, iStyle,
								"单元", mXiaoQuId, dong);
					}
				} else if (v == edtLouOffice) {
					SearchAdConfigActivity.searchLou(FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_LOU, 2,
							iStyle, "楼");
				} else if(v == edtHaoOffice){
					String dong = edtDongOffice.getText().toString();
					String danyuan=edtDanYuanOffice.getText().toString();
					if(!StringUtils.isEmpty(danyuan)&&!StringUtils.isEmpty(mHouseRepositorySubId)){
						SearchAdConfigActivity.searchHao(FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_HAO, 3, iStyle, "号",mXiaoQuId, dong, mHouseRepositorySubId);
					}else {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择单元");
					}
				}else if (v == edtDongWareHouse) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_DONG, 0, iStyle,
								"栋", mXiaoQuId);
					}
				} else if (v == edtLouWareHouse) {
					SearchAdConfigActivity.searchLou(FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_LOU, 2,
							iStyle, "楼");
				} else if (v == edtHaoWareHouse) {
					// Warehouses have no unit, so the number search checks only that a building
					// was chosen.
					String dong = edtDongWareHouse.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择栋座");
					} else {
						SearchAdConfigActivity
								.searchHao(FangYuanRegistActivity.this, SearchAdConfigActivity.REQUESTCODE_HAO, 3,
										iStyle, "号", mXiaoQuId, dong,mHouseRepositorySubId);
					}
				}
			}
		});
	}

	/**
	 * Joins the dictionary values for the given keys with single spaces, in key order, skipping
	 * keys not found. For example, keys [3, 1] with 1→"A" and 3→"C" give "C A". Null or empty
	 * input gives "". The trailing space is trimmed at the end.
	 */
	private String multiDictStr(List<Integer> listInt,
			List<SyDictVm> listDict) {
		String ret = "";
		if (listInt != null && listInt.size() > 0 && listDict != null
				&& listDict.size() > 0) {
			for (int i = 0; i < listInt.size(); i++) {
				SyDictVm dict = SyDictVm.findDict(listDict, listInt.get(i).intValue());
				if (dict != null) {
					ret = ret + dict.getValue() + " ";
				}
			}
		}
		if (ret.endsWith(" ")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	/**
	 * Linear scan that skips null entries. It returns false for a null or empty list.
	 */
	private boolean dictIsSelected(int dictValue, List<Integer> listInt) {
		if (listInt != null && listInt.size() > 0) {
			Iterator<Integer> iterator = listInt.iterator();
			while (iterator.hasNext()) {
				Integer di = iterator.next();
				if (di != null && di.intValue() == dictValue) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds the operation to the first photo view whose type matches, then stops. If no view
	 * matches, the operation is dropped.
	 */
	private void addPhotoOperationToView(PhotoOperation po) {
		for(HousePhotoOperationView ppv : photoViewList){
			if(ppv.getPhotoType() == po.getType()){
				ppv.addPhotoOperation(po);
				break;
			}
		}
	}

	/**
	 * Wraps a new camera file as an add operation of the given type. It has no server id, unlike
	 * the operations built from a fetched listing.
	 */
	private void addTakePhotoToView(int type, File photo){
		PhotoOperation po=new PhotoOperation();
		po.setType(type);
		po.setOperation(PhotoOperation.OPERATION_ADD);
		po.setPhoto(photo.toString());
		addPhotoOperationToView(po);
	}

	/**
	 * false gives the whole-rent label and true the shared-rent label, the same two labels
	 * showChuZuFangShiDlg sets.
	 */
	private String getChuZuFangShiStr(boolean bChuZuFangShi){
		return bChuZuFangShi?"合租":"整租";
	}

	/**
	 * Boolean version of assignedPermission. The label is always set, and E is applied only when
	 * the permission object exists.
	 */
	private void assignedPermissionChuZu(TextView tv, boolean v, SyPermissionDemand pd){
		tv.setText(getChuZuFangShiStr(v));
		if(pd!=null){
			tv.setEnabled(pd.getE() == 1);
		}
	}

	/**
	 * E equal to 1 enables the view, and any other value disables it. A null permission leaves the
	 * enabled state unchanged, and a null entry leaves the text unchanged.
	 */
	private void assignedPermission(TextView tv, SyDictVm dict, SyPermissionDemand pd){
		if(dict!=null){
			tv.setText(dict.getValue());
		}
		if(pd!=null){
			tv.setEnabled(pd.getE() == 1);
		}
	}

	/**
	 * Two overloads, because facilities are stored as a string permission and the other
	 * multi-choice fields as a list permission. Both show multiDictStr of the current keys.
	 */
	private void assignedPermission(TextView tv, List<Integer> listInt, SyPermissionDemandListInt pd, List<SyDictVm> listDict){
		tv.setText(multiDictStr(listInt, listDict));
		if(pd!=null){
			tv.setEnabled(pd.getE() == 1);
		}
	}

	private void assignedPermission(TextView tv, List<Integer> listInt, SyPermissionDemandString pd, List<SyDictVm> listDict){
		tv.setText(multiDictStr(listInt, listDict));
		if(pd!=null){
			tv.setEnabled(pd.getE() == 1);
		}
	}

	/**
	 * A null permission leaves the field completely untouched, text included. Values the data does
	 * not carry therefore never clear what is already shown.
	 */
	private void assignedPermission(EditText et, SyPermissionDemand pd){
		if(pd!=null){
			et.setText(pd.vToStr());
			et.setEnabled(pd.getE() == 1);
		}
	}

	private void assignedPermission(CheckBox cb, SyPermissionDemand pd){
		if(pd!=null){
			cb.setText(pd.vToStr());
			cb.setEnabled(pd.getE() == 1);
		}
	}

	private void assignedPermission(CustomSinnper sin, SyPermissionDemand pd){
		if(pd!=null){
			sin.setText(pd.vToStr());
			sin.setEnabled(pd.getE() == 1);
		}
	}

	/**
	 * Writes only into permission objects that exist. A null one drops the value, so getDemandInfo
	 * never adds fields the loaded data does not carry.
	 */
	private void setPermissionValue(SyPermissionDemandString pd, String v){
		if(pd!=null){
			pd.setV(v);
		}
	}

	private void setPermissionValue(SyPermissionDemandInt pd, Integer v){
		if(pd!=null){
			pd.setV(v);
		}
	}

	private void setPermissionValue(SyPermissionDemandDouble pd, Double v){
		if(pd!=null){
			pd.setV(v);
		}
	}

	private void setPermissionValue(SyPermissionDemandDate pd, Date v){
		if(pd!=null){
			pd.setV(v);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Together with the restore in onCreate, this keeps the camera target over a recreation
		// between onTakePhoto and the camera result.
		outState.putInt("takePhotoType", takePhotoType);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Read before leaving, because the scroll view may be laid out again by the time onResume
		// runs.
		mScrollY = mSvContent.getScrollY();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A zero offset is skipped, so the first display starts at the top with no animation.
		if(mScrollY>0){
			mSvContent.smoothScrollTo(0,mScrollY);
		}
	}

	/**
	 * Finds every view and wires its listeners. It runs before updateContent, which relies on all
	 * these fields being set.
	 */
	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
		mTvSubTitle.setText("");

		mSvContent = (ScrollView) findViewById(R.id.sv_content);

		mLlContent = (LinearLayout) findViewById(R.id.ll_content_regist);
		mLlCustomerHolder = (LinearLayout) findViewById(R.id.ll_customer_holder);
		// The photo views are created here, before any data arrives, so updateContent and the edit
		// chain can route photos to them.
		addPicSelector();

		mTvNoCustomerHint = (TextView) findViewById(R.id.tv_no_customer_hint);
		mTvCustomerTitle = (TextView) findViewById(R.id.tv_customer_title);
		tvTiShi = (TextView) findViewById(R.id.tv_tishi);

		mLlNotRegistCustomerHolder = (LinearLayout) findViewById(R.id.ll_notregist_customerinfo);
		mBtnNotRegistCustomer = (SlidButton) findViewById(R.id.sbtn_notregist_customerinfo);
		// Switch on: the customer views are hidden and a notice is shown. Off: they are shown
		// again. getCustomerInfo, checkDemandInfo and checkRepeat read this state later for
		// registrations.
		mBtnNotRegistCustomer
				.SetOnChangedListener(new SlidButton.OnChangedListener() {

					@Override
					public void OnChanged(boolean CheckState) {

						if (CheckState) {
							hideCustomerInfo();
							showNotice();
						} else {
							showCustomerInfo();
						}
					}
				});

		mBtnCheck = (Button) findViewById(R.id.btn_check);
		mBtnCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkRepeat();

			}
		});

		// 物业类型
		tvWuYeType = (TextView) findViewById(R.id.tv_wuye_type);
		tvWuYeType.setOnClickListener(selectorClick);

		tvWuYeDiZhiHint = (TextView) findViewById(R.id.tv_wuye_dizhi_hint);

		// 楼盘信息
		edtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);

		// 物业地址
		llHouseDiZhi = (LinearLayout) findViewById(R.id.ll_holder_house_dizhi);
		llShopDiZhi = (LinearLayout) findViewById(R.id.ll_holder_shop_dizhi);
		llOfficeDiZhi = (LinearLayout) findViewById(R.id.ll_holder_office_dizhi);
		llWareHouseDiZhi = (LinearLayout) findViewById(R.id.ll_holder_warehouse_dizhi);
		// 住宅
		spDong = (EditText) findViewById(R.id.edt_dong);
		edtDanYuan = (EditText) findViewById(R.id.edt_danyuan);
		edtLou = (EditText) findViewById(R.id.edt_lou);
		edtHao = (EditText) findViewById(R.id.edt_hao);
		// 商铺
		edtJieQu = (EditText) findViewById(R.id.edt_jiequ);
		edtPuHao = (EditText) findViewById(R.id.edt_puhao);
		// 写字楼
		edtDongOffice = (EditText) findViewById(R.id.edt_dong_office);
		edtDanYuanOffice = (EditText) findViewById(R.id.edt_danyuan_office);
		edtLouOffice = (EditText) findViewById(R.id.edt_lou_office);
		edtHaoOffice = (EditText) findViewById(R.id.edt_hao_office);
		// 仓库
		edtDongWareHouse = (EditText) findViewById(R.id.edt_dong_warehouse);
		edtLouWareHouse = (EditText) findViewById(R.id.edt_lou_warehouse);
		edtHaoWareHouse = (EditText) findViewById(R.id.edt_hao_warehouse);

		// 房源信息
		llHouse = (LinearLayout) findViewById(R.id.ll_holder_house);
		llShop = (LinearLayout) findViewById(R.id.ll_holder_shop);
		edtFang = (EditText) findViewById(R.id.edt_fang);
		edtTing = (EditText) findViewById(R.id.edt_ting);
		edtWei = (EditText) findViewById(R.id.edt_wei);
		edtYangTai = (EditText) findViewById(R.id.edt_yangtai);
		edtHeight = (EditText) findViewById(R.id.edt_height);
		edtWidth = (EditText) findViewById(R.id.edt_width);
		edtDepth = (EditText) findViewById(R.id.edt_depth);
		edtLayers = (EditText) findViewById(R.id.edt_layers);
		edtMianJi = (EditText) findViewById(R.id.edt_mianji);
		llDanJia = (LinearLayout) findViewById(R.id.ll_danjia);
		edtDanJia = (EditText) findViewById(R.id.edt_danjia);
		llZongJia = (LinearLayout) findViewById(R.id.ll_zongjia);
		edtZongJia = (EditText) findViewById(R.id.edt_zongjia);
		llZuJin = (LinearLayout) findViewById(R.id.ll_zujin);
		edtZuJin = (EditText) findViewById(R.id.edt_zujin);

		// 房源信息
		tvKeTingChaoXiang = (TextView) findViewById(R.id.tv_ketingchaoxiang);
		tvKeTingChaoXiang.setOnClickListener(selectorClick);

		tvWoShiChaoXiang = (TextView) findViewById(R.id.tv_woshichaoxiang);
		tvWoShiChaoXiang.setOnClickListener(selectorClick);

		tvDianTi = (TextView) findViewById(R.id.tv_dianti);
		tvDianTi.setOnClickListener(selectorClick);

		tvDanCenHuShu = (TextView) findViewById(R.id.tv_dancenhushu);
		tvDanCenHuShu.setOnClickListener(selectorClick);

		edtWuGuangFei = (EditText) findViewById(R.id.edt_wuguangfui);

		llLouLing = (LinearLayout) findViewById(R.id.ll_louling);
		edtLouLin = (EditText) findViewById(R.id.edt_louling);

		// 物业水费
		llYeZhuShuiFei = (LinearLayout) findViewById(R.id.ll_yezhushuifei);
		tvYeZhuShuiFei = (TextView) findViewById(R.id.tv_yezhushuifei);
		tvYeZhuShuiFei.setOnClickListener(selectorClick);
		// 水费承担
		llShuiFeiChengDan = (LinearLayout) findViewById(R.id.ll_shuifeichengdan);
		tvShuiFeiChengDan = (TextView) findViewById(R.id.tv_shuifeichengdan);
		tvShuiFeiChengDan.setOnClickListener(selectorClick);
		// 付款方式
		llFuKuanFangShi = (LinearLayout) findViewById(R.id.ll_fukuanfangshi);
		tvFuKuanFangShi = (TextView) findViewById(R.id.tv_fukuanfangshi);
		tvFuKuanFangShi.setOnClickListener(selectorClick);
		// 业主装修
		llYeZhuanXiu = (LinearLayout) findViewById(R.id.ll_zhuanxiu);
		tvZhuanXiu = (TextView) findViewById(R.id.tv_zhuanxiuzhuankuang);
		tvZhuanXiu.setOnClickListener(selectorClick);
		// 家具
		llJiaJu = (LinearLayout) findViewById(R.id.ll_jiaju);
		tvJiaJu = (TextView) findViewById(R.id.tv_jiaju);
		tvJiaJu.setOnClickListener(selectorClick);
		// 家电
		llJiaDian = (LinearLayout) findViewById(R.id.ll_jiadian);
		tvJiaDian = (TextView) findViewById(R.id.tv_jiadian);
		tvJiaDian.setOnClickListener(selectorClick);
		// 出租方式
		llChuZuFangShi = (LinearLayout) findViewById(R.id.ll_chuzufangshi);
		tvChuZuFangShi = (TextView) findViewById(R.id.tv_chuzufangshi);
		tvChuZuFangShi.setOnClickListener(selectorClick);
		// 看房
		llKanFang = (LinearLayout) findViewById(R.id.ll_kanfang);
		tvKanFang = (TextView) findViewById(R.id.tv_kanfang);
		tvKanFang.setOnClickListener(selectorClick);
		// 状态
		llZhuangTai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
		tvZhuangTai = (TextView) findViewById(R.id.tv_zhuangtai);
		tvZhuangTai.setOnClickListener(selectorClick);

		// 商铺位置
		tvPuWei = (TextView) findViewById(R.id.tv_shop_weizhi);
		tvPuWei.setOnClickListener(selectorClick);
		// 行业
		tvHangYe = (TextView) findViewById(R.id.tv_shop_hangye);
		tvHangYe.setOnClickListener(selectorClick);

		edtGuangGaoYu = (EditText) findViewById(R.id.edt_guanggaoyu);
		edtFangYuanNote = (EditText) findViewById(R.id.edt_beizhu);
		edtXuQiuMiaoShu = (EditText) findViewById(R.id.edt_xuqiumiaoxu);

		// 写字楼
		// 宿舍面积、办公面积、合计面积
		llSuSheMianJi = (LinearLayout) findViewById(R.id.ll_sushemianji);
		edtSuSheMianJi = (EditText) findViewById(R.id.edt_sushemianji);
		llBanGongMianJi = (LinearLayout) findViewById(R.id.ll_bangongmianji);
		edtBanGongMianJi = (EditText) findViewById(R.id.edt_bangongmianji);
		llHeJiMianJi = (LinearLayout) findViewById(R.id.ll_hejimianji);
		edtHeJiMianJi = (EditText) findViewById(R.id.edt_hejimianji);
		// 计算总面积
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sJianZhuMianJi = edtMianJi.getText().toString();
				String sSuSheMianJi = edtSuSheMianJi.getText().toString();
				String sBanGongMianJi = edtBanGongMianJi.getText().toString();
				double iJianZhuMianJi, iSuSheMianJi, iBanGongMianJi;

				if (!StringUtils.isEmpty(sJianZhuMianJi)) {
					iJianZhuMianJi = StringUtils.strToDouble(sJianZhuMianJi);
				} else {
					iJianZhuMianJi = 0;
				}

				if (!StringUtils.isEmpty(sSuSheMianJi)) {
					iSuSheMianJi = StringUtils.strToDouble(sSuSheMianJi);
				} else {
					iSuSheMianJi = 0;
				}

				if (!StringUtils.isEmpty(sBanGongMianJi)) {
					iBanGongMianJi = StringUtils.strToDouble(sBanGongMianJi);
				} else {
					iBanGongMianJi = 0;
				}

				double zongshu = iJianZhuMianJi + iSuSheMianJi + iBanGongMianJi;

				if (zongshu == 0) {
					edtHeJiMianJi.setText("");
				} else {
					edtHeJiMianJi.setText(zongshu + "");
				}
			}
		};
		edtMianJi.addTextChangedListener(watcher);
		edtSuSheMianJi.addTextChangedListener(watcher);
		edtBanGongMianJi.addTextChangedListener(watcher);
		// Tracks focus only. The price watchers below use it to tell typing by the user from text
		// set by the other watcher.
		edtDanJia.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				IsDanJia = hasFocus;

			}
		});
		edtZongJia.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				IsZongJia = hasFocus;
			}
		});
		edtDanJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String StrJianZhuMianJi = edtMianJi.getText().toString();
				final String StrHeJiMianJi = edtHeJiMianJi.getText().toString();
				final String StrDanJia = edtDanJia.getText().toString();
				if (commitTask != null && !StringUtils.isEmpty(StrDanJia)) {
					int pc = ConstDefine.propertyCategoryOfDemand(commitTask
							.getDemandCategory());
					// 只在用户编辑单价时，由单价推算总价（万元）
					if (IsDanJia && !IsZongJia) {
						// total = unit price × area / 10000, rounded by doubleformat and shown
						// with two decimals. For example, a unit price of 25000 and an area of 88
						// give 2,200,000 / 10000 = 220, shown as "220.00". Warehouses use the
						// total area and the others the building area. With no area the total is
						// cleared.
						double Dmianji = 0;
						if (pc == 4) {
							if (StringUtils.isEmpty(StrHeJiMianJi)) {
								edtZongJia.setText("");
								return;
							} else {
								Dmianji = StringUtils.strToDouble(StrHeJiMianJi);
								double preZongjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrDanJia).doubleValue()
												* Dmianji / 10000);
								String text = String.format("%.2f", preZongjia);
								edtZongJia.setText(text);
							}
						} else {
							if (StringUtils.isEmpty(StrJianZhuMianJi)) {
								edtZongJia.setText("");
								return;
							} else {
								Dmianji = StringUtils
										.strToDouble(StrJianZhuMianJi);
								double preZongjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrDanJia).doubleValue()
												* Dmianji / 10000);
								String text = String.format("%.2f", preZongjia);
								edtZongJia.setText(text);
							}
						}

					}
				}

			}
		});
		edtZongJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String StrJianZhuMianJi = edtMianJi.getText().toString();
				final String StrHeJiMianJi = edtHeJiMianJi.getText().toString();
				final String StrZongJia = edtZongJia.getText().toString();
				if (commitTask != null && !StringUtils.isEmpty(StrZongJia)) {
					int pc = ConstDefine.propertyCategoryOfDemand(commitTask
							.getDemandCategory());
					// 只在用户编辑总价时，由总价推算单价
					if (!IsDanJia && IsZongJia) {
						// unit price = total × 10000 / area. An area of zero clears the unit price
						// instead of dividing. For example, a total of 220 and an area of 88 give
						// 2,200,000 / 88 = 25000, shown as "25000.00".
						double Dmianji = 0;
						if (pc == 4) {
							if (StringUtils.isEmpty(StrHeJiMianJi)) {
								edtDanJia.setText("");
							} else {
								Dmianji = StringUtils.strToDouble(StrHeJiMianJi);
								if (0 == Dmianji) {
									edtDanJia.setText("");
									return;
								}
								double preDanjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrZongJia).doubleValue()
												* 10000 / Dmianji);
								String text = String.format("%.2f", preDanjia);
								edtDanJia.setText(text);
							}
						} else {
							if (StringUtils.isEmpty(StrJianZhuMianJi)) {
								edtDanJia.setText("");
								return;
							} else {
								Dmianji = StringUtils
										.strToDouble(StrJianZhuMianJi);
								if (0 == Dmianji) {
									edtDanJia.setText("");
									return;
								}
								double preDanjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrZongJia).doubleValue()
												* 10000 / Dmianji);
								String text = String.format("%.2f", preDanjia);
								edtDanJia.setText(text);
							}
						}

					}
				}
			}
		});
		// 总楼层，楼栋数
		llZongLouCengShu = (LinearLayout) findViewById(R.id.ll_zongloucengshu);
		edtZongLouCengShu = (EditText) findViewById(R.id.edt_zongloucengshu);
		// 产权性质
		llChanQuanXingZhi = (LinearLayout) findViewById(R.id.ll_chanquanxingzhi);
		tvChanQuanXingZhi = (TextView) findViewById(R.id.tv_chanquanxingzhi);
		tvChanQuanXingZhi.setOnClickListener(selectorClick);
		// 配套设施
		llPeiTaoSheShi = (LinearLayout) findViewById(R.id.ll_peitaosheshi);
		tvPeiTaoSheShi = (TextView) findViewById(R.id.tv_peitaosheshi);
		tvPeiTaoSheShi.setOnClickListener(selectorClick);

		// 购房用途
		llGouFangYongTu = (LinearLayout) findViewById(R.id.ll_goufangyongtu);
		tvGouFangYongTu = (TextView) findViewById(R.id.tv_goufangyongtu);
		tvGouFangYongTu.setOnClickListener(selectorClick);

		// 委托方式
		llWeiTuoFangShi = (LinearLayout) findViewById(R.id.ll_weituofangshi);
		tvWeiTuoFangShi = (TextView) findViewById(R.id.tv_weituofangshi);
		tvWeiTuoFangShi.setOnClickListener(selectorClick);

		// 来源方式
		llLaiYuanFangShi = (LinearLayout) findViewById(R.id.ll_laiyuanfangshi);
		tvLaiYuanFangShi = (TextView) findViewById(R.id.tv_laiyuanfangshi);
		tvLaiYuanFangShi.setOnClickListener(selectorClick);

		// 跟进方式
		llGenJinFahngShi = (LinearLayout) findViewById(R.id.ll_genjinfangshi);
		tvGenJinFahngShi = (TextView) findViewById(R.id.tv_genjinfangshi);
		tvGenJinFahngShi.setOnClickListener(selectorClick);

		// 筛选状态
		llShaiXuanZhuangTai = (LinearLayout) findViewById(R.id.ll_shaixuanzhuangtai);
		tvShaiXuanZhuangTai = (TextView) findViewById(R.id.tv_shaixuanzhuangtai);
		tvShaiXuanZhuangTai.setOnClickListener(selectorClick);

		// 现状
		llXianZhuang = (LinearLayout) findViewById(R.id.ll_xianzhuang);
		tvXianZhuang = (TextView) findViewById(R.id.tv_xianzhuang);
		tvXianZhuang.setOnClickListener(selectorClick);

		// 钥匙放
		llYaoShiFang = (LinearLayout) findViewById(R.id.ll_yaoshifang);
		chYaoShiYang = (CheckBox) findViewById(R.id.che_yaoshifang);

		llYaoShiGuiShuRen = (LinearLayout) findViewById(R.id.ll_yaoshifang2);

		llYaoShiGuiShuRen.setVisibility(View.GONE);

		edtYaoShiGuiShuRen = (EditText) findViewById(R.id.edt_yaoshifang);

		// Shows the key-holder row only while the box is ticked. getDemandInfo clears the holder
		// when the box is unticked.
		chYaoShiYang
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							llYaoShiGuiShuRen.setVisibility(View.VISIBLE);
						} else {
							llYaoShiGuiShuRen.setVisibility(View.GONE);
						}

					}
				});

		// setKeyListener(null) 禁止直接输入，点击后跳转到楼盘搜索
		edtXiaoQu.setKeyListener(null);
		// Opens the estate search with request code 0. The code-0 branch of onActivityResult sets
		// the name and id and clears every lower address level.
		edtXiaoQu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XiaoQuSearchActivity.searchXiaoQu(
						FangYuanRegistActivity.this, 0, null);
			}
		});

		View.OnTouchListener touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 通过代码解除父view对触摸事件的拦截
				v.getParent().requestDisallowInterceptTouchEvent(true);

				// Returning false lets the field still handle the touch itself, for example to
				// scroll its text.
				return false;
			}
		};
		// 多行输入框内滚动时，使父view不拦截触摸事件
		edtFangYuanNote.setOnTouchListener(touchListener);

		edtXuQiuMiaoShu.setOnTouchListener(touchListener);

		// A registration started from a customer hides the customer section and the switch, and
		// sets the switch on. checkDemandInfo therefore skips customer validation, checkRepeat
		// sends the no-customer id, and publish uses Customer_id instead.
		if ("Customer".equals(Customer_flag)) {
			hideCustomerInfo();

			mBtnNotRegistCustomer.setVisibility(View.GONE);

			mBtnNotRegistCustomer.setChecked(true);

			mLlNotRegistCustomerHolder.setVisibility(View.GONE);

		}
	}

	/**
	 * Fixed customer id meaning that no customer is registered. It is stored as the task's
	 * customer id, looked for in loaded customer lists, and sent as Cid by the duplicate check and
	 * the share request. Comparisons ignore case.
	 */
	private static final String ID_NOT_REGIST_CUSTOMER = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";
	
	private void showCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.VISIBLE);
		mLlCustomerHolder.setVisibility(View.VISIBLE);
	}
	
	private void hideCustomerInfo() {
		mTvCustomerTitle.setVisibility(View.GONE);
		mLlCustomerHolder.setVisibility(View.GONE);
	}
	
	private void showNotice() {
		SyDialogHelper.showInfoDlg(this, null, getString(R.string.notregist_customerinfo_notice), "知道了");
	}
	
	/**
	 * True when the task's customer id, or the id of any loaded customer, equals the no-customer
	 * id.
	 */
	private boolean hasNullCustomer() {
		if (ID_NOT_REGIST_CUSTOMER.equalsIgnoreCase(commitTask.getCustomerId())) {
			return true;
		}
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		if (scList != null && scList.size() >= 0) {
			Iterator<SyServiceCustomerVm> iterator = scList.iterator();
			while (iterator.hasNext()) {
				if (ID_NOT_REGIST_CUSTOMER.equalsIgnoreCase(iterator.next().getId())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Registrations always show the no-customer switch. A no-customer id turns the switch on for
	 * registrations, or shows the no-customer hint when editing, and hides the customer views. One
	 * CustomerInfoView is then created for each customer.
	 */
	private void addCustomerView() {
		if (commitTask.isRegist()) {
			mLlNotRegistCustomerHolder.setVisibility(View.VISIBLE);
		}
		if (hasNullCustomer()) {
			if (commitTask.isRegist()) {
				mLlNotRegistCustomerHolder.setVisibility(View.VISIBLE);
				mBtnNotRegistCustomer.setChecked(true);
			} else {
				mTvNoCustomerHint.setVisibility(View.VISIBLE);
			}
			hideCustomerInfo();
		}
		customerViewList.clear();
		mLlCustomerHolder.removeAllViews();
		int space = LocalDisplay.dp2px(16);
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		// With no customers, one blank customer is created and stored on the task, so at least one
		// view always exists for getCustomerInfo and checkDemandInfo to read.
		if (scList == null || scList.size() == 0) {
			SyServiceCustomerVm sc = new SyServiceCustomerVm();
			
			sc.setName(new SyPermissionDemandString());
			
			sc.setGender(new SyPermissionDemandBool());
			
			sc.setTel1(new SyPermissionDemandString());
			
			sc.setTel2(new SyPermissionDemandString());
			// The second and third phones and the address start with R set to 0. Name, gender and
			// the first phone keep the R value a new permission object starts with.
			sc.getTel2().setR(0);
			
			sc.setTel3(new SyPermissionDemandString());
			sc.getTel3().setR(0);
			
			sc.setAddress(new SyPermissionDemandString());
			sc.getAddress().setR(0);
			
			scList = new ArrayList<SyServiceCustomerVm>();
			scList.add(sc);
			
			commitTask.setCustomerList(scList);
		}
		// The first view is added with no margin and each later view 16dp below the previous one.
		// Each view is bound to the customer at the same index.
		for (int i = 0; i < scList.size(); i++) {
			CustomerInfoView civ = new CustomerInfoView(this);
			if (i == 0) {
				mLlCustomerHolder.addView(civ.getView());
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, space, 0, 0);
				mLlCustomerHolder.addView(civ.getView(), lp);
			}			
			customerViewList.add(civ);			
			civ.bindCustomer(scList.get(i));
		}
	}

	/**
	 * For each photo type, a caption and then a photo view that reports back to this activity. The
	 * order follows SyConstDict.HousePhotoType.
	 */
	private void addPicSelector() {
		int pd = LocalDisplay.dp2px(10);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (SyDictVm hpt : SyConstDict.HousePhotoType) {
			
			TextView tv = new TextView(this, null, R.style.FangYuanFieldStyle);
			tv.setText(hpt.getValue());
			tv.setPadding(pd, pd, pd, pd);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(getResources().getColor(R.color.comment_text_color));
			mLlContent.addView(tv);
			
			
			HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(), true);
			hpoView.setListener(this);
			photoViewList.add(hpoView);
			mLlContent.addView(hpoView.getView(), lp);
		}
	}

	/**
	 * The single-choice pickers all follow one pattern. Each row's tag holds its SyDictVm. A click
	 * stores that entry in the matching field, updates the shown text and dismisses the popup. The
	 * choice reaches the listing only when getDemandInfo runs.
	 */
	protected void showXianZhuangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_STATUSQUO);
		showDialog(getString(R.string.xianzhuang), dicts, mXianZhuang, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mXianZhuang = (SyDictVm)v.getTag();
				tvXianZhuang.setText(mXianZhuang.getValue());
				dismissDialog();
			}
		});
	}

	protected void showShaiXuanZhuangTaiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SCREENSTASTUS);
		showDialog(getString(R.string.shaixuanzhuangtai), dicts, mShaiXuanZhuangTai, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mShaiXuanZhuangTai = (SyDictVm)v.getTag();
				tvShaiXuanZhuangTai.setText(mShaiXuanZhuangTai.getValue());
				dismissDialog();
			}
		});
	}

	protected void showGenJinFahngShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY);
		showDialog(getString(R.string.genjinfangshi), dicts, mGenJinFangShi,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						mGenJinFangShi = (SyDictVm) v.getTag();
						tvGenJinFahngShi.setText(mGenJinFangShi.getValue());
						dismissDialog();
					}
				});
	}
	
	protected void showLaiYuanFangShiDlg() {		
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_SOUREWAY);
		showDialog(getString(R.string.laiyuanfangshi), dicts, mLaiYuanfangShi,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mLaiYuanfangShi = (SyDictVm) v.getTag();
						tvLaiYuanFangShi.setText(mLaiYuanfangShi.getValue());
						dismissDialog();
					}
				});
	}

	protected void showWeiTuoFangShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_ENTRUSTWAY);
		showDialog(getString(R.string.weituofangshi), dicts, mWeiTuoFangShi,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mWeiTuoFangShi = (SyDictVm) v.getTag();
						tvWeiTuoFangShi.setText(mWeiTuoFangShi.getValue());
						dismissDialog();
					}
				});
	}
	
	protected void showGouFangYongTuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_HOUSEUSE);
		showDialog(getString(R.string.goufangyongtu), dicts, mGouFangYongTu,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mGouFangYongTu = (SyDictVm) v.getTag();
						tvGouFangYongTu.setText(mGouFangYongTu.getValue());
						dismissDialog();
					}
				});
	}
	
	/**
	 * Multi-choice picker. The popup changes mPeiTaoSheShi directly, and getDemandInfo joins the
	 * result into the Ps string.
	 */
	protected void showPeiTaoSheShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PEITAOSHESHI);
		showDialog(getString(R.string.peitaosheshi), tvPeiTaoSheShi, mPeiTaoSheShi, dicts);
	}
	
	protected void showChanQuanXingZhiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_CHANQUANXINGZHI);
		showDialog(getString(R.string.chanquanxingzhi), dicts, mChanQuanXingZhi, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mChanQuanXingZhi = (SyDictVm)v.getTag();
				tvChanQuanXingZhi.setText(mChanQuanXingZhi.getValue());
				dismissDialog();
			}
		});
	}

	/**
	 * For warehouses dicts stays null, so showDialog returns at once. updateContent also makes the
	 * field unclickable for them.
	 */
	private void showWuYeTypeDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory())) {
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
			break;
		case 2:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
			break;
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
			break;
		}
		showDialog(getString(R.string.wuye_type), dicts, mWuYeType, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWuYeType = (SyDictVm)v.getTag();
				tvWuYeType.setText(mWuYeType.getValue());
				dismissDialog();
				// Only houses switch rows by type here. Key 110 hides the rows it does not use,
				// and any other key shows them again, so changing the type back and forth keeps
				// the rows consistent.
				switch (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory())) {
				case 1:
					// property type 110 hides the fields that do not apply to it
					if (mWuYeType != null
						&& mWuYeType.getKey() == 110) {
						llFuKuanFangShi.setVisibility(View.GONE);
						llShuiFeiChengDan.setVisibility(View.GONE);
						llChanQuanXingZhi.setVisibility(View.GONE);
						llLouLing.setVisibility(View.GONE);
						llKanFang.setVisibility(View.GONE);
						llGouFangYongTu.setVisibility(View.GONE);
						llWeiTuoFangShi.setVisibility(View.GONE);
						llLaiYuanFangShi.setVisibility(View.GONE);
						llGenJinFahngShi.setVisibility(View.GONE);
						llHouse.setVisibility(View.GONE);
					} else {
						llFuKuanFangShi.setVisibility(View.VISIBLE);
						llShuiFeiChengDan.setVisibility(View.VISIBLE);
						llChanQuanXingZhi.setVisibility(View.VISIBLE);
						llLouLing.setVisibility(View.VISIBLE);
						llKanFang.setVisibility(View.VISIBLE);
						llGouFangYongTu.setVisibility(View.VISIBLE);
						llWeiTuoFangShi.setVisibility(View.VISIBLE);
						llLaiYuanFangShi.setVisibility(View.VISIBLE);
						llGenJinFahngShi.setVisibility(View.VISIBLE);
						llHouse.setVisibility(View.VISIBLE);
					}
					break;
				}
				
				
			}
		});
	}

	/**
	 * Deal categories 2 and 3 read a separate orientation dictionary. Categories 0 and 1 use the
	 * same list updateContent uses to resolve stored keys.
	 */
	private void showKeTingChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
		case 0:
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
			break;
		case 2:
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
			break;
		}
		showDialog(getString(R.string.ketingchaoxiang), dicts, mKeTingChaoXiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mKeTingChaoXiang = (SyDictVm)v.getTag();
				tvKeTingChaoXiang.setText(mKeTingChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showWoShiChaoXiangDlg() {
		List<SyDictVm> dicts = null;
		switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
		case 0:
		case 1:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
			break;
		case 2:
		case 3:
			dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
			break;	
		}
		showDialog(getString(R.string.woshichaoxiang), dicts, mWoShiChaoXiang, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWoShiChaoXiang = (SyDictVm)v.getTag();
				tvWoShiChaoXiang.setText(mWoShiChaoXiang.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showDianTiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT);
		showDialog(getString(R.string.dianti), dicts, mDianTi, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDianTi = (SyDictVm)v.getTag();
				tvDianTi.setText(mDianTi.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showDanCenHuShuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY);
		showDialog(getString(R.string.dancenhushu), dicts, mDanCenHuShu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDanCenHuShu = (SyDictVm)v.getTag();
				tvDanCenHuShu.setText(mDanCenHuShu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showYeZhuShuiFeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES);
		showDialog(getString(R.string.yezhushuifei), dicts, mYeZhuShuiFei, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mYeZhuShuiFei = (SyDictVm)v.getTag();
				tvYeZhuShuiFei.setText(mYeZhuShuiFei.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showShuiFeiChengDanDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE);
		showDialog(getString(R.string.shuifeichengdan), dicts, mShuiFeiChengDan, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mShuiFeiChengDan = (SyDictVm)v.getTag();
				tvShuiFeiChengDan.setText(mShuiFeiChengDan.getValue());
				dismissDialog();
			}
		});
	}

	private void showFuKuanFangShiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS);
		showDialog(getString(R.string.fukuanfangshi), dicts, mFuKuanFangShi, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFuKuanFangShi = (SyDictVm) v.getTag();
				tvFuKuanFangShi.setText(mFuKuanFangShi.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showZhuanXiuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_FITMENT);
		showDialog(getString(R.string.zhuanxiuzhuankuang), dicts, mZhuanXiu, new OnClickListener() {

			@Override
			public void onClick(View v) {
				mZhuanXiu = (SyDictVm) v.getTag();
				tvZhuanXiu.setText(mZhuanXiu.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showKanFangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance()
				.getCommonDict(SyCommonDictVm.KEY_KAN_FAN);
		showDialog(getString(R.string.kanfang), dicts, mKanFang, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mKanFang = (SyDictVm) v.getTag();
				tvKanFang.setText(mKanFang.getValue());
				dismissDialog();
			}
		});
	}
	
	/**
	 * Offers only the status keys the server lists in Stv, mapped through the status list for the
	 * deal category. Null and unknown keys are dropped. With no data, or nothing left after
	 * mapping, no popup opens.
	 */
	private void showZhuangTaiDlg() {
		if (commitTask == null || commitTask.getDemandData() == null) {
			return;
		}
		List<Integer> stv = null;
		stv = commitTask.getDemandData().getStv();
		
		if (stv == null || stv.size() == 0) {
			return;
		}
		List<SyDictVm> dicts = new ArrayList<SyDictVm>();
		for (Integer st : stv) {
			if (st == null) {
				continue;
			}
			SyDictVm dict = null;
			// 0: sale, 1: rent out, 2: to buy, 3: to rent
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
			case 0:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForSale, st);
				break;
			case 1:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusForRent, st);
				break;
			case 2:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToBuy, st);
				break;
			case 3:
				dict = SyDictVm.findDict(SyConstDict.DemandStatusToRent, st);
				break;
			default:
				break;
			}
			if (dict != null) {
				dicts.add(dict);
			}
		}
		if (dicts.size() > 0) {
			showDialog(getString(R.string.zhuangtai), dicts, mZhuangTai, new OnClickListener() {
				@Override
				public void onClick(View v) {
					mZhuangTai = (SyDictVm) v.getTag();
					tvZhuangTai.setText(mZhuangTai.getValue());
					dismissDialog();
				}
			});
		}
		
	}
	
	private void showPuWeiDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE);
		showDialog(getString(R.string.shop_weizhi), dicts, mPuWei, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPuWei = (SyDictVm) v.getTag();
				tvPuWei.setText(mPuWei.getValue());
				dismissDialog();
			}
		});
	}
	
	private void showHangYeDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_DEALTYPE);
		showDialog(getString(R.string.shiyonghangye), tvHangYe, mHangYe, dicts);
	}
	
	private void showJiaJuDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE);
		showDialog(getString(R.string.jiaju), tvJiaJu, mJiaJu, dicts);
	}
	
	private void showJiaDianDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES);
		showDialog(getString(R.string.jiadian), tvJiaDian, mJiaDian, dicts);
	}
	
	/**
	 * Two fixed options instead of a dictionary. The current flag decides which one is blue and
	 * ticked, and a click sets both the flag and the label.
	 */
	private void showChuZuFangShiDlg() {
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		
		tvTitle.setText(R.string.chuzufangshi);
		
		TextView tv;
		int px = LocalDisplay.dp2px(12);
		tv = new TextView(this);
		tv.setText("整租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		tv.setPadding(px, px, px, px);
		if (!mChuZuFangShi) {
			tv.setTextColor(getResources().getColor(R.color.app_blue));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvChuZuFangShi.setText("整租");
				mChuZuFangShi = false;
				dismissDialog();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		tv = new TextView(this);
		tv.setText("合租");
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
		tv.setPadding(px, px, px, px);
		if (mChuZuFangShi) {
			tv.setTextColor(getResources().getColor(R.color.app_blue));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		} else {
			tv.setTextColor(getResources().getColor(R.color.content_text_color));
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvChuZuFangShi.setText("合租");
				mChuZuFangShi = true;
				dismissDialog();
			}
		});
		llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		hideSoftInputWindow();
		
		mPopupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Builds a full-screen popup. A click on the blank area dismisses it. Each row carries its
	 * SyDictVm as a tag. The last row gets the background without a bottom border. The entry equal
	 * to selected is blue and ticked. A null or empty list shows nothing.
	 */
	private void showDialog(String title, List<SyDictVm> dicts,SyDictVm selected,
			OnClickListener click) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		
		
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		
		tvTitle.setText(title);
		
		SyDictVm dict;
		TextView tv;
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			dict = dicts.get(i);
			tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == dicts.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.equals(selected)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// The keyboard is hidden first, so it does not stay over the popup when the popup opens
		// from a focused text field.
		hideSoftInputWindow();
		
		mPopupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	
	/**
	 * Multi-choice version. Taps toggle keys in selectedList at once, so the caller's list already
	 * holds the change even if the popup is closed through the blank area. OK only refreshes the
	 * shown text from that list.
	 */
	private void showDialog(String title,final TextView tvValue,final List<Integer> selectedList, final List<SyDictVm> dicts) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		
		OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				SyDictVm dict = (SyDictVm) v.getTag();
				if (dictIsSelected(dict.getKey(), selectedList)) {
					// Integer.valueOf makes remove drop the key by value. An int argument would be
					// taken as an index instead.
					selectedList.remove(Integer.valueOf(dict.getKey()));
					tv.setTextColor(getResources().getColor(R.color.content_text_color));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				} else {
					selectedList.add(dict.getKey());
					tv.setTextColor(getResources().getColor(R.color.app_blue));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
					
				}
				
			}
		};
		
		View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView)contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout)contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		
		Button btnOk = (Button)contentView.findViewById(R.id.btn_ok);
		btnOk.setVisibility(View.VISIBLE);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tvValue.setText(multiDictStr(selectedList, dicts));
				dismissDialog();
			}
		});
		
		
		tvTitle.setText(title);
		
		SyDictVm dict;
		TextView tv;
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < dicts.size(); i++) {
			dict = dicts.get(i);
			tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == dicts.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dictIsSelected(dict.getKey(), selectedList)) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		hideSoftInputWindow();
		
		mPopupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * Safe to call when no popup is shown. It also drops the reference, so the next show method
	 * starts fresh.
	 */
	private void dismissDialog() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	
	/**
	 * Has an effect only when some view holds focus, because that view's window token is needed.
	 */
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Routes picker results by request code. The address codes serve all four property layouts, so
	 * each result is written into every layout's field for its level, and the levels below it are
	 * cleared.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// New estate: the name and id are stored, and the building, unit, number and
		// sub-repository id are cleared in every layout. The floor is kept because its search does
		// not depend on the estate.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				edtXiaoQu.setText(xq.getPn());
				mXiaoQuId = xq.getId();
				spDong.setText("");
				edtJieQu.setText("");
				edtDongOffice.setText("");
				edtDongWareHouse.setText("");
				mHouseRepositorySubId = null;
				edtDanYuan.setText("");
				edtDanYuanOffice.setText("");
				edtHao.setText("");
				edtPuHao.setText("");
				edtHaoOffice.setText("");
				edtHaoWareHouse.setText("");
			}
			
			Log.e("", "");
		} else if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO && resultCode == Activity.RESULT_OK) {
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					for (HousePhotoOperationView hpoView : photoViewList) {
						if (hpoView.getPhotoType() == extraCode) {
							hpoView.setAddPhotoList(files);
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		} else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			// Thumbnail mode: the file behind the returned Uri is used if it exists. Otherwise the
			// "data" bitmap is saved to a new Sy<millis>.jpg, and that file becomes hdFile. A
			// failed save, or no bitmap, shows a photo-failed toast.
			if (isThumb) {
				Uri uri = data.getData();
				if (uri != null) {
					File takePhoto = new File(uri.getPath());
					if (takePhoto.exists()) {
						addTakePhotoToView(takePhotoType, takePhoto);
						return;
					}
				}

				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if (bmp != null) {
					try {
						hdFile = ImageUtils.saveImage(this, "Sy"
								+ String.valueOf(System.currentTimeMillis())
								+ ".jpg", bmp);
						addTakePhotoToView(takePhotoType, hdFile);
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(this, "拍照失败");
					}
				} else {
					UiHelper.showToast(this, "拍照失败");
				}

			} else {
				// Full-size mode: the camera wrote to hdFile. When the file exists it is added and
				// scanned so that other apps can see it.
				if (hdFile.exists()) {
					addTakePhotoToView(takePhotoType, hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败");
				}
			}
		} else if (requestCode == SearchAdConfigActivity.REQUESTCODE_DONG && resultCode == SearchAdConfigActivity.RESULT_DONG) {
			// New building: it is written into all four building fields, the sub-repository id is
			// cleared, and unit and number are emptied, because both depend on the building.
			Object obj = data.getExtras().get("Dong");
			if (obj instanceof String) {
				String str = (String) obj;
				spDong.setText(str);
				edtJieQu.setText(str);
				edtDongOffice.setText(str);
				edtDongWareHouse.setText(str);
				mHouseRepositorySubId = null;
				edtDanYuan.setText("");
				edtDanYuanOffice.setText("");
				edtHao.setText("");
				edtPuHao.setText("");
				edtHaoOffice.setText("");
				edtHaoWareHouse.setText("");
			}
		} else if (requestCode == SearchAdConfigActivity.REQUESTCODE_DANYUAN && resultCode == SearchAdConfigActivity.RESULT_DANYUAN) {
			// New unit: its sub-repository id is kept for the number search, and every number
			// field is cleared.
			Object obj = data.getExtras().get("SyHouseRepositorySubVm");
			if (obj instanceof SyHouseRepositorySubVm) {
				SyHouseRepositorySubVm vm = (SyHouseRepositorySubVm) obj;
				mHouseRepositorySubId = vm.getHouseRepositorySubIds();
				edtDanYuan.setText(vm.getUnitNoOfHousing());
				edtDanYuanOffice.setText(vm.getUnitNoOfHousing());
				edtHao.setText("");
				edtPuHao.setText("");
				edtHaoOffice.setText("");
				edtHaoWareHouse.setText("");
			}
		} else if (requestCode == SearchAdConfigActivity.REQUESTCODE_LOU && resultCode == SearchAdConfigActivity.RESULT_LOU) {
			// Floor does not clear the number, because the number search does not depend on it.
			Object obj = data.getExtras().get("Lou");
			if (obj instanceof String) {
				String str = (String) obj;
				edtLou.setText(str);
				edtLouOffice.setText(str);
				edtLouWareHouse.setText(str);
			}
		} else if (requestCode == SearchAdConfigActivity.REQUESTCODE_HAO && resultCode == SearchAdConfigActivity.RESULT_HAO) {
			Object obj = data.getExtras().get("Hao");
			if (obj instanceof String) {
				String str = (String) obj;
				edtHao.setText(str);
				edtPuHao.setText(str);
				edtHaoOffice.setText(str);
				edtHaoWareHouse.setText(str);
			}
		} else if (requestCode == 20 && resultCode == KeyManSearchActivity.RESULT_KEY_MAN) {
			Object obj = data.getExtras().get("SyUserAutocompleteVm");
			if (obj != null && obj instanceof SyUserAutocompleteVm) {
				SyUserAutocompleteVm syUserAutocompleteVm = (SyUserAutocompleteVm)obj;
				userAutocompleteVm = syUserAutocompleteVm;
				yaoShiRenId = syUserAutocompleteVm.getId();
				edtYaoShiGuiShuRen.setText(syUserAutocompleteVm.getName());
			}
		}
	}

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    /**
     * When not logged in or offline, the draft is saved once the info dialog closes for any
     * reason, not just on its button. Otherwise publish validates first.
     */
    @Override
    protected void onRightButtonClick() {
        if (!BrokerApplication.isLogined()) {
            // 用户没有登陆，提示草稿箱
            SyMessageDialog dlg = new SyMessageDialog(this, SyMessageDialog.TYPE_INFO);
            dlg.setTitleText("您当前没有登录，将暂存到草稿箱！").setPositiveButton("确定", null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        }
        else if (!BrokerApplication.isNetworkConnected()) {
            // 用户网络不通,提示草稿箱
            SyMessageDialog dlg = new SyMessageDialog(this, SyMessageDialog.TYPE_INFO);
            dlg.setTitleText("当前网络不可用，将暂存到草稿箱！").setPositiveButton("确定", null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        }
        else {
            // 发布
            publish();
        }
    }

    /**
     * Unlike addPhotoOperationToView, this does not stop at the first match. Every view of the
     * operation's type receives it.
     */
    @Override
    public void onPhotoChangeType(PhotoOperation po) {
        for (HousePhotoOperationView view : photoViewList) {
            if (view.getPhotoType() == po.getType()) {
                view.addPhotoOperation(po);
            }
        }
    }

    /**
     * Called before the camera starts. The values are kept, and saved across recreation, so the
     * camera result knows the photo type and where the photo went.
     */
    @Override
    public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
        this.takePhotoType = photoType;
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    /**
     * Saves with no validation: the form is copied into the task as it stands. A draft reopened
     * with ACTION_DRAFT keeps the regist flag it had. getLastBroker must return a broker, because
     * its file token is read directly.
     */
    private void saveDraft() {

        // 根据Action调用不同方法
        if(mAction == ACTION_NEW){
            commitTask.setRegist(true);
        }
        else if (mAction == ACTION_MODIFY) {
            commitTask.setRegist(false);
        }
        // 顾客信息
        getCustomerInfo();
        // 房源信息
        getDemandInfo();
        commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        commitTask.setPhotoOperationList(getPhotoOperationList());
        // 存入草稿箱
        commitTask.saveToDraftBox();
    }

    /** 发布 */
    private void publish() {
        // When validation fails, the screen stays open with a warning. Otherwise the task is
        // handed to a background commit, and the screen closes without waiting for the result.
        if (checkDemandInfo()) {
            // 根据Action调用不同方法
            if(mAction == ACTION_NEW){
                commitTask.setRegist(true);
            }
            else if (mAction == ACTION_MODIFY) {
                commitTask.setRegist(false);
            }
            // 若是关注状态，直接设置ID
            if ("Customer".equals(Customer_flag) ) {
                commitTask.setCustomerId(Customer_id);
            }
            // 否则从视图中获取客户信息
            else {
                // 顾客信息
                getCustomerInfo();
            }
            // 房源信息
            getDemandInfo();
            commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
            commitTask.setPhotoOperationList(getPhotoOperationList());
            // 发布
            SaleRentCommitTask.doBackground(commitTask);
            finish();
        }
    }

    /** 更新CommitTask中的客户信息
     *  将视图中的客户信息同步到CommitTask中  */
    private void getCustomerInfo() {
        // 不登记客户或客户信息为空时，使用默认客户Id
        if ((commitTask.isRegist() && mBtnNotRegistCustomer.isChecked()) ||
            (!commitTask.isRegist() && hasNullCustomer())) {
            // With the switch on in a registration, or with loaded customers holding the
            // no-customer id in an edit, only that id is stored. The customer list is then left as
            // it was.
            commitTask.setCustomerId(ID_NOT_REGIST_CUSTOMER);
        }
        else {
            // 获取List
            List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
            if (scList == null) {
                scList = new ArrayList<SyServiceCustomerVm>();
                commitTask.setCustomerList(scList);
            }
            // The list is cleared and rebuilt from the views in their order, so it matches what
            // the user sees even when the views were bound to this same list.
            scList.clear();
            // 顾客信息
            if (customerViewList != null && customerViewList.size() > 0) {
                for (CustomerInfoView civ : customerViewList) {
                    scList.add(civ.getCustomerInfo());
                }
            }
        }
    }

    /** 更新CommitTask中的房源信息
     * 将视图中的房源信息同步到CommitTask中  */
    private void getDemandInfo() {
        // Copies every view back into the task's demand data through setPermissionValue, so only
        // entries the data already carries are written. A registration forces status 1 and change
        // status 1, and an edit uses the chosen status and change status 2.
        SyForSaleRentDemandData demandData = commitTask.getDemandData();
        // 状态
        if (commitTask.isRegist()) {
            setPermissionValue(demandData.getSt(), Integer.valueOf(1));
            demandData.setChangeStatus(1);
        } else {
            setPermissionValue(demandData.getSt(), mZhuangTai.getKey());
            demandData.setChangeStatus(2);
        }

        // 物业分类
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        demandData.setPc(pc);

        // 除仓库外，设物业类别
        if (pc != 4)
            setPermissionValue(demandData.getPt(), mWuYeType.getKey());
        // 小区信息
        demandData.setHid(mXiaoQuId);
        setPermissionValue(demandData.getPn(),edtXiaoQu.getText().toString());

        // 住宅
        if(pc == 1){
            setPermissionValue(demandData.getNh(),spDong.getText().toString());
            setPermissionValue(demandData.getUh(), edtDanYuan.getText().toString());
            // Floors are sent as integers, while building, unit and number stay as strings, as
            // updateContent loaded them.
            setPermissionValue(demandData.getFc(),StringUtils.strToInt(edtLou.getText().toString()));
            setPermissionValue(demandData.getNr(),edtHao.getText().toString());
        }
        // 商铺
        else if(pc == 2){
            setPermissionValue(demandData.getNh(),edtJieQu.getText().toString());
            setPermissionValue(demandData.getNr(),edtPuHao.getText().toString());
        }
        // 写字楼
        else if(pc == 3){
            setPermissionValue(demandData.getNh(),edtDongOffice.getText().toString());

            setPermissionValue(demandData.getUh(), edtDanYuanOffice.getText().toString());
            setPermissionValue(demandData.getFc(),StringUtils.strToInt(edtLouOffice.getText().toString()));
            setPermissionValue(demandData.getNr(),edtHaoOffice.getText().toString());

        }
        // 仓库
        else if(pc == 4){
            setPermissionValue(demandData.getNh(),edtDongWareHouse.getText().toString());
            setPermissionValue(demandData.getFc(),StringUtils.strToInt(edtLouWareHouse.getText().toString()));
            setPermissionValue(demandData.getNr(),edtHaoWareHouse.getText().toString());
        }

        // The building area is always written. The dormitory, office and total areas are written
        // only for warehouses, the only category that shows them.
        setPermissionValue(demandData.getAr(), StringUtils.strToDouble(edtMianJi.getText().toString()));
        if(pc == 4){
            setPermissionValue(demandData.getDr(), StringUtils.strToDouble(edtSuSheMianJi.getText().toString()));
            setPermissionValue(demandData.getEr(), StringUtils.strToDouble(edtBanGongMianJi.getText().toString()));
            setPermissionValue(demandData.getTr(), StringUtils.strToDouble(edtHeJiMianJi.getText().toString()));
        }
        // 出售和出租部分
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        // 出售
        if (dc == 0) {
            // 出售总价
            setPermissionValue(demandData.getTp(), StringUtils.strToDouble(edtZongJia.getText().toString()));
            // 出售单价
            setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edtDanJia.getText().toString()));
            // 付款方式
            setPermissionValue(demandData.getPa(),mFuKuanFangShi.getKey());
            // 税费承担
            setPermissionValue(demandData.getTa(),mShuiFeiChengDan.getKey());
        }
        // 出租
        else if (dc == 1) {
            // 出租租金
            setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edtZuJin.getText().toString()));
        }
        // 物管费
        setPermissionValue(demandData.getBm(), StringUtils.strToDouble(edtWuGuangFei.getText().toString()));
        // 楼龄
        setPermissionValue(demandData.getBt(), dateOfYear(edtLouLin.getText().toString()));
        // 看房
        setPermissionValue(demandData.getKf(), mKanFang.getKey());
        // 钥匙
        demandData.setKr(chYaoShiYang.isChecked() ? 1 : 0);
        // When the key box is unchecked, the key holder id and name are cleared.
        if (chYaoShiYang.isChecked()) {
            demandData.setKid(yaoShiRenId);
            demandData.setKn(edtYaoShiGuiShuRen.getText().toString());
        } else {
            demandData.setKid(null);
            demandData.setKn(null);
        }


        // 如果是住宅
        if (pc == 1) {
            // The single-choice keys below are read from their fields without a null check, so
            // each field must hold an entry by this point. The defaults and the dictionary lookups
            // usually provide one.
            setPermissionValue(demandData.getNof(), StringUtils.strToInt(edtZongLouCengShu.getText().toString()));
            // 房屋结构
            setPermissionValue(demandData.getNor(), StringUtils.strToInt(edtFang.getText().toString()));
            setPermissionValue(demandData.getNoh(), StringUtils.strToInt(edtTing.getText().toString()));
            setPermissionValue(demandData.getNot(), StringUtils.strToInt(edtWei.getText().toString()));
            setPermissionValue(demandData.getNob(), StringUtils.strToInt(edtYangTai.getText().toString()));
            // 厅向
            setPermissionValue(demandData.getPo(), mKeTingChaoXiang.getKey());
            // 室向
            setPermissionValue(demandData.getMbo(), mWoShiChaoXiang.getKey());
            // 电梯
            setPermissionValue(demandData.getLi(), mDianTi.getKey());
            // 单层户数
            setPermissionValue(demandData.getNf(), mDanCenHuShu.getKey());
            // 业主税费
            setPermissionValue(demandData.getJo(), mYeZhuShuiFei.getKey());
            // 装修
            setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());
            // 产权性质
            setPermissionValue(demandData.getHpr(), mChanQuanXingZhi.getKey());
            // 购房用途
            setPermissionValue(demandData.getHu(), mGouFangYongTu.getKey());
            // 委托方式
            setPermissionValue(demandData.getEw(), mWeiTuoFangShi.getKey());
            // 来源方式
            setPermissionValue(demandData.getSw(), mLaiYuanfangShi.getKey());
            // 跟进方式
            setPermissionValue(demandData.getFw(), mGenJinFangShi.getKey());

            // 配套设施
            if (demandData.getPs() != null && mPeiTaoSheShi.size() > 0) {
                // The facility keys are joined with commas; for example, [2, 5, 7] gives "2,5,7",
                // the format updateContent splits. An empty list leaves the stored string
                // unchanged.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mPeiTaoSheShi.size(); i++) {
                    stringBuilder.append((i == 0) ? String.valueOf(mPeiTaoSheShi.get(i)) : "," + String.valueOf(mPeiTaoSheShi.get(i)));
                }
                setPermissionValue(demandData.getPs(), stringBuilder.toString());
            }

            // 筛选状态
            demandData.setSs(mShaiXuanZhuangTai.getKey());
            // 现状
            setPermissionValue(demandData.getSq(),mXianZhuang.getKey());

            // 出租时的家具、家电和出租方式
            if (dc == 1) {
                // Furniture, appliances and rental mode are written only for house rentals,
                // matching the rows updateContent shows for them.
                if (demandData.getFu() != null) {
                    demandData.getFu().setV(mJiaJu);
                }
                if (demandData.getAp() != null) {
                    demandData.getAp().setV(mJiaDian);
                }
                if (demandData.getSh() != null) {
                    demandData.getSh().setV(mChuZuFangShi);
                }
            }
        }
        // 如果是商铺
        else if (pc == 2) {
            // The shop measurements are stored as text, exactly as typed.
            setPermissionValue(demandData.getHe(), edtHeight.getText().toString());
            setPermissionValue(demandData.getWi(), edtWidth.getText().toString());
            setPermissionValue(demandData.getDe(), edtDepth.getText().toString());
            setPermissionValue(demandData.getLa(), edtLayers.getText().toString());
            setPermissionValue(demandData.getStp(), mPuWei.getKey());
            if (demandData.getDt() != null) {
                demandData.getDt().setV(mHangYe);
            }
        }
        // 如果是写字楼
        else if (pc == 3) {
        }
        // 如果是仓库
        else if (pc == 4) {
            setPermissionValue(demandData.getNof(), StringUtils.strToInt(edtZongLouCengShu.getText().toString()));
        }
        // 广告语
        setPermissionValue(demandData.getSl(), edtGuangGaoYu.getText().toString());
        // 房源说明
        demandData.setDn(edtFangYuanNote.getText().toString());
        // 需求描述
        String pd = edtXuQiuMiaoShu.getText().toString().replace("\n", "<br>");
        // Line breaks become <br>, so the text round-trips through Html.fromHtml in updateContent;
        // for example, "a\nb" is stored as "a<br>b".
        setPermissionValue(demandData.getPd(), pd);
    }

    /**
     * Turns a typed year Y into the date Y-01-01 using the pattern yyyy-MM-dd. An empty field
     * gives null.
     */
    private Date dateOfYear(String value) {
        return StringUtils.isEmpty(value) ? null : StringUtils.strToDate(value + "-01-01", "yyyy-MM-dd");
    }

    /** 返回已拍摄的图片变更集合 */
    private List<PhotoOperation> getPhotoOperationList() {
        // Collects the pending operations from all photo views, in photo-type order. Views with
        // nothing to send add nothing.
        ArrayList<PhotoOperation> list = new ArrayList<PhotoOperation>();
        for (HousePhotoOperationView hpo : photoViewList) {
            List<PhotoOperation> opList = hpo.getPhotoOperationList();
            if (opList != null && opList.size() > 0) {
                list.addAll(opList);
            }
        }
        return list;
    }

    /**
     * Accepts one letter with an optional digit from 1 to 9 ("A", "B7"), or two digits from 01 to
     * 99 ("05", "42"). "00", "7" and "A0" fail. checkDemandInfo first pads 1 to 9, so "7" becomes
     * "07" and passes.
     */
    private boolean testFangHao(String value){
        String regex = "(^[a-zA-Z][1-9]?$)|(^0[1-9]$)|(^[1-9][0-9]$)";

        return value.matches(regex);
    }
    /**
     * Accepts one letter, a digit from 1 to 9 with an optional leading 0 ("3", "03"), or a number
     * from 10 to 99. "0", "00" and "AB" fail. checkDemandInfo first turns "03" into "3".
     */
    private boolean testDanYuan(String value){
        String regex = "(^[a-zA-Z]$)|(^0{0,1}[1-9]$)|(^[1-9][0-9]$)";

        return value.matches(regex);
    }
    /**
     * [.\\S] matches any non-whitespace character, because the dot inside brackets is literal. So
     * "1/2" passes and "1 2" fails. The empty string also matches.
     */
    private boolean testDongZuo(String value){
        String regex = "(^([.\\S]*)$)";
        // 不含空白字符
        return value.matches(regex);
    }

	/**
	 * 检查需求信息是否正确
	 * 
	 * @return
	 */
	private boolean checkDemandInfo() {
		// TODO: 1 通过配置项检查
		// 1 检查客源信息
		if (((commitTask.isRegist() && !mBtnNotRegistCustomer.isChecked()) || (!commitTask.isRegist() && !hasNullCustomer()))
				&& customerViewList != null && customerViewList.size() > 0) {
			// Customer views are checked only when customers are really being recorded: in a
			// registration with the switch off, or in an edit without the no-customer id.
			// checkContent decides for each view, and the first failure ends the check.
			for (CustomerInfoView civ : customerViewList) {
				if (!civ.checkContent()) {
					return false;
				}
			}
		}
		// TODO: 2 检查物业类型
		if (mWuYeType == null && commitTask.getDemandData().getPt().getR() == 1) {// 1必填
			// Here and below, most checks fail only when the value is empty or missing and the
			// field's R flag is 1. The first failure shows a warning and returns false. getPt()
			// and the other permission entries are dereferenced, so the data must carry each one
			// checked.
			showAlertDlg("请选择物业类型");
			return false;
		}
		// TODO: 3 检查小区信息
		if (StringUtils.isEmpty(edtXiaoQu.getText().toString()) && commitTask.getDemandData().getPn().getR() == 1) {
			showAlertDlg("请输入小区");
			return false;
		}

		// 获取该配置项，当配置项为1时，物业信息为文本输入 ，否则通过选择获取。
		BaseConfig baseConfig = BaseConfig.getInstance();
		boolean isManualInput = false;
		if (baseConfig != null) {
			isManualInput = baseConfig.getIsManualInput();
		}

		// TODO: 4 检查物业地址
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		// In picking mode all four house address parts are required whatever their R flags say. In
		// typed mode each one follows its R flag and is also format-checked.
		if (pc == 1) {
			if (!isManualInput) {
				if (StringUtils.isEmpty(spDong.getText().toString())) {
					showAlertDlg("请选择物业地址-栋");
					return false;
				} else if (StringUtils.isEmpty(edtDanYuan.getText().toString())) {
					showAlertDlg("请选择物业地址-单元");
					return false;
				} else if (StringUtils.isEmpty(edtLou.getText().toString())) {
					showAlertDlg("请选择物业地址-楼");
					return false;
				} else if (StringUtils.isEmpty(edtHao.getText().toString())) {
					showAlertDlg("请选择物业地址-号");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(spDong.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
					showAlertDlg("请输入物业地址-栋");
					return false;
				}
				if (!testDongZuo(spDong.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
					showAlertDlg("请输入不能含有空格正确的栋数或者/符号");
					return false;
				}
				if (StringUtils.isEmpty(edtDanYuan.getText().toString()) && commitTask.getDemandData().getUh().getR() == 1) {
					showAlertDlg("请输入物业地址-单元");
					return false;
				} else {
					// Typed unit: values 1 to 9 lose any leading zero, for example "07" becomes
					// "7", before testDanYuan. Text that is not a number, such as "A", skips the
					// rewrite. An empty unit passes the format check.
					String s = edtDanYuan.getText().toString();
					Integer i = null;
					try {
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtDanYuan.setText(String.valueOf(i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (StringUtils.isEmpty(edtDanYuan.getText().toString()) || testDanYuan(edtDanYuan.getText().toString())) {
					} else {
						showAlertDlg("单元只支持1-99、A-Z");
						return false;
					}
				}
				if (StringUtils.isEmpty(edtLou.getText().toString()) && commitTask.getDemandData().getFc().getR() == 1) {
					showAlertDlg("请输入物业地址-楼层");
					return false;
				}
				if (StringUtils.isEmpty(edtHao.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
					showAlertDlg("请输入物业地址-号");
					return false;
				} else {
					// Typed number: values 1 to 9 become two digits, for example "7" becomes "07",
					// before testFangHao. The rewrite stays in the field, so the padded value is
					// what getDemandInfo saves.
					String s = edtHao.getText().toString();
					Integer i = null;
					try {
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtHao.setText(String.format("%02d", i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (StringUtils.isEmpty(edtHao.getText().toString()) || testFangHao(edtHao.getText().toString())) {
					} else {
						showAlertDlg("房号只支持01-99、A1-Z9");
						return false;
					}
				}
			}
			// The total floor count follows its R flag in both address modes.
			if (StringUtils.isEmpty(edtZongLouCengShu.getText().toString()) && commitTask.getDemandData().getNof().getR() == 1) {
				showAlertDlg("请输入总楼层数");
				return false;
			}
		} else if (pc == 2) {
			// Shop addresses are never format-checked. Only required-but-empty fails.
			if (StringUtils.isEmpty(edtJieQu.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
				showAlertDlg("请输入物业地址-街区");
				return false;
			}
			if (StringUtils.isEmpty(edtPuHao.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
				showAlertDlg("请输入物业地址-铺号");
				return false;
			}
		} else if (pc == 3) {
			if (!isManualInput) {
				// Office addresses follow the same two modes and the same formats as houses.
				if (StringUtils.isEmpty(edtDongOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-栋");
					return false;
				} else if (StringUtils.isEmpty(edtDanYuanOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-单元");
					return false;
				} else if (StringUtils.isEmpty(edtLouOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-楼层");
					return false;
				} else if (StringUtils.isEmpty(edtHaoOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-号");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edtDongOffice.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
					showAlertDlg("请输入物业地址-栋");
					return false;
				}
				if (StringUtils.isEmpty(edtDanYuanOffice.getText().toString()) && commitTask.getDemandData().getUh().getR() == 1) {
					showAlertDlg("请输入物业地址-单元");
					return false;
				} else {
					String s = edtDanYuanOffice.getText().toString();
					Integer i = null;
					try {
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtDanYuanOffice.setText(String.valueOf(i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (StringUtils.isEmpty(edtDanYuanOffice.getText().toString()) || testDanYuan(edtDanYuanOffice.getText().toString())) {
					} else {
						showAlertDlg("单元只支持1-99、A-Z");
						return false;
					}
				}
				if (StringUtils.isEmpty(edtLouOffice.getText().toString()) && commitTask.getDemandData().getFc().getR() == 1) {
					showAlertDlg("请输入物业地址-楼层");
					return false;
				}
				if (StringUtils.isEmpty(edtHaoOffice.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
					showAlertDlg("请输入物业地址-号");
					return false;
				} else {
					String s = edtHaoOffice.getText().toString();
					Integer i = null;
					try {
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtHaoOffice.setText(String.format("%02d", i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (StringUtils.isEmpty(edtHaoOffice.getText().toString()) || testFangHao(edtHaoOffice.getText().toString())) {
					} else {
						showAlertDlg("房号只支持01-99、A1-Z9");
						return false;
					}
				}
			}
		} else if (pc == 4) {
			// All three warehouse address parts are required whatever their R flags say.
			if (StringUtils.isEmpty(edtDongWareHouse.getText().toString())) {
				showAlertDlg("请输入物业地址-栋");
				return false;
			}
			if (StringUtils.isEmpty(edtLouWareHouse.getText().toString())) {
				showAlertDlg("请输入物业地址-楼");
				return false;
			}
			if (StringUtils.isEmpty(edtHaoWareHouse.getText().toString())) {
				showAlertDlg("请输入物业地址-号");
				return false;
			}
		}
		// TODO: 5 检查面积
		if (pc == 4) {// 仓库
			// Warehouses check the total area and the others the building area, matching the rows
			// each category shows.
			if (StringUtils.isEmpty(edtHeJiMianJi.getText().toString()) && commitTask.getDemandData().getTr().getR() == 1) {
				showAlertDlg("请输入合计面积");
				return false;
			}
		} else {
			if (StringUtils.isEmpty(edtMianJi.getText().toString()) && commitTask.getDemandData().getAr().getR() == 1) {
				showAlertDlg("请输入建筑面积");
				return false;
			}
		}
		// TODO: 6 检查售价或租金
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		// Sales check unit price, total price, payment and tax mode. Rentals check only the rent.
		if (dc == 0) {// 销售
			if (StringUtils.isEmpty(edtDanJia.getText().toString()) && commitTask.getDemandData().getPr().getR() == 1) {
				showAlertDlg("请输入单价");
				return false;
			} else if (StringUtils.isEmpty(edtZongJia.getText().toString()) && commitTask.getDemandData().getTp().getR() == 1) {
				showAlertDlg("请输入总价");
				return false;
			} else if (mFuKuanFangShi == null && commitTask.getDemandData().getPa().getR() == 1) {
				showAlertDlg("请选择付款方式");
				return false;
			} else if (mShuiFeiChengDan == null && commitTask.getDemandData().getTa().getR() == 1) {
				showAlertDlg("请选择税费承担方式");
				return false;
			}
		} else if (dc == 1) {// 出租
			if (StringUtils.isEmpty(edtZuJin.getText().toString()) && commitTask.getDemandData().getPr().getR() == 1) {
				showAlertDlg("请输入租金");
				return false;
			}
		}
		// TODO: 7 检查物管费
		if (pc != 4) {// 非仓库
			// Warehouses do not show the management fee row, so they skip this check.
			if (StringUtils.isEmpty(edtWuGuangFei.getText().toString()) && commitTask.getDemandData().getBm().getR() == 1) {
				showAlertDlg("请输入物管费");
				return false;
			}
		}
		// TODO: 8 检查楼龄
		if (mWuYeType != null && pc != 4 && mWuYeType.getKey() != 110) {
			// Building age is skipped for warehouses and for property type 110, neither of which
			// shows the row.
			if (StringUtils.isEmpty(edtLouLin.getText().toString()) && commitTask.getDemandData().getBt().getR() == 1) {
				showAlertDlg("请输入楼龄");
				return false;
			}
		}
		// TODO: 9 检查钥匙归属人
		if (chYaoShiYang.isChecked() && StringUtils.isEmpty(edtYaoShiGuiShuRen.getText().toString())) {
			// A ticked key box needs a holder name whatever the R flag says.
			showAlertDlg("请输入钥匙归属人姓名");
			return false;
		} else if (pc == 1) {// 住宅
			// The house layout checks run only for types other than 110. The owner-tax check
			// applies only to sales, and the furniture and appliance checks only to rentals.
			if (mWuYeType != null && mWuYeType.getKey() != 110) {
				// TODO: 10 检查户型
				if (StringUtils.isEmpty(edtFang.getText().toString()) && commitTask.getDemandData().getNor().getR() == 1) {
					showAlertDlg("请输入户型-房");
					return false;
				} else if (StringUtils.isEmpty(edtTing.getText().toString()) && commitTask.getDemandData().getNoh().getR() == 1) {
					showAlertDlg("请输入户型-厅");
					return false;
				} else if (StringUtils.isEmpty(edtWei.getText().toString()) && commitTask.getDemandData().getNot().getR() == 1) {
					showAlertDlg("请输入户型-卫");
					return false;
				} else if (StringUtils.isEmpty(edtYangTai.getText().toString()) && commitTask.getDemandData().getNob().getR() == 1) {
					showAlertDlg("请输入户型-阳台");
					return false;
				} else if (mKeTingChaoXiang == null && commitTask.getDemandData().getPo().getR() == 1) {
					showAlertDlg("请选择客厅朝向");
					return false;
				} else if (mWoShiChaoXiang == null && commitTask.getDemandData().getMbo().getR() == 1) {
					showAlertDlg("请选择卧室朝向");
					return false;
				} else if (mDianTi == null && commitTask.getDemandData().getLi().getR() == 1) {
					showAlertDlg("请选择电梯");
					return false;
				} else if (mDanCenHuShu == null && commitTask.getDemandData().getNf().getR() == 1) {
					showAlertDlg("请选择单层户数");
					return false;
				} else if (dc == 0// 销售
						&& mYeZhuShuiFei == null && commitTask.getDemandData().getJo().getR() == 1) {
					showAlertDlg("请选择业主税费");
					return false;
				} else if (mZhuanXiu == null && commitTask.getDemandData().getFi().getR() == 1) {
					showAlertDlg("请选择装修状况");
					return false;
				} else if (dc == 1) {// 出租
					if ((mJiaJu == null || mJiaJu.size() == 0) && commitTask.getDemandData().getFu().getR() == 1) {
						showAlertDlg("请选择家具");
						return false;
					} else if ((mJiaDian == null || mJiaDian.size() == 0) && commitTask.getDemandData().getAp().getR() == 1) {
						showAlertDlg("请选择家电");
						return false;
					}
				}
			}
		} else if (pc == 2) {// 商铺
			// Shop measurements, position and trades, each checked against its own R flag.
			if (StringUtils.isEmpty(edtHeight.getText().toString()) && commitTask.getDemandData().getHe().getR() == 1) {
				showAlertDlg("请输入铺位-高度");
				return false;
			} else if (StringUtils.isEmpty(edtWidth.getText().toString()) && commitTask.getDemandData().getWi().getR() == 1) {
				showAlertDlg("请输入铺位-宽度");
				return false;
			} else if (StringUtils.isEmpty(edtDepth.getText().toString()) && commitTask.getDemandData().getDe().getR() == 1) {
				showAlertDlg("请输入铺位-进深");
				return false;
			} else if (StringUtils.isEmpty(edtLayers.getText().toString()) && commitTask.getDemandData().getLa().getR() == 1) {
				showAlertDlg("请输入铺位-层");
				return false;
			} else if (mPuWei == null && commitTask.getDemandData().getStp().getR() == 1) {
				showAlertDlg("请选择商铺位置");
				return false;
			} else if ((mHangYe == null || mHangYe.size() == 0) && commitTask.getDemandData().getDt().getR() == 1) {
				showAlertDlg("请选择商铺适用行业");
				return false;
			}
		}
		// TODO: 11 检查广告语及需求描述
		if (StringUtils.isEmpty(edtGuangGaoYu.getText().toString()) && commitTask.getDemandData().getSl().getR() == 1) {
			// The slogan and description are the last checks, and reaching the end returns true.
			showAlertDlg("请输入广告语");
			return false;
		} else if (StringUtils.isEmpty(edtXuQiuMiaoShu.getText().toString()) && commitTask.getDemandData().getPd().getR() == 1) {
			showAlertDlg("请输入需求描述");
			return false;
		} else
			return true;
	}

	/**
	 * Sends the address and customer to the duplicate-check endpoint. Login and network are
	 * required. Every early return shows a warning and sends nothing.
	 */
	private void checkRepeat() {
		if (!BrokerApplication.checkLoginAndNetwork(true))
			return;

		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		final ApiInputParams params = new ApiInputParams("Pc",pc)
		;			
		
		if(commitTask.isRegist()){
			// For a registration with customers, each view must have a name and some phone. The
			// first non-empty of Tel1, Tel2 and Tel3 is sent as "Tel", and each later view's phone
			// replaces the one before under the same key.
			if(!mBtnNotRegistCustomer.isChecked()){
				for (CustomerInfoView civ : customerViewList) {
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					if(StringUtils.isEmpty(sc.getName().getV())){
						Log.i("TAG", "11222");
						showAlertDlg("请输入客户姓名");
						return;
					}
					String tel = sc.getTel1().getV();
					if (StringUtils.isEmpty(tel)) tel = sc.getTel2().getV();
					if (StringUtils.isEmpty(tel)) tel = sc.getTel3().getV();
					if(StringUtils.isEmpty(tel)) {
						showAlertDlg("请输入客户电话");
						return;
					}
					params.put("Tel", tel);
				}
			}else{
				params.put("Cid",ID_NOT_REGIST_CUSTOMER);//暂无客户
			}
		}else{
			// When editing, the loaded customer id is sent as "Cid". With several views the last
			// one's id is the one sent.
			for (CustomerInfoView civ : customerViewList) {
				SyServiceCustomerVm sc = civ.getCustomerInfo();
				params.put("Cid", sc.getId());
			}
		}
		
		String nh = null;//栋
		String uh = null;//单元
		String fc = null;//楼层
		String nr = null;//号
		
		if(StringUtils.isEmpty(mXiaoQuId)){
			showAlertDlg("请输入物业地址-小区");
			return;
		}
		
		// The address parts follow the property category. Houses send all four, shops send block
		// and shop number, offices send building and number only, and warehouses send building,
		// floor and number.
		if(pc==1){
			nh = spDong.getText().toString();
			uh = edtDanYuan.getText().toString();
			fc = edtLou.getText().toString();
			nr = edtHao.getText().toString();
		}else if(pc==2){
			nh = edtJieQu.getText().toString();
			nr = edtPuHao.getText().toString();
		}else if(pc==3){
			nh = edtDongOffice.getText().toString();
			nr = edtHaoOffice.getText().toString();
		}else if(pc==4){
			nh =  edtDongWareHouse.getText().toString();
			fc = edtLouWareHouse.getText().toString();
			nr = edtHaoWareHouse.getText().toString();
		}
		
		// Building and number are required for every category. The prompt for a missing number
		// uses the shop-number wording only for shops.
		if(StringUtils.isEmpty(nh)){
			showAlertDlg("请输入物业地址-"+"栋");
			return;
		}
		
		if(StringUtils.isEmpty(nr)){
			if(pc==2){
				showAlertDlg("请输入物业地址-"+"铺号");
				return;
			}else{
				showAlertDlg("请输入物业地址-"+"号");
			 return;
			}
		}
		
		// The loading dialog is shown before the request, and the callback dismisses it before
		// anything else.
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(FangYuanRegistActivity.this, "正在检查,请稍候...");
		
		params.put("Hid",mXiaoQuId);
		// "Sale" is true only for deal category 0. Empty address parts are left out rather than
		// sent as empty strings.
		params.put("Sale",(dc==0));//是否出售
		if(!StringUtils.isEmpty(nh))params.put("Nh",nh);
		if(!StringUtils.isEmpty(uh))params.put("Uh",uh);
		if(!StringUtils.isEmpty(fc))params.put("Fc",fc);
		if(!StringUtils.isEmpty(nr))params.put("Nr",nr);
		
		
		OpenApi.checkHouseRepeat(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				dlg.dismiss();
				String msg  = "查重失败";
				if(ret!=null){
					if(ret.getStatusCode()==1){
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if(result!=null){
							// K 0 means no duplicate, and a success dialog is shown. K 1 shows a
							// warning with the server's title and text. K 100 offers to share,
							// except for warehouses. Any other K shows nothing. A status other
							// than 1 shows the server's title when one is given.
							if(result.getK()==0){//无重复
								SyDialogHelper.showSuccessDlg(FangYuanRegistActivity.this, "该房源还没有人登记!", null, "确定");
							}else if(result.getK()==1){
								showAlertDlg(result.getCt(),result.getC());
							}else if(result.getK()==100){
								if (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) != 4) {
									showShareHouseDlg(result.getCt(), result.getC());
								}
							}
							return;
						}
					}else {
						if(!StringUtils.isEmpty(ret.getTitle())) msg = ret.getTitle();
					}
				}
				SyDialogHelper.showErrorDlg(FangYuanRegistActivity.this, msg, null, "确定");
			}
		});
		
	}

	

	/**
	 * Uses the same address selection as checkRepeat, but also sends the property type.
	 * Registrations with customers send each customer's full details; edits send the loaded
	 * customer ids. mWuYeType must be set, because its key is read directly.
	 */
	private void shareHouse() {
		int pc =ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		final ApiInputParams params = new ApiInputParams("Pc",pc);
		params.put("Pt",mWuYeType.getKey());
		String nh = null;
		String uh = null;
		String fc = null;
		String nr = null;
		
		if(commitTask.isRegist()){
			if(mBtnNotRegistCustomer.isChecked()){
				params.put("Cid",ID_NOT_REGIST_CUSTOMER);//暂无客户
			}else{
				for (CustomerInfoView civ : customerViewList) {
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					params.put("Name", sc.getName().getV());
					params.put("Tel1", sc.getTel1().getV());
					params.put("Tel2", sc.getTel2().getV());
					params.put("Tel3", sc.getTel3().getV());
					params.put("Gender", sc.getGender().getV());
					params.put("Address", sc.getAddress().getV());
				}
			}
		}else{
			for (CustomerInfoView civ : customerViewList) {
				SyServiceCustomerVm sc = civ.getCustomerInfo();
				params.put("Cid", sc.getId());
			}
		}

		params.put("Hid", mXiaoQuId);
		// Only the dialog for K 100 leads here, and checkRepeat never offers it for warehouses, so
		// there is no warehouse branch.
		if(pc==1){
			nh = spDong.getText().toString();
			uh = edtDanYuan.getText().toString();
			fc = edtLou.getText().toString();
			nr = edtHao.getText().toString();
		}else if(pc==2){
			nh = edtJieQu.getText().toString();
			nr = edtPuHao.getText().toString();
		}else if(pc==3){
			nh = edtDongOffice.getText().toString();
			nr = edtHaoOffice.getText().toString();
		}
		
		// Loading dialog for the share request. The callback dismisses it first.
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(FangYuanRegistActivity.this, "正在共享房源...");
		params.put("Hid",mXiaoQuId);
		if(!StringUtils.isEmpty(nh))params.put("Nh",nh);
		if(!StringUtils.isEmpty(uh))params.put("Uh",uh);
		if(!StringUtils.isEmpty(fc))params.put("Fc",fc);
		if(!StringUtils.isEmpty(nr))params.put("Nr",nr);
		
		
		OpenApi.setShareHouse(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				dlg.dismiss();
				String msg  = "共享房源失败";
				if(ret!=null){
					if(ret.getStatusCode()==1){
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if(result!=null){
							// K 0 means the share succeeded. K 1 shows the server's warning. Any
							// other K shows nothing, and failures fall through to the error
							// dialog.
							if(result.getK()==0){
								SyDialogHelper.showSuccessDlg(FangYuanRegistActivity.this, "共享房源成功!", null, "确定");
							}else if(result.getK()==1){
								showAlertDlg(result.getCt(),result.getC());
							}
							return;
						}
					}else {
						if(!StringUtils.isEmpty(ret.getTitle())) msg = ret.getTitle();
					}
				}
				SyDialogHelper.showErrorDlg(FangYuanRegistActivity.this, msg, null, "确定");
			}
		});
		
		
	}
	
	/**
	 * Warning with a title only. The two-argument form adds a message below it.
	 */
	private void showAlertDlg(String msg) {
		showAlertDlg(msg, null);
	}

	private void showAlertDlg(String title, String msg) {
		SyDialogHelper.showWarningDlg(FangYuanRegistActivity.this, title, msg, "知道了");
	}
	
	/**
	 * Called from a network callback, so it returns if the activity is already destroyed, using
	 * the same API-level split as getRemoteDemandFail. The share button calls shareHouse, and
	 * cancel just closes the dialog.
	 */
	@SuppressLint("NewApi")
	private void showShareHouseDlg(String title, String msg) {
		if(SystemUtils.getAndroidSDKVersion()>=Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			if(isDestroyed())
				return;
		}else
		{
			if(isDestroy())
				return;
		}
		new SyMessageDialog(FangYuanRegistActivity.this, SyMessageDialog.TYPE_QUESTION)
			.setTitleText(title)
			.setMessageText(msg)
			.setPositiveButton("共享", new SyMessageDialog.OnClickListener(){
				@Override
				public void onClick(SyMessageDialog dlg) {
					shareHouse();
				}
			})
			.setNegativeButton("取消", null)
			.show();
	}

}
