/*
 * One screen writes three kinds of post, chosen by the Mode extra; a missing extra means a
 * follow-up. The publish button trims the text and refuses it when empty. A broadcast or report
 * then starts its task and closes the screen at once. A follow-up also needs a type, a visible
 * region and a follow way, and it stores the chosen place as the next history row. Without login
 * or network it starts the task anyway and closes. Otherwise it shows a loading dialog that cannot
 * be cancelled, records mSendingTaskId, and waits for an ACTION_WRITE_FOLLOW broadcast with a
 * non-zero status for that id. Photos come from ImageAddActivity and are capped at
 * IMAGE_MAX_NUMBER. The place choices are the stored history plus the device's last known
 * position.
 */
package com.dalbevex.broker.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.GuangBoTask;
import com.dalbevex.broker.task.RiBaoTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.broker.ui.adapter.LocationListAdapter;
import com.dalbevex.broker.ui.view.GuangBoItemView;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes a follow-up on a demand (FollowTask), a broadcast (GuangBoTask) or a daily work report
 * (RiBaoTask). A follow-up has a type, a visible region and a follow way from CommonDict, photos
 * and a place; a broadcast has photos; a report is text only.
 * <p>
 * A follow-up keeps the screen open until its answer, because FollowTask asks over this screen
 * when the server finds the place too far away (and closes it after the choice).
 */
public class FaGuangBoActivity extends BaseBackActivity implements View.OnClickListener {

	/**
	 * These are the values of EXTRA_MODE, which initView and onRightButtonClick branch on.
	 */
	private static final int MODE_FOLLOW = 1;
	private static final int MODE_GUANGBO = 2;
	private static final int MODE_RIBAO = 3;

	private static final String EXTRA_MODE = "Mode";
	private static final String EXTRA_DEMAND_ID = "DemandId";
	private static final String EXTRA_DEMAND_CATEGORY = "DemandCategory";

	/** CommonDict keys of the follow-up types (St) and visible regions (Bst). */
	static final String KEY_FOLLOWTYPE = "FollowType";
	static final String KEY_VISIABLEREGION = "VisiableRegion";

	/**
	 * These codes tell the image picker's result apart from the answer to the location permission
	 * request.
	 */
	private static final int REQUEST_CODE_SELECT_IMAGE = 1;
	private static final int REQUEST_CODE_LOCATION_PERMISSION = 2;

	/** The place used by the last follow-up, offered again as the history row. */
	private static final String PREFS_LOCATION = "follow_location";

	private int mMode;
	private String mDemandId;
	/**
	 * Stays 0 when the caller passes no category, as guangboDemand and faGongZuoRiBao do.
	 */
	private int mDemandCategory;

	private EditText edtContent;
	private TextView tvFollowType;
	private TextView tvVisiableRegion;
	private TextView tvFollowWay;
	private TextView tvLocation;
	private GridView gvPhotos;

	private SyDictVm mFollowType;
	private SyDictVm mVisiableRegion;
	private SyDictVm mFollowWay;

	/**
	 * Photos are held in the order added, never more than IMAGE_MAX_NUMBER. Each task gets a copy
	 * of this list, so later edits here do not change what is sent.
	 */
	private ArrayList<File> mPhotoFiles = new ArrayList<File>();
	private GuangBoPhotoGridAdapter mPhotoAdapter = new GuangBoPhotoGridAdapter();

	private LocationListAdapter mLocationAdapter = new LocationListAdapter();
	/**
	 * Holds at most one entry, the device's last known position; readDeviceLocations rebuilds it.
	 */
	private List<LocationInfo> mDeviceLocations = new ArrayList<LocationInfo>();

	/** The follow-up being sent, whose answer closes this screen. */
	private String mSendingTaskId;
	/**
	 * Set only for a follow-up sent online. onDestroy dismisses it if it is still showing, so its
	 * window is not left attached to a finished activity.
	 */
	private SyMessageDialog mSendingDialog;
	/**
	 * Registered only in follow-up mode; it stays null for broadcasts and reports, which onDestroy
	 * checks.
	 */
	private BroadcastReceiver mReceiver;

	public static void followDemand(Activity activity, String demandId, int demandCategory) {
		Intent in = new Intent(activity, FaGuangBoActivity.class);
		in.putExtra(EXTRA_MODE, MODE_FOLLOW);
		in.putExtra(EXTRA_DEMAND_ID, demandId);
		in.putExtra(EXTRA_DEMAND_CATEGORY, demandCategory);
		activity.startActivity(in);
	}

