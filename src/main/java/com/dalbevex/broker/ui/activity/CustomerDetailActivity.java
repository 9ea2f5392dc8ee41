/*
 * Shows one customer's details on a pull-to-refresh scroll page. getData requests the details for
 * the Id extra. On success, updateDemand rebuilds mRootHolder with a name and phone section, a
 * demand-count section and a progress placeholder; getFollowData then fetches the follow list, and
 * addFollow puts it in place of the placeholder. Status 3 on the detail request shows a dialog
 * that closes the screen when it is dismissed. Tapping a phone row asks for confirmation, then
 * either requests a server callback or opens the dialer, and a failed callback falls back to
 * offering the dialer. Other rows open list screens with the loaded syViewCustomerVm.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCallStatus;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.DemandFollowRowView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.util.List;

/**
 * Acts as the click listener for every row it inflates; onClick tells the rows apart by reference
 * against the fields below, and each rebuild replaces those fields.
 */
public class CustomerDetailActivity extends CustomerDetailBackActivity implements View.OnClickListener {
	private PtrScrollContent mPtrScroll;
	private LinearLayout mRootHolder;
	/**
	 * Holds the handler of the most recent detail or follow request; getData cancels whatever it
	 * holds, so a refresh also cancels a follow request that is still running.
	 */
	private ApiResponseBase mApiResponseBase;

	// 姓名、联系方式
	private LinearLayout tel1, tel2, tel3;
	private TextView tvName, phone1, phone2, phone3;

	// 跟进
	private DemandFollowRowView rowFollow;
	// 需求
	private LinearLayout ChuShou, ChuZu, QiuGou, QiuZu, TongHuaJiLu, BaoBei;
	private LinearLayout OtherChuShou, OtherChuZu, OtherQiuGou, OtherQiuZu;

	/**
	 * Placeholder appended last by addCustomerProgress; addFollow removes it, and addFllowTip
	 * turns it into an error line.
	 */
	private LinearLayout layoutProgressbar;

	private ProgressBar progressBar;

	private TextView tvProgressBar, tvGenJinCount;

	/**
	 * Follow section from the last addFollow call, kept so that a repeated addFollow can remove
	 * the old section before adding a new one.
	 */
	private LinearLayout linearGenJin;
	/**
	 * Defaults to 1 when the intent has no value; initView picks one title for 1 and another for
	 * 0, and sets none for any other value.
	 */
	private int My = 1;
	private String id = "";
	/**
	 * Last successfully loaded detail; it is null until the first load and is read by every click
	 * and by the edit button.
	 */
	private SyViewCustomerVm syViewCustomerVm = null;

	/**
	 * Mode handed to UpdateCustomerDetailActivity together with the detail.
	 */
	private String FLAG = "edit"; // 更新

	/**
	 * Starts the screen with My and the customer Id as extras, which onCreate reads back.
	 */
	public static void show(Activity activty, int my, String id) {
		Intent intent = new Intent(activty, CustomerDetailActivity.class);
		intent.putExtra("My", my);
		intent.putExtra("Id", id);
		activty.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so that My and id are already set for any setup
		// the base class runs; mPtrScroll is assigned only in getContentView, so it must exist by
		// the loadInitialPage call.
		Intent intent = getIntent();
		My = intent.getIntExtra("My", 1);
		id = intent.getStringExtra("Id");
		super.onCreate(savedInstanceState);
		mPtrScroll.loadInitialPage(true);

	}

