/*
 * Builds a filter form at run time from the demand category and returns all filter values to its
 * caller. onCreate reads every key of DICT_KEYS, REGION_KEYS and TEXT_KEYS, plus the region, into
 * fields and maps before super.onCreate, and the rows that initView adds take their starting
 * values from those maps. Choice rows and the region dialog update the fields at once, while range
 * and text EditTexts are read only in commit, which then writes every key back into the result
 * intent, whether a row was shown for it or not.
 */
package com.dalbevex.broker.ui.activity;

import static com.dalbevex.broker.util.ConstDefine.BuXian;
import static com.dalbevex.broker.util.ConstDefine.BuXianRegion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictRegionVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.ui.dialog.CityAreaDialog;
import com.dalbevex.broker.ui.dialog.CityAreaDialog.CityAreaSelectorListener;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "more" filter form of FangYuanFragment and KeYuanActivity. It shows the filter values it
 * receives as extras, the ones that fit the extra "DemandCategory" as rows to change, and returns
 * every value with RESULT_OK under the same keys: SyDictVm, SyDictRegionVm, String, and City,
 * SecondArea, Area. A value it shows no row for goes back as it came.
 */
public class SearchDemandActivity extends BaseBackActivity {

	/** 审核 (sent as "Sa"). */
	private static final List<SyDictVm> ShenHeList = list(new SyDictVm(0, "未审核"), new SyDictVm(1, "已审核"));
	/** 出租方式 (sent as "Rt"). */
	private static final List<SyDictVm> FangShiList = list(new SyDictVm(1, "整租"), new SyDictVm(2, "合租"));
	/** 楼层 of a buyer or tenant (sent as "Fd"). */
	private static final List<SyDictVm> LouCenBuyList = list(new SyDictVm(1, "低楼层"), new SyDictVm(2, "中楼层"),
			new SyDictVm(3, "高楼层"));

	/**
	 * Keys with SyDictVm values; after onCreate each has a non-null entry in mValues, BuXian when
	 * nothing usable was sent.
	 */
	private static final String[] DICT_KEYS = { "Type", "WeiZhi", "FangShi", "JiaJu", "JiaDian", "Status", "ShenHe",
			"ShuiFei", "LouCenBuy", "ZhuanXiu", "FuKuanFangShi", "LaiYuanFangShi" };
	/**
	 * Keys with SyDictRegionVm values, BuXianRegion by default; ZongJia and ZuJin are picked from
	 * fixed price choices, the others are typed as ranges in addRangeRow.
	 */
	private static final String[] REGION_KEYS = { "ZongJia", "DanJia", "ZuJin", "HuXing", "MianJi", "FangLin",
			"WoShi" };
	/**
	 * Keys with String values; a null entry stands for no filter, and commit stores blank input as
	 * null.
	 */
	private static final String[] TEXT_KEYS = { "XiaoQu", "DengZuo", "DanYuan", "LouCen", "FangHao", "DiZhi",
			"MenPaiHao", "DemandId", "YeZhu", "Broker", "XueQu", "DiDuan", "KeHu" };

	private int mDemandCategory;
	/**
	 * The region is changed only through the dialog of addRegionRow, but commit returns it even
	 * when that row is absent.
	 */
	private SyCityVm mCity;
	private SySecondAreaVm mSecondArea;
	private SyAreaVm mArea;
	/** The SyDictVm and SyDictRegionVm values by extra key. */
	private final Map<String, Serializable> mValues = new HashMap<String, Serializable>();
	/** The String values by extra key, as received. */
	private final Map<String, String> mTexts = new HashMap<String, String>();
	/**
	 * Only keys with a shown row are in these two maps, so commit reads back only those.
	 */
	private final Map<String, EditText> mTextInputs = new HashMap<String, EditText>();
	private final Map<String, EditText[]> mRangeInputs = new HashMap<String, EditText[]>();

	private LinearLayout mHolder;
	private TextView mTvRegion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mDemandCategory = intent.getIntExtra("DemandCategory", 0);
		mCity = (SyCityVm) intent.getSerializableExtra("City");
		mSecondArea = (SySecondAreaVm) intent.getSerializableExtra("SecondArea");
		mArea = (SyAreaVm) intent.getSerializableExtra("Area");
		// A key the caller did not send starts unfiltered.
		for (String k : DICT_KEYS) {
			Serializable v = intent.getSerializableExtra(k);
			// A value of any other type, null included, is replaced as well, so later casts of
			// these entries hold.
			mValues.put(k, v instanceof SyDictVm ? v : BuXian);
		}
		for (String k : REGION_KEYS) {
			Serializable v = intent.getSerializableExtra(k);
			mValues.put(k, v instanceof SyDictRegionVm ? v : BuXianRegion);
		}
		for (String k : TEXT_KEYS) {
			mTexts.put(k, intent.getStringExtra(k));
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.search_demand_title;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_search_demand;
	}

