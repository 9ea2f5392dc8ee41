/*
 * Editable to-buy or to-rent demand. A form writes it through setters and reads it back through
 * getters; boxed fields stay null when unset, while St and Pc are ints that read 0. ChangeStatus
 * and Cs have setters only, so here they can be written but not read back.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 求购、求租需求（编辑用）。JSON 键即字段名，多数与客源列表的筛选参数同名；没有值的字段为 null。
 */
public class SyForBuyRentDemandData implements Serializable {

	private static final long serialVersionUID = -2406713328817562954L;

	private String Id; // 需求编号

	/**
	 * Left at 0 unless setChangeStatus is called, and 0 matches neither listed code.
	 */
	private int ChangeStatus; // 变更类型 1:新增 2:修改

	/**
	 * Unset it reads 0, the first key of those lists (暂缓), not 1, the listing default.
	 */
	private int St; // 状态，见 SyConstDict.DemandStatusToBuy / DemandStatusToRent

	private int Pc; // 物业类别 1:住宅 2:商铺 3:写字楼 4:厂房

	private Integer Pt; // 物业类型（住宅、商铺、写字楼类型字典的键）

	private String Cs; // 城市

	private String Sar; // 区域

	private String Ar; // 片区

	/**
	 * Ta and Tb bound one range whose unit follows the deal, 万元 to buy and 元/月 to rent; nothing
	 * here checks Ta <= Tb.
	 */
	private Double Ta; // 总价（万元）或租金（元/月）下限

	private Double Tb; // 总价或租金上限

	private Double Da; // 面积下限

	private Double Db; // 面积上限

	/**
	 * Ra and Rb are kept as given; e.g. Ra 3 with Rb 2 is stored unchanged, since nothing orders
	 * them.
	 */
	private Integer Ra; // 卧室下限

	private Integer Rb; // 卧室上限

	private Integer Fit; // 装修程度

	private Integer Pa; // 付款方式

	private Integer Ch; // 来源方式

	/**
	 * Fu and Ap hold dictionary keys in the very list the setter received, not a copy; null means
	 * no choice was recorded.
	 */
	private List<Integer> Fu; // 家具

	private List<Integer> Ap; // 家电

	private Integer Stp; // 铺位类型

	private String Q; // 意向小区、地段

	private String Dn; // 需求描述

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setChangeStatus(int changeStatus) {
		ChangeStatus = changeStatus;
	}

	public int getSt() {
		return St;
	}

	public void setSt(int st) {
		St = st;
	}

	public int getPc() {
		return Pc;
	}

	public void setPc(int pc) {
		Pc = pc;
	}

	public Integer getPt() {
		return Pt;
	}

	public void setPt(Integer pt) {
		Pt = pt;
	}

	public void setCs(String cs) {
		Cs = cs;
	}

	public String getSar() {
		return Sar;
	}

	public void setSar(String sar) {
		Sar = sar;
	}

	public String getAr() {
		return Ar;
	}

	public void setAr(String ar) {
		Ar = ar;
	}

	public Double getTa() {
		return Ta;
	}

	public void setTa(Double ta) {
		Ta = ta;
	}

	public Double getTb() {
		return Tb;
	}

	public void setTb(Double tb) {
		Tb = tb;
	}

	public Double getDa() {
		return Da;
	}

	public void setDa(Double da) {
		Da = da;
	}

	public Double getDb() {
		return Db;
	}

	public void setDb(Double db) {
		Db = db;
	}

	public Integer getRa() {
		return Ra;
	}

	public void setRa(Integer ra) {
		Ra = ra;
	}

	public Integer getRb() {
		return Rb;
	}

	public void setRb(Integer rb) {
		Rb = rb;
	}

	public Integer getFit() {
		return Fit;
	}

	public void setFit(Integer fit) {
		Fit = fit;
	}

	public Integer getPa() {
		return Pa;
	}

	public void setPa(Integer pa) {
		Pa = pa;
	}

	public Integer getCh() {
		return Ch;
	}

	public void setCh(Integer ch) {
		Ch = ch;
	}

	public List<Integer> getFu() {
		return Fu;
	}

	public void setFu(List<Integer> fu) {
		Fu = fu;
	}

	public List<Integer> getAp() {
		return Ap;
	}

	public void setAp(List<Integer> ap) {
		Ap = ap;
	}

	public Integer getStp() {
		return Stp;
	}

	public void setStp(Integer stp) {
		Stp = stp;
	}

	public String getQ() {
		return Q;
	}

	public void setQ(String q) {
		Q = q;
	}

	public String getDn() {
		return Dn;
	}

	public void setDn(String dn) {
		Dn = dn;
	}
}
