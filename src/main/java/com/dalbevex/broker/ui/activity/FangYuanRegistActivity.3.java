package com.dalbevex.broker.ui.activity;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.ConstDefine;
import java.util.List;

/**
 * Screen for registering or editing a sale or rent listing. It also receives photo-operation
 * callbacks from HousePhotoOperationView.
 */
public class FangYuanRegistActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

	private SaleRentCommitTask commitTask;

	private TextView mTvSubTitle;

	private TextView tvWuYeType;
	/**
	 * Runs when the activity is constructed. CommonDict must already hold a non-empty
	 * property-type list, or construction throws.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);

	private String mXiaoQuId;
	private EditText edtXiaoQu;
	private EditText spDong;
	private EditText edtDanYuan;
	private EditText edtLou;
	private EditText edtHao;
	private EditText edtJieQu;
	private EditText edtPuHao;
	private EditText edtDongOffice;
	private EditText edtDanYuanOffice;
	private EditText edtLouOffice;
	private EditText edtHaoOffice;
	private EditText edtDongWareHouse;
	private EditText edtLouWareHouse;
	private EditText edtHaoWareHouse;
	private LinearLayout llHouse;
	private LinearLayout llShop;
	private LinearLayout llFuKuanFangShi;
	private TextView tvFuKuanFangShi;
	private LinearLayout llZhuangTai;
	private TextView tvZhuangTai;
	private LinearLayout llKanFang;
	private TextView tvKanFang;
	private EditText edtZongJia;
	private EditText edtDanJia;
	private LinearLayout llDanJia;
	private LinearLayout llZongJia;
	private LinearLayout llZuJin;
	private EditText edtZuJin;
	private TextView tvWuYeDiZhiHint;
	private LinearLayout llHouseDiZhi;
	private LinearLayout llShopDiZhi;
	private LinearLayout llOfficeDiZhi;
	private LinearLayout llWareHouseDiZhi;
	private LinearLayout llJiaJu;
	private TextView tvJiaJu;
	private LinearLayout llJiaDian;
	private TextView tvJiaDian;
	private LinearLayout llLouLing;
	private CheckBox chYaoShiYang;
	private LinearLayout llYaoShiGuiShuRen;
	private EditText edtYaoShiGuiShuRen;
	private LinearLayout llHeJiMianJi;
	private EditText edtHeJiMianJi;
	private LinearLayout llZongLouCengShu;
	private EditText edtZongLouCengShu;
	private LinearLayout llChanQuanXingZhi;
	private TextView tvChanQuanXingZhi;
	private LinearLayout llSuSheMianJi;
	private EditText edtSuSheMianJi;
	private LinearLayout llBanGongMianJi;
	private EditText edtBanGongMianJi;
	private LinearLayout llWeiTuoFangShi;
	private TextView tvWeiTuoFangShi;
	private LinearLayout llLaiYuanFangShi;
	private TextView tvLaiYuanFangShi;
	private LinearLayout llGenJinFahngShi;
	private TextView tvGenJinFahngShi;
	private LinearLayout llChuZuFangShi;
	private TextView tvChuZuFangShi;
	private LinearLayout llShuiFeiChengDan;
	private TextView tvShuiFeiChengDan;
	private LinearLayout llGouFangYongTu;
	private TextView tvGouFangYongTu;
	private EditText edtMianJi;

	private EditText edtFang;
	private EditText edtTing;
	private EditText edtWei;
	private EditText edtYangTai;
	private LinearLayout llPeiTaoSheShi;
	private TextView tvPeiTaoSheShi;

	private TextView tvKeTingChaoXiang;
	/**
	 * Index 1 is taken as the default here and in the fields below, so each of these dictionary
	 * lists needs at least two entries before the activity is created.
	 */
	private SyDictVm mKeTingChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private TextView tvWoShiChaoXiang;
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private TextView tvDianTi;
	private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private TextView tvDanCenHuShu;
	private SyDictVm mDanCenHuShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private TextView tvYeZhuShuiFei;
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	private TextView tvZhuanXiu;
	private TextView tvXianZhuang;
	private TextView tvShaiXuanZhuangTai;

	private EditText edtHeight;
	private EditText edtWidth;
	private EditText edtDepth;
	private EditText edtLayers;
	private TextView tvPuWei;
	private TextView tvHangYe;

	private EditText edtGuangGaoYu;
	private EditText edtFangYuanNote;
	private EditText edtXuQiuMiaoShu;

	private EditText edtWuGuangFei;
	private EditText edtLouLin;

	private LinearLayout llYeZhuShuiFei;

	private String yaoShiRenId;


	/**
	 * Sets row visibility from the deal and property categories, fills the form from the task's
	 * demand data, then adds the task's photo operations. Later steps override visibility set by
	 * earlier ones, so their order matters.
	 */
	private void updateContent() {
		addCustomerView();
		// Indexed directly by getDemandCategory(). The order must stay sale house, shop, office,
		// warehouse, then rent house, shop, office, warehouse for categories 0 to 7. Any other
		// value throws ArrayIndexOutOfBoundsException.
		int[] strType = {R.string.sale_house, R.string.sale_shop, R.string.sale_office, R.string.sale_warehouse, R.string.rent_house, R.string.rent_shop, R.string.rent_office, R.string.rent_warehouse,};
		mTvSubTitle.setText(strType[commitTask.getDemandCategory()]);

		// 0 is sale and 1 is rent. For any other value the price, payment and rent rows keep their
		// current visibility.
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
		// 1 is house, 2 is shop, 3 is office and 4 is warehouse, matching the address rows each
		// branch shows. Other values leave all these rows untouched.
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
			// The property block runs after the deal block, so for warehouses this hides
			// llYeZhuShuiFei even when the sale branch made it visible.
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
			// Warehouses have a single fixed type, so the label is made non-clickable and its
			// drawables are removed.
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
				// getPt() is dereferenced without a check. If its value is absent, the first entry
				// of the matching list becomes the type.
				Integer propertyType = demandData.getPt().getV();
				if (propertyType != null) {
					mWuYeType = SyDictVm.findDict(dicts, propertyType);
				} else {
					mWuYeType = dicts.get(0);
				}
				assignedPermission(tvWuYeType, mWuYeType, demandData.getPt());
				// For property type key 110 these rows are hidden whatever the deal and property
				// category branches above chose. This only works because it runs after them.
				// findDict can return null, hence the null check.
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
			// Sa values 1 and 3 select the property-address hint and any other value selects the
			// other hint. Houses always show it, and other types show it only for Sa 1 or 3.
			tvWuYeDiZhiHint.setText((demandData.getSa() == 1 || demandData.getSa() == 3) ? R.string.wuye_dizhi_hint : R.string.dongzuo_hint);
			tvWuYeDiZhiHint.setVisibility((pc == 1 || demandData.getSa() == 1 || demandData.getSa() == 3) ? View.VISIBLE : View.GONE);

			assignedPermission(edtXiaoQu, demandData.getPn());

			BaseConfig baseConfig = BaseConfig.getInstance();
			// With no BaseConfig instance this stays false, so the non-manual path is taken.
			boolean isManualInput=false;
			if(baseConfig!=null){
				isManualInput= baseConfig.getIsManualInput();
			}
			// Without manual input, the address fields are not focusable and go through
			// setSearchAdConfig instead of being typed. The number field then allows 10
			// characters, against 2 in manual mode.
			if (pc == 1) {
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

			assignedPermission(edtMianJi, demandData.getAr());
			assignedPermission(edtSuSheMianJi, demandData.getDr());
			assignedPermission(edtBanGongMianJi, demandData.getEr());
			assignedPermission(edtHeJiMianJi, demandData.getTr());
			assignedPermission(edtZongLouCengShu, demandData.getNof());

			// Pr feeds the unit price and, for rentals, the rent field too. Both rows are filled
			// from the same value and visibility decides which one is seen.
			assignedPermission(edtDanJia, demandData.getPr());
			assignedPermission(edtZongJia, demandData.getTp());
			if (dc == 1) {
				assignedPermission(edtZuJin, demandData.getPr());
			}

			// When the data carries no payment value, mFuKuanFangShi keeps whatever it already
			// held and that is what gets shown. The single-choice fields below follow the same
			// rule.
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
			// Unlike the other single-choice fields, the property-right row is only assigned when
			// a dictionary entry was found.
			if(this.mChanQuanXingZhi!=null){
				assignedPermission(tvChanQuanXingZhi, this.mChanQuanXingZhi, demandData.getHpr());
			}
			assignedPermission(edtWuGuangFei, demandData.getBm());
			assignedPermission(edtLouLin, demandData.getBt());

			if (demandData.getKf() != null && demandData.getKf().getV() != null) {
				mKanFang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN), demandData.getKf().getV());
			}
			assignedPermission(tvKanFang, mKanFang, demandData.getKf());

			// Sale and rent use different status lists. For any other deal category mZhuangTai is
			// left as it was.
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
			// This runs after the property-type 110 block, so when commitTask.isRegist() is false
			// the status row is shown again even for type 110. It is hidden only while isRegist()
			// is true.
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

			yaoShiRenId = demandData.getKid();
			edtYaoShiGuiShuRen.setText(demandData.getKn());
			// The key-holder name cannot be typed. Tapping opens KeyManSearchActivity with request
			// code 20.
			edtYaoShiGuiShuRen.setFocusable(false);
			edtYaoShiGuiShuRen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					KeyManSearchActivity.show(FangYuanRegistActivity.this, 20);
				}
			});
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
				// The list is cleared before refilling so repeated calls do not accumulate keys.
				// When the data is empty, the first dictionary key is used so the label is never
				// blank. The other multi-choice lists below follow the same pattern.
				mJiaJu.clear();
				if (demandData.getFu() != null && demandData.getFu().getV() != null && demandData.getFu().getV().size() > 0) {
					mJiaJu.addAll(demandData.getFu().getV());
				}
				if (mJiaJu.size() == 0) {
					mJiaJu.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE).get(0).getKey());
				}
				assignedPermission(tvJiaJu, mJiaJu, demandData.getDt(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FURNITURE));

				mJiaDian.clear();
				if (demandData.getAp() != null && demandData.getAp().getV() != null && demandData.getAp().getV().size() > 0) {
					mJiaDian.addAll(demandData.getAp().getV());
				}
				if (mJiaDian.size() == 0) {
					mJiaDian.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES).get(0).getKey());
				}
				assignedPermission(tvJiaDian, mJiaDian, demandData.getDt(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_APPLIANCES));
				if (demandData.getSh() != null && demandData.getSh().getV() != null) {
					// Stored as the raw value rather than looked up in a dictionary. The ChuZu
					// variant of assignedPermission handles it.
					mChuZuFangShi = demandData.getSh().getV();

				}
				assignedPermissionChuZu(tvChuZuFangShi, mChuZuFangShi, demandData.getSh());
				mPeiTaoSheShi.clear();
				if (demandData.getPs() != null && demandData.getPs().getV() != null) {
					// Ps is a comma-separated list of integer keys. For example, "2,5,7" gives 2,
					// 5 and 7. Integer.parseInt throws NumberFormatException for any piece that is
					// not a plain integer, including one with surrounding spaces.
					String[] strPeiTao = demandData.getPs().getV().split(",");
					for (int i = 0; i < strPeiTao.length; ++i) {
						mPeiTaoSheShi.add(Integer.parseInt(strPeiTao[i]));
					}
				}
				if (mPeiTaoSheShi.size() == 0) {
					mPeiTaoSheShi.add(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PEITAOSHESHI).get(0).getKey());
				}
				assignedPermission(tvPeiTaoSheShi, mPeiTaoSheShi, demandData.getPs(), CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PEITAOSHESHI));
				// Ss is passed without a null check. The label only changes when a matching entry
				// exists.
				mShaiXuanZhuangTai = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SCREENSTASTUS), demandData.getSs());
				if(mShaiXuanZhuangTai!=null)
				tvShaiXuanZhuangTai.setText(mShaiXuanZhuangTai.getValue());
				if (demandData.getSq() != null && demandData.getSq().getV() != null) {
					mXianZhuang = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_STATUSQUO), demandData.getSq().getV());
				}
				assignedPermission(tvXianZhuang, mXianZhuang, demandData.getSq());
			} else if (pc == 2) {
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
			assignedPermission(edtGuangGaoYu, demandData.getSl());
			// The note is set directly, without the permission handling the other fields get.
			edtFangYuanNote.setText(demandData.getDn());
			assignedPermission(edtXuQiuMiaoShu, demandData.getPd());
			// Set again from the HTML so the markup is rendered rather than shown raw. It must
			// follow the assignedPermission call above, which it overwrites.
			if (demandData.getPd() != null && demandData.getPd().getV() != null) {
				edtXuQiuMiaoShu.setText(Html.fromHtml(demandData.getPd().getV()));
			}
		}

		// Photos are added even when there is no demand data. A null or empty list adds nothing.
		List<PhotoOperation> poList = this.commitTask.getPhotoOperationList();
		if (poList != null && poList.size() > 0) {
			for (PhotoOperation po : poList) {
				addPhotoOperationToView(po);
			}
		}
	}

}
