/*
 * One demand row in a list. Every numeric field is boxed, so null means the data lacked that
 * value, and auto-unboxing a null throws NullPointerException; per the field notes, sale and rent
 * rows use single values such as Ar and Tp, while to-buy and to-rent rows use the Min/Max ranges,
 * so callers pick fields by DemandCategory.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求列表项
 */
public class SyDemandVm implements Serializable {

	private static final long serialVersionUID = 601558222175308950L;

	private String Id; // 需求编号

	/**
	 * Null when absent; SyForSaleRentDemandData.getDefault treats it as sale when category / 4 is
	 * 0, which within 0 to 15 holds only for 0 to 3.
	 */
	private Integer DemandCategory; // 需求类别 0-15

	private String Pn; // 楼盘名称（求购求租为意向楼盘或地段）

	private String Na; // 业主或客户姓名

	private String Rg; // 所属地区

	private Double Ar; // 面积

	private Double ArMin; // 面积下限（求购求租）

	private Double ArMax; // 面积上限（求购求租）

	private Double Tp; // 总价（万元）

	private Double TpMin; // 预算下限（万元）

	private Double TpMax; // 预算上限（万元）

	/**
	 * A unit price for sale rows but a monthly rent for rent rows, so its unit follows
	 * DemandCategory.
	 */
	private Double Pr; // 单价（元/平米），出租为租金（元/月）

	private Double PrMin; // 租金下限（元/月）

	private Double PrMax; // 租金上限（元/月）

	private Integer Nor; // 房

	private Integer Noh; // 厅

	private Integer NorMin; // 房数下限

	private Integer NorMax; // 房数上限

	private Integer St; // 状态

	private String BrokerName; // 经纪人姓名

	public String getId() {
		return Id;
	}

	public Integer getDemandCategory() {
		return DemandCategory;
	}

	public String getPn() {
		return Pn;
	}

	public String getNa() {
		return Na;
	}

	public String getRg() {
		return Rg;
	}

	public Double getAr() {
		return Ar;
	}

	public Double getArMin() {
		return ArMin;
	}

	public Double getArMax() {
		return ArMax;
	}

	public Double getTp() {
		return Tp;
	}

	public Double getTpMin() {
		return TpMin;
	}

	public Double getTpMax() {
		return TpMax;
	}

	public Double getPr() {
		return Pr;
	}

	public Double getPrMin() {
		return PrMin;
	}

	public Double getPrMax() {
		return PrMax;
	}

	public Integer getNor() {
		return Nor;
	}

	public Integer getNoh() {
		return Noh;
	}

	public Integer getNorMin() {
		return NorMin;
	}

	public Integer getNorMax() {
		return NorMax;
	}

	public Integer getSt() {
		return St;
	}

	public String getBrokerName() {
		return BrokerName;
	}
}
