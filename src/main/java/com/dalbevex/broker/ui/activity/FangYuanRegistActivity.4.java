package com.dalbevex.broker.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandDate;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.CustomSinnper;
import com.dalbevex.broker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Form screen whose address fields open search screens one level at a time, and whose fields are
 * filled and enabled from permission demands.
 */
public class FangYuanRegistActivity extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	private EditText edtDanYuan;

	private EditText edtHao;
	private EditText spDong;
	private EditText edtLou;
	private EditText edtJieQu;
	private EditText edtPuHao;
	private EditText edtDongOffice;
	private EditText edtDanYuanOffice;
	private EditText edtLouOffice;
	private EditText edtHaoOffice;
	private EditText edtDongWareHouse;
	private EditText edtLouWareHouse;
	private EditText edtHaoWareHouse;

	private String mXiaoQuId;
	private String mHouseRepositorySubId;

	private ScrollView mSvContent;

	// Routes clicks on the address fields to the matching search screen,
	// after checking that the parent level has been chosen.
	private void setSearchAdConfig(View v, final int iStyle) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == spDong) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, 90, 0, iStyle,
								"栋座", mXiaoQuId);
					}
				} else if (v == edtDanYuan) {
					String dong = spDong.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择栋座");
					} else {
						SearchAdConfigActivity.searchDanYuan(
								FangYuanRegistActivity.this, 91, 1, iStyle, "单元",
								mXiaoQuId, dong);
					}
				} else if (v == edtLou) {
					// The floor search needs no parent selection, so it opens without any check.
					SearchAdConfigActivity.searchLou(FangYuanRegistActivity.this, 92, 2,
							iStyle, "楼");
				} else if(v == edtHao){
					String dong = spDong.getText().toString();
					String danyuan=edtDanYuan.getText().toString();
					// Only the unit text and mHouseRepositorySubId are checked here; the building
					// text is passed on as read.
					if(!StringUtils.isEmpty(danyuan)&&!StringUtils.isEmpty(mHouseRepositorySubId)){
						SearchAdConfigActivity.searchHao(FangYuanRegistActivity.this, 93, 3, iStyle, "号",mXiaoQuId, dong, mHouseRepositorySubId);
					}else {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择单元");
					}
				} else if (v == edtJieQu) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						// The street-block field reuses the building search under the label "街区",
						// so both return through the same search type.
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, 90, 0, iStyle,
								"街区", mXiaoQuId);
					}
				} else if (v == edtPuHao) {
					// For shops the street-block field stands in for the building, so its text is
					// passed where other branches pass the building.
					String dong = edtJieQu.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择街区");
					} else {
						SearchAdConfigActivity.searchHao(
								FangYuanRegistActivity.this, 93, 3, iStyle, "铺号",
								mXiaoQuId, dong,mHouseRepositorySubId);
					}
				} else if (v == edtDongOffice) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, 90, 0, iStyle,
								"栋", mXiaoQuId);
					}
				} else if (v == edtDanYuanOffice) {
					String dong = edtDongOffice.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择栋座");
					} else {
						SearchAdConfigActivity.searchDanYuan(
								FangYuanRegistActivity.this, 91, 1, iStyle,
								"单元", mXiaoQuId, dong);
					}
				} else if (v == edtLouOffice) {
					SearchAdConfigActivity.searchLou(FangYuanRegistActivity.this, 92, 2,
							iStyle, "楼");
				} else if(v == edtHaoOffice){
					String dong = edtDongOffice.getText().toString();
					String danyuan=edtDanYuanOffice.getText().toString();
					if(!StringUtils.isEmpty(danyuan)&&!StringUtils.isEmpty(mHouseRepositorySubId)){
						SearchAdConfigActivity.searchHao(FangYuanRegistActivity.this, 93, 3, iStyle, "号",mXiaoQuId, dong, mHouseRepositorySubId);
					}else {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择单元");
					}
				}else if (v == edtDongWareHouse) {
					if (StringUtils.isEmpty(mXiaoQuId)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择小区");
					} else {
						SearchAdConfigActivity.searchDong(
								FangYuanRegistActivity.this, 90, 0, iStyle,
								"栋", mXiaoQuId);
					}
				} else if (v == edtLouWareHouse) {
					SearchAdConfigActivity.searchLou(FangYuanRegistActivity.this, 92, 2,
							iStyle, "楼");
				} else if (v == edtHaoWareHouse) {
					// Warehouses have no unit field, so the number search checks only the building
					// text.
					String dong = edtDongWareHouse.getText().toString();
					if (StringUtils.isEmpty(dong)) {
						UiHelper.showToast(FangYuanRegistActivity.this, "请先选择栋座");
					} else {
						SearchAdConfigActivity
								.searchHao(FangYuanRegistActivity.this, 93, 3,
										iStyle, "号", mXiaoQuId, dong,mHouseRepositorySubId);
					}
				}
			}
		});
	}

	/**
	 * Joins the dictionary values for the given codes with single spaces and skips codes with no
	 * entry; returns "" when either list is null or empty. Example: codes [2, 5] whose values are
	 * "A" and "B" give "A B".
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
		// Drops the single trailing space left by the loop.
		if (ret.endsWith(" ")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		return ret;
	}

	/**
	 * Null entries are skipped; a null or empty list gives false.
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


	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

	/**
	 * Only the first view whose photo type matches receives the operation; with no match it goes
	 * nowhere.
	 */
	private void addPhotoOperationToView(PhotoOperation po) {
		for(HousePhotoOperationView ppv : photoViewList){
			if(ppv.getPhotoType() == po.getType()){
				ppv.addPhotoOperation(po);
				break;
			}
		}
	}

	private void addTakePhotoToView(int type, File photo){
		PhotoOperation po=new PhotoOperation();
		po.setType(type);
		po.setOperation(1);
		po.setPhoto(photo.toString());
		addPhotoOperationToView(po);
	}

	private String getChuZuFangShiStr(boolean bChuZuFangShi){
		// true gives "合租" and false gives "整租".
		return bChuZuFangShi?"合租":"整租";
	}

	/**
	 * A demand whose E is 1 enables the field and any other value disables it; a null demand
	 * leaves the enabled state unchanged.
	 */
	private void assignedPermissionChuZu(TextView tv, boolean v, SyPermissionDemand pd){
		tv.setText(getChuZuFangShiStr(v));
		if(pd!=null){
			tv.setEnabled(pd.getE() == 1);
		}
	}

	private void assignedPermission(TextView tv, SyDictVm dict, SyPermissionDemand pd){
		// A null dict leaves the existing text in place.
		if(dict!=null){
			tv.setText(dict.getValue());
		}
		if(pd!=null){
			tv.setEnabled(pd.getE() == 1);
		}
	}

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
	 * A null demand leaves both text and enabled state untouched, while the list overloads always
	 * overwrite the text.
	 */
	private void assignedPermission(EditText et, SyPermissionDemand pd){
		if(pd!=null){
			et.setText(pd.vToStr());
			et.setEnabled(pd.getE() == 1);
		}
	}

	private void assignedPermission(CheckBox et, SyPermissionDemand pd){
		if(pd!=null){
			et.setText(pd.vToStr());
			et.setEnabled(pd.getE() == 1);
		}
	}

	private void assignedPermission(CustomSinnper sin, SyPermissionDemand pd){
		if(pd!=null){
			sin.setText(pd.vToStr());
			sin.setEnabled(pd.getE() == 1);
		}
	}

	/**
	 * A null demand is ignored, so the value is simply not recorded.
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

	private int mScrollY = 0;

	@Override
	protected void onPause() {
		super.onPause();
		// Saved here so that returning from a search screen can restore the scroll position.
		mScrollY = mSvContent.getScrollY();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// At 0 the view is already at the top, so nothing is restored.
		if(mScrollY>0){
			mSvContent.smoothScrollTo(0,mScrollY);
		}
	}
}
