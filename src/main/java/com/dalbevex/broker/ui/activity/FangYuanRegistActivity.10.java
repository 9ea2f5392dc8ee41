package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.widget.EditText;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether a listing is already registered and, for some duplicates, offers to share it. The
 * check and the share request pick their address fields by the same property-category rules.
 */
public class FangYuanRegistActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

	private SlidButton mBtnNotRegistCustomer;
	

	private EditText edtLou, edtHao, edtJieQu, edtPuHao,edtDongOffice, edtHaoOffice, edtDongWareHouse, edtLouWareHouse, edtHaoWareHouse;
	private   EditText spDong;

	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	private SaleRentCommitTask commitTask;

	/**
	 * This is read when the activity is constructed, so the residence-type dictionary must hold at
	 * least one entry.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private String mXiaoQuId;

	private EditText edtDanYuan;

	/**
	 * Validates the customer and address input, then asks the server whether this listing already
	 * exists. Each failed check warns and returns before the loading dialog is shown, so no dialog
	 * is left open.
	 */
	private void checkRepeat() {
		if (!BrokerApplication.checkLoginAndNetwork(true))
			return;

		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		final ApiInputParams params = new ApiInputParams("Pc",pc)
		;			
		
		if(commitTask.isRegist()){
			if(!mBtnNotRegistCustomer.isChecked()){
				// Every customer needs a name and a phone. "Tel" is overwritten on each pass, so
				// only the last customer's phone is sent.
				for (CustomerInfoView civ : customerViewList) {
					SyServiceCustomerVm sc = civ.getCustomerInfo();
					if(StringUtils.isEmpty(sc.getName().getV())){
						Log.i("TAG", "11222");
						showAlertDlg("请输入客户姓名");
						return;
					}
					// The first non-empty phone wins, in the order Tel1, Tel2, Tel3.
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
				params.put("Cid","be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");//暂无客户
			}
		}else{
			// When not registering, the existing customer's id is sent. With several views, the
			// last one wins.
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
		
		// pc picks the address fields: 1 uses building, unit, floor and number; 2 uses street and
		// shop number; 3 uses office building and number; 4 uses warehouse building, floor and
		// number. Any other pc leaves nh null, so the building prompt stops the check.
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
		
		if(StringUtils.isEmpty(nh)){
			showAlertDlg("请输入物业地址-"+"栋");
			return;
		}
		
		// Shops (pc 2) are prompted for a shop number; all other categories are prompted for a
		// number.
		if(StringUtils.isEmpty(nr)){
			if(pc==2){
				showAlertDlg("请输入物业地址-"+"铺号");
				return;
			}else{
				showAlertDlg("请输入物业地址-"+"号");
			 return;
			}
		}
		
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(FangYuanRegistActivity.this, "正在检查,请稍候...");
		
		params.put("Hid",mXiaoQuId);
		// Only deal category 0 counts as a sale.
		params.put("Sale",(dc==0));//是否出售
		// Empty fields are left out instead of being sent as empty strings.
		if(!StringUtils.isEmpty(nh))params.put("Nh",nh);
		if(!StringUtils.isEmpty(uh))params.put("Uh",uh);
		if(!StringUtils.isEmpty(fc))params.put("Fc",fc);
		if(!StringUtils.isEmpty(nh))params.put("Nr",nr);
		
		
		OpenApi.checkHouseRepeat(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				dlg.dismiss();
				String msg  = "查重失败";
				if(ret!=null){
					if(ret.getStatusCode()==1){
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if(result!=null){
							// K 1 shows the server's title and message as a warning. K 100 offers
							// sharing, except for warehouses (category 4). Any other K shows
							// nothing.
							if(result.getK()==0){//无重复
								SyDialogHelper.showSuccessDlg(FangYuanRegistActivity.this, "该房源还没有人登记!", null, "确定");
							}else if(result.getK()==1){
								showAlertDlg(result.getCt(),result.getC());
							}else if(result.getK()==100){
								if (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) != 4) {
									showShareHouseDlg(result.getCt(), result.getC());
								}
							}
							// A parsed result always ends here. Only a null result or a status
							// other than 1 reaches the error dialog.
							return;
						}
					}else {
						// When present, the server's title replaces the generic failure text.
						if(!StringUtils.isEmpty(ret.getTitle())) msg = ret.getTitle();
					}
				}
				SyDialogHelper.showErrorDlg(FangYuanRegistActivity.this, msg, null, "确定");
			}
		});
		
	}

	

	/**
	 * Reached only from the share dialog that follows a K 100 check. When registering, it sends
	 * the full customer details instead of just a phone.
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
				params.put("Cid","be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");//暂无客户
			}else{
				// Each customer overwrites the same keys, so the last view's details are sent.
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
		
		final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(FangYuanRegistActivity.this, "正在共享房源...");
		params.put("Hid",mXiaoQuId);
		if(!StringUtils.isEmpty(nh))params.put("Nh",nh);
		if(!StringUtils.isEmpty(uh))params.put("Uh",uh);
		if(!StringUtils.isEmpty(fc))params.put("Fc",fc);
		if(!StringUtils.isEmpty(nh))params.put("Nr",nr);
		
		
		OpenApi.setShareHouse(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				dlg.dismiss();
				String msg  = "共享房源失败";
				if(ret!=null){
					if(ret.getStatusCode()==1){
						SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
						if(result!=null){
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
	
	private void showAlertDlg(String msg) {
		showAlertDlg(msg, null);
	}

	private void showAlertDlg(String title, String msg) {
		SyDialogHelper.showWarningDlg(FangYuanRegistActivity.this, title, msg, "知道了");
	}
	
	/**
	 * Showing a dialog on a destroyed activity fails. isDestroyed exists only from API 17, so
	 * older versions use isDestroy instead.
	 */
	@SuppressLint("NewApi")
	private void showShareHouseDlg(String title, String msg) {
		if(SystemUtils.getAndroidSDKVersion()>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			if(isDestroyed())
				return;
		}else
		{
			if(isDestroy())
				return;
		}
		new SyMessageDialog(FangYuanRegistActivity.this, 2)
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
