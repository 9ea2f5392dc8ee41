package com.dalbevex.broker.ui.activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.api.bean.SyUserAutocompleteVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Activity for registering and editing sale and rent listings.
public class FangYuanRegistActivity extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	private static int ACTION_NEW = 0;
	private static int ACTION_MODIFY = 1;
	private static int ACTION_DRAFT = 2;
	private int mAction;

	private String mDemandId;
	private String mXiaoQuId;
	private String mHouseRepositorySubId;

	private SaleRentCommitTask commitTask;

	public static void newFangYuan(Context ctx, int demandCategory) {
		Intent intent = new Intent(ctx, FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		ctx.startActivity(intent);
	}

	/**
	 * Same as the Context version, but the activity is started from the fragment, so results and
	 * back navigation go through it.
	 */
	public static void newFangYuan(Fragment act, int demandCategory) {
		Intent intent = new Intent(act.getActivity(),
				FangYuanRegistActivity.class);
		intent.putExtra("Action", ACTION_NEW);
		intent.putExtra("DemandCategory", demandCategory);
		act.startActivity(intent);
	}

	/**
	 * Also passes the customer flag and id for a listing started from a customer. Both are read in
	 * onCreate and may be null for other entry points.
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
	 * Editing needs the latest listing from the server. Offline, it shows an error dialog and
	 * returns without starting the activity.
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
	 * Only drafts of type DRAFT_FANGYUAN open here. If the saved task can't be restored, nothing
	 * happens and the user gets no message.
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

	private SyUserAutocompleteVm userAutocompleteVm;
	private SlidButton mBtnNotRegistCustomer;// 不登记客源
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

	private Button mBtnCheck;
	private PopupWindow mPopupWindow;

	private ScrollView mSvContent;
	private LinearLayout mLlContent;
	private LinearLayout mLlCustomerHolder;
	private LinearLayout mLlNotRegistCustomerHolder;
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

	private EditText edtXiaoQu;
	private EditText edtLou;
	private EditText edtBanGongMianJi;
	private EditText edtMianJi;
	private EditText edtYaoShiGuiShuRen;
	private EditText edtDanYuan;
	private EditText edtFang;

	private EditText edtTing;
	private EditText edtWei;
	private EditText edtYangTai;
	private EditText edtLouLin;

	private EditText edtZuJin;

	private EditText spDong;
	private EditText edtHao;

	private EditText edtPuHao;
	private EditText edtDepth;
	private EditText edtWidth;
	private EditText edtHeight;
	private EditText edtLayers;
	private EditText edtZongLouCengShu;

	private EditText edtDongOffice;
	private EditText edtLouOffice;
	private EditText edtDanYuanOffice;
	private EditText edtHaoOffice;

	private EditText edtDongWareHouse;
	private EditText edtLouWareHouse;
	private EditText edtHaoWareHouse;

	private EditText edtZongJia;
	private EditText edtDanJia;
	private EditText edtFangYuanNote;
	private EditText edtSuSheMianJi;
	private EditText edtHeJiMianJi;
	private EditText edtWuGuangFei;
	private EditText edtJieQu;
	private EditText edtGuangGaoYu;
	private EditText edtXuQiuMiaoShu;

	private CheckBox chYaoShiYang;

	private boolean IsDanJia;
	private boolean IsZongJia;
	private String[] danYuanFangHao;

	// 选择器对象
	private SyDictVm mWuYeType = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE)).get(0);

	/**
	 * Selector defaults are read from the shared dictionaries when the activity is constructed.
	 * Each list must already be loaded and hold at least two entries (index 1) or one entry (index
	 * 0), or construction throws.
	 */
	private SyDictVm mKeTingChaoXiang = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS))
			.get(1);
	private SyDictVm mWoShiChaoXiang = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS))
			.get(1);
	private SyDictVm mDianTi = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT)).get(1);
	private SyDictVm mDanCenHuShu = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY)).get(1);
	private SyDictVm mYeZhuShuiFei = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES)).get(1);
	private SyDictVm mShuiFeiChengDan = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE))
			.get(1);
	private SyDictVm mFuKuanFangShi = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS))
			.get(1);
	private SyDictVm mZhuanXiu = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT)).get(0);
	private SyDictVm mKanFang = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN)).get(0);
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private SyDictVm mPuWei = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE)).get(0);
	private SyDictVm mChanQuanXingZhi = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_CHANQUANXINGZHI))
			.get(0);
	private SyDictVm mGouFangYongTu = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_HOUSEUSE)).get(0);
	private SyDictVm mWeiTuoFangShi = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_ENTRUSTWAY)).get(0);
	private SyDictVm mLaiYuanfangShi = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_SOUREWAY)).get(0);
	private SyDictVm mGenJinFangShi = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY)).get(0);
	private SyDictVm mShaiXuanZhuangTai = ((List<SyDictVm>) CommonDict
			.getInstance().getCommonDict(SyCommonDictVm.KEY_SCREENSTASTUS))
			.get(0);
	private SyDictVm mXianZhuang = ((List<SyDictVm>) CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_STATUSQUO)).get(0);

	private TextView tvWuYeType;
	private TextView tvKeTingChaoXiang;
	private TextView tvWoShiChaoXiang;
	private TextView tvDianTi;
	private TextView tvDanCenHuShu;
	private TextView tvYeZhuShuiFei;
	private TextView tvShuiFeiChengDan;
	private TextView tvFuKuanFangShi;
	private TextView tvZhuanXiu;
	private TextView tvKanFang;
	private TextView tvZhuangTai;
	private TextView tvPuWei;
	private TextView tvHangYe;
	private TextView tvJiaJu;
	private TextView tvJiaDian;
	private TextView tvChuZuFangShi;
	private TextView tvChanQuanXingZhi;
	private TextView tvPeiTaoSheShi;
	private TextView tvGouFangYongTu;
	private TextView tvXianZhuang;
	private TextView tvShaiXuanZhuangTai;
	private TextView tvGenJinFahngShi; // 跟进方式
	private TextView tvLaiYuanFangShi; // 来源方式
	private TextView tvWeiTuoFangShi; // 委托方式

	/**
	 * Multi-select choices (furniture, appliances, trades, facilities) are kept as lists of
	 * integer values, empty until chosen.
	 */
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	private List<Integer> mHangYe = new ArrayList<Integer>();
	private List<Integer> mPeiTaoSheShi = new ArrayList<Integer>();

	/**
	 * Rental mode starts as false until the user picks one or loaded data sets it.
	 */
	private boolean mChuZuFangShi = false;// 出租方式

	private File hdFile;
	private int takePhotoType;
	private boolean isThumb;

	private List<String> defDongList;
	private String yaoShiRenId;
	private String Customer_flag;
	private String Customer_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initDongList();

		dongAdapter = new ArrayAdapter<String>(this, R.layout.sinnper_list_item, defDongList);
		Intent intent = getIntent();
		// Read the launch mode and customer extras before super.onCreate; mTvTitle and the other
		// views are only touched after it. A missing Action extra falls back to ACTION_NEW.
		mAction = intent.getIntExtra("Action", ACTION_NEW);
		Customer_flag = intent.getStringExtra("Customer_flag");
		Customer_id = intent.getStringExtra("Customer_id");
		super.onCreate(savedInstanceState);

		if (mAction == ACTION_NEW) {
			mTvTitle.setText(R.string.regist_fangyuan);
			// A new listing starts from the default demand data with regist set to true. The
			// category comes from the extra and defaults to 0.
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(true);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			commitTask.setDemandData(SyForSaleRentDemandData.getDefault());
			updateContent();
		} else if (mAction == ACTION_MODIFY) {
			mTvTitle.setText(R.string.modify_fangyuan);
			mDemandId = intent.getStringExtra("DemandId");
			commitTask = new SaleRentCommitTask();
			commitTask.setRegist(false);
			commitTask.setDemandCategory(intent.getIntExtra("DemandCategory", 0));
			// Edit mode does not call updateContent here. The form is filled only after the remote
			// demand and its related data come back.
			getRemoteDemandInfo();
		} else if (mAction == ACTION_DRAFT) {
			// openDraft only starts this screen with a non-null task, so commitTask is set here.
			// Its own regist flag decides whether the title says register or modify.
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
	 * Default building numbers, 8100 in all: 300 three-digit numbers "001".."300", 26 letters
	 * "A".."Z", 26×99 codes "A01".."Z99", and 26×200 codes "A001".."Z200".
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
	 * Builds the building-number list shown by dongAdapter. Server-supplied entries keep their
	 * order, "/" is put first unless already present, and defaults are added after them without
	 * duplicates. A null or empty list gives "/" followed by the 8100 defaults.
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
		// Clear before adding so earlier entries don't pile up when this is called again.
		dongAdapter.clear();
		dongAdapter.addAll(list);
	}

	private ArrayAdapter<String> dongAdapter;

	private void getRemoteDemandInfo() {
		ApiInputParams v = new ApiInputParams();

		// "Id" is sent only when a demand id exists. New listings have none.
		if (!StringUtils.isEmpty(mDemandId))
			v.put("Id", mDemandId);

		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					SyForSaleRentDemandData demandData = ret
							.fromExtend(SyForSaleRentDemandData.class);
					if (demandData != null) {

						commitTask.setDemandData(demandData);

						// In edit mode the demand is only the first of three remote loads: demand,
						// then customers, then photos. Each next load starts only after the
						// previous one succeeds, and any failure ends in getRemoteDemandFail.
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
		// Only deal categories 0 (sale) and 1 (rent) send a request. For any other value no call
		// is made, so neither updateContent nor getRemoteDemandFail ever runs and the form stays
		// empty.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask
				.getDemandCategory());
		if (dc == 0) {
			// 出售
			OpenApi.getSaleDemandInfo(v, cb);
		} else if (dc == 1) {
			OpenApi.getRentDemandInfo(v, cb);
		}
	}

	// 获取客户信息
	private void getRemoteCustomerList() {
		ApiInputParams v = new ApiInputParams();
		v.put("Did", mDemandId);
		OpenApi.getCustomerInfo(v, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				// Only status code 1 counts as success. Any other code, or no response, fails the
				// whole load.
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
	 * One shared listener for all selector fields. It compares the clicked view by identity, so
	 * each TextView must be registered with this listener and match one branch here, or the click
	 * does nothing.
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



}
