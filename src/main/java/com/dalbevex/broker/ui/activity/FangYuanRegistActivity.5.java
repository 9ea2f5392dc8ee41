package com.dalbevex.broker.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dalbevex.broker.R;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;

/**
 * Form for registering a property listing. Which address and detail rows apply depends on the
 * property category. Unit price and total price are kept in step from the area fields.
 */
public class FangYuanRegistActivity extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	private LinearLayout mLlContent, mLlCustomerHolder,
			mLlNotRegistCustomerHolder;
	private ScrollView mSvContent;
	private Button mBtnCheck;
	private SlidButton mBtnNotRegistCustomer;
	private TextView mTvNoCustomerHint, mTvCustomerTitle, mTvSubTitle,
			tvTiShi;

	private String Customer_flag;

	private SaleRentCommitTask commitTask;

	// 物业类型
	private TextView tvWuYeType, tvWuYeDiZhiHint, tvWeiTuoFangShi,
			tvLaiYuanFangShi, tvGenJinFahngShi, tvXianZhuang,
			tvShaiXuanZhuangTai;
	private LinearLayout llHouseDiZhi, llShopDiZhi, llOfficeDiZhi,
			llWareHouseDiZhi, llHouse, llShop, llLouLing, llGouFangYongTu,
			llShuiFeiChengDan, llZuJin, llWeiTuoFangShi, llLaiYuanFangShi,
			llGenJinFahngShi, llShaiXuanZhuangTai, llXianZhuang,
			llYaoShiFang, llYaoShiGuiShuRen, llZongJia, llDanJia,
			llSuSheMianJi, llBanGongMianJi, llHeJiMianJi, llZongLouCengShu;
	// 楼盘编号
	private EditText edtXiaoQu;
	// 物理地址编号
	private EditText spDong, // 栋、楼、suit
			edtDanYuan, // 单元、座、街
			edtLou, // 楼层、路
			edtHao, // 号、号、方向
			edtJieQu, // 分区
			edtPuHao, // 铺号
			edtDongOffice, edtDanYuanOffice, edtLouOffice, edtHaoOffice,
			edtDongWareHouse, edtLouWareHouse, edtHaoWareHouse;
	// 房源信息
	private EditText edtFang, // 房
			edtTing, // 厅
			edtWei, // 卫
			edtYangTai, // 阳台
			edtHeight, // 层高
			edtWidth, // 通面宽
			edtDepth, // 进深
			edtLayers, // 层数
			edtMianJi, // 面积
			edtDanJia, // 单价
			edtZongJia, // 总价
			edtZuJin, // 租金
			edtWuGuangFei, // 物管费
			edtLouLin, // 楼龄
			edtZongLouCengShu, // 总楼层
			edtYaoShiGuiShuRen;// 钥匙归属人
	private TextView tvKeTingChaoXiang, tvWoShiChaoXiang, tvPuWei, tvHangYe,
			tvDianTi, tvDanCenHuShu, tvYeZhuShuiFei, // 物业水费
			tvShuiFeiChengDan, tvFuKuanFangShi,
			tvZhuanXiu, // 装修情况
			tvJiaJu, // 家具
			tvJiaDian, // 家电
			tvChuZuFangShi, // 出租方式
			tvChanQuanXingZhi, tvGouFangYongTu,
			tvKanFang, // 看房
			tvZhuangTai;// 状态
	private EditText edtXuQiuMiaoShu, // 业主描述
			edtGuangGaoYu, // 广告语
			edtFangYuanNote;// 房源备注
	private LinearLayout llZhuangTai, llYeZhuShuiFei, llFuKuanFangShi,
			llYeZhuanXiu, llJiaJu, llJiaDian, llChuZuFangShi, llKanFang, // 看房
			llPeiTaoSheShi, llChanQuanXingZhi;
	private TextView tvPeiTaoSheShi;
	private CheckBox chYaoShiYang;
	private EditText edtSuSheMianJi, edtBanGongMianJi, edtHeJiMianJi;
	/**
	 * Each flag mirrors whether its price field has focus. The two price watchers read them so
	 * that only the field the user is typing in drives the other. Without them, each programmatic
	 * setText would fire the other watcher and the two fields would keep overwriting each other.
	 */
	private boolean IsDanJia, IsZongJia;

	@Override
	protected void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
		mTvSubTitle.setText("");

		mSvContent = (ScrollView) findViewById(R.id.sv_content);

		mLlContent = (LinearLayout) findViewById(R.id.ll_content_regist);
		mLlCustomerHolder = (LinearLayout) findViewById(R.id.ll_customer_holder);
		// The photo picker is added right after the content containers are looked up.
		addPicSelector();

		mTvNoCustomerHint = (TextView) findViewById(R.id.tv_no_customer_hint);
		mTvCustomerTitle = (TextView) findViewById(R.id.tv_customer_title);
		tvTiShi = (TextView) findViewById(R.id.tv_tishi);

		mLlNotRegistCustomerHolder = (LinearLayout) findViewById(R.id.ll_notregist_customerinfo);
		mBtnNotRegistCustomer = (SlidButton) findViewById(R.id.sbtn_notregist_customerinfo);
		mBtnNotRegistCustomer
				.SetOnChangedListener(new SlidButton.OnChangedListener() {

					@Override
					public void OnChanged(boolean CheckState) {

						// Checked means the customer is not being registered. The customer fields
						// are hidden and the notice is shown. Unchecking brings the fields back.
						if (CheckState) {
							hideCustomerInfo();
							showNotice();
						} else {
							showCustomerInfo();
						}
					}
				});

		mBtnCheck = (Button) findViewById(R.id.btn_check);
		mBtnCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkRepeat();

			}
		});

		// 物业类型
		tvWuYeType = (TextView) findViewById(R.id.tv_wuye_type);
		// The property-type field and the other selector TextViews share one click handler,
		// selectorClick. That handler must be set up before initView runs, or the listeners will
		// be null.
		tvWuYeType.setOnClickListener(selectorClick);

		tvWuYeDiZhiHint = (TextView) findViewById(R.id.tv_wuye_dizhi_hint);

		// 楼盘信息
		edtXiaoQu = (EditText) findViewById(R.id.edt_xiaoqu);

		// 物业地址
		llHouseDiZhi = (LinearLayout) findViewById(R.id.ll_holder_house_dizhi);
		llShopDiZhi = (LinearLayout) findViewById(R.id.ll_holder_shop_dizhi);
		llOfficeDiZhi = (LinearLayout) findViewById(R.id.ll_holder_office_dizhi);
		llWareHouseDiZhi = (LinearLayout) findViewById(R.id.ll_holder_warehouse_dizhi);
		// 住宅
		spDong = (EditText) findViewById(R.id.edt_dong);
		edtDanYuan = (EditText) findViewById(R.id.edt_danyuan);
		edtLou = (EditText) findViewById(R.id.edt_lou);
		edtHao = (EditText) findViewById(R.id.edt_hao);
		// 商铺
		edtJieQu = (EditText) findViewById(R.id.edt_jiequ);
		edtPuHao = (EditText) findViewById(R.id.edt_puhao);
		// 写字楼
		edtDongOffice = (EditText) findViewById(R.id.edt_dong_office);
		edtDanYuanOffice = (EditText) findViewById(R.id.edt_danyuan_office);
		edtLouOffice = (EditText) findViewById(R.id.edt_lou_office);
		edtHaoOffice = (EditText) findViewById(R.id.edt_hao_office);
		// 仓库
		edtDongWareHouse = (EditText) findViewById(R.id.edt_dong_warehouse);
		edtLouWareHouse = (EditText) findViewById(R.id.edt_lou_warehouse);
		edtHaoWareHouse = (EditText) findViewById(R.id.edt_hao_warehouse);

		// 房源信息
		llHouse = (LinearLayout) findViewById(R.id.ll_holder_house);
		llShop = (LinearLayout) findViewById(R.id.ll_holder_shop);
		edtFang = (EditText) findViewById(R.id.edt_fang);
		edtTing = (EditText) findViewById(R.id.edt_ting);
		edtWei = (EditText) findViewById(R.id.edt_wei);
		edtYangTai = (EditText) findViewById(R.id.edt_yangtai);
		edtHeight = (EditText) findViewById(R.id.edt_height);
		edtWidth = (EditText) findViewById(R.id.edt_width);
		edtDepth = (EditText) findViewById(R.id.edt_depth);
		edtLayers = (EditText) findViewById(R.id.edt_layers);
		edtMianJi = (EditText) findViewById(R.id.edt_mianji);
		llDanJia = (LinearLayout) findViewById(R.id.ll_danjia);
		edtDanJia = (EditText) findViewById(R.id.edt_danjia);
		llZongJia = (LinearLayout) findViewById(R.id.ll_zongjia);
		edtZongJia = (EditText) findViewById(R.id.edt_zongjia);
		llZuJin = (LinearLayout) findViewById(R.id.ll_zujin);
		edtZuJin = (EditText) findViewById(R.id.edt_zujin);

		// 房源信息
		tvKeTingChaoXiang = (TextView) findViewById(R.id.tv_ketingchaoxiang);
		tvKeTingChaoXiang.setOnClickListener(selectorClick);

		tvWoShiChaoXiang = (TextView) findViewById(R.id.tv_woshichaoxiang);
		tvWoShiChaoXiang.setOnClickListener(selectorClick);

		tvDianTi = (TextView) findViewById(R.id.tv_dianti);
		tvDianTi.setOnClickListener(selectorClick);

		tvDanCenHuShu = (TextView) findViewById(R.id.tv_dancenhushu);
		tvDanCenHuShu.setOnClickListener(selectorClick);

		edtWuGuangFei = (EditText) findViewById(R.id.edt_wuguangfui);

		llLouLing = (LinearLayout) findViewById(R.id.ll_louling);
		edtLouLin = (EditText) findViewById(R.id.edt_louling);

		// 物业水费
		llYeZhuShuiFei = (LinearLayout) findViewById(R.id.ll_yezhushuifei);
		tvYeZhuShuiFei = (TextView) findViewById(R.id.tv_yezhushuifei);
		tvYeZhuShuiFei.setOnClickListener(selectorClick);
		// 水费承担
		llShuiFeiChengDan = (LinearLayout) findViewById(R.id.ll_shuifeichengdan);
		tvShuiFeiChengDan = (TextView) findViewById(R.id.tv_shuifeichengdan);
		tvShuiFeiChengDan.setOnClickListener(selectorClick);
		// 付款方式
		llFuKuanFangShi = (LinearLayout) findViewById(R.id.ll_fukuanfangshi);
		tvFuKuanFangShi = (TextView) findViewById(R.id.tv_fukuanfangshi);
		tvFuKuanFangShi.setOnClickListener(selectorClick);
		// 业主装修
		llYeZhuanXiu = (LinearLayout) findViewById(R.id.ll_zhuanxiu);
		tvZhuanXiu = (TextView) findViewById(R.id.tv_zhuanxiuzhuankuang);
		tvZhuanXiu.setOnClickListener(selectorClick);
		// 家具
		llJiaJu = (LinearLayout) findViewById(R.id.ll_jiaju);
		tvJiaJu = (TextView) findViewById(R.id.tv_jiaju);
		tvJiaJu.setOnClickListener(selectorClick);
		// 家电
		llJiaDian = (LinearLayout) findViewById(R.id.ll_jiadian);
		tvJiaDian = (TextView) findViewById(R.id.tv_jiadian);
		tvJiaDian.setOnClickListener(selectorClick);
		// 出租方式
		llChuZuFangShi = (LinearLayout) findViewById(R.id.ll_chuzufangshi);
		tvChuZuFangShi = (TextView) findViewById(R.id.tv_chuzufangshi);
		tvChuZuFangShi.setOnClickListener(selectorClick);
		// 看房
		llKanFang = (LinearLayout) findViewById(R.id.ll_kanfang);
		tvKanFang = (TextView) findViewById(R.id.tv_kanfang);
		tvKanFang.setOnClickListener(selectorClick);
		// 状态
		llZhuangTai = (LinearLayout) findViewById(R.id.ll_zhuangtai);
		tvZhuangTai = (TextView) findViewById(R.id.tv_zhuangtai);
		tvZhuangTai.setOnClickListener(selectorClick);

		// 商铺位置
		tvPuWei = (TextView) findViewById(R.id.tv_shop_weizhi);
		tvPuWei.setOnClickListener(selectorClick);
		// 行业
		tvHangYe = (TextView) findViewById(R.id.tv_shop_hangye);
		tvHangYe.setOnClickListener(selectorClick);

		edtGuangGaoYu = (EditText) findViewById(R.id.edt_guanggaoyu);
		edtFangYuanNote = (EditText) findViewById(R.id.edt_beizhu);
		edtXuQiuMiaoShu = (EditText) findViewById(R.id.edt_xuqiumiaoxu);

		// 写字楼
		// 宿舍面积、办公面积、合计面积
		llSuSheMianJi = (LinearLayout) findViewById(R.id.ll_sushemianji);
		edtSuSheMianJi = (EditText) findViewById(R.id.edt_sushemianji);
		llBanGongMianJi = (LinearLayout) findViewById(R.id.ll_bangongmianji);
		edtBanGongMianJi = (EditText) findViewById(R.id.edt_bangongmianji);
		llHeJiMianJi = (LinearLayout) findViewById(R.id.ll_hejimianji);
		edtHeJiMianJi = (EditText) findViewById(R.id.edt_hejimianji);
		// 计算总面积
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String sJianZhuMianJi = edtMianJi.getText().toString();
				String sSuSheMianJi = edtSuSheMianJi.getText().toString();
				String sBanGongMianJi = edtBanGongMianJi.getText().toString();
				double iJianZhuMianJi, iSuSheMianJi, iBanGongMianJi;

				if (!StringUtils.isEmpty(sJianZhuMianJi)) {
					iJianZhuMianJi = StringUtils.strToDouble(sJianZhuMianJi);
				} else {
					iJianZhuMianJi = 0;
				}

				if (!StringUtils.isEmpty(sSuSheMianJi)) {
					iSuSheMianJi = StringUtils.strToDouble(sSuSheMianJi);
				} else {
					iSuSheMianJi = 0;
				}

				if (!StringUtils.isEmpty(sBanGongMianJi)) {
					iBanGongMianJi = StringUtils.strToDouble(sBanGongMianJi);
				} else {
					iBanGongMianJi = 0;
				}

				// The combined area is the building, dormitory and office areas added together.
				// Blank fields count as 0, so 80, 20 and empty give 100.
				double zongshu = iJianZhuMianJi + iSuSheMianJi + iBanGongMianJi;

				// A sum of zero leaves the combined field blank instead of showing "0.0".
				// Otherwise the unit-price watcher would treat "0.0" as a real area.
				if (zongshu == 0) {
					edtHeJiMianJi.setText("");
				} else {
					// Concatenating a double keeps the decimal, so 80 + 20 + 15 shows "115.0".
					edtHeJiMianJi.setText(zongshu + "");
				}
			}
		};
		// One watcher is shared by all three area inputs, so editing any of them recomputes the
		// combined area. The price fields are not recalculated here. They only change when the
		// unit price or total price is edited.
		edtMianJi.addTextChangedListener(watcher);
		edtSuSheMianJi.addTextChangedListener(watcher);
		edtBanGongMianJi.addTextChangedListener(watcher);
		// Focus is tracked separately from text changes, because a TextWatcher cannot tell typed
		// input from setText.
		edtDanJia.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				IsDanJia = hasFocus;

			}
		});
		edtZongJia.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				IsZongJia = hasFocus;
			}
		});
		edtDanJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String StrJianZhuMianJi = edtMianJi.getText().toString();
				final String StrHeJiMianJi = edtHeJiMianJi.getText().toString();
				final String StrDanJia = edtDanJia.getText().toString();
				// Conversion needs the demand category from commitTask. While it is null, or the
				// edited field is empty, the other price field is left unchanged.
				if (commitTask != null && !StringUtils.isEmpty(StrDanJia)) {
					int pc = ConstDefine.propertyCategoryOfDemand(commitTask
							.getDemandCategory());
					// 只在用户编辑单价时，由单价推算总价（万元）
					if (IsDanJia && !IsZongJia) {
						double Dmianji = 0;
						// For category 4 the price is based on the combined area (合计面积); every
						// other category uses the building area in edtMianJi.
						if (pc == 4) {
							// If there is no area, the total is cleared rather than left stale
							// from an earlier area.
							if (StringUtils.isEmpty(StrHeJiMianJi)) {
								edtZongJia.setText("");
								return;
							} else {
								Dmianji = StringUtils.strToDouble(StrHeJiMianJi);
								double preZongjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrDanJia).doubleValue()
												* Dmianji / 10000);
								String text = String.format("%.2f", preZongjia);
								edtZongJia.setText(text);
							}
						} else {
							if (StringUtils.isEmpty(StrJianZhuMianJi)) {
								edtZongJia.setText("");
								return;
							} else {
								Dmianji = StringUtils
										.strToDouble(StrJianZhuMianJi);
								double preZongjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrDanJia).doubleValue()
												* Dmianji / 10000);
								String text = String.format("%.2f", preZongjia);
								edtZongJia.setText(text);
							}
						}

					}
				}

			}
		});
		edtZongJia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final String StrJianZhuMianJi = edtMianJi.getText().toString();
				final String StrHeJiMianJi = edtHeJiMianJi.getText().toString();
				final String StrZongJia = edtZongJia.getText().toString();
				if (commitTask != null && !StringUtils.isEmpty(StrZongJia)) {
					int pc = ConstDefine.propertyCategoryOfDemand(commitTask
							.getDemandCategory());
					// 只在用户编辑总价时，由总价推算单价
					if (!IsDanJia && IsZongJia) {
						double Dmianji = 0;
						if (pc == 4) {
							if (StringUtils.isEmpty(StrHeJiMianJi)) {
								edtDanJia.setText("");
							} else {
								Dmianji = StringUtils.strToDouble(StrHeJiMianJi);
								// A zero area is checked before dividing. Dividing by zero would
								// give Infinity or NaN text in the unit-price field.
								if (0 == Dmianji) {
									edtDanJia.setText("");
									return;
								}
								double preDanjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrZongJia).doubleValue()
												* 10000 / Dmianji);
								String text = String.format("%.2f", preDanjia);
								edtDanJia.setText(text);
							}
						} else {
							if (StringUtils.isEmpty(StrJianZhuMianJi)) {
								edtDanJia.setText("");
								return;
							} else {
								Dmianji = StringUtils
										.strToDouble(StrJianZhuMianJi);
								// This is the same zero-area check for the building-area path.
								if (0 == Dmianji) {
									edtDanJia.setText("");
									return;
								}
								double preDanjia = StringUtils
										.doubleformat(StringUtils.strToDouble(
												StrZongJia).doubleValue()
												* 10000 / Dmianji);
								String text = String.format("%.2f", preDanjia);
								edtDanJia.setText(text);
							}
						}

					}
				}
			}
		});
		// 总楼层，楼栋数
		llZongLouCengShu = (LinearLayout) findViewById(R.id.ll_zongloucengshu);
		edtZongLouCengShu = (EditText) findViewById(R.id.edt_zongloucengshu);
		// 产权性质
		llChanQuanXingZhi = (LinearLayout) findViewById(R.id.ll_chanquanxingzhi);
		tvChanQuanXingZhi = (TextView) findViewById(R.id.tv_chanquanxingzhi);
		tvChanQuanXingZhi.setOnClickListener(selectorClick);
		// 配套设施
		llPeiTaoSheShi = (LinearLayout) findViewById(R.id.ll_peitaosheshi);
		tvPeiTaoSheShi = (TextView) findViewById(R.id.tv_peitaosheshi);
		tvPeiTaoSheShi.setOnClickListener(selectorClick);

		// 购房用途
		llGouFangYongTu = (LinearLayout) findViewById(R.id.ll_goufangyongtu);
		tvGouFangYongTu = (TextView) findViewById(R.id.tv_goufangyongtu);
		tvGouFangYongTu.setOnClickListener(selectorClick);

		// 委托方式
		llWeiTuoFangShi = (LinearLayout) findViewById(R.id.ll_weituofangshi);
		tvWeiTuoFangShi = (TextView) findViewById(R.id.tv_weituofangshi);
		tvWeiTuoFangShi.setOnClickListener(selectorClick);

		// 来源方式
		llLaiYuanFangShi = (LinearLayout) findViewById(R.id.ll_laiyuanfangshi);
		tvLaiYuanFangShi = (TextView) findViewById(R.id.tv_laiyuanfangshi);
		tvLaiYuanFangShi.setOnClickListener(selectorClick);

		// 跟进方式
		llGenJinFahngShi = (LinearLayout) findViewById(R.id.ll_genjinfangshi);
		tvGenJinFahngShi = (TextView) findViewById(R.id.tv_genjinfangshi);
		tvGenJinFahngShi.setOnClickListener(selectorClick);

		// 筛选状态
		llShaiXuanZhuangTai = (LinearLayout) findViewById(R.id.ll_shaixuanzhuangtai);
		tvShaiXuanZhuangTai = (TextView) findViewById(R.id.tv_shaixuanzhuangtai);
		tvShaiXuanZhuangTai.setOnClickListener(selectorClick);

		// 现状
		llXianZhuang = (LinearLayout) findViewById(R.id.ll_xianzhuang);
		tvXianZhuang = (TextView) findViewById(R.id.tv_xianzhuang);
		tvXianZhuang.setOnClickListener(selectorClick);

		// 钥匙放
		llYaoShiFang = (LinearLayout) findViewById(R.id.ll_yaoshifang);
		chYaoShiYang = (CheckBox) findViewById(R.id.che_yaoshifang);

		llYaoShiGuiShuRen = (LinearLayout) findViewById(R.id.ll_yaoshifang2);

		// The key-holder row starts hidden and is shown only while the key checkbox is checked.
		llYaoShiGuiShuRen.setVisibility(View.GONE);

		edtYaoShiGuiShuRen = (EditText) findViewById(R.id.edt_yaoshifang);

		chYaoShiYang
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							llYaoShiGuiShuRen.setVisibility(View.VISIBLE);
						} else {
							llYaoShiGuiShuRen.setVisibility(View.GONE);
						}

					}
				});

		// setKeyListener(null) 禁止直接输入，点击后跳转到楼盘搜索
		edtXiaoQu.setKeyListener(null);
		// Since the field has no key listener, a click is the only way to fill it. The click opens
		// the 楼盘 search screen.
		edtXiaoQu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XiaoQuSearchActivity.searchXiaoQu(
						FangYuanRegistActivity.this, 0, null);
			}
		});

		View.OnTouchListener touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// 通过代码解除父view对触摸事件的拦截
				v.getParent().requestDisallowInterceptTouchEvent(true);

				// Returning false lets the EditText still handle the event itself, for cursor
				// placement and its own scrolling. This listener only stops the parent ScrollView
				// from taking the gesture.
				return false;
			}
		};
		// 多行输入框内滚动时，使父view不拦截触摸事件
		edtFangYuanNote.setOnTouchListener(touchListener);

		edtXuQiuMiaoShu.setOnTouchListener(touchListener);

		// Customer_flag is read only here at the end of initView, so it must be assigned before
		// this method runs to have any effect. With "Customer", the customer section and the
		// toggle are both hidden.
		if ("Customer".equals(Customer_flag)) {
			hideCustomerInfo();

			mBtnNotRegistCustomer.setVisibility(View.GONE);

			// The toggle is set to checked so its state agrees with the hidden customer section,
			// even though the toggle itself is no longer visible.
			mBtnNotRegistCustomer.setChecked(true);

			mLlNotRegistCustomerHolder.setVisibility(View.GONE);

		}
	}

}
