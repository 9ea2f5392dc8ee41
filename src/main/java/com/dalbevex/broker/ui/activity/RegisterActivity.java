/*
 * Drives a sign-up screen whose form changes with server settings. Loading looks up the company by
 * the entered id, points OpenApi at that company's server URLs, and then asks the server whether
 * an invite code and an SMS code are needed. The answer shows or hides the invite row, the
 * SMS-code row and the account row. Those three visibility states are the shared state: the text
 * watcher, the local checks in register() and the request fields all branch on them. The SMS
 * button needs the image captcha text and then runs a 60-step countdown on the handler, and avatar
 * picking goes through UiHelper with results arriving in onActivityResult.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiRequest;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.ApiUrl;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.AppInfoVm;
import com.dalbevex.api.bean.SyOpenRegComOrInvite;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册加入
 * 
 */
public class RegisterActivity extends BaseBackActivity implements View.OnClickListener,
		UiHelper.TakePhotoListener {

	/**
	 * Number of countdown steps before the SMS-code button can be pressed again; num is reset to
	 * this value.
	 */
	private static final int time = 60;

	/**
	 * Handler created with the activity, so countdown ticks run on the UI thread; onDestroy drops
	 * every pending tick.
	 */
	Handler handler = new Handler();

	/**
	 * Callback of the register request in flight; a newer request cancels it so that only the
	 * latest response changes the UI.
	 */
	private ApiResponseBase mLastApiResponseBase;
	
	private PtrScrollContent mPtrScroll;
    private CleanableEditText edtCompanyId;
    private LinearLayout ll_account;
    private CleanableEditText edtAccount;
    private EditText edtPwd;
    private EditText edtSurePwd;
    private CleanableEditText edtName;
    private CleanableEditText edtPhone;
    
    private LinearLayout ll_code;
    private CleanableEditText edtCode;//有邀请码模式
    
	private LinearLayout ll_mobile_code;
	private CleanableEditText edt_mobile_code; //手机验证码模式 
	private EditText edt_validImg; /* 图形验证码输入 */
    private Button btn_Getcheck;//获取手机验证码按钮
    private ImageView iv_Code;  //图形验证码
    
    private Button btnRegister;//注册
    private ImageView iv_Icon;

    /**
     * Snapshot of the form fields, taken at the start of register() so that validation and the
     * request see the same values.
     */
    private String companyId;
	private String account;
	private String pwd;
	private String sure_pwd;
	private String name;
	private String phone;
	private String mobile_code;
	private String code;
	/**
	 * Set true on each register() attempt and cleared after the first error dialog, so one attempt
	 * shows at most one failure dialog.
	 */
	private boolean toast;
	/**
	 * isThumb and hdFile are set by onBeforeTakePhoto and tell onActivityResult where the camera
	 * left the picture.
	 */
	private boolean isThumb;
    
	private File hdFile;
	
	/**
	 * Countdown value that the handler's Runnable decrements each second.
	 */
	private int num = time;
	
	/**
	 * Captcha image address, rebuilt on every initValidImg call.
	 */
	private String url = null;
	
	/**
	 * The context is cast to Activity for the transition animation, so callers must pass an
	 * Activity.
	 */
	public static void show(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.translate_to_left,
				R.anim.translate_to_left_hide);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A camera result may come back to a new instance: what onBeforeTakePhoto noted is kept.
		if (savedInstanceState != null) {
			isThumb = savedInstanceState.getBoolean("isThumb");
			hdFile = (File) savedInstanceState.getSerializable("hdFile");
		}
		 // Requires mPtrScroll, which getContentView creates, and starts the first load, which
		 // reaches getData through getPage.
		 mPtrScroll.loadInitialPage(BrokerApplication.isNetworkConnected());
	}

	@Override
	protected int getTitleResId() {
		return R.string.login_join;
	}
	
	
	@Override
	protected View getContentView() {
		// Every page load or pull-to-refresh is routed into getData; getData ignores pageIndex and
		// refresh.
		mPtrScroll = new PtrScrollContent(this, R.layout.activity_register2) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				RegisterActivity.this.getData(pageIndex, refresh);
			}
		};
		mPtrScroll.setBackgroundResource(R.drawable.login_background1);
		return mPtrScroll.getView();
	}

	@Override
	protected void initView() {
		edtCompanyId = (CleanableEditText) findViewById(R.id.edt_company_id1);
		ll_account = (LinearLayout) findViewById(R.id.ll_acount);
		edtAccount = (CleanableEditText) findViewById(R.id.edt_company_id);
		edtPwd = (EditText) findViewById(R.id.edt_pwd);
		edtSurePwd = (EditText) findViewById(R.id.edt_que_pwd);
		edtName = (CleanableEditText) findViewById(R.id.edt_name);
		edtPhone = (CleanableEditText) findViewById(R.id.edt_phone);
	
		ll_code = (LinearLayout) findViewById(R.id.ll_code);
		// The invite row and the SMS row both start hidden, so the watcher begins in its fourth
		// branch (account required, no codes) until the server answers.
		ll_code.setVisibility(View.GONE);
		edtCode = (CleanableEditText) findViewById(R.id.edt_code);
		
		//验证码
        edt_validImg = (EditText) findViewById(R.id.edtvalidImg);
        iv_Code = (ImageView) findViewById(R.id.code);
        iv_Code.setOnClickListener(this);
        
        ll_mobile_code = (LinearLayout) findViewById(R.id.ll_mobile_code);
        ll_mobile_code.setVisibility(View.GONE);
		edt_mobile_code =(CleanableEditText) findViewById(R.id.edt_checkCode);
		btn_Getcheck =(Button) findViewById(R.id.btn_Getcheck);
		btn_Getcheck.setOnClickListener(this);
		
		btnRegister = (Button) findViewById(R.id.btn_login);
		// The button stays disabled until the watcher finds every field needed by the current mode
		// filled.
		btnRegister.setEnabled(false);
		btnRegister.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.btn_blue_round_false_bg_selector));
		iv_Icon = (ImageView) findViewById(R.id.iv_icon);
		iv_Icon.setOnClickListener(this);
		updateEditText();
	}

	private void updateEditText() {
		// One watcher is shared by all eight fields, so any edit re-checks the whole form against
		// the current row visibility.
		TextWatcher tw = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the SMS row is visible, getData hides the account row, so the account field
				// is not checked; the invite code is checked only when its row shows. Example:
				// invite shown and SMS hidden means the account, both passwords, name, phone,
				// company id and invite code must be non-empty.
				if(ll_code.getVisibility() == View.VISIBLE && ll_mobile_code.getVisibility() == View.VISIBLE) {
					//有邀请码，有手机验证码
					if (!StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())
							&& !StringUtils.isEmpty(edtCode.getText().toString()) 
							&& !StringUtils.isEmpty(edt_mobile_code.getText().toString())){
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						// The click listener is attached only when the form first becomes
						// complete; until then the button has no handler.
						btnRegister.setOnClickListener(RegisterActivity.this);
					} else {
						btnRegister.setEnabled(false);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
				
				} else if(ll_code.getVisibility() == View.VISIBLE && ll_mobile_code.getVisibility() == View.GONE) {
					//有邀请码，没有手机验证码
					if (!StringUtils.isEmpty(edtAccount.getText().toString())
							&& !StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())
							&& !StringUtils.isEmpty(edtCode.getText().toString())){
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						btnRegister.setOnClickListener(RegisterActivity.this);
					} else {
						btnRegister.setEnabled(false);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
					
				} 
				else if(ll_code.getVisibility() == View.GONE && ll_mobile_code.getVisibility() == View.VISIBLE) {
					//没有邀请码，有手机验证码
					if (!StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())
							&& !StringUtils.isEmpty(edt_mobile_code.getText().toString())){
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						btnRegister.setOnClickListener(RegisterActivity.this);
					} else {
						btnRegister.setEnabled(false);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
				}
				else {
					//没有邀请码和手机验证码
					if (!StringUtils.isEmpty(edtAccount.getText().toString())
							&& !StringUtils.isEmpty(edtPwd.getText().toString())
							&& !StringUtils.isEmpty(edtSurePwd.getText().toString())
							&& !StringUtils.isEmpty(edtName.getText().toString())
							&& !StringUtils.isEmpty(edtPhone.getText().toString())
							&& !StringUtils.isEmpty(edtCompanyId.getText().toString())){
						btnRegister.setEnabled(true);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_bg_selector));
						btnRegister.setOnClickListener(RegisterActivity.this);
					} else {
						btnRegister.setEnabled(false);
						btnRegister.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_blue_round_false_bg_selector));
					}
				}
			}
		};

		edtCompanyId.addTextChangedListener(tw);
		edtAccount.addTextChangedListener(tw);
		edtPwd.addTextChangedListener(tw);
		edtSurePwd.addTextChangedListener(tw);
		edtName.addTextChangedListener(tw);
		edtPhone.addTextChangedListener(tw);
		edtCode.addTextChangedListener(tw);
		edt_mobile_code.addTextChangedListener(tw);
		
	}
	/**
	 * 获取AppUrl
	 * @param pageIndex
	 * @param refresh
	 */
	@SuppressLint("NewApi")
	protected void getData(int pageIndex,boolean refresh){
		if (BrokerApplication.isNetworkConnected()) {
			ApiInputParams companyParams = new ApiInputParams();
			// The company id comes straight from the field, so the first load uses whatever that
			// field holds at that moment.
			companyParams.put("id", edtCompanyId.getText().toString());
			OpenApi.getAppInfo(companyParams,false, new IApiCallback() {

				@Override
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
					// Status code 1 is treated as success throughout this class; any other code or
					// a null reply goes to the error dialog.
					if (ret != null && ret.getStatusCode() == 1) {
						AppInfoVm company = ret.fromExtend(AppInfoVm.class);
						if(company != null){
							// The server URLs are set first, and the verification settings request
							// is made only after that, inside this callback.
							OpenApi.setServerUrl(company.getAppCommonUrl(),
									company.getAppUrl(),
									company.getDownloadUrl(),
									company.getUploadUrl());
							ApiInputParams params = new ApiInputParams();
							OpenApi.getVerification(params, new IApiCallback() {

								@Override
								public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
									// The captcha image is reloaded whatever the settings reply
									// says.
									initValidImg();
									if (ret != null && ret.getStatusCode() == 1) {
										SyOpenRegComOrInvite syOpenRegComOrInvite = ret.fromExtend(SyOpenRegComOrInvite.class);
										if(syOpenRegComOrInvite == null) return;
										boolean IsOpenInvite = syOpenRegComOrInvite.isIsOpenInvite();
										boolean IsMobileValidCod = syOpenRegComOrInvite.isIsMobileValidCod();
										if(IsOpenInvite){
											ll_code.setVisibility(View.VISIBLE);
										}else{
											ll_code.setVisibility(View.GONE);
										}
										// In SMS mode the phone number doubles as the login
										// account, so the account row is hidden and the hint says
										// so.
										if(IsMobileValidCod){
											ll_account.setVisibility(View.GONE);
											ll_mobile_code.setVisibility(View.VISIBLE);
											edtPhone.setHint("请输入电话号码(登录账号)");
										}else{
											ll_account.setVisibility(View.VISIBLE);
											ll_mobile_code.setVisibility(View.GONE);
											edtPhone.setHint("请输入电话号码");
										}
									} else {
										// A failed settings reply falls back to the plain mode:
										// account row shown, with no invite code and no SMS code.
										ll_account.setVisibility(View.VISIBLE);
										ll_mobile_code.setVisibility(View.GONE);
										ll_code.setVisibility(View.GONE);
										edtPhone.setHint("请输入电话号码");
									}
									mPtrScroll.loadComplete();
								}
							});
						}
					} else {
						// 网络错误
						mPtrScroll.loadComplete();
						// Activity.isDestroyed exists only from API 17, so older devices use the
						// base class's isDestroy check instead.
						if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
							if (!isDestroyed()) {
								SyMessageDialog dialog = new SyMessageDialog(
										RegisterActivity.this, SyMessageDialog.TYPE_INFO);
								dialog.setMessageText("抱歉，当前网络错误");
								dialog.setPositiveButton("知道了",
										new SyMessageDialog.OnClickListener() {

											@Override
											public void onClick(SyMessageDialog dialog) {
												// Dismissing the network error leaves the page,
												// because nothing can be registered without the
												// company's server settings.
												close();
											}
										});
								dialog.show();
								dialog.setCancelable(false);
							}
						} else {
							if (!isDestroy()) {
								SyMessageDialog dialog = new SyMessageDialog(
										RegisterActivity.this, SyMessageDialog.TYPE_INFO);
								dialog.setMessageText("抱歉，当前网络错误");
								dialog.setPositiveButton("知道了",
										new SyMessageDialog.OnClickListener() {

											@Override
											public void onClick(SyMessageDialog dialog) {
												close();
											}
										});
								dialog.show();
								dialog.setCancelable(false);
							}
						}
					}
				}

			});
		}
	}
	
	protected void register() {
		// The button is disabled for the attempt; the showFunction dismiss listener or the
		// response callback enables it again.
		btnRegister.setEnabled(false);

		toast = true;
		companyId = edtCompanyId.getText().toString();
		account = edtAccount.getText().toString();
		pwd = edtPwd.getText().toString();
		sure_pwd = edtSurePwd.getText().toString();
		name = edtName.getText().toString();
		phone = edtPhone.getText().toString();
		mobile_code = edt_mobile_code.getText().toString(); 
		code = edtCode.getText().toString(); 

		// Lengths are String.length values in UTF-16 units. Example: "abc12" has length 5 and is
		// rejected, but only while the account row is visible.
		if (ll_account.getVisibility() == View.VISIBLE && (account.length() < 6 || account.length() > 32)) {
			showFunction("账号长度为6至32个字节");
		}else if (!pwd.equals(sure_pwd)){
			showFunction("两次输入密码不一致");
		} else if (pwd.length() < 8 || pwd.length() > 16) {
			showFunction("密码长度为8至16个字节");
		} else {		
			// Accepts exactly 11 digits starting with 1 and then 3, 4, 5, 7 or 8. Example:
			// "13812345678" passes and "12812345678" fails.
			String regTelephone = "(^[1][34578][0-9]{9}$)";
	        Pattern pTelephone = Pattern.compile(regTelephone);
	        Matcher matcher = pTelephone.matcher(phone);
			// An empty phone skips the format check and goes on to the request.
			if(!"".equals(phone) && !matcher.find()) {
				showFunction("电话号码格式不正确");
			} else {
				register(companyId, account, pwd, name, phone, mobile_code, code);
			}
		}
	}

	private void register(String companyId, String account, String pwd,
			String name, String phone, String mobilecode,String code) {

		if (BrokerApplication.isNetworkConnected()) {
			final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this,
					"正在为您处理...");
			btnRegister.setEnabled(false);
			ApiInputParams params = new ApiInputParams();
			params.put("password", pwd);
			params.put("name", name);
			params.put("phone", phone);
			// With the account row hidden, as in SMS mode, the phone number is sent as the
			// account.
			if(ll_account.getVisibility() == View.VISIBLE)
			{
				params.put("account", account);
			}else{
				params.put("account", phone);
			}
			// The SMS code and the invite code are sent only when their rows are visible, which
			// matches what the watcher required.
			if(ll_mobile_code.getVisibility() == View.VISIBLE){
				params.put("smsvalid", mobilecode);
			}
			if(ll_code.getVisibility() == View.VISIBLE){
				params.put("InviteCode", code);
			}
			
			// Cancels the earlier callback so that a late reply to an older attempt cannot dismiss
			// or toast over this one.
			if(mLastApiResponseBase != null)
				mLastApiResponseBase.cancel();
			
			mLastApiResponseBase = new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					dlg.dismiss();
					btnRegister.setEnabled(true);
					if (ret != null && ret.getStatusCode() == 1) {
						UiHelper.showToast(RegisterActivity.this, "加入成功!",
								R.drawable.ok);
						close();
					} else if(ret != null && ret.getStatusCode() == 0) {
						// Status 0 shows the server's title text; any other failure shows a
						// generic message.
						if(toast){
							showFunction(ret.getTitle());
							toast = false;
						}
					} else {
						if(toast){
							showFunction("加入失败!");
							toast = false;
						}
					}
				}
			};
			mLastApiResponseBase.setToast(false);
			
			// The invite row decides the endpoint: join an existing company with the code, or do a
			// plain registration.
			if(ll_code.getVisibility() == View.VISIBLE) { //根据是否有加入码，调用不同的接口
				OpenApi.getJoinCompany(params, mLastApiResponseBase);
			} else {
				OpenApi.register(params, mLastApiResponseBase);
			}
		} else {
			showFunction("抱歉，当前网络错误");
		}
		
	}

	//手机获取验证码
	private void getMobileCheckCode(){
		// The SMS request carries the captcha text as vcode, so an empty captcha is refused before
		// any network call.
		if(StringUtils.isEmpty(edt_validImg.getText().toString())){
			UiHelper.showToast(RegisterActivity.this, "请输入图片验证码!",
					R.drawable.error);
		}else{	
			String phoneNum = edtPhone.getText().toString();
			if(StringUtils.istruePhoneNum(phoneNum)){
				getphonecheckNum(phoneNum);
				// Countdown trace: num=60; each tick one second apart shows num and then
				// decrements it, so the label reads 60 down to 1. The next tick sees 0, resets num
				// and re-enables the button after about 61 seconds. It starts whatever the SMS
				// reply turns out to be.
				num = time;
				btn_Getcheck.setClickable(false);
				btn_Getcheck.setEnabled(false);
				handler.postDelayed(new Runnable() {				
					@Override
					public void run() {
						if(num == 0) {
							num = time;
							btn_Getcheck.setClickable(true);
							btn_Getcheck.setEnabled(true);
							btn_Getcheck.setText("获取验证码");
						} else {
							handler.postDelayed(this, 1000);
							btn_Getcheck.setText(num+"秒后重试");
							num--;
						}
					}
				}, 1000);
			}else{
				UiHelper.showToast(RegisterActivity.this, "请输入正确的手机号码!",
					R.drawable.error);
			}
		}		
	}

	private void initValidImg() {
		Date date = new Date();
		// Avoids a double or missing slash when joining the base URL. The millisecond timestamp
		// makes every captcha address unique.
		if(!ApiUrl.BASE_SERVER_URL.endsWith("/")) {
			url = ApiUrl.BASE_SERVER_URL + "/Account/SmsCodeValidImg?" + String.valueOf(date.getTime()) + "&platform=esf";
		} else {
			url = ApiUrl.BASE_SERVER_URL + "Account/SmsCodeValidImg?" + String.valueOf(date.getTime()) + "&platform=esf";
		}

		//清除url对应的缓存
		OpenApi.delImageCache(url);
		
		ApiInputParams params = new ApiInputParams();
		// The cached image for the old address is deleted just above, so the request fetches a new
		// picture.
		OpenApi.getSmeCodeImg(params, url,true,new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The image bytes are read from the static ApiRequest.data rather than from ret;
				// with no bytes, a loading placeholder is shown.
				if(ApiRequest.data != null && ApiRequest.data.length > 0){        		
					Bitmap bm = null;
					bm = BitmapFactory.decodeByteArray(ApiRequest.data, 0, ApiRequest.data.length);
        			iv_Code.setImageBitmap(bm);
        		}else{
        			iv_Code.setImageDrawable(getResources().getDrawable(R.drawable.imgloading));
        		}
			}	
		});	
	}
	
	/*
     * 获取手机验证码
     */
    @SuppressLint("NewApi")
	private void getphonecheckNum(String phoneNum) {
		ApiInputParams params = new ApiInputParams();
		params.put("phone", phoneNum);
		// isRegister and vcode go with the phone, so the server can check the captcha for a
		// sign-up SMS.
		params.put("isRegister", true);
		params.put("vcode", edt_validImg.getText().toString());

		ApiResponseBase apiCb = new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null) {
					if (ret.getStatusCode() == 1) {
						UiHelper.showToast(RegisterActivity.this, "获取验证码成功",
								R.drawable.ok);
					} else{ 
						// Prefers the reply title and then its content; an empty message shows no
						// toast.
						String msg = null;
						if(ret.getTitle() != null) {
							msg = ret.getTitle();
						} else if (ret.getContent() != null) { 
							msg = ret.getContent();
						}
						// Any failure also loads a new captcha just below, so the user has to type
						// the new image's text before retrying.
						if(msg != null && msg.length() > 0){
							UiHelper.showToast(RegisterActivity.this, msg,
									R.drawable.error);
						}
						//刷新
	        			initValidImg();
					}
				} 
			}
		};
		OpenApi.getSendSmsVerfiyCode(params, apiCb);
	}
	
	@SuppressLint("NewApi")
	private void showFunction(String str) {
    	// Skips the dialog once the activity is destroyed, since a dialog cannot be shown for a
    	// finished window.
    	if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (isDestroyed()) return;
		} else {	
			if (isDestroy()) return;
		}
		SyMessageDialog dialog = new SyMessageDialog(this, SyMessageDialog.TYPE_INFO).setTitleText(str)
				.setPositiveButton("知道了", null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				btnRegister.setEnabled(true);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The register button reaches this method only after the watcher has attached the
		// listener.
		if (v == btnRegister) {
			register();
		} else if(v == btn_Getcheck){
			getMobileCheckCode();
		}  else if (v == iv_Code) {
			initValidImg();
		} else if (v == iv_Icon) {
			// Opens the photo dialog with this activity as the TakePhotoListener, which is how
			// onBeforeTakePhoto gets called.
			UiHelper.showPhotoActionDlg(this, iv_Icon, 1, null, this);
		} 
	}
	
	private void cropPhoto(File photo) {
		UiHelper.cropPhoto(this, photo);
	}

	@Override
	protected void onDestroy() {
		// The SMS countdown stops with the page.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	protected void onLeftButtonClick() {
		close();
	}

	/**
	 * Finishes with a right-slide animation, the reverse of the left slide used in show.
	 */
	private void close() {
		finish();
		overridePendingTransition(R.anim.translate_to_right, R.anim.translate_to_right_hide);
	}

	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match those read in onCreate.
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// In thumbnail mode a file at the returned URI path is shown as it is. Otherwise the
		// "data" bitmap from the extras is saved to a new file named "Sy" plus the current
		// milliseconds plus ".jpg", and that file is shown.
		if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
			// 拍摄头像
			if (isThumb) {
				// 设置头像
				Uri uri = data.getData();
				File photo = null;
				if (uri != null) {
					photo = new File(uri.getPath());
					if (photo.exists()) {
						if (iv_Icon != null) {
							UiHelper.setImage(photo, iv_Icon, null);
						}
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
						hdFile = ImageUtils.saveImage(this, "Sy" + String.valueOf(System.currentTimeMillis())
								+ ".jpg", bmp);
						if (iv_Icon != null) {
							UiHelper.setImage(hdFile, iv_Icon, null);
						}
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(this, "拍照失败", R.drawable.error);
					}
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			} else {
				// In full-image mode the camera wrote to hdFile; it is shown and its path is
				// passed to ImageUtils.scanPhoto.
				if (hdFile.exists()) {
					if (iv_Icon != null) {
						UiHelper.setImage(hdFile, iv_Icon, null);
					}
					ImageUtils.scanPhoto(this, hdFile.toString());
				} else {
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE
				&& resultCode == RESULT_OK) {
			// 选取头像
			Bundle b = data.getExtras();
			// The result holds a list of selected files; only the first is shown, and any failing
			// cast is swallowed.
			Object obj = b.get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null) {
				try {
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>) obj;
					if (files != null && files.size() > 0) {
						if (iv_Icon != null) {
							UiHelper.setImage(files.get(0), iv_Icon, null);
						}
					}
				} catch (Exception e) {
				}
			}
		} else if (requestCode == UiHelper.REQUEST_CODE_CROP_IMAGE
				&& resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The crop result arrives as a bitmap under "data" and is shown directly, without
				// being saved to a file.
				final Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					iv_Icon.setImageBitmap(photo);
				}
			}
		}
	}
}
