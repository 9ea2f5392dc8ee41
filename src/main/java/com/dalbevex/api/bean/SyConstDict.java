package com.dalbevex.api.bean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 固定字典。每个列表及其中的项都是唯一的实例，调用方会用 == 比较。
 */
public class SyConstDict {

	/**
	 * Status lists: index = key. Index 1 (有效) is the status listings default to.
	 */
	public static final List<SyDictVm> DemandStatusForSale = list(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已售"),
			new SyDictVm(3, "无效"));

	public static final List<SyDictVm> DemandStatusForRent = list(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已租"),
			new SyDictVm(3, "无效"));

	public static final List<SyDictVm> DemandStatusToBuy = list(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已购"),
			new SyDictVm(3, "无效"));

	public static final List<SyDictVm> DemandStatusToRent = list(
			new SyDictVm(0, "暂缓"),
			new SyDictVm(1, "有效"),
			new SyDictVm(2, "已租"),
			new SyDictVm(3, "无效"));

	/** The status list of a deal (ConstDefine.dealCategoryOfDemand): 0 sale, 1 rent, 2 to buy, 3 to rent. */
	public static List<SyDictVm> statusList(int deal) {
		switch (deal) {
		case 0:
			return DemandStatusForSale;
		case 1:
			return DemandStatusForRent;
		case 2:
			return DemandStatusToBuy;
		default:
			return DemandStatusToRent;
		}
	}

	/**
	 * Sort lists (sent as "Sf"). Keys start at 1; key 0 is left to the default sort entries of
	 * ConstDefine, which callers put in front of these.
	 */
	public static final List<SyDictVm> AllDemandForSaleSort = list(
			new SyDictVm(1, "总价从低到高"),
			new SyDictVm(2, "总价从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"));

	public static final List<SyDictVm> AllDemandForRentSort = list(
			new SyDictVm(1, "租金从低到高"),
			new SyDictVm(2, "租金从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"));

	public static final List<SyDictVm> AllDemandToBuySort = list(
			new SyDictVm(1, "预算从低到高"),
			new SyDictVm(2, "预算从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"));

	public static final List<SyDictVm> AllDemandToRentSort = list(
			new SyDictVm(1, "租金从低到高"),
			new SyDictVm(2, "租金从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"));

	public static final List<SyDictVm> MyDemandForSaleSort = list(
			new SyDictVm(1, "总价从低到高"),
			new SyDictVm(2, "总价从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"),
			new SyDictVm(6, "跟进时间从新到旧"));

	public static final List<SyDictVm> MyDemandForRentSort = list(
			new SyDictVm(1, "租金从低到高"),
			new SyDictVm(2, "租金从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"),
			new SyDictVm(6, "跟进时间从新到旧"));

	public static final List<SyDictVm> MyDemandToBuySort = list(
			new SyDictVm(1, "预算从低到高"),
			new SyDictVm(2, "预算从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"),
			new SyDictVm(6, "跟进时间从新到旧"));

	public static final List<SyDictVm> MyDemandToRentSort = list(
			new SyDictVm(1, "租金从低到高"),
			new SyDictVm(2, "租金从高到低"),
			new SyDictVm(3, "面积从小到大"),
			new SyDictVm(4, "面积从大到小"),
			new SyDictVm(5, "登记时间从新到旧"),
			new SyDictVm(6, "跟进时间从新到旧"));

	/**
	 * To-do filters (sent as "RemindType"). The pending tab uses 1 to 4, the history tab 0 to 8,
	 * the same numbers GtasksActivity.show receives; index 5 to 8 of SubGtaskType are the
	 * time-outs.
	 */
	public static final List<SyDictVm> MyGtaskType = list(
			new SyDictVm(1, "全部告警"),
			new SyDictVm(2, "盘源跟进告警"),
			new SyDictVm(3, "客源跟进告警"),
			new SyDictVm(4, "上传房源照片告警"));

	public static final List<SyDictVm> SubGtaskType = list(
			new SyDictVm(0, "全部"),
			new SyDictVm(1, "全部告警"),
			new SyDictVm(2, "盘源跟进告警"),
			new SyDictVm(3, "客源跟进告警"),
			new SyDictVm(4, "上传房源照片告警"),
			new SyDictVm(5, "全部超时"),
			new SyDictVm(6, "盘源跟进超时"),
			new SyDictVm(7, "客源跟进超时"),
			new SyDictVm(8, "上传房源照片超时"));

	/**
	 * House photo types; the key is the photo type.
	 */
	public static final List<SyDictVm> HousePhotoType = list(
			new SyDictVm(0, "室内图"),
			new SyDictVm(1, "户型图"),
			new SyDictVm(2, "小区图"));

	/**
	 * Demand levels (sent as "Lv"); the detail shows the Value.
	 */
	public static final List<SyDictVm> Level = list(
			new SyDictVm(0, "A级"),
			new SyDictVm(1, "B级"),
			new SyDictVm(2, "C级"));

	/**
	 * Price ranges. Sale prices are in 万元, rents in 元/月. The open-ended last range has
	 * Integer.MAX_VALUE as its upper bound.
	 */
	public static final List<SyDictRegionVm> SaleHousePrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 50, "50万以下"),
			new SyDictRegionVm(50, 100, "50-100万"),
			new SyDictRegionVm(100, 150, "100-150万"),
			new SyDictRegionVm(150, 200, "150-200万"),
			new SyDictRegionVm(200, 300, "200-300万"),
			new SyDictRegionVm(300, 500, "300-500万"),
			new SyDictRegionVm(500, Integer.MAX_VALUE, "500万以上")));

	public static final List<SyDictRegionVm> SaleShopPrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 100, "100万以下"),
			new SyDictRegionVm(100, 200, "100-200万"),
			new SyDictRegionVm(200, 500, "200-500万"),
			new SyDictRegionVm(500, 1000, "500-1000万"),
			new SyDictRegionVm(1000, Integer.MAX_VALUE, "1000万以上")));

	public static final List<SyDictRegionVm> RentHousePrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 1000, "1000元以下"),
			new SyDictRegionVm(1000, 2000, "1000-2000元"),
			new SyDictRegionVm(2000, 3000, "2000-3000元"),
			new SyDictRegionVm(3000, 5000, "3000-5000元"),
			new SyDictRegionVm(5000, 8000, "5000-8000元"),
			new SyDictRegionVm(8000, Integer.MAX_VALUE, "8000元以上")));

	public static final List<SyDictRegionVm> RentShopPrice = Collections.unmodifiableList(Arrays.asList(
			new SyDictRegionVm(0, 3000, "3000元以下"),
			new SyDictRegionVm(3000, 5000, "3000-5000元"),
			new SyDictRegionVm(5000, 10000, "5000-10000元"),
			new SyDictRegionVm(10000, 20000, "10000-20000元"),
			new SyDictRegionVm(20000, Integer.MAX_VALUE, "20000元以上")));

	private static List<SyDictVm> list(SyDictVm... items) {
		return Collections.unmodifiableList(Arrays.asList(items));
	}
}
