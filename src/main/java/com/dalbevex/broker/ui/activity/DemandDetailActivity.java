/*
 * Shows the detail of one demand inside a pull-to-refresh container, with a title-bar menu of
 * actions on it. Loading is a chain: loadDemandDetail picks one of four endpoints by
 * mDemandCategory. Only on success does it call loadDemandExtend, which on success calls
 * getFollowData, and each step rebinds DemandDetailView. With the related-me flag the category is
 * unknown at launch, so initView first fetches a single-demand summary to derive it and starts the
 * chain itself; otherwise the container's page callback starts it. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, reloads from cache when a follow or commit task
 * for this demand id succeeds.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyCustomerFollowList;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.api.bean.SyViewDemandExtend;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.share.SocialShare;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.DemandDetailView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求详情界面
 */
public class DemandDetailActivity extends MapActivity implements OnClickListener {
	/**
	 * Root vertical layout holding the title bar above the scroll container; also the anchor the
	 * priority dialog is shown over.
	 */
	protected LinearLayout mLlHolder;

	protected View mBtnLeft;
	protected TextView mTvTitle;
	protected ImageButton mBtnRight;
	protected ImageButton mBtnShare;
	protected View mDivRight;

	/**
	 * Whichever popup is current, the action menu or the priority dialog. The menu's dismiss
	 * listener nulls it but the dialog's window keeps it, so dismissPopupWindow also checks
	 * isShowing.
	 */
	private PopupWindow mPopupWindow;
	private PtrScrollContent mPtrScroll;
	private DemandDetailView mDetailView;
	private View mTitlebar;
	/**
	 * Sent as "Id" in every request here and compared against the demand id of broadcast tasks.
	 */
	private String mDemandId;
	/**
	 * Chooses endpoint and screens in four blocks of four: 0–3 sale, 4–7 rent, 8–11 to-buy and
	 * 12–15 to-rent, going by the OpenApi call each block reaches in loadDemandDetail.
	 */
	private int mDemandCategory;
	/**
	 * True only until the first successful detail load on the related-me path; while true, the
	 * container's page callback loads nothing.
	 */
	private boolean mRelatedMe;
	/**
	 * Set by a successful follow broadcast so that every later bind also marks the view as
	 * followed.
	 */
	private boolean mFollowed;
	/**
	 * Block index 0–3 taken from the summary's tyi on the related-me path, later combined with the
	 * detail's pc to get the exact category.
	 */
	private int dcType = 0;

	private SyViewDemandExtend mDemandExtend;
	/**
	 * Null until the first successful detail load; the menu and share buttons do nothing while it
	 * is null.
	 */
	private SyDemandDetail mDemand;


	/**
	 * Launches with an explicit category; the related-me extra is absent, so initView reads false
	 * and the normal load path runs.
	 */
	public static void showDemandDetail(Context context, String demandId, int demandCategory) {
		Intent detailIntet = new Intent(context, DemandDetailActivity.class);
		detailIntet.putExtra("DemandId", demandId);
		detailIntet.putExtra("DemandCategory", demandCategory);
		context.startActivity(detailIntet);
	}

	/**
	 * Launches with category and related-me flag; when the flag is true, the category passed here
	 * is replaced once the summary arrives.
	 */
	public static void showDemandDetail(Context context, String demandId, int demandCategory, boolean relateMe) {
		Intent detailIntet = new Intent(context, DemandDetailActivity.class);
		detailIntet.putExtra("DemandId", demandId);
		detailIntet.putExtra("DemandCategory", demandCategory);
		detailIntet.putExtra("DRelatedMe", relateMe);
		context.startActivity(detailIntet);
	}

