package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.AttendanceActivity;
import com.dalbevex.broker.ui.activity.BulletinActivity;
import com.dalbevex.broker.ui.activity.ContactsBookActivity;
import com.dalbevex.broker.ui.activity.CustomerActivty;
import com.dalbevex.broker.ui.activity.DraftBoxActivity;
import com.dalbevex.broker.ui.activity.FangYuanActivity;
import com.dalbevex.broker.ui.activity.GenJinActivity;
import com.dalbevex.broker.ui.activity.GtasksActivity;
import com.dalbevex.broker.ui.activity.GuangBoActivity;
import com.dalbevex.broker.ui.activity.HelpActivity;
import com.dalbevex.broker.ui.activity.KeYuanActivity;
import com.dalbevex.broker.ui.activity.MorCalculatorActivity;
import com.dalbevex.broker.ui.activity.QunZuActivity;
import com.dalbevex.broker.ui.activity.RiBaoActivity;
import com.dalbevex.broker.ui.activity.TaxCalculatorActivity;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

public class HomeFragment extends BaseTitlebarFragment {

	private PtrScrollContent mPtrContent;
	private SliderBanner mSliderBanner;
	private GridView mGvButtons;

	private ButtonModel[] mButtons;

	private HomeBannerAdapter mBannerAdapter;
	private ButtonAdapter mButtonAdapter;