	@Override
	protected View getContentView() {
		View v = getLayoutInflater().inflate(R.layout.panel_demand_detail, null);
		mRootHolder = (LinearLayout) v.findViewById(R.id.ll_demand_root);

		// The page index is ignored: every load or refresh reloads the whole detail through
		// getData.
		mPtrScroll = new PtrScrollContent(this, v) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				CustomerDetailActivity.this.getData(refresh);
			}
		};

		return mPtrScroll.getView();
	}

	@Override
	protected void onRightButtonClick() {
		// Sends the currently loaded detail; updateDemand shows this button for isEdit 1 and hides
		// it for 0.
		UpdateCustomerDetailActivity.show(this, syViewCustomerVm, FLAG);
	}

	@Override
	protected void initView() {
		if (My == 1) {
			this.setTitle(R.string.wodekeren);
		} else if (My == 0) {
			this.setTitle(R.string.xiashukehu);
		}
	}

	/**
	 * 更新需求信息
	 * 
	 * @param syViewCustomerVm
	 *            客户详情
	 */
	private void updateDemand(SyViewCustomerVm syViewCustomerVm) {
		// Values other than 0 and 1 leave the button's visibility as it was.
		if (syViewCustomerVm.getIsEdit() == 1) {
			mBtnRight.setVisibility(View.VISIBLE);
		} else if (syViewCustomerVm.getIsEdit() == 0) {
			mBtnRight.setVisibility(View.GONE);
		}
		// Each load rebuilds the page from empty in a fixed order: base section, demand counts,
		// then the progress placeholder, which the follow section later replaces at the end.
		mRootHolder.removeAllViews();
		addCustomerDetailBase(syViewCustomerVm);
		addCustomerXuQiu(syViewCustomerVm);
		addCustomerProgress();
	}

	private void addCustomerProgress() {
		layoutProgressbar = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.progerssbar_view, null);
		LinearLayout layout = (LinearLayout) layoutProgressbar.findViewById(R.id.customer_bar);
		progressBar = (ProgressBar) layoutProgressbar.findViewById(R.id.pb_loading);
		tvProgressBar = (TextView) layoutProgressbar.findViewById(R.id.tv_loading);
		// Views inflated with a null parent have no layout params until addView, so the margin is
		// set only after adding.
		mRootHolder.addView(layoutProgressbar);
		// Sets 80 dp of margin above and 40 dp below, converted to pixels by dp2px.
		setMarginProgress(layoutProgressbar);
	}

	private void addCustomerDetailBase(SyViewCustomerVm param) {
		LinearLayout linearBase = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.customer_detail_basic_item,
				null);
		tel1 = (LinearLayout) linearBase.findViewById(R.id.ll_tel1_row);
		tel2 = (LinearLayout) linearBase.findViewById(R.id.ll_tel2_row);
		tel3 = (LinearLayout) linearBase.findViewById(R.id.ll_tel3_row);
		tvName = (TextView) linearBase.findViewById(R.id.tv_name);
		phone1 = (TextView) linearBase.findViewById(R.id.tv_tel1);
		phone2 = (TextView) linearBase.findViewById(R.id.tv_tel2);
		phone3 = (TextView) linearBase.findViewById(R.id.tv_tel3);
		tvName.setText("姓名:" + param.getNa());
		List<String> phones = param.getPh();
		// Rows are filled by count. For example, two phones fill rows 1 and 2 and hide row 3,
		// while no phones hide all three rows.
		if (phones == null || phones.size() == 0) {
			tel1.setVisibility(View.GONE);
			tel2.setVisibility(View.GONE);
			tel3.setVisibility(View.GONE);
		} else {
			if (phones != null && phones.size() == 1) {
				phone1.setText("电话1:" + phones.get(0));
				tel2.setVisibility(View.GONE);
				tel3.setVisibility(View.GONE);
			} else if (phones != null && phones.size() == 2) {
				phone1.setText("电话1:" + phones.get(0));
				phone2.setText("电话2:" + phones.get(1));
				tel3.setVisibility(View.GONE);
			} else if (phones != null && phones.size() == 3) {
				phone1.setText("电话1:" + phones.get(0));
				phone2.setText("电话2:" + phones.get(1));
				phone3.setText("电话3:" + phones.get(2));
			}

		}
		// Listeners are set even on hidden rows, which get no taps; onClick maps each row to the
		// same index in getPh().
		tel1.setOnClickListener(this);
		tel2.setOnClickListener(this);
		tel3.setOnClickListener(this);
		mRootHolder.addView(linearBase);
	}

	private void addCustomerXuQiu(SyViewCustomerVm param) {
		if (param != null) {
			LinearLayout linearXuQiu = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.custom_detail_xuqiu_item, null);
			ChuShou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row1);
			ChuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_keyuan_row2);
			QiuGou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row3);
			QiuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row4);
			BaoBei = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row5);
			// The report row is always hidden, though its count and listener are still set below.
			BaoBei.setVisibility(View.GONE);
			TongHuaJiLu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_fangyuan_row0);

			TextView tvChuShou = (TextView) linearXuQiu.findViewById(R.id.tv_chushou);
			TextView tvChuZu = (TextView) linearXuQiu.findViewById(R.id.tv_chuzu);
			TextView tvQiuGou = (TextView) linearXuQiu.findViewById(R.id.tv_qiugou);
			TextView tvQiuZu = (TextView) linearXuQiu.findViewById(R.id.tv_qiuzu);
			TextView tvBaoBei = (TextView) linearXuQiu.findViewById(R.id.tv_xinfangbaobei);

			// Each label wraps the server count in parentheses; for example, a getDc0() of 3 gives
			// 出售(3).
			tvChuShou.setText("出售(" + param.getDc0() + ")");
			tvChuZu.setText("出租(" + param.getDc1() + ")");
			tvQiuGou.setText("求购(" + param.getDc2() + ")");
			tvQiuZu.setText("求租(" + param.getDc3() + ")");
			tvBaoBei.setText("报备(" + param.getDc4() + ")");

			TongHuaJiLu.setOnClickListener(this);
			ChuShou.setOnClickListener(this);
			ChuZu.setOnClickListener(this);
			QiuGou.setOnClickListener(this);
			QiuZu.setOnClickListener(this);
			BaoBei.setOnClickListener(this);

			LinearLayout ll_content_other = (LinearLayout) linearXuQiu.findViewById(R.id.ll_content_other);
			OtherChuShou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_chushou);
			OtherChuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_chuzu);
			OtherQiuGou = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_qiugou);
			OtherQiuZu = (LinearLayout) linearXuQiu.findViewById(R.id.ll_other_qiuzu);

			TextView tvOtherChuShou = (TextView) linearXuQiu.findViewById(R.id.tv_other_chushou);
			TextView tvOtherChuZu = (TextView) linearXuQiu.findViewById(R.id.tv_other_chuzu);
			TextView tvOtherQiuGou = (TextView) linearXuQiu.findViewById(R.id.tv_other_qiugou);
			TextView tvOtherQiuZu = (TextView) linearXuQiu.findViewById(R.id.tv_other_qiuzu);
			// The second group of counts (SDc0 to SDc3) is shown only when isSc() is true, but its
			// rows are wired either way.
			if(param.isSc()){
				ll_content_other.setVisibility(View.VISIBLE);
			}else{
				ll_content_other.setVisibility(View.GONE);
			}
			tvOtherChuShou.setText("出售(" + param.getSDc0() + ")");
			tvOtherChuZu.setText("出租(" + param.getSDc1() + ")");
			tvOtherQiuGou.setText("求购(" + param.getSDc2() + ")");
			tvOtherQiuZu.setText("求租(" + param.getSDc3() + ")");

			OtherChuShou.setOnClickListener(this);
			OtherChuZu.setOnClickListener(this);
			OtherQiuGou.setOnClickListener(this);
			OtherQiuZu.setOnClickListener(this);

			mRootHolder.addView(linearXuQiu);
			// The margin is set after addView, once mRootHolder has given the view LinearLayout
			// params.
			setMargin(linearXuQiu);
		}
	}

	private void addFollow(SyCustomerFollowList gjList) {
		// Drops the placeholder and any follow section from an earlier call, so at most one follow
		// section is shown and it is always last.
		mRootHolder.removeView(layoutProgressbar);
		mRootHolder.removeView(linearGenJin);
		linearGenJin = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.customer_detail_genjin_item, null);
		tvGenJinCount = (TextView) linearGenJin.findViewById(R.id.tv_name);
		rowFollow = new DemandFollowRowView(this);
		linearGenJin.addView(rowFollow.getView());
		List<SyCustomerFollow> follows = gjList.getList();
		// The header count comes from getIc(), separately from the size of the list bound below.
		tvGenJinCount.setText("跟进(" + gjList.getIc() + ")");
		if (follows != null && follows.size() > 0) {
			rowFollow.getView().setVisibility(View.VISIBLE);
			rowFollow.bindBaoBeiFollow1(gjList.getIc(), follows);
		} else {
			rowFollow.getView().setVisibility(View.GONE);
		}

		// The header opens the full follow screen only when the total is non-zero.
		if (gjList.getIc() != 0) {
			tvGenJinCount.setOnClickListener(this);
		}

		mRootHolder.addView(linearGenJin);
		setMargin(linearGenJin);
	}

	private void setMarginProgress(View view) {
		setMargin(view, 0, LocalDisplay.dp2px(80), 0, LocalDisplay.dp2px(40));
	}

	private void setMargin(View view) {
		// Standard gap of 10 dp above each section.
		setMargin(view, 0, LocalDisplay.dp2px(10), 0, 0);
	}

	private void setMargin(View view, int left, int top, int right, int bottom) {
		// Works only after the view has been added to a LinearLayout; before addView, a view
		// inflated with a null parent has null layout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
	}

	@SuppressLint("NewApi")
	protected void getData(boolean refresh) {
		ApiInputParams params = new ApiInputParams();
		// 如果已经有请求在等待，取消等待中的请求，值重新开始一次新请求
		if (mApiResponseBase != null) {
			mApiResponseBase.cancel();
		}
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// On status 1 with a completed call, the detail is stored, the page is rebuilt,
				// and only then is the follow list requested, since that step needs the
				// placeholder views that updateDemand creates.
				if (ret != null && ret.getStatusCode() == 1 && completed) {
					syViewCustomerVm = ret.fromExtend(SyViewCustomerVm.class);
					mPtrScroll.loadComplete();
					updateDemand(syViewCustomerVm);
					getFollowData();
				} else if (ret != null && ret.getStatusCode() == 3 && completed) {
					mPtrScroll.loadComplete();
					// isDestroyed() exists from API 17; older versions use the base class's
					// isDestroy() instead, and both branches show the same dialog.
					if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						if (!isDestroyed()) {
							SyMessageDialog dialog;
							dialog = new SyMessageDialog(CustomerDetailActivity.this, SyMessageDialog.TYPE_INFO).setTitleText("没有访问权限").setPositiveButton("知道了", null);
							// Dismissing the dialog, by its button or in any other way, closes the
							// screen.
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									CustomerDetailActivity.this.finish();
								}
							});
							dialog.show();
						}
					} else {
						if (!isDestroy()) {
							SyMessageDialog dialog;
							dialog = new SyMessageDialog(CustomerDetailActivity.this, SyMessageDialog.TYPE_INFO).setTitleText("没有访问权限").setPositiveButton("知道了", null);
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									CustomerDetailActivity.this.finish();
								}
							});
							dialog.show();
						}
					}

				} else if (completed) {
					// Any other failure ends the load too; ApiResponseBase shows the server's
					// message, when there is one.
					mPtrScroll.loadComplete();
				}
			}
		};
		params.put("Id", id);

		OpenApi.getCustomerDetail(params, refresh, mApiResponseBase);
	}

	protected void getFollowData() {
		ApiInputParams params = new ApiInputParams();
		// The customer id is sent as Uid with Ps 2, and refresh is always true.
		params.put("Uid", id);
		params.put("Ps", 2);

		// Stored in the same field as the detail handler, so a later getData cancels this request
		// too.
		mApiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Any non-success, including a null reply or an empty body, turns the placeholder
				// into an error message. The completed flag is not checked.
				if (ret != null && ret.getStatusCode() == 1) {
					SyCustomerFollowList gjList = ret.fromExtend(SyCustomerFollowList.class);
					if (gjList != null) {
						addFollow(gjList);
					} else {
						addFllowTip();
					}

				} else {
					addFllowTip();
				}
			}
		};
		OpenApi.getFollowList(params, true, mApiResponseBase);
	}

	protected void addFllowTip() {
		// Reuses the placeholder added by addCustomerProgress, which stays in place as the error
		// line.
		progressBar.setVisibility(View.GONE);
		tvProgressBar.setText("获取跟进列表失败!");
	}

	@Override
	public void onClick(View v) {
		// The phone rows read getPh() at their own row's index, and only filled rows are visible
		// and can be tapped.
		if (v == tel1) {
			showTip(syViewCustomerVm.getPh().get(0));
		} else if (v == tel2) {
			showTip(syViewCustomerVm.getPh().get(1));
		} else if (v == tel3) {
			showTip(syViewCustomerVm.getPh().get(2));
		} else if (v == tvGenJinCount) {
			CustomerGenJinActivity.show(this, syViewCustomerVm);
		} else if (v == BaoBei) {
			CustomerBaoBeiListActivity.show(this, syViewCustomerVm);
		} else if (v == ChuShou) {
			DemandOfBrokerActivity.showCustomerChuShou(this, syViewCustomerVm);
		} else if (v == ChuZu) {
			DemandOfBrokerActivity.showCustomerChuZu(this, syViewCustomerVm);
		} else if (v == QiuGou) {
			DemandOfBrokerActivity.showCustomerQiuGou(this, syViewCustomerVm);
		} else if (v == QiuZu) {
			DemandOfBrokerActivity.showCustomerQiuZu(this, syViewCustomerVm);
		} else if (v == TongHuaJiLu) {
			// The call record screen gets only the customer id and false, while the other screens
			// get the whole detail.
			CallRecordActivity.show(this, syViewCustomerVm.getId(), false);
		} else if (v == OtherChuShou) {
			DemandOfBrokerActivity.showCustomerOtherChuShou(this, syViewCustomerVm);
		} else if (v == OtherChuZu) {
			DemandOfBrokerActivity.showCustomerOtherChuZu(this, syViewCustomerVm);
		} else if (v == OtherQiuGou) {
			DemandOfBrokerActivity.showCustomerOtherQiuGou(this, syViewCustomerVm);
		} else if (v == OtherQiuZu) {
			DemandOfBrokerActivity.showCustomerOtherQiuZu(this, syViewCustomerVm);
		}
	}

	@SuppressLint("NewApi")
	protected void showTip(final String phone) {
		// Both branches show the same dialog; the branch only picks the destroyed check this
		// platform version supports. An empty number shows nothing.
		if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (!StringUtils.isEmpty(phone) && !isDestroyed()) {
				new SyMessageDialog(this, SyMessageDialog.TYPE_QUESTION).setTitleText("温馨提示").setMessageText("确定拨打电话:" + phone + "吗？").setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					public void onClick(SyMessageDialog selfDialog) {
						// 调用电话程序
						takePhone(phone);
					}

				}).setNegativeButton("取消", null).show();
			}
		} else {
			if (!StringUtils.isEmpty(phone) && !isDestroy()) {
				new SyMessageDialog(this, SyMessageDialog.TYPE_QUESTION).setTitleText("温馨提示").setMessageText("确定拨打电话:" + phone + "吗？").setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					public void onClick(SyMessageDialog selfDialog) {
						// 调用电话程序
						takePhone(phone);
					}

				}).setNegativeButton("取消", null).show();
			}
		}

	}

	private void takePhone(String phone) {
		BaseConfig baseConfig = BaseConfig.getInstance();
		// With no config instance, or with the YunTongXun status off, the number goes straight to
		// the dialer; otherwise a server callback is requested first.
		if (baseConfig != null) {
			boolean IsOpenYunTongXun = baseConfig.getYunTongXunStatus();
			if (IsOpenYunTongXun) {
				postCallBack(phone);
			} else {
				tackTel(phone);
			}
		} else {
			tackTel(phone);
		}
	}

	protected void postCallBack(final String phone) {
		// A null or empty number gives no toast and sends no request.
		if (phone == null || "".equals(phone)) {
			return;
		}
		UiHelper.showToast(this, "正在为你转接云通讯...");
		ApiInputParams params = new ApiInputParams();
		params.put("Tel", phone);
		ApiResponseBase base = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Success needs status 1 and a parsed SyCallStatus whose isCallStatus() is true;
				// every other outcome, including a null reply, offers to dial from the device and
				// shows the server's title as the reason.
				if (ret != null && ret.getStatusCode() == 1) {
					SyCallStatus callStatus = ret.fromExtend(SyCallStatus.class);
					if (callStatus != null) {
						boolean CallStatus = callStatus.isCallStatus();
						if (CallStatus) {
							UiHelper.showToast(CustomerDetailActivity.this, "呼叫成功,请注意来电!", R.drawable.ok);
						} else {
							showCallCenterTip(ret.getTitle(), phone);
						}
					} else {
						showCallCenterTip(ret.getTitle(), phone);
					}
				} else {
					showCallCenterTip(ret != null ? ret.getTitle() : null, phone);
				}
			}
		};
		// setToast(false) is set on this handler because every outcome is reported below, either
		// by a toast or by showCallCenterTip.
		base.setToast(false);
		OpenApi.getCallBack(params, base);
	}

	@SuppressLint("NewApi")
	protected void showCallCenterTip(String msg, final String phone) {
		// For example, a null title from a null reply becomes the default message before the
		// question is appended.
		if ("".equals(msg) || msg == null) { // 无返回信息时使用默认提示
			msg = "调用云通讯失败";
		}
		if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (!StringUtils.isEmpty(phone) && !isDestroyed()) {
				new SyMessageDialog(this, SyMessageDialog.TYPE_QUESTION).setMessageText(msg + "，是否使用本机拨打电话?").setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					public void onClick(SyMessageDialog selfDialog) {
						tackTel(phone);
					}
				}).setNegativeButton("取消", null).show();
			}
		} else {
			if (!StringUtils.isEmpty(phone) && !isDestroy()) {
				new SyMessageDialog(this, SyMessageDialog.TYPE_QUESTION).setMessageText(msg + "，是否使用本机拨打电话?").setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
					public void onClick(SyMessageDialog selfDialog) {
						tackTel(phone);
					}
				}).setNegativeButton("取消", null).show();
			}
		}

	}

	private void tackTel(String phone) {
		try {
			// ACTION_DIAL opens the dialer with the number filled in, and the user still places
			// the call; if no app can handle it, the exception ends in a toast.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
		} catch (Exception e) {
			UiHelper.showToast(this, "该设备无法拨打电话");
		}
	}

	/**
	 * 只是创建和更新调到此界面后进行刷新页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0 with result 1 reloads the page; super still runs for every result.
		if (requestCode == 0 && resultCode == 1) {
			mPtrScroll.loadInitialPage(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