	@Override
	protected void initView() {
		mHolder = (LinearLayout) findViewById(R.id.ll_search_demand_holder);
		findViewById(R.id.btn_search_demand_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});

		// deal 0 and 1 are listings, 1 and 3 count as rent, and property 1 is house, 2 shop and 3
		// office; any other property value gets no Type row.
		int deal = ConstDefine.dealCategoryOfDemand(mDemandCategory);
		int property = ConstDefine.propertyCategoryOfDemand(mDemandCategory);
		boolean house = property == 1;
		boolean shop = property == 2;
		// Sale and rent listings (FangYuanFragment, which picks the region itself), or a buyer's or
		// tenant's demands (KeYuanActivity, which has no other region picker).
		boolean listing = deal == 0 || deal == 1;
		boolean rent = deal == 1 || deal == 3;

		if (!listing) {
			addRegionRow();
		}
		if (house) {
			addChoiceRow("Type", R.string.sd_type_house, commonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE));
		} else if (shop) {
			addChoiceRow("Type", R.string.sd_type_shop, commonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE));
		} else if (property == 3) {
			addChoiceRow("Type", R.string.sd_type_office, commonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE));
		}
		addChoiceRow("Status", R.string.sd_status, withBuXian(SyConstDict.statusList(deal)));
		addChoiceRow("ShenHe", R.string.sd_shenhe, withBuXian(ShenHeList));
		if (deal == 0) {
			// Any non-house property, office included, gets the shop price list here; the rent
			// choices below follow the same rule.
			addChoiceRow("ZongJia", R.string.sd_zongjia, withBuXianRegion(house ? SyConstDict.SaleHousePrice
					: SyConstDict.SaleShopPrice));
			addRangeRow("DanJia", R.string.sd_danjia);
		}
		if (rent) {
			addChoiceRow("ZuJin", R.string.sd_zujin, withBuXianRegion(house ? SyConstDict.RentHousePrice
					: SyConstDict.RentShopPrice));
		}
		addRangeRow("MianJi", R.string.sd_mianji);
		// House listings get HuXing and FangLin ranges, house demands get WoShi instead, and other
		// properties get none of the three.
		if (house && listing) {
			addRangeRow("HuXing", R.string.sd_huxing);
			addRangeRow("FangLin", R.string.sd_fanglin);
		} else if (house) {
			addRangeRow("WoShi", R.string.sd_woshi);
		}
		// Only house rentals get the FangShi, JiaJu and JiaDian rows.
		if (house && rent) {
			addChoiceRow("FangShi", R.string.sd_fangshi, withBuXian(FangShiList));
			addChoiceRow("JiaJu", R.string.sd_jiaju, commonDict(SyCommonDictVm.KEY_FURNITURE));
			addChoiceRow("JiaDian", R.string.sd_jiadian, commonDict(SyCommonDictVm.KEY_APPLIANCES));
		}
		if (deal == 0) {
			addChoiceRow("ShuiFei", R.string.sd_shuifei, commonDict(SyCommonDictVm.KEY_TAXES));
		}
		if (shop) {
			addChoiceRow("WeiZhi", R.string.sd_weizhi, commonDict(SyCommonDictVm.KEY_SHOP_TYPE));
		}
		if (!listing) {
			addChoiceRow("LouCenBuy", R.string.sd_loucen_buy, withBuXian(LouCenBuyList));
			addChoiceRow("ZhuanXiu", R.string.sd_zhuanxiu, commonDict(SyCommonDictVm.KEY_FITMENT));
			// Among demands, only deal 2 gets the FuKuanFangShi row.
			if (deal == 2) {
				addChoiceRow("FuKuanFangShi", R.string.sd_fukuan, commonDict(SyCommonDictVm.KEY_PAYMENT_TERMS));
			}
			addChoiceRow("LaiYuanFangShi", R.string.sd_laiyuan, commonDict(SyCommonDictVm.KEY_SOUREWAY));
		}

		// Listings get XiaoQu and YeZhu, plus DiZhi and MenPaiHao for shops or DengZuo through
		// FangHao otherwise; demands get XiaoQu and XueQu for houses or DiDuan otherwise, plus
		// KeHu.
		if (listing) {
			addTextRow("XiaoQu", R.string.sd_xiaoqu);
			if (shop) {
				addTextRow("DiZhi", R.string.sd_dizhi);
				addTextRow("MenPaiHao", R.string.sd_menpaihao);
			} else {
				addTextRow("DengZuo", R.string.sd_dengzuo);
				addTextRow("DanYuan", R.string.sd_danyuan);
				addTextRow("LouCen", R.string.sd_loucen);
				addTextRow("FangHao", R.string.sd_fanghao);
			}
			addTextRow("YeZhu", R.string.sd_yezhu);
		} else {
			if (house) {
				addTextRow("XiaoQu", R.string.sd_xiaoqu);
				addTextRow("XueQu", R.string.sd_xuequ);
			} else {
				addTextRow("DiDuan", R.string.sd_diduan);
			}
			addTextRow("KeHu", R.string.sd_kehu);
		}
		// These two text rows appear for every category.
		addTextRow("DemandId", R.string.sd_demand_id);
		addTextRow("Broker", R.string.sd_broker);
	}

	/**
	 * Returns every value under the key it came with.
	 */
	private void commit() {
		// Range rows are read first; passing the stored value lets readRange return that same
		// instance when the bounds were not changed.
		for (Map.Entry<String, EditText[]> e : mRangeInputs.entrySet()) {
			mValues.put(e.getKey(), readRange((SyDictRegionVm) mValues.get(e.getKey()), e.getValue()));
		}
		for (Map.Entry<String, EditText> e : mTextInputs.entrySet()) {
			String s = e.getValue().getText().toString().trim();
			// Blank input is stored as null, the same as a key the caller never sent.
			mTexts.put(e.getKey(), s.length() == 0 ? null : s);
		}

		Intent data = new Intent();
		// Category and region go back even when no region row was shown.
		data.putExtra("DemandCategory", mDemandCategory);
		data.putExtra("City", mCity);
		data.putExtra("SecondArea", mSecondArea);
		data.putExtra("Area", mArea);
		// Keys without a row go back as onCreate stored them, which is BuXian or BuXianRegion
		// rather than null for a key the caller did not send; a caller that sent no "WoShi", for
		// example, receives BuXianRegion.
		for (String k : DICT_KEYS) {
			data.putExtra(k, mValues.get(k));
		}
		for (String k : REGION_KEYS) {
			data.putExtra(k, mValues.get(k));
		}
		for (String k : TEXT_KEYS) {
			data.putExtra(k, mTexts.get(k));
		}
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Two empty bounds are BuXianRegion; bounds equal to the current value keep it.
	 */
	private static SyDictRegionVm readRange(SyDictRegionVm current, EditText[] inputs) {
		// A null from strToInt counts as an empty bound; both empty means no filter at all.
		Integer start = StringUtils.strToInt(inputs[0].getText().toString());
		Integer end = StringUtils.strToInt(inputs[1].getText().toString());
		if (start == null && end == null) {
			return BuXianRegion;
		}
		// For example, a current 50 to 90 with inputs 50 and 90 returns the current instance,
		// while inputs 50 and 100 build a new value.
		if (current != null && eq(current.getStart(), start) && eq(current.getEnd(), end)) {
			return current;
		}
		String value;
		if (start != null && end != null) {
			// The label follows the bounds: 50 and 100 give "50-100", only 50 gives "50以上", only
			// 100 gives "100以下".
			value = start + "-" + end;
		} else if (start != null) {
			value = start + "以上";
		} else {
			value = end + "以下";
		}
		return new SyDictRegionVm(start, end, value);
	}

	private void addRegionRow() {
		mTvRegion = valueText(regionText());
		mTvRegion.setTag("Region");
		final View row = addRow(R.string.sd_region, mTvRegion);
		mTvRegion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CityAreaDialog dlg = new CityAreaDialog();
				// The dialog opens anchored at the whole row.
				dlg.setAnchor(row, 0, 0);
				dlg.setOnCityAreaSelectorListener(new CityAreaSelectorListener() {
					@Override
					public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area) {
						// The picked region replaces all three fields together, and the row text
						// is recomputed from them.
						mCity = city;
						mSecondArea = secondArea;
						mArea = area;
						mTvRegion.setText(regionText());
					}
				});
				// KeYuanActivity sends a second area's value as it is, so "nearby" is not offered.
				dlg.selectCityArea(getFragmentManager(), mCity, mSecondArea, mArea, true, false, true);
			}
		});
	}

	/**
	 * Shows the narrowest level set: area, else second area, else city; with none set it shows
	 * BuXian's value.
	 */
	private String regionText() {
		if (mArea != null) {
			return mArea.getName();
		} else if (mSecondArea != null) {
			return mSecondArea.getName();
		} else if (mCity != null) {
			return mCity.getName();
		}
		return BuXian.getValue();
	}

	/**
	 * A row whose value is picked from choices (SyDictVm or SyDictRegionVm). The current value is
	 * replaced by the equal choice, so callers get the list's own instance back.
	 */
	private void addChoiceRow(final String key, final int labelRes, final List<? extends Serializable> choices) {
		// A received value equal to a choice is swapped for that choice; if none is equal, the
		// received value stays, is shown with its own name, and is returned unchanged unless the
		// user picks another.
		Serializable current = mValues.get(key);
		for (Serializable c : choices) {
			if (c.equals(current)) {
				mValues.put(key, c);
				break;
			}
		}
		final TextView tv = valueText(name(mValues.get(key)));
		tv.setTag(key);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are rebuilt from choices on each tap, in list order, so which indexes the
				// same list.
				String[] names = new String[choices.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = name(choices.get(i));
				}
				new AlertDialog.Builder(SearchDemandActivity.this).setTitle(labelRes)
						.setItems(names, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The pick is stored at once; commit does not read this row again.
								mValues.put(key, choices.get(which));
								tv.setText(name(choices.get(which)));
							}
						}).show();
			}
		});
		addRow(labelRes, tv);
	}

	/**
	 * A range typed as two whole numbers; their EditTexts are tagged key + "Start" and key + "End".
	 */
	private void addRangeRow(String key, int labelRes) {
		// The cast and the non-null use below rely on onCreate, which stores a SyDictRegionVm for
		// each key in REGION_KEYS, and every key passed here is one of them.
		SyDictRegionVm current = (SyDictRegionVm) mValues.get(key);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		// A null bound leaves its input empty.
		EditText etStart = numberInput(key + "Start", current.getStart());
		EditText etEnd = numberInput(key + "End", current.getEnd());
		TextView tvTo = new TextView(this);
		tvTo.setText(R.string.sd_range_to);
		int px = LocalDisplay.dp2px(8);
		tvTo.setPadding(px, 0, px, 0);
		// Equal weights give the two inputs equal halves of the width around tvTo.
		ll.addView(etStart, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		ll.addView(tvTo, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addView(etEnd, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mRangeInputs.put(key, new EditText[] { etStart, etEnd });
		addRow(labelRes, ll);
	}

	private EditText numberInput(String tag, Integer value) {
		EditText et = new EditText(this);
		et.setTag(tag);
		et.setSingleLine(true);
		// Plain TYPE_CLASS_NUMBER has no signed or decimal flag, so the keyboard offers whole
		// non-negative numbers.
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		if (value != null) {
			et.setText(String.valueOf(value));
		}
		return et;
	}

	/** A text typed in; the EditText is tagged with its key. */
	private void addTextRow(String key, int labelRes) {
		EditText et = new EditText(this);
		et.setTag(key);
		et.setSingleLine(true);
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		String value = mTexts.get(key);
		if (value != null) {
			et.setText(value);
		}
		mTextInputs.put(key, et);
		addRow(labelRes, et);
	}

	private TextView valueText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tv.setTextColor(getResources().getColor(R.color.content_text_color));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setMinHeight(LocalDisplay.dp2px(36));
		tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
		return tv;
	}

	private View addRow(int labelRes, View value) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundResource(R.drawable.bottom_border_bg_selector);
		int px = LocalDisplay.dp2px(12);
		// Vertical padding is half the horizontal: 12dp at the sides, 6dp at top and bottom.
		row.setPadding(px, px / 2, px, px / 2);
		TextView label = new TextView(this);
		label.setText(labelRes);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		label.setTextColor(getResources().getColor(R.color.comment_text_color));
		// A fixed 96dp label width lines up the value column across rows.
		row.addView(label, new LinearLayout.LayoutParams(LocalDisplay.dp2px(96), LayoutParams.WRAP_CONTENT));
		row.addView(value, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mHolder.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return row;
	}

	private static String name(Object o) {
		if (o instanceof SyDictVm) {
			return ((SyDictVm) o).getValue();
		} else if (o instanceof SyDictRegionVm) {
			return ((SyDictRegionVm) o).getValue();
		}
		// Any other object, null included, gets an empty name.
		return "";
	}

	/** A company dictionary with BuXian in front. */
	private static List<SyDictVm> commonDict(String key) {
		return withBuXian(CommonDict.getInstance().getCommonDict(key));
	}

	private static List<SyDictVm> withBuXian(List<SyDictVm> items) {
		List<SyDictVm> list = new ArrayList<SyDictVm>();
		// BuXian is always first, so it is the top item of each choice dialog.
		list.add(BuXian);
		list.addAll(items);
		return list;
	}

	private static List<SyDictRegionVm> withBuXianRegion(List<SyDictRegionVm> items) {
		List<SyDictRegionVm> list = new ArrayList<SyDictRegionVm>();
		list.add(BuXianRegion);
		list.addAll(items);
		return list;
	}

	private static List<SyDictVm> list(SyDictVm... items) {
		// These static lists cannot be changed; withBuXian copies them into a new list before
		// adding BuXian.
		return Collections.unmodifiableList(Arrays.asList(items));
	}

	private static boolean eq(Object a, Object b) {
		// Null-safe equality; two nulls count as equal.
		return a == null ? b == null : a.equals(b);
	}
}
