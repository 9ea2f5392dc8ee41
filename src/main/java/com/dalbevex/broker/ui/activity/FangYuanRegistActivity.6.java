package com.dalbevex.broker.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.ui.dialog.SyDialogHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FangYuanRegistActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {
	
	/**
	 * Customer id that hasNullCustomer looks for in the task's customer id and customer list. The
	 * match ignores case.
	 */
	private static final String ID_NOT_REGIST_CUSTOMER = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";
	
	private LinearLayout mLlContent;
	private TextView mTvCustomerTitle;
	private LinearLayout mLlNotRegistCustomerHolder;
	private SlidButton mBtnNotRegistCustomer;
	private LinearLayout mLlCustomerHolder;
	private TextView mTvNoCustomerHint;
	
	private SaleRentCommitTask commitTask;
	
	
	private LinearLayout llFuKuanFangShi; // 付款方式
	
	private LinearLayout llShuiFeiChengDan; // 税费承担
	private LinearLayout llChanQuanXingZhi; // 产权性质
	private LinearLayout llLouLing; // 楼龄
	private LinearLayout llKanFang; // 看房
	private LinearLayout llGouFangYongTu; // 购房用途
	private LinearLayout llWeiTuoFangShi; // 委托方式
	private LinearLayout llLaiYuanFangShi; // 来源方式
	private LinearLayout llGenJinFahngShi; // 跟进方式
	private LinearLayout llHouse; // 房源
	
	private TextView tvWuYeType; // 物业类型
	private TextView tvKeTingChaoXiang; // 客厅朝向
	private TextView tvWoShiChaoXiang; // 卧室朝向
	private TextView tvDianTi; // 电梯
	private TextView tvDanCenHuShu; // 单层户数
	private TextView tvYeZhuShuiFei; // 业主税费
	private TextView tvShuiFeiChengDan; // 税费承担
	private TextView tvChanQuanXingZhi; // 产权性质
	private TextView tvGouFangYongTu; //购房用途
	private TextView tvWeiTuoFangShi; //委托方式
	private TextView tvLaiYuanFangShi; //来源方式
	private TextView tvGenJinFahngShi; //跟进方式
	private TextView tvShaiXuanZhuangTai; // 筛选状态
	private TextView tvXianZhuang; // 现状
	
	private TextView tvPeiTaoSheShi; // 配套设施
	
	/**
	 * These defaults run while the activity object is constructed, so CommonDict must already be
	 * loaded by then. Fields taking get(1) need at least two entries in their dictionary, or
	 * construction throws IndexOutOfBoundsException.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private SyDictVm mKeTingChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private SyDictVm mDanCenHuShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	private SyDictVm mChanQuanXingZhi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_CHANQUANXINGZHI).get(0);
	private SyDictVm mGouFangYongTu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_HOUSEUSE).get(0);
	private SyDictVm mWeiTuoFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ENTRUSTWAY).get(0);
	private SyDictVm mLaiYuanfangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SOUREWAY).get(0);
	private SyDictVm mGenJinFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY).get(0);
	private SyDictVm mShaiXuanZhuangTai = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SCREENSTASTUS).get(0);
	private SyDictVm mXianZhuang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_STATUSQUO).get(0);
	
	
	/**
	 * Multi-select state for 配套设施. showPeiTaoSheShiDlg passes this list and its TextView rather
	 * than a single-choice callback.
	 */
	private List<Integer> mPeiTaoSheShi = new ArrayList<Integer>();
	
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

	
	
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
	 * True when either the task's customer id or any listed customer's id is
	 * ID_NOT_REGIST_CUSTOMER. A null customer list counts as no match.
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
	 * Rebuilds the customer section from commitTask. A matching id turns the switch on when
	 * registering and shows the no-customer hint otherwise. Either way the customer title and
	 * holder are hidden.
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
		// Clear both lists first so a repeated call replaces the customer views instead of adding
		// to them.
		customerViewList.clear();
		mLlCustomerHolder.removeAllViews();
		int space = LocalDisplay.dp2px(16);
		List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
		// With no customers, one blank customer is created so the form still has one entry view.
		// tel2, tel3 and address get R set to 0, while name, gender and tel1 keep the bean's
		// defaults.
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
			
			// The blank list is written back to the task, so later reads of getCustomerList see
			// the same objects the views are bound to.
			commitTask.setCustomerList(scList);
		}
		for (int i = 0; i < scList.size(); i++) {
			CustomerInfoView civ = new CustomerInfoView(this);
			// Only views after the first get a 16dp top margin, so the first one sits flush with
			// the holder's top.
			if (i == 0) {
				mLlCustomerHolder.addView(civ.getView());
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, space, 0, 0);
				mLlCustomerHolder.addView(civ.getView(), lp);
			}			
			customerViewList.add(civ);			
			// Bind after the view is added and recorded, so customerViewList index i always
			// matches scList index i.
			civ.bindCustomer(scList.get(i));
		}
	}

	/**
	 * For each house photo type, in SyConstDict order, adds a caption and then a photo view to
	 * mLlContent. photoViewList keeps that same order.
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
			
			
			// This activity listens to every photo view through HousePhotoOperationListener.
			HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(), true);
			hpoView.setListener(this);
			photoViewList.add(hpoView);
			mLlContent.addView(hpoView.getView(), lp);
		}
	}

	protected void showXianZhuangDlg() {
		List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_STATUSQUO);
		showDialog(getString(R.string.xianzhuang), dicts, mXianZhuang, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The clicked item's tag carries the chosen SyDictVm. The field, the TextView and
				// the closed dialog are updated together.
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
	 * The dictionary depends on the property category of the demand: 1 uses KEY_ZHU_ZAI_TYPE, 2
	 * uses KEY_SHANG_PU_TYPE and 3 uses KEY_XIE_ZI_LOU_TYPE.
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
		// mWuYeType is preselected, and its default always comes from the KEY_ZHU_ZAI_TYPE list.
		showDialog(getString(R.string.wuye_type), dicts, mWuYeType, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWuYeType = (SyDictVm)v.getTag();
				tvWuYeType.setText(mWuYeType.getValue());
				dismissDialog();
				// Field visibility is only adjusted for category 1. Other categories leave the
				// rows as they are.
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
	 * Deal categories 0 and 1 use KEY_ORIENTATIONS, while 2 and 3 use KEY_ORIENTATIONS_TO_BUY. The
	 * same split applies to the bedroom orientation dialog.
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
		// Same flow as the living-room orientation dialog, kept in its own field and TextView.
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

}