	private BroadcastReceiver mReceiver;
	private SyAdList mAdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mButtons = new ButtonModel[] { new ButtonModel(R.drawable.group_keren, R.drawable.group_keren, "客人"), new ButtonModel(R.drawable.group_fangyuan, R.drawable.group_fangyuan, "房源"),
				new ButtonModel(R.drawable.group_keyuan, R.drawable.group_keyuan, "客源"), new ButtonModel(R.drawable.group_qunzu, R.drawable.group_qunzu, "群组"),
				new ButtonModel(R.drawable.group_genjin, R.drawable.group_genjin, "跟进"), new ButtonModel(R.drawable.group_tongxunlu, R.drawable.group_tongxunlu, "通讯录"),
				new ButtonModel(R.drawable.group_gonggao, R.drawable.group_gonggao, "公告"), new ButtonModel(R.drawable.group_xuetang, R.drawable.group_xuetang, "学堂"),
				new ButtonModel(R.drawable.group_guangbo, R.drawable.group_guangbo, "广播"), new ButtonModel(R.drawable.group_caogaoxiang, R.drawable.group_caogaoxiang, "草稿箱"),
				new ButtonModel(R.drawable.group_kaoqin, R.drawable.group_kaoqin, "考勤"), new ButtonModel(R.drawable.group_ribao, R.drawable.group_ribao, "工作日报"),
				new ButtonModel(R.drawable.group_daiban, R.drawable.group_daiban, "待办任务"), new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""),
				new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""), new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""),
				new ButtonModel(R.drawable.fangdaijisuanqi, R.drawable.fangdaijisuanqi, "房贷计算器"), new ButtonModel(R.drawable.shuifeijisuanqi, R.drawable.shuifeijisuanqi, "税费计算器"),
				new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, ""), new ButtonModel(R.drawable.dot_button_null, R.drawable.kongbai, "") };

		uid = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		registBroadcast();
	}

	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		mPtrContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateBadge();
		updateGuangBoBadge();
		updateBulletinBadge();
		updateWgGuangBoBadge();
	}

	@Override
	protected void initView() {
		if (BrokerConfig.getInstance().getLastCompany() != null) {
			setTitle(BrokerConfig.getInstance().getLastCompany().getAppName());
		}
		mBtnLeft.setVisibility(View.GONE);
		mBtnRight.setVisibility(View.GONE);

		int bannHeight = (int) (LocalDisplay.SCREEN_WIDTH_PIXELS * 0.5);
		ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
		lp.height = bannHeight;
		mSliderBanner.setLayoutParams(lp);

		mBannerAdapter = new HomeBannerAdapter();
		mSliderBanner.setAdapter(mBannerAdapter);

		int gvHeight = LocalDisplay.dp2px(51 + 28 + 26 + 33) * 5;
		lp = mGvButtons.getLayoutParams();
		lp.height = gvHeight;
		mGvButtons.setLayoutParams(lp);

		mButtonAdapter = new ButtonAdapter();
		mGvButtons.setAdapter(mButtonAdapter);
		mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					CustomerActivty.show(getActivity());
					break;
				case 1:
					FangYuanActivity.show(getActivity());
					break;
				case 2:
					KeYuanActivity.show(getActivity());
					break;
				case 3:
					QunZuActivity.show(getActivity());
					break;
				case 4:
					GenJinActivity.show(getActivity());
					break;
				case 5:
					ContactsBookActivity.show(getActivity());
					break;
				case 6:
					BulletinActivity.show(getActivity());
					break;
				case 7:
					HelpActivity.show(getActivity());
					break;
				case 8:
					GuangBoActivity.show(getActivity());
					break;
				case 9:
					DraftBoxActivity.showDraftBox(getActivity());
					break;
				case 10:
					AttendanceActivity.show(getActivity());
					break;
				case 11:
					RiBaoActivity.show(getActivity());
					break;
				case 12:
					GtasksActivity.show(getActivity());
					break;
				case 16:
					MorCalculatorActivity.show(getActivity());
					break;
				case 17:
					TaxCalculatorActivity.show(getActivity());
					break;
				}
			}
		});

		updateBadge();
	}

	/**
	 * 显示提示对话框
	 */
	private void showFunction(String str) {
		SyMessageDialog dialog = new SyMessageDialog(getActivity(), SyMessageDialog.TYPE_INFO).setTitleText(str).setPositiveButton("知道了", null);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	@Override
	protected View getContentView() {
		View content = LayoutInflater.from(getActivity()).inflate(R.layout.content_home, null);
		mPtrContent = new PtrScrollContent(getActivity(), content) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getData(refresh);
			}
		};
		mPtrContent.setBackgroundResource(R.color.white);

		mSliderBanner = (SliderBanner) content.findViewById(R.id.home_banner);
		mGvButtons = (GridView) content.findViewById(R.id.gv_buttons);

		return mPtrContent.getView();
	}

	private void getData(final boolean refresh) {
		MessageRemindTask.getMessageRemind();

		OpenApi.getIndexAd(refresh, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					SyAdList adList = ret.fromExtend(SyAdList.class);
					if (adList != null) {
						mAdList = adList;
					}
				}
				updateBanner();
				if (completed) {
					mPtrContent.loadComplete();
				}
			}
		});

	}

	private String uid;

	private void updateBadge() {
		int count = DraftBox.getInstance().getDraftCountForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		mButtons[9].badge = count;
		mButtonAdapter.notifyDataSetChanged();
	}

	private void updateGuangBoBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		mButtons[8].badge = dao.getGuangBo(uid);
		mButtonAdapter.notifyDataSetChanged();
	}

	private void updateBulletinBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		mButtons[6].badge = dao.getBulletin(uid);
		mButtonAdapter.notifyDataSetChanged();
	}

	private void updateWgGuangBoBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		mButtons[3].badge = dao.getWgGuangBo(uid);
		mButtonAdapter.notifyDataSetChanged();
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {

				} else if (BrokerBroadcast.ACTION_GUANGBO_REMIND.equals(act)) {
					updateGuangBoBadge();
				} else if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
					updateBulletinBadge();
				} else if (BrokerBroadcast.ACTION_WGGUANGBO_REMIND.equals(act)) {
					updateWgGuangBoBadge();
				} else if (BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND.equals(act)) {
					
				} else if (BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND.equals(act)) {
					
				} else if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)) {
					
				}
			}

		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_MESSAGE_REMIND, BrokerBroadcast.ACTION_GUANGBO_REMIND, BrokerBroadcast.ACTION_BULLETIN_REMIND,
				BrokerBroadcast.ACTION_WGGUANGBO_REMIND, BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND, BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND, BrokerBroadcast.ACTION_ATTENDANCE_CONFIG },
				mReceiver);
	}

	private void unregistBroadcast() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	public class ButtonModel {
		private int bgResId;
		private int iconResId;
		private String name;
		private int badge;

		public ButtonModel(int bgResId, int iconResId, String name) {
			this.bgResId = bgResId;
			this.iconResId = iconResId;
			this.name = name;
		}

		public ButtonModel(int bgResId, int iconResId, int nameResId) {
			String name = getResources().getString(nameResId);
			this.bgResId = bgResId;
			this.iconResId = iconResId;
			this.name = name;
		}
	}

	public class ButtonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mButtons.length;
		}

		@Override
		public Object getItem(int position) {
			return mButtons[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ButtonHolder holder = null;
			if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ButtonHolder) {
				holder = (ButtonHolder) convertView.getTag();
			}
			if (holder == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_home_button, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
				holder = new ButtonHolder();
				holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvBadge = (TextView) convertView.findViewById(R.id.tv_badge);

				holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				holder.v_top_fengexian = convertView.findViewById(R.id.v_fengexian);
				holder.v_bootom_fengexian = convertView.findViewById(R.id.v_bootom_fengexian);

				convertView.setTag(holder);
			}
			final ButtonModel bm = mButtons[position];
			if (bm.bgResId > 0) {
				holder.ivImage.setBackgroundResource(bm.bgResId);
			}
			holder.ivImage.setImageResource(bm.iconResId);
			holder.tvName.setText(bm.name);
			holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
			holder.tvBadge.setVisibility((bm.badge > 0) ? View.VISIBLE : View.GONE);
			if (position == 0) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("客户关系");
			}
			if (position == 4) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("公司");
			}
			if (position == 8) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("其他");
			}
			if (position == 16) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("工具栏");
			}
			if (position == 8 || position == 9 || position == 10 || position == 11) {
				holder.v_bootom_fengexian.setVisibility(View.GONE);
			}

			if (position == 12 || position == 13 || position == 14 || position == 15) {
				holder.tvTitle.setVisibility(View.GONE);
				holder.v_top_fengexian.setVisibility(View.GONE);
			}
			if (position == 13 || position == 14 || position == 15 || position == 18 || position == 19) {
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}
	}

	public class ButtonHolder {
		private ImageView ivImage;
		private TextView tvName;
		private TextView tvBadge;

		private TextView tvTitle;
		private View v_top_fengexian, v_bootom_fengexian;
	}

	private void updateBanner() {
		if (mAdList == null || mAdList.size() == 0) {
			mSliderBanner.setVisibility(View.GONE);
		} else {
			mSliderBanner.setVisibility(View.VISIBLE);
			mBannerAdapter.notifyDataSetChanged();
			mSliderBanner.setDotNum(mBannerAdapter.getCount());
			mSliderBanner.beginPlay();
		}
	}

	private View.OnClickListener bannerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof SyAdVm) {
				showAd((SyAdVm) tag);
			}
		}
	};

	private void showAd(SyAdVm ad) {
		if (ad == null || ad.getType() == -1) {
			return;
		}
		if (!StringUtils.isEmpty(ad.getRid())) {
			UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
		} else if (!StringUtils.isEmpty(ad.getLink())) {
			Uri uri = Uri.parse(ad.getLink());
			UiHelper.openBrowser(getActivity(), uri);
		}
	}

	@SuppressWarnings("unused")
	private SharedPreferences sharedPreferences;
	@SuppressWarnings("unused")
	private SharedPreferences.Editor editor;
	@SuppressWarnings("unused")
	private String FILE = "attendance";
	@SuppressWarnings("unused")
	private View attendance;
	@SuppressWarnings("unused")
	private ButtonHolder attendance_holder;
	@SuppressWarnings("unused")
	private String TAG = "HomeFragment";
	@SuppressWarnings("unused")
	private List<String> list = null;

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	private class HomeBannerAdapter extends BannerAdapter {

		private static final int MAX_AD = 10;

		@Override
		public int getCount() {
			int count = 0;
			if (mAdList != null && mAdList.size() > 0) {
				if (mAdList.size() <= MAX_AD) {
					count = mAdList.size();
				} else {
					count = MAX_AD;
				}
			}
			return count;
		}

		public SyAdVm getItem(int position) {
			return (mAdList == null) ? null : mAdList.get(getPositionForIndicator(position));
		}

		@Override
		public int getPositionForIndicator(int position) {
			int count = getCount();
			return count == 0 ? 0 : position % count;
		}

		@Override
		public View getView(LayoutInflater layoutInflater, int position) {
			View convertView = layoutInflater.inflate(R.layout.item_home_banner, null);
			SyAdVm item = getItem(position);

			ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			ivImage.setAdjustViewBounds(false);
			ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

			UiHelper.setImage(item.getFile(), ivImage, null);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			if (StringUtils.isEmpty(item.getName())) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(item.getName());
				tvTitle.setVisibility(View.VISIBLE);
			}

			convertView.setTag(item);
			convertView.setOnClickListener(bannerClick);

			return convertView;
		}

	}

}
