/*
 * One named dictionary: getKey returns its name and getItems its entries. The KEY_* constants list
 * the names the client uses, so a dictionary is found by comparing getKey() with one of them
 * through equals rather than ==. Both fields have getters only and are null until deserialized.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公共字典：一个字典名（Key）及其字典项（Items）
 */
public class SyCommonDictVm implements Serializable {

	private static final long serialVersionUID = 7311596507601414442L;

	/**
	 * Each constant must match the Key in the data character for character, case and spelling
	 * included, or the lookup for that dictionary finds nothing.
	 */
	public static final String KEY_ZHU_ZAI_TYPE = "ZhuZaiType"; // 住宅类型

	public static final String KEY_SHANG_PU_TYPE = "ShangPuType"; // 商铺类型

	public static final String KEY_XIE_ZI_LOU_TYPE = "XieZiLouType"; // 写字楼类型

	public static final String KEY_ORIENTATIONS = "Orientations"; // 朝向

	public static final String KEY_ORIENTATIONS_TO_BUY = "OrientationsToBuy"; // 朝向（求购）

	public static final String KEY_LIFT = "Lift"; // 电梯

	public static final String KEY_FAMILY = "Family"; // 单层户数

	public static final String KEY_TAXES = "Taxes"; // 业主税费

	public static final String KEY_TAX_PAY_MODE = "TaxPayMode"; // 税费承担

	public static final String KEY_PAYMENT_TERMS = "PaymentTerms"; // 付款方式

	public static final String KEY_FITMENT = "Fitment"; // 装修程度

	public static final String KEY_KAN_FAN = "KanFan"; // 看房

	public static final String KEY_SHOP_TYPE = "ShopType"; // 铺位

	public static final String KEY_CHANQUANXINGZHI = "ChanQuanXingZhi"; // 产权性质

	public static final String KEY_HOUSEUSE = "HouseUse"; // 购房用途

	public static final String KEY_ENTRUSTWAY = "EntrustWay"; // 委托方式

	public static final String KEY_SOUREWAY = "SoureWay"; // 来源方式

	public static final String KEY_FOLLOWWAY = "FollowWay"; // 跟进方式

	public static final String KEY_SCREENSTASTUS = "ScreenStastus"; // 筛选状态

	public static final String KEY_STATUSQUO = "StatusQuo"; // 现状

	public static final String KEY_FURNITURE = "Furniture"; // 家具

	public static final String KEY_APPLIANCES = "Appliances"; // 家电

	public static final String KEY_PEITAOSHESHI = "PeiTaoSheShi"; // 配套设施

	public static final String KEY_DEALTYPE = "DealType"; // 经营行业

	public static final String KEY_VISITINGCHANNEL = "VisitingChannel"; // 来访渠道

	private String Key; // 字典名，即上面的 KEY_* 之一

	private List<SyDictVm> Items; // 字典项

	public String getKey() {
		return Key;
	}

	/**
	 * Returns the stored list, not a copy, and null when the data has no Items, so null-check it
	 * before iterating.
	 */
	public List<SyDictVm> getItems() {
		return Items;
	}
}
