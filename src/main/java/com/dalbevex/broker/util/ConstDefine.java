package com.dalbevex.broker.util;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyDictRegionVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySecondAreaVm;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed filter values. Each is a single object that screens compare by reference as well as
 * with equals; none of them is sent to the server as a value.
 */
public class ConstDefine {

	/** "No filter" for a dictionary filter. */
	public static final SyDictVm BuXian = new SyDictVm(-1, "不限");
	/** "No range" for a range filter. */
	public static final SyDictRegionVm BuXianRegion = new SyDictRegionVm(null, null, "不限");

	/** The whole city: no area filter. */
	public static final SySecondAreaVm AllOfCity = new SySecondAreaVm("", "全城");
	/** Around the current position; its areas are the radii. */
	public static final SySecondAreaVm NearbyArea = new SySecondAreaVm("", "附近");
	public static final SyAreaVm Nearby1Km = new SyAreaVm("1000", "1公里");
	public static final SyAreaVm Nearby2Km = new SyAreaVm("2000", "2公里");
	public static final SyAreaVm Nearby3Km = new SyAreaVm("3000", "3公里");

	static {
		List<SyAreaVm> nearby = new ArrayList<SyAreaVm>();
		nearby.add(Nearby1Km);
		nearby.add(Nearby2Km);
		nearby.add(Nearby3Km);
		NearbyArea.setAreas(nearby);
	}

	/** The default sort of each list, first in its sort menu; its key 0 is sent as "Sf". */
	public static final SyDictVm DefaultAllDemandForSaleSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultAllDemandForRentSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultMyDemandForSaleSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultMyDemandForRentSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultAllDemandToBuySort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultAllDemandToRentSort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultMyDemandToBuySort = new SyDictVm(0, "默认排序");
	public static final SyDictVm DefaultMyDemandToRentSort = new SyDictVm(0, "默认排序");

	/**
	 * Demand categories run 0-15 in blocks of four (sale, rent out, to buy, to rent), each block
	 * ordered house, shop, office, warehouse. This gives the block: 0 sale, 1 rent out, 2 to buy,
	 * 3 to rent.
	 */
	public static int dealCategoryOfDemand(int demandCategory) {
		return demandCategory / 4;
	}

	/**
	 * 1 house, 2 shop, 3 office, 4 warehouse.
	 */
	public static int propertyCategoryOfDemand(int demandCategory) {
		return demandCategory % 4 + 1;
	}
}