	public static void guangboDemand(Activity activity, String demandId) {
		Intent in = new Intent(activity, FaGuangBoActivity.class);
		in.putExtra(EXTRA_MODE, MODE_GUANGBO);
		in.putExtra(EXTRA_DEMAND_ID, demandId);
		activity.startActivity(in);
	}

	public static void faGongZuoRiBao(Activity activity) {
		Intent in = new Intent(activity, FaGuangBoActivity.class);
		in.putExtra(EXTRA_MODE, MODE_RIBAO);
		activity.startActivity(in);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so mMode and the demand fields are already
		// set for anything that runs from it.
		mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_FOLLOW);
		mDemandId = getIntent().getStringExtra(EXTRA_DEMAND_ID);
		mDemandCategory = getIntent().getIntExtra(EXTRA_DEMAND_CATEGORY, 0);
		super.onCreate(savedInstanceState);
		if (mMode == MODE_FOLLOW) {
			registBroadcast();
		}
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
		if (mSendingDialog != null && mSendingDialog.isShowing()) {
			mSendingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_fa_guangbo;
	}

	@Override
	protected void initView() {
		if (mMode == MODE_FOLLOW) {
			setTitle(R.string.title_fa_genjin);
		} else if (mMode == MODE_GUANGBO) {
			setTitle(R.string.title_fa_guangbo);
		} else {
			setTitle(R.string.title_fa_ribao);
		}
		// The right button belongs to the base class and is checked for null and for being a
		// TextView before its text is set.
		if (mBtnRight != null) {
			mBtnRight.setVisibility(View.VISIBLE);
			if (mBtnRight instanceof TextView) {
				((TextView) mBtnRight).setText("发布");
			}
		}

		edtContent = (EditText) findViewById(R.id.edt_fa_content);
		tvFollowType = (TextView) findViewById(R.id.tv_fa_follow_type);
		tvVisiableRegion = (TextView) findViewById(R.id.tv_fa_visiable_region);
		tvFollowWay = (TextView) findViewById(R.id.tv_fa_follow_way);
		tvLocation = (TextView) findViewById(R.id.tv_fa_location);
		gvPhotos = (GridView) findViewById(R.id.gv_fa_photos);

		if (mMode == MODE_FOLLOW) {
			edtContent.setHint("请输入跟进内容");
			findViewById(R.id.ll_fa_follow_type).setOnClickListener(this);
			findViewById(R.id.ll_fa_visiable_region).setOnClickListener(this);
			findViewById(R.id.ll_fa_follow_way).setOnClickListener(this);
			findViewById(R.id.ll_fa_location).setOnClickListener(this);
			// The first entry of each dict is preselected. An empty or missing dict leaves the
			// field null, which sendFollow later refuses with a toast.
			mFollowType = first(CommonDict.getInstance().getCommonDict(KEY_FOLLOWTYPE));
			mVisiableRegion = first(CommonDict.getInstance().getCommonDict(KEY_VISIABLEREGION));
			mFollowWay = first(CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY));
			showDict(tvFollowType, mFollowType);
			showDict(tvVisiableRegion, mVisiableRegion);
			showDict(tvFollowWay, mFollowWay);
			initLocation();
		} else {
			// Broadcasts and reports hide the whole follow-up block: type, region, way and place.
			findViewById(R.id.ll_fa_follow).setVisibility(View.GONE);
			edtContent.setHint(mMode == MODE_GUANGBO ? "请输入广播内容" : "请输入日报内容");
		}