	/**
	 * Launches without a category, so initView reads 0; the related-me path then derives it from
	 * the summary, while with the flag false 0 selects the sale endpoint.
	 */
	public static void showDemandDetail(Context context, String demandId, boolean relateMe) {
		Intent detailIntet = new Intent(context, DemandDetailActivity.class);
		detailIntet.putExtra("DemandId", demandId);
		detailIntet.putExtra("DRelatedMe", relateMe);
		context.startActivity(detailIntet);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLlHolder = new LinearLayout(this);
		mLlHolder.setOrientation(LinearLayout.VERTICAL);
		mTitlebar = getLayoutInflater().inflate(R.layout.titlebar_demand_detail, null);
		// Title bar gets a fixed 52dp height; the scroll container below takes the remaining
		// space.
		int height = LocalDisplay.dp2px(52);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		mLlHolder.addView(mTitlebar, lp);
		mDetailView = new DemandDetailView(this);

		// The page number is ignored, so each refresh reloads the whole detail. On the related-me
		// path nothing loads here because the endpoint depends on a category not yet known;
		// initView starts that load instead.
		mPtrScroll = new PtrScrollContent(this, mDetailView.getView()) {
			@Override
			protected void getPage(int page, boolean fromCache) {
				if (!mRelatedMe) {
					loadDemandDetail(fromCache);
				}
			}
		};
		mLlHolder.addView(mPtrScroll.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Content is set before initView, which finds the title-bar views by id, and initView runs
		// before loadInitialPage so the extras that getPage depends on are already read.
		setContentView(mLlHolder);
		initView();
		mPtrScroll.loadInitialPage(true);
		registBroadcast();
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private BroadcastReceiver mReceiver;

	/**
	 * Creates the receiver once and reuses it on later calls. Each branch acts only when the task
	 * reports status 1 and carries this demand id, then reloads the detail from cache, which
	 * reruns the extend and follow-list steps too.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if (BrokerBroadcast.ACTION_WRITE_FOLLOW.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof FollowTask) {
							FollowTask task = (FollowTask) obj;
							if (task.getStatus() == 1 && mDemandId.equals(task.getDemandId())) {
								// Set before reloading so the rebind in loadDemandDetail calls
								// setFollowed.
								mFollowed = true;
								loadDemandDetail(true);
							}
						}
					} else if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof SaleRentCommitTask) {
							SaleRentCommitTask task = (SaleRentCommitTask) obj;
							if (task.getStatus() == 1 && mDemandId.equals(task.getDemandData().getId())) {
								loadDemandDetail(true);
							}
						}
					} else if (BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act)) {
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof BuyRentCommitTask) {
							BuyRentCommitTask task = (BuyRentCommitTask) obj;
							if (task.getStatus() == 1 && mDemandId.equals(task.getDemandData().getId())) {
								loadDemandDetail(true);
							}
						}
					} 
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(
				new String[] { 
						BrokerBroadcast.ACTION_WRITE_FOLLOW, 
						BrokerBroadcast.ACTION_COMMIT_FANGYUAN,
						BrokerBroadcast.ACTION_COMMIT_KEYUAN},
				mReceiver);
	}

	/**
	 * Called from onDestroy; the receiver reference is kept, so a later registBroadcast reuses the
	 * same object.
	 */
	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	/**
	 * Wires the title bar, reads the launch extras and, when an id is present, requests the
	 * single-demand summary. Share and its divider start hidden, and the right button opens the
	 * menu only after a detail has loaded.
	 */
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnLeft = findViewById(R.id.btn_titlebar_left);
		mBtnShare = (ImageButton) findViewById(R.id.btn_titlebar_share);
		mDivRight = findViewById(R.id.div_right);
		mBtnShare.setVisibility(View.GONE);
		mDivRight.setVisibility(View.GONE);
		mBtnRight = (ImageButton) findViewById(R.id.btn_titlebar_right);
		mBtnRight.setImageResource(R.drawable.ringmore);
		mBtnRight.setVisibility(View.VISIBLE);

		mBtnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDemand != null) {
					popupOperation();
				}
			}
		});

		mBtnShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDemand != null) {
					SocialShare.share(DemandDetailActivity.this, mDemand.getFx());
				}
			}
		});

		Intent intent = getIntent();
		mDemandId = intent.getStringExtra("DemandId");
		mDemandCategory = intent.getIntExtra("DemandCategory", 0);
		mRelatedMe = intent.getBooleanExtra("DRelatedMe", false);

		// Categories 0–7 get one title and 8 and above the other; for 0–7 the title is replaced by
		// the demand's Pn once the detail loads.
		if (mDemandCategory < 8) {
			mTvTitle.setText(R.string.fangyuan_detail);
		} else {
			mTvTitle.setText(R.string.keyuan_detail);
		}

		// With no id no summary is requested; on the normal path the container's page callback
		// still calls loadDemandDetail.
		if (!StringUtils.isEmpty(mDemandId)) {
			ApiInputParams params = new ApiInputParams("Id", mDemandId);
			ApiResponseBase responseBase = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						// The mDemand field is not set here; it stays null until
						// loadDemandDetail succeeds, and that keeps the title-bar buttons inert
						// until then.
						SySingleDemand singleDemand = ret.fromExtend(SySingleDemand.class);
						if (mRelatedMe && singleDemand != null) {
							// Each tyi picks a placeholder inside its block (tyi*4+2) so
							// loadDemandDetail reaches the right endpoint: tyi 2 gives 10, routed
							// to viewToBuyDemandDetail. Any other tyi leaves the launch category
							// and dcType 0 in place.
							int tyi = singleDemand.getTyi();
							if (tyi == 0) {
								mDemandCategory = 2;
								dcType = 0;
							} else if (1 == tyi) {
								mDemandCategory = 6;
								dcType = 1;
							} else if (2 == tyi) {
								mDemandCategory = 10;
								dcType = 2;
							} else if (3 == tyi) {
								mDemandCategory = 14;
								dcType = 3;
							}
							// Starts the detail chain here, since getPage skipped it while
							// mRelatedMe was true.
							loadDemandDetail(true);
						}
					} else if (mRelatedMe && completed) {
						// No block, so no detail request: the first load ends here.
						mPtrScroll.loadComplete();
					}
				}
			};
			OpenApi.getSingleDemandDetail(params, true, responseBase);
		}
	}

	/**
	 * 加载需求详情
	 */
	private void loadDemandDetail(boolean fromCache) {
		// Requests the detail from the endpoint for mDemandCategory. On success it stores mDemand,
		// updates the title bar, binds the view and chains to loadDemandExtend with the same
		// fromCache flag. loadComplete runs whenever the response is marked completed, whether or
		// not it succeeded.
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyDemandDetail demand = ret.fromExtend(SyDemandDetail.class);
					if (demand != null) {
						mDemand = demand;
						if (mDemandCategory <= 7) {
							mTvTitle.setText(mDemand.getPn());
						}
						// Share shows only when the demand carries Fx share data; the divider
						// stays hidden in both branches.
						if (mDemand.getFx() == null) {
							mBtnShare.setVisibility(View.GONE);
							mDivRight.setVisibility(View.GONE);
						} else {
							mBtnShare.setVisibility(View.VISIBLE);
							mDivRight.setVisibility(View.GONE);
						}
						// Refines the placeholder to dcType*4 + (pc-1): dcType 1 with pc 3 gives
						// 6, and dcType 3 with pc 1 gives 12. A pc outside 1–4 keeps the
						// placeholder.
						if (mRelatedMe) {
							if (dcType == 0) {
								if (1 == demand.getPc()) {
									mDemandCategory = 0;
								} else if (2 == demand.getPc()) {
									mDemandCategory = 1;
								} else if (3 == demand.getPc()) {
									mDemandCategory = 2;
								} else if (4 == demand.getPc()) {
									mDemandCategory = 3;
								}
							} else if (1 == dcType) {
								if (1 == demand.getPc()) {
									mDemandCategory = 4;
								} else if (2 == demand.getPc()) {
									mDemandCategory = 5;
								} else if (3 == demand.getPc()) {
									mDemandCategory = 6;
								} else if (4 == demand.getPc()) {
									mDemandCategory = 7;
								}
							} else if (2 == dcType) {
								if (1 == demand.getPc()) {
									mDemandCategory = 8;
								} else if (2 == demand.getPc()) {
									mDemandCategory = 9;
								} else if (3 == demand.getPc()) {
									mDemandCategory = 10;
								} else if (4 == demand.getPc()) {
									mDemandCategory = 11;
								}
							} else if (3 == dcType) {
								if (1 == demand.getPc()) {
									mDemandCategory = 12;
								} else if (2 == demand.getPc()) {
									mDemandCategory = 13;
								} else if (3 == demand.getPc()) {
									mDemandCategory = 14;
								} else if (4 == demand.getPc()) {
									mDemandCategory = 15;
								}
							}
							// Cleared so later refreshes go through getPage and the mapping is not
							// repeated.
							mRelatedMe = false;
						}
						mDetailView.bindDemand(mDemand, mDemandCategory);
						if (mFollowed) {
							mDetailView.setFollowed();
						}
						mPtrScroll.showContent();
						loadDemandExtend(fromCache);
					}
				}
				if (completed) {
					mPtrScroll.loadComplete();
				}
			}
		};
		// Each block of four maps to one endpoint; a category above 15 sends no request at all.
		if (mDemandCategory <= 3) {
			OpenApi.viewSaleDemandDetail(params, fromCache, cb);
		} else if (mDemandCategory <= 7) {
			OpenApi.viewRentDemandDetail(params, fromCache, cb);
		} else if (mDemandCategory <= 11) {
			OpenApi.viewToBuyDemandDetail(params, fromCache, cb);
		} else if (mDemandCategory <= 15) {
			OpenApi.viewToRentDemandDetail(params, fromCache, cb);
		}
	}

	/**
	 * Second step of the chain: fetches extended data for the same id and, on success, stores it
	 * and moves on to the follow list. The pull state is completed before the response is parsed.
	 */
	private void loadDemandExtend(boolean fromCache) {
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (completed) {
					mPtrScroll.loadComplete();
				}
				if (ret != null && ret.getStatusCode() == 1) {
					SyViewDemandExtend demand = ret.fromExtend(SyViewDemandExtend.class);
					if (demand != null) {
						mDemandExtend = demand;
						getFollowData(fromCache);
					}
				}
			}
		};
		OpenApi.viewDemandExtend(params, fromCache, cb);
	}

	/**
	 * Last step: fetches the follow list, sending Ps 2 with the id. It writes the list's Ic into
	 * mDemand's Vfc and its entries into mDemandExtend, then rebinds both. Both fields are set by
	 * then, since this is only reached after each loaded successfully.
	 */
	protected void getFollowData(boolean fromCache) {

		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		params.put("Ps", 2);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyCustomerFollowList gjList = ret.fromExtend(SyCustomerFollowList.class);
					if (gjList != null) {
						mDemand.setVfc(gjList.getIc());
						mDetailView.setDemand(mDemand, mDemandCategory);

						mDemandExtend.setVf(gjList.getList());
						mDetailView.bindDemandExtend(mDemandExtend);

						mPtrScroll.showContent();
					}
				}
			}
		};
		OpenApi.getDemandFollowList(params, fromCache, cb);
	}

	/**
	 * Builds the full-screen action menu below the title bar; it is reached only when mDemand is
	 * set, and a tap outside its buttons dismisses it.
	 */
	private void popupOperation() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.menu_fangyuan_operation, null);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});

		View btnModify = contentView.findViewById(R.id.btn_modify);
		// Modify and priority appear only when the demand reports isIm; otherwise the buttons and
		// their dividers are hidden.
		if (mDemand.isIm()) {
			btnModify.setOnClickListener(this);
		} else {
			btnModify.setVisibility(View.GONE);
			contentView.findViewById(R.id.div_modify).setVisibility(View.GONE);
		}
		View btnPriority = contentView.findViewById(R.id.btn_priority);
		if (mDemand.isIm()) {
			btnPriority.setOnClickListener(this);
		} else {
			btnPriority.setVisibility(View.GONE);
			contentView.findViewById(R.id.div_priority).setVisibility(View.GONE);
		}
		View btnRecommend = contentView.findViewById(R.id.btn_recommend);
		// Recommend is offered only when ConstDefine.dealCategoryOfDemand returns 0 or 2 for the
		// current category.
		int dc = ConstDefine.dealCategoryOfDemand(mDemandCategory);
		if (dc == 0 || dc == 2) {
			btnRecommend.setVisibility(View.VISIBLE);
			btnRecommend.setOnClickListener(this);
		} else {
			btnRecommend.setVisibility(View.GONE);
		}
		// Broadcast and follow-up entries are always shown and are handled in onClick.
		contentView.findViewById(R.id.btn_push_guangbo).setOnClickListener(this);
		contentView.findViewById(R.id.btn_write_genjin).setOnClickListener(this);

		// Focusable and full screen; the empty BitmapDrawable gives the window a background so
		// outside touches and back can dismiss it.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(mTitlebar);
		// Clears the field once the menu closes, however it closes.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow = null;
			}
		});
	}

	/**
	 * Shows the priority dialog: one row per entry of SyConstDict.Level, with the current level
	 * (matched by value against the demand's Dl) in blue with a tick. Choosing a row sends the new
	 * level and closes the dialog; tapping the blank area closes it.
	 */
	private void showDemandLevel() {
		LayoutInflater inflater = getLayoutInflater();
		View contentView = inflater.inflate(R.layout.base_dialog, null);

		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});

		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				SyDictVm tag = (SyDictVm) v.getTag();
				setDemandPriority(tag);
				dismissPopupWindow();
			}
		};

		tvTitle.setText(R.string.priority);
		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		list.addAll(SyConstDict.Level);
		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row uses a background without the bottom border the others have.
			if (i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			if (dict.getValue().equals(mDemand.getDl())) {
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// Closes the action menu before the field is overwritten by the dialog; the menu's dismiss
		// listener nulls the field first.
		dismissPopupWindow();

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Shown over the whole root layout rather than under the title bar.
		mPopupWindow.showAtLocation(mLlHolder, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Does nothing when no popup exists or the current one has already closed.
	 */
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Opens the register screen matching the category block, one below 8 and the other from 8 up,
	 * passing id and category.
	 */
	private void modifyDemand() {
		dismissPopupWindow();
		if (mDemandCategory < 8) {
			FangYuanRegistActivity.modifyFangYuan(DemandDetailActivity.this, mDemandId, mDemandCategory);
		} else {
			KeYuanRegistActivity.modifyKeYuan(DemandDetailActivity.this, mDemandId, mDemandCategory);
		}
	}

	/**
	 * Sends the chosen level's key as Lv; only on success is the local Dl set to its value, so the
	 * next dialog ticks it. The view is not rebound here.
	 */
	private void setDemandPriority(final SyDictVm level) {
		if (mDemand != null) {
			ApiInputParams params = new ApiInputParams("Id", mDemand.getId());
			params.put("Lv", level.getKey());
			ApiResponseBase resp = new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						mDemand.setDl(level.getValue());
					}
				}
			};
			OpenApi.setDemandLevel(params, resp);
		}
	}

	/**
	 * Handles the menu buttons: each closes the menu first, priority inside showDemandLevel, then
	 * opens the next screen. The category passed on is the refined one once a detail has loaded.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_modify) {
			modifyDemand();
		} else if (id == R.id.btn_priority) {
			showDemandLevel();
		} else if (id == R.id.btn_recommend) {
			dismissPopupWindow();
			SmartRecommendActivity.showSmartRecommend(DemandDetailActivity.this, mDemandId, mDemandCategory);
		} else if (id == R.id.btn_push_guangbo) {
			dismissPopupWindow();
			FaGuangBoActivity.guangboDemand(DemandDetailActivity.this, mDemandId);
		} else if (id == R.id.btn_write_genjin) {
			dismissPopupWindow();
			FaGuangBoActivity.followDemand(DemandDetailActivity.this, mDemandId, mDemandCategory);
		}
	}

	/**
	 * Passes the result to the Umeng SSO handler registered for this request code so sharing
	 * logins can complete.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Finishes directly, as the left title-bar button does.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

}
