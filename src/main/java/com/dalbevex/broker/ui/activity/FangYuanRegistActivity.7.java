package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyHouseRepositorySubVm;
import com.dalbevex.api.bean.SyUserAutocompleteVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registration form for a listing. Choice fields open full-screen popups built from dictionary
 * lists, and picker screens return their values through onActivityResult.
 */
public class FangYuanRegistActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener{

	private LinearLayout mLlContent;
	
	private TextView tvKanFang;
	private TextView tvZhuangTai;
	private TextView tvPuWei;
	private TextView tvJiaJu;
	private TextView tvJiaDian;
	private TextView tvHangYe;
	private TextView tvChuZuFangShi;
	private TextView tvZhuanXiu;
	private TextView tvFuKuanFangShi;
	private EditText edtYaoShiGuiShuRen;
	private EditText edtLou;
	private EditText edtHao;
	private EditText edtPuHao;
	private EditText edtXiaoQu;
	private EditText edtHaoOffice;
	private EditText edtHaoWareHouse;
	private EditText edtLouOffice;

	private EditText edtLouWareHouse;
	private EditText edtDanYuanOffice;
	private EditText edtDanYuan;
	private EditText edtDongOffice;
	private EditText edtDongWareHouse;
	private EditText spDong;
	private EditText edtJieQu;
	
	
	/**
	 * These defaults run at construction, so CommonDict must already hold these lists, with at
	 * least two payment-term entries and at least one in each of the others; otherwise creating
	 * the activity throws. The payment-term default is the second entry, not the first.
	 */
	private SyDictVm mFuKuanFangShi = (SyDictVm)CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	private SyDictVm mZhuanXiu = (SyDictVm)CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private SyDictVm mKanFang = (SyDictVm)CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private SyDictVm mPuWei = (SyDictVm)CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	private List<Integer> mJiaJu = new ArrayList<>();
	private List<Integer> mJiaDian = new ArrayList<>();
	private List<Integer> mHangYe = new ArrayList<>();
	/**
	 * False stands for the first rental option in showChuZuFangShiDlg and true for the second.
	 */
	private boolean mChuZuFangShi = false;
	

	private PopupWindow mPopupWindow;
	
	private SaleRentCommitTask commitTask;
	
	private int takePhotoType;
	private boolean isThumb;
	private File hdFile;
	private String mXiaoQuId;
	private String mHouseRepositorySubId;
	private SyUserAutocompleteVm userAutocompleteVm;
	private String yaoShiRenId;

	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
	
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
	
	private void showZhuangTaiDlg() {
		// Returns without any popup until the commit task and its demand data exist, or when the
		// allowed status list is empty.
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
		// A background drawable must be set for outside touches to dismiss the window on older
		// platform versions; the empty bitmap draws nothing.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Needs mLlContent to be attached to the window, since the popup is anchored to it.
		mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
	}
	
	private void showDialog(String title, List<SyDictVm> dicts,SyDictVm selected,
			OnClickListener click) {
		// A null or empty list opens nothing, and the current selection stays as it is.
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
			// The row carries its dict so the caller's listener can read the choice back with
			// getTag().
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// Only the last row gets the background without a bottom border, so the list doesn't
			// end with a divider line.
			if (i == dicts.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// The tick is decided by equals() against the current choice, so it relies on SyDictVm
			// equality rather than on object identity.
			if (dict.equals(selected)) {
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
	
	
	private void showDialog(String title,final TextView tvValue,final List<Integer> selectedList, final List<SyDictVm> dicts) {
		if (dicts == null || dicts.size() == 0) {
			return;
		}
		
		// Taps toggle keys in selectedList, the caller's own field, right away. Closing through
		// the blank area keeps those changes, but only the OK button rewrites the label text.
		OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				SyDictVm dict = (SyDictVm) v.getTag();
				if (dictIsSelected(dict.getKey(), selectedList)) {
					// Boxing the key makes this remove by value; remove(int) would remove by index
					// instead.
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
	
	private void dismissDialog() {
		// The reference is cleared only when a popup was showing, so each show* call replaces it
		// with a new window.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	
	private void hideSoftInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch reads data.getExtras(), so each result with RESULT_OK (or the matching
		// custom code) is expected to carry an extras bundle.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof SyAutomaticHouseRepository) {
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				// A new estate is picked, so the building, unit and number fields and the
				// sub-repository id from the old one are cleared. They would otherwise point into
				// the previous estate.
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
			// Only the first photo view whose type equals this code gets the files. A missing code
			// falls back to 0.
			int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			if (obj != null) {
				try {
					// A payload that is not an ArrayList<File> fails the cast and is ignored
					// without any message.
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
			// First the camera's returned URI is tried as a local file path. Only if that gives no
			// existing file is the thumbnail bitmap in the "data" extra saved as "Sy<millis>.jpg".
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
					}
				} else {
					UiHelper.showToast(this, "拍照失败");
				}

			} else {
				// In this mode the camera writes to hdFile, so hdFile must have been set before
				// the camera was launched.
				if (hdFile.exists()) {
					addTakePhotoToView(takePhotoType, hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败");
				}
			}
		} else if (requestCode == 90 && resultCode == 90) {
			Object obj = data.getExtras().get("Dong");
			if (obj instanceof String) {
				String str = (String) obj;
				// One building value fills the building field of every property-type layout. The
				// unit, number and sub-repository id are reset because they belonged to the
				// earlier building.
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
		} else if (requestCode == 91 && resultCode == 91) {
			Object obj = data.getExtras().get("SyHouseRepositorySubVm");
			if (obj instanceof SyHouseRepositorySubVm) {
				SyHouseRepositorySubVm vm = (SyHouseRepositorySubVm) obj;
				// Choosing a unit fixes the sub-repository id and unit text, and clears the
				// numbers chosen under the previous unit.
				mHouseRepositorySubId = vm.getHouseRepositorySubIds();
				edtDanYuan.setText(vm.getUnitNoOfHousing());
				edtDanYuanOffice.setText(vm.getUnitNoOfHousing());
				edtHao.setText("");
				edtPuHao.setText("");
				edtHaoOffice.setText("");
				edtHaoWareHouse.setText("");
			}
		} else if (requestCode == 92 && resultCode == 92) {
			Object obj = data.getExtras().get("Lou");
			if (obj instanceof String) {
				String str = (String) obj;
				// The floor is copied into each layout's floor field. Unlike the building and unit
				// branches, no dependent field is cleared here.
				edtLou.setText(str);
				edtLouOffice.setText(str);
				edtLouWareHouse.setText(str);
			}
		} else if (requestCode == 93 && resultCode == 93) {
			Object obj = data.getExtras().get("Hao");
			if (obj instanceof String) {
				String str = (String) obj;
				edtHao.setText(str);
				edtPuHao.setText(str);
				edtHaoOffice.setText(str);
				edtHaoWareHouse.setText(str);
			}
		} else if (requestCode == 20 && resultCode == 21) {
			Object obj = data.getExtras().get("SyUserAutocompleteVm");
			if (obj != null && obj instanceof SyUserAutocompleteVm) {
				SyUserAutocompleteVm syUserAutocompleteVm = (SyUserAutocompleteVm)obj;
				userAutocompleteVm = syUserAutocompleteVm;
				// Both the id and the picked object are kept; the text field shows only the name.
				yaoShiRenId = syUserAutocompleteVm.getId();
				edtYaoShiGuiShuRen.setText(syUserAutocompleteVm.getName());
			}
		}
	}
}