		if (mMode == MODE_RIBAO) {
			findViewById(R.id.ll_fa_photos).setVisibility(View.GONE);
		} else {
			findViewById(R.id.btn_fa_add_photo).setOnClickListener(this);
			gvPhotos.setAdapter(mPhotoAdapter);
			// A tap on a photo takes it out again.
			gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Positions at or beyond the photo count are ignored, so only a cell that
					// holds a photo removes a file.
					if (position < mPhotoFiles.size()) {
						mPhotoFiles.remove(position);
						showPhotos();
					}
				}
			});
			showPhotos();
		}
	}

	private static SyDictVm first(List<SyDictVm> dicts) {
		return dicts == null || dicts.isEmpty() ? null : dicts.get(0);
	}

	private static void showDict(TextView tv, SyDictVm dict) {
		tv.setText(dict == null ? "" : dict.getValue());
	}

	private void showPhotos() {
		List<String> paths = new ArrayList<String>();
		for (File f : mPhotoFiles) {
			paths.add(f.getAbsolutePath());
		}
		// The grid helper takes path strings, so the files are turned into absolute paths first.
		GuangBoItemView.showPhotos(gvPhotos, mPhotoAdapter, paths, true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_fa_follow_type) {
			chooseDict("跟进类型", KEY_FOLLOWTYPE, tvFollowType);
		} else if (id == R.id.ll_fa_visiable_region) {
			chooseDict("可见范围", KEY_VISIABLEREGION, tvVisiableRegion);
		} else if (id == R.id.ll_fa_follow_way) {
			chooseDict("跟进方式", SyCommonDictVm.KEY_FOLLOWWAY, tvFollowWay);
		} else if (id == R.id.ll_fa_location) {
			chooseLocation();
		} else if (id == R.id.btn_fa_add_photo) {
			// The cap is checked before the picker opens. The picker does not know how much room
			// is left, so onActivityResult caps the result again.
			if (mPhotoFiles.size() >= GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER) {
				UiHelper.showToast(this, "最多添加" + GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER + "张照片");
				return;
			}
			// The trailing code 0 is echoed back by the picker, but this screen does not read it.
			ImageAddActivity.selectImages(this, REQUEST_CODE_SELECT_IMAGE, 0);
		}
	}

	private void chooseDict(String title, final String key, final TextView tv) {
		final List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(key);
		// The dialog lists the values in the dict's own order, so the tapped index picks the same
		// entry through dicts.get(which).
		String[] items = new String[dicts.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = dicts.get(i).getValue();
		}
		new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SyDictVm dict = dicts.get(which);
				// Any key other than the two constants sets mFollowWay, the only other key onClick
				// passes.
				if (KEY_FOLLOWTYPE.equals(key)) {
					mFollowType = dict;
				} else if (KEY_VISIABLEREGION.equals(key)) {
					mVisiableRegion = dict;
				} else {
					mFollowWay = dict;
				}
				showDict(tv, dict);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			// Entries that are not Files, or that are already held (File.equals compares paths),
			// are skipped, and adding stops at the cap. For example, with 2 places left and 4 new
			// files picked, only the first 2 in the picker's order are added.
			if (obj instanceof List) {
				for (Object o : (List<?>) obj) {
					if (o instanceof File && !mPhotoFiles.contains(o)
							&& mPhotoFiles.size() < GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER) {
						mPhotoFiles.add((File) o);
					}
				}
				showPhotos();
			}
		}
	}

	// ---- location

	/**
	 * The history row is the place of the last follow-up; the device's last known position is
	 * chosen when there is one, else the history.
	 */
	private void initLocation() {
		// The history is read first, so it can be both the fallback choice and its own row in the
		// list.
		LocationInfo history = loadHistory();
		mLocationAdapter.setHistory(history);
		readDeviceLocations();
		mLocationAdapter.setSelected(mDeviceLocations.isEmpty() ? history : mDeviceLocations.get(0));
		mLocationAdapter.setLocationResult(mDeviceLocations);
		showLocation();

		// Runtime permission is asked for only on API 23 and up. The answer arrives in
		// onRequestPermissionsResult, which reads the device position again.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
					REQUEST_CODE_LOCATION_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
			readDeviceLocations();
			// A choice already made, from history or by the user, is kept; a device position only
			// fills an empty selection.
			if (mLocationAdapter.getSelected() == null && !mDeviceLocations.isEmpty()) {
				mLocationAdapter.setSelected(mDeviceLocations.get(0));
			}
			mLocationAdapter.setLocationResult(mDeviceLocations);
			showLocation();
		}
	}

	/** The device's last known position, newest provider fix first. */
	private void readDeviceLocations() {
		// Cleared first, so a new read replaces the old position rather than adding a second one.
		mDeviceLocations.clear();
		Location best = CityArea.lastKnownLocation(this);
		if (best != null) {
			// Locale.US keeps a dot as the decimal separator whatever the device language.
			// Latitude 31.2 and longitude 121.5 give 当前位置(31.20000,121.50000).
			String address = String.format(Locale.US, "当前位置(%.5f,%.5f)", best.getLatitude(), best.getLongitude());
			mDeviceLocations.add(new LocationInfo(address, best.getLatitude(), best.getLongitude()));
		}
	}

	private void showLocation() {
		LocationInfo loc = mLocationAdapter.getSelected();
		tvLocation.setText(loc == null ? "不显示位置信息" : loc.toString());
	}

	private void chooseLocation() {
		// The rows are refreshed before the dialog opens, in case the position changed since the
		// last read.
		mLocationAdapter.setLocationResult(mDeviceLocations);
		final ListView lv = new ListView(this);
		lv.setAdapter(mLocationAdapter);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("选择位置").setView(lv).create();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mLocationAdapter.getItem(position);
				// Any row that is not a LocationInfo clears the selection, which then shows as
				// 不显示位置信息.
				mLocationAdapter.setSelected(obj instanceof LocationInfo ? (LocationInfo) obj : null);
				mLocationAdapter.notifyDataSetChanged();
				showLocation();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private LocationInfo loadHistory() {
		SharedPreferences sp = getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE);
		String address = sp.getString("Ad", null);
		// With no stored address there is no history row.
		if (address == null) {
			return null;
		}
		// SharedPreferences has no double type, so the coordinates are stored as raw long bits,
		// which round-trip exactly.
		return new LocationInfo(address, Double.longBitsToDouble(sp.getLong("Lat", 0)),
				Double.longBitsToDouble(sp.getLong("Lon", 0)));
	}

	private void saveHistory(LocationInfo loc) {
		if (loc == null) {
			return;
		}
		// No place chosen leaves the previous history untouched. commit writes synchronously
		// before the task starts.
		getSharedPreferences(PREFS_LOCATION, Context.MODE_PRIVATE).edit().putString("Ad", loc.toString())
				.putLong("Lat", Double.doubleToLongBits(loc.getLatitude()))
				.putLong("Lon", Double.doubleToLongBits(loc.getLongitude())).commit();
	}

	// ---- publish

	@Override
	protected void onRightButtonClick() {
		// Taps are ignored while a follow-up is waiting for its answer, so the same follow-up is
		// not sent twice.
		if (mSendingTaskId != null) {
			return;
		}
		String content = edtContent.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			UiHelper.showToast(this, mMode == MODE_FOLLOW ? "请输入跟进内容" : (mMode == MODE_GUANGBO ? "请输入广播内容"
					: "请输入日报内容"));
			return;
		}
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		// The file token is null when no broker has signed in.
		String fileToken = broker == null ? null : broker.getFileToken();
		if (mMode == MODE_FOLLOW) {
			sendFollow(content, fileToken);
		} else if (mMode == MODE_GUANGBO) {
			GuangBoTask task = new GuangBoTask();
			task.setDemandId(mDemandId);
			task.setContent(content);
			task.setPhotoList(new ArrayList<File>(mPhotoFiles));
			task.setFileToken(fileToken);
			GuangBoTask.doBackground(task);
			// Broadcasts and reports do not wait for an answer; their outcome goes to the feeds
			// through their own broadcasts.
			finish();
		} else {
			RiBaoTask task = new RiBaoTask();
			task.setContent(content);
			RiBaoTask.doBackground(task);
			finish();
		}
	}

	private void sendFollow(String content, String fileToken) {
		// The dict choices are checked in this order, and the first missing one is named in the
		// toast.
		if (mFollowType == null) {
			UiHelper.showToast(this, "请选择跟进类型");
			return;
		}
		if (mVisiableRegion == null) {
			UiHelper.showToast(this, "请选择可见范围");
			return;
		}
		if (mFollowWay == null) {
			UiHelper.showToast(this, "请选择跟进方式");
			return;
		}
		FollowTask task = new FollowTask();
		task.setContext(this);
		task.setDemandId(mDemandId);
		task.setDemandCategory(mDemandCategory);
		task.setContent(content);
		task.setType(mFollowType);
		task.setVisiableRegion(mVisiableRegion);
		task.setFollowWay(mFollowWay);
		task.setPhotoList(new ArrayList<File>(mPhotoFiles));
		task.setFileToken(fileToken);
		LocationInfo loc = mLocationAdapter.getSelected();
		task.setLocation(loc);
		// The place is saved before the network check, so a follow-up that goes to the draft box
		// still sets the next history row.
		saveHistory(loc);

		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			// FollowTask puts it straight into the draft box.
			FollowTask.doBackground(task);
			UiHelper.showToast(this, "当前无法发布,跟进已存入草稿箱!", R.drawable.error);
			finish();
			return;
		}
		// The id is recorded before the task starts, so even a very fast answer is matched by the
		// receiver.
		mSendingTaskId = task.getTaskId();
		mSendingDialog = new SyMessageDialog(this, SyMessageDialog.TYPE_LOADING).setMessageText("正在发布...");
		mSendingDialog.setCancelable(false);
		// FollowTask closes it when the answer comes.
		task.setSyMessageDialog(mSendingDialog);
		mSendingDialog.show();
		FollowTask.doBackground(task);
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object obj = intent.getExtras() == null ? null : intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				// Follow-ups sent from elsewhere, such as the draft box, are ignored by the id
				// check below.
				if (obj instanceof FollowTask) {
					FollowTask task = (FollowTask) obj;
					// Posted, or failed and kept as a draft: this screen is done.
					if (task.getTaskId().equals(mSendingTaskId) && task.getStatus() != 0) {
						finish();
					}
				}
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_WRITE_FOLLOW }, mReceiver);
	}
}
