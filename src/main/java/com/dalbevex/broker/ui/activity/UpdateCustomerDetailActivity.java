/*
 * Form screen for adding or editing one customer's name, gender, three phone numbers, note and
 * visiting channel. The "Flag" extra picks the mode. In "edit" mode the customer is fetched by id,
 * and setData fills the fields and locks each field whose permission object reports E == 0. In
 * "add" mode the form starts empty. Saving checks the phones and the name, serializes a one-item
 * CustomerInfo list to JSON and posts it, then either finishes with result 1 or 2 or re-enables
 * the right title-bar button. Gender comes back from SexSelectActivity through onActivityResult,
 * and the visiting channel is picked from a popup list built by showDialog.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.CustomerInfo;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateCustomerDetailActivity extends BaseBackActivity implements View.OnClickListener {

  private PtrScrollContent mPtrScroll;
  private EditText         etName;
  private EditText         etSex;
  private EditText         etPhone1;
  private EditText         etPhone2;
  private EditText         etPhone3;
  private EditText         etBeiZhu;
  private Button           btnSave;

  /**
   * Customer passed in by the caller; only its id is used, as the key for the edit-mode fetch.
   */
  private SyViewCustomerVm syViewCustomerVm;
  /**
   * Customer returned by the edit-mode fetch; onRightButtonClick reads its id and version when
   * saving an edit.
   */
  private SyServiceCustomerVm syServiceCustomerVm;

  private ApiResponseBase  mApiResponseBase;
  private String           flag;

  /**
   * Permission-wrapped values from the fetched customer; getV() is the value, and getE() == 0
   * marks the field as not editable.
   */
  private SyPermissionDemandString nameObject;
  private SyPermissionDemandBool sexObject;
  private SyPermissionDemandString tel1Object;
  private SyPermissionDemandString tel2Object;
  private SyPermissionDemandString tel3Object;
  private SyPermissionDemandString beizhuObject;

  private PopupWindow        mPopupWindow;
  /**
   * Defaults to the first visiting-channel dictionary entry, so add mode always has a channel to
   * save; setData replaces it with the customer's own channel in edit mode.
   */
  private SyDictVm mLaiFangQuDao = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINGCHANNEL).get(0);
  private TextView tvLaiFangQuDao;

  /**
   * Opens the screen for an existing customer with request code 0; the caller's onActivityResult
   * receives 1 after an edit save or 2 after an add save.
   */
  public static void show(Activity activity, SyViewCustomerVm syViewCustomerVm, String flag) {
    Intent intent = new Intent(activity, UpdateCustomerDetailActivity.class);
    intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
    intent.putExtra("Flag", flag);
    activity.startActivityForResult(intent, 0);
  }

  /**
   * Opens the screen without a customer, with request code 1; used with the "add" flag, since edit
   * mode needs the customer's id.
   */
  public static void show(Activity activity, String flag) {
    Intent intent = new Intent(activity, UpdateCustomerDetailActivity.class);
    intent.putExtra("Flag", flag);
    activity.startActivityForResult(intent, 1);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // get params
    Intent intent = getIntent();
    // The extras are read before super.onCreate, so flag is already set for the methods that
    // branch on it.
    syViewCustomerVm = (SyViewCustomerVm) intent.getSerializableExtra("SyViewCustomerVm");
    flag = intent.getStringExtra("Flag");

    super.onCreate(savedInstanceState);

    // mPtrScroll is only assigned in getContentView, so this call relies on super.onCreate having
    // built the content view.
    mPtrScroll.loadInitialPage(true);
  }

  @Override
  protected int getTitlebarResId() {
    return R.layout.titlebar_updata_customer;
  }

  @Override
  protected View getContentView() {
    mPtrScroll = new PtrScrollContent(this, R.layout.update_content_customer) {
      @Override
      protected void getPage(int pageIndex, boolean refresh) {
        // Edit mode loads the customer before the right button appears. Add mode has nothing to
        // load, so it ends the loading state and shows the button at once.
        if ("edit".equals(flag)) {
          getData(pageIndex, refresh);
        } else if ("add".equals(flag)) {
          mPtrScroll.loadComplete();
          mBtnRight.setVisibility(View.VISIBLE);
        }
      }
    };
    return mPtrScroll.getView();
  }

  protected void getData(int pageIndex, boolean refresh) {
    ApiInputParams params = new ApiInputParams();
    // Cancelling the pending request means only the latest response can fill the form.
    if (mApiResponseBase != null) {
      mApiResponseBase.cancel();
    }
    mApiResponseBase = new ApiResponseBase() {
      @Override
      public void onResponse(boolean completed, ApiBaseReturn ret) {
        // Only a completed response with status code 1 fills the form. On any other response the
        // right button stays hidden, so an edit can't be saved without the loaded id and version.
        if (ret != null && ret.getStatusCode() == 1 && completed) {
          syServiceCustomerVm = ret.fromExtend(SyServiceCustomerVm.class);
          mPtrScroll.loadComplete();
          setData(syServiceCustomerVm);
          mBtnRight.setVisibility(View.VISIBLE);
        }
      }

    };
    params.put("Id", syViewCustomerVm.getId());
    OpenApi.getCustomerDeta(params, refresh, mApiResponseBase);
  }

  protected void setData(SyServiceCustomerVm syServiceCustomerVm) {
    if (syServiceCustomerVm != null) {
      nameObject = syServiceCustomerVm.getName();
      sexObject = syServiceCustomerVm.getGender();
      tel1Object = syServiceCustomerVm.getTel1();
      tel2Object = syServiceCustomerVm.getTel2();
      tel3Object = syServiceCustomerVm.getTel3();
      beizhuObject = syServiceCustomerVm.getAddress();
      // Looks up the dictionary entry whose key matches the customer's channel, so the popup can
      // mark it as selected.
      mLaiFangQuDao = SyDictVm.findDict(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINGCHANNEL), syServiceCustomerVm.getChannel());
      tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());

      // 根据权限设置，enable/disable view 的焦点
      if (nameObject.getE() == 0) {
        etName.setFocusableInTouchMode(false);
        etName.setOnClickListener(this);
      }
      // Gender is always clickable here; onClick checks the gender permission before opening the
      // picker.
      etSex.setOnClickListener(this);
      if (tel1Object.getE() == 0) {
        etPhone1.setFocusableInTouchMode(false);
        etPhone1.setOnClickListener(this);
      }
      if (tel2Object.getE() == 0) {
        etPhone2.setFocusableInTouchMode(false);
        etPhone2.setOnClickListener(this);
      }
      if (tel3Object.getE() == 0) {
        etPhone3.setFocusableInTouchMode(false);
        etPhone3.setOnClickListener(this);
      }
      if (beizhuObject.getE() == 0) {
        etBeiZhu.setFocusableInTouchMode(false);
        etBeiZhu.setOnClickListener(this);
      }

      // A non-empty value is shown in gray; an empty value leaves the field blank with a hint
      // instead.
      if (!"".equals(nameObject.getV())) {
        etName.setText(nameObject.getV());
        etName.setTextColor(Color.GRAY);
      } else {
        etName.setHint("姓名");
      }

      // A true gender value is shown as "女" and false as "男"; onRightButtonClick maps the text
      // back the same way.
      if (sexObject.getV()) {
        etSex.setText("女");
        etSex.setTextColor(Color.GRAY);
      } else if (sexObject.getV() == false) {
        etSex.setText("男");
        etSex.setTextColor(Color.GRAY);
      }

      if (!"".equals(tel1Object.getV())) {
        etPhone1.setText(tel1Object.getV());
        etPhone1.setTextColor(Color.GRAY);
      } else {
        etPhone1.setHint("请输入电话");
      }

      if (!"".equals(tel2Object.getV())) {
        etPhone2.setText(tel2Object.getV());
        etPhone2.setTextColor(Color.GRAY);
      } else {
        etPhone2.setHint("请输入电话");
      }

      if (!"".equals(tel3Object.getV())) {
        etPhone3.setText(tel3Object.getV());
        etPhone3.setTextColor(Color.GRAY);
      } else {
        etPhone3.setHint("请输入电话");
      }

      if (!"".equals(beizhuObject.getV())) {
        etBeiZhu.setText(beizhuObject.getV());
        etBeiZhu.setTextColor(Color.GRAY);
      } else {
        etBeiZhu.setHint("输入需要备注的内容");
      }
    }
  }

  @Override
  protected void initView() {
    if ("edit".equals(flag)) {
      setTitle(R.string.update_content);
    } else if ("add".equals(flag)) {
      setTitle(R.string.add_content);
    }

    etName = (EditText) findViewById(R.id.edt_customer_name);
    etSex = (EditText) findViewById(R.id.edt_customer_sex);
    // The gender field never takes focus or typing; it is changed only through SexSelectActivity.
    etSex.setFocusable(false);
    etPhone1 = (EditText) findViewById(R.id.edt_customer_phone1);
    etPhone2 = (EditText) findViewById(R.id.edt_customer_phone2);
    etPhone3 = (EditText) findViewById(R.id.edt_customer_phone3);
    etBeiZhu = (EditText) findViewById(R.id.edt_customer_beizhu);
    tvLaiFangQuDao = (TextView) findViewById(R.id.tv_laifangqudao);
    tvLaiFangQuDao.setOnClickListener(this);
    tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());

    // In edit mode setData attaches this listener once the customer has loaded.
    if ("add".equals(flag)) {
      etSex.setOnClickListener(this);
    }
  }

  @Override
  protected void onRightButtonClick() {
    String name = etName.getText().toString();

    String tel1 = etPhone1.getText().toString();
    String tel2 = etPhone2.getText().toString();
    String tel3 = etPhone3.getText().toString();
    // Landline pattern: an optional area code of 0 plus 2–3 digits and '-', then 7–8 digits
    // starting with 2–9, then an optional '-' with a 1–4 digit extension. For example,
    // "010-23456789" and "23456789-12" match, but "12345678" fails on its leading 1.
    String regTelephone = "^(0[0-9]{2,3}\\-)?([2-9][0-9]{6,7})(\\-[0-9]{1,4})?$";
    // Mobile pattern: exactly 11 digits starting with 1 and then 3, 4, 5, 7 or 8, e.g.
    // "13812345678". Both patterns are anchored, so find() only succeeds on a whole-string match.
    String regMobilephone = "(^[1][34578][0-9]{9}$)";
    Pattern pTelephone = Pattern.compile(regTelephone);
    Pattern pMobilephone = Pattern.compile(regMobilephone);
    Matcher matcher1 = pTelephone.matcher(tel1);
    Matcher matcher11 = pMobilephone.matcher(tel1);
    Matcher matcher2 = pTelephone.matcher(tel2);
    Matcher matcher21 = pMobilephone.matcher(tel2);
    Matcher matcher3 = pTelephone.matcher(tel3);
    Matcher matcher31 = pMobilephone.matcher(tel3);

    // Each phone is checked in turn and may be empty or match either pattern. The first bad one
    // stops the save with its own message, before the name is checked.
    if (tel1.equals("") || tel1 == null || matcher1.find() || matcher11.find()) {

      if (tel2.equals("") || tel2 == null || matcher2.find() || matcher21.find()) {

        if (tel3.equals("") || tel3 == null || matcher3.find() || matcher31.find()) {

          if (name.equals("")) {

            UiHelper.showToast(UpdateCustomerDetailActivity.this, "请输入客户姓名");

          } else {
            // Every phone may pass alone by being empty, so at least one non-empty phone is
            // required here.
            if (tel1.equals("") && tel2.equals("") && tel3.equals("")) {
              UiHelper.showToast(UpdateCustomerDetailActivity.this, "请输入正确输入客户电话");
            } else {
              ToastUtil.showToast(UpdateCustomerDetailActivity.this, "正在为你保存...");
              Window mWindow = getWindow();
              WindowManager.LayoutParams lp = mWindow.getAttributes();
              lp.dimAmount = 0;
              // Disabling the button blocks a second submit while the request runs; each failure
              // branch below enables it again.
              mBtnRight.setEnabled(false);

              List<CustomerInfo> cis = new ArrayList<CustomerInfo>();
              CustomerInfo ci = new CustomerInfo();
              // Id and version are only sent for an edit; an add sends a CustomerInfo without
              // them.
              if ("edit".equals(flag)) {
                ci.setId(syServiceCustomerVm.getId());
                ci.setVersion(syServiceCustomerVm.getVersion());
              }
              ci.setName(etName.getText().toString());
              // Any text other than "男" saves true, including an empty field when no gender was
              // picked in add mode.
              ci.setGender(!etSex.getText().toString().equals("男"));
              ci.setTel1(tel1);
              ci.setTel2(tel2);
              ci.setTel3(tel3);
              ci.setAddress(etBeiZhu.getText().toString());
              ci.setChannel(mLaiFangQuDao.getKey());
              cis.add(ci);

              if (cis.size() > 0) {
                Gson gson = new Gson();
                String tojson = gson.toJson(cis);

                // The server takes a JSON array under the "Cuer" key, here always holding exactly
                // one customer.
                ApiInputParams params = new ApiInputParams("Cuer", tojson);
                OpenApi.saveCustomerInfo(params, new IApiCallback() {
                  @Override
                  public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
                    if (ret != null && ret.getStatusCode() == 1) {
                      SyCheckRepeateResult crr = ret.fromExtend(SyCheckRepeateResult.class);
                      if (crr != null) {
                        // K == 0 with no Kd finishes with result 1, and K == 0 with a non-empty Kd
                        // finishes with result 2. Anything else, including K == 0 with an empty
                        // Kd, keeps the screen open and shows the server's message C.
                        if (crr.getK() == 0 && crr.getKd() == null) {
                          setResult(1);
                          UpdateCustomerDetailActivity.this.finish();
                          UiHelper.showToast(UpdateCustomerDetailActivity.this, "保存成功!", R.drawable.ok);
                        } else if (crr.getK() == 0 && crr.getKd() != null && !crr.getKd().equals("")) {
                          setResult(2);
                          UpdateCustomerDetailActivity.this.finish();
                          UiHelper.showToast(UpdateCustomerDetailActivity.this, "新增成功!", R.drawable.ok);
                        } else {
                          mBtnRight.setEnabled(true);
                          UiHelper.showToast(UpdateCustomerDetailActivity.this, crr.getC(), R.drawable.error);
                        }
                      } else {
                        mBtnRight.setEnabled(true);
                        UiHelper.showToast(UpdateCustomerDetailActivity.this, "保存失败", R.drawable.error);
                      }
                    } else {
                      mBtnRight.setEnabled(true);
                      UiHelper.showToast(UpdateCustomerDetailActivity.this, "保存失败", R.drawable.error);
                    }

                  }
                });
              }
            }
          }
        } else {
          UiHelper.showToast(UpdateCustomerDetailActivity.this, "电话号码3格式不正确");
        }
      } else {
        UiHelper.showToast(UpdateCustomerDetailActivity.this, "电话号码2格式不正确");
      }
    } else {
      UiHelper.showToast(UpdateCustomerDetailActivity.this, "电话号码1格式不正确");
    }
  }

  @SuppressLint("NewApi")
  private void showNoPermissionDialog() {
    // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), which is why NewApi is suppressed.
    // Older versions use the base class's isDestroy. Showing a dialog on a destroyed activity
    // would fail.
    if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !isDestroyed() : !isDestroy()) {
      SyMessageDialog dialog = new SyMessageDialog(this, SyMessageDialog.TYPE_INFO).setTitleText("抱歉，您没有修改此项的权限...").setPositiveButton("知道了", null);
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          dialog.dismiss();
        }
      });
      dialog.show();
    }
  }

  /**
   * The chosen entry replaces mLaiFangQuDao at once, and the popup then closes.
   */
  private void showLaiFangquDaoDlg() {
    List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_VISITINGCHANNEL);
    showDialog(getString(R.string.laifangqudao), dicts, mLaiFangQuDao, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mLaiFangQuDao = (SyDictVm) v.getTag();
        tvLaiFangQuDao.setText(mLaiFangQuDao.getValue());
        dismissDialog();
      }
    });
  }

  /**
   * Builds a full-screen popup with one row per dictionary entry. Each row is tagged with its
   * SyDictVm, so the shared click listener reads the choice through getTag. A null or empty list
   * shows nothing.
   */
  private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
    if (dicts == null || dicts.size() == 0) {
      return;
    }
    View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
    TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
    LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
    // The blank area outside the list closes the popup without changing the selection.
    View vBlank = contentView.findViewById(R.id.v_blank);
    vBlank.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog();
      }
    });

    tvTitle.setText(title);

    // 12dp is converted to pixels once and used as padding on all four sides of every row.
    int px = LocalDisplay.dp2px(12);
    for (int i = 0; i < dicts.size(); i++) {
      SyDictVm dict = dicts.get(i);
      TextView tv = new TextView(this);
      tv.setTag(dict);
      tv.setOnClickListener(click);
      tv.setText(dict.getValue());

      // The last row gets a different background from the rows above it, which use the
      // bottom-border selector.
      if (i == dicts.size() - 1) {
        tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
      } else {
        tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
      }

      tv.setPadding(px, px, px, px);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      // Matching relies on SyDictVm.equals; the selected entry is drawn in the app's blue with a
      // tick at its right.
      if (dict.equals(selected)) {
        tv.setTextColor(getResources().getColor(R.color.app_blue));
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
      } else {
        tv.setTextColor(getResources().getColor(R.color.content_text_color));
      }
      llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    // Hiding the keyboard first stops it covering the popup list.
    hideSoftInputWindow();
    mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);// 声明一个弹出框
    mPopupWindow.setTouchable(true);
    mPopupWindow.setOutsideTouchable(true);
    // An empty background drawable is set so that the outside-touch setting can dismiss the popup
    // on older platform versions.
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
  }

  private void dismissDialog(){
    if (mPopupWindow != null && mPopupWindow.isShowing()) {
      mPopupWindow.dismiss();
      // Clearing the reference means the next showDialog builds a new popup, and a repeated
      // dismiss does nothing.
      mPopupWindow = null;
    }
  }

  private void hideSoftInputWindow() {
    View v = getCurrentFocus();
    if (v != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the code passed to SexSelectActivity.select; the "Sex" extra holds the
    // text to show, which the save step maps to a boolean.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      String sex = data.getStringExtra("Sex");
      etSex.setText(sex);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == etSex) {
      if ("edit".equals(flag)) {
        // In add mode gender is always editable. In edit mode the picker opens only when the
        // gender permission E is 1.
        if (sexObject.getE() == 1) {
          SexSelectActivity.select(UpdateCustomerDetailActivity.this, 1, etSex.getText().toString());
        } else {
          showNoPermissionDialog();
        }
      } else {
        SexSelectActivity.select(UpdateCustomerDetailActivity.this, 1, etSex.getText().toString());
      }
    } else if (v == etName) {
      showNoPermissionDialog();
    } else if (v == etPhone1) {
      showNoPermissionDialog();
    } else if (v == etPhone2) {
      showNoPermissionDialog();
    } else if (v == etPhone3) {
      showNoPermissionDialog();
    } else if (v == etBeiZhu) {
      showNoPermissionDialog();
    } else if (v == tvLaiFangQuDao) {
      showLaiFangquDaoDlg();
    }
  }
}
