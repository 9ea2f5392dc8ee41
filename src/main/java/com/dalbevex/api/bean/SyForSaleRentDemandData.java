/*
 * Editable sale or rent demand. Plain fields carry ids, key holder, filter status and the offered
 * statuses, while each form field is a permission object whose R flag marks it required.
 * getDefault builds a blank demand with every permission object present; a loaded demand gets them
 * from deserialization. Permission fields have getters only, so an editor changes them through the
 * returned objects, as withRequired does with setR.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 出售、出租需求（编辑用）。JSON 键即字段名；带权限的字段是 {"R":1,"E":1,"V":…} 形式的对象。
 */
public class SyForSaleRentDemandData implements Serializable {

	private static final long serialVersionUID = 178238855224111077L;

	/**
	 * No setter, so a demand from getDefault keeps a null Id; only deserialized data brings one.
	 */
	private String Id; // 需求编号

	private String Hid; // 楼盘编号

	/**
	 * No setter and not set by getDefault, so a blank demand reads 0 here, neither of the listed
	 * modes 1 and 3.
	 */
	private int Sa; // 地址模式 1、3:物业地址

	/**
	 * Only 1 means a key is held; 0, also the default, means none. Kid and Kn name the holder and
	 * are null until set.
	 */
	private int Kr; // 钥匙 1:有 0:无

	private String Kid; // 钥匙归属人编号

	private String Kn; // 钥匙归属人姓名

	private int Ss; // 筛选状态

	private String Dn; // 房源说明

	/**
	 * Status keys the form may offer; a deserialized demand brings its own list, a blank one the
	 * list built in getDefault.
	 */
	private List<Integer> Stv; // 可选的状态值

	/**
	 * getDefault leaves this 0, matching neither listed code, so setChangeStatus decides it.
	 */
	private int ChangeStatus; // 变更类型 1:新增 2:修改

	/**
	 * No getter here; getDefault leaves it 0, outside the listed 1 to 4, until setPc is called.
	 */
	private int Pc; // 物业类别 1:住宅 2:商铺 3:写字楼 4:厂房

	/**
	 * From here on every field is a permission object, so one getter gives the form both the value
	 * and its R flag.
	 */
	private SyPermissionDemandInt Pt; // 物业类型

	private SyPermissionDemandString Pn; // 楼盘名称

	private SyPermissionDemandString Nh; // 栋座（街区）

	private SyPermissionDemandString Uh; // 单元

	private SyPermissionDemandInt Fc; // 楼层

	private SyPermissionDemandString Nr; // 房号（铺号）

	private SyPermissionDemandInt Nof; // 总楼层数

	private SyPermissionDemandDouble Ar; // 面积

	private SyPermissionDemandDouble Dr; // 使用面积

	private SyPermissionDemandDouble Er; // 赠送面积

	private SyPermissionDemandDouble Tr; // 合计面积

	private SyPermissionDemandDouble Tp; // 总价

	private SyPermissionDemandDouble Pr; // 单价（租金）

	private SyPermissionDemandInt Pa; // 付款方式

	private SyPermissionDemandInt Ta; // 税费承担

	private SyPermissionDemandInt Hpr; // 产权性质

	private SyPermissionDemandDouble Bm; // 物管费

	private SyPermissionDemandDate Bt; // 建成年代

	private SyPermissionDemandInt Kf; // 看房

	private SyPermissionDemandInt St; // 状态

	private SyPermissionDemandInt Hu; // 购房用途

	private SyPermissionDemandInt Ew; // 委托方式

	private SyPermissionDemandInt Sw; // 来源方式

	private SyPermissionDemandInt Fw; // 跟进方式

	private SyPermissionDemandInt Nor; // 房

	private SyPermissionDemandInt Noh; // 厅

	private SyPermissionDemandInt Not; // 卫

	private SyPermissionDemandInt Nob; // 阳台

	private SyPermissionDemandInt Po; // 客厅朝向

	private SyPermissionDemandInt Mbo; // 卧室朝向

	private SyPermissionDemandInt Li; // 电梯

	private SyPermissionDemandInt Nf; // 单层户数

	private SyPermissionDemandInt Jo; // 业主税费

	private SyPermissionDemandInt Fi; // 装修程度

	/**
	 * Fu, Ap and Dt wrap lists of dictionary keys rather than single keys, so they carry several
	 * choices.
	 */
	private SyPermissionDemandListInt Fu; // 家具

	private SyPermissionDemandListInt Ap; // 家电

	private SyPermissionDemandBool Sh; // 出租方式 true:合租 false:整租

	private SyPermissionDemandString Ps; // 配套设施，逗号分隔

	private SyPermissionDemandInt Sq; // 现状

	private SyPermissionDemandString He; // 层高

	private SyPermissionDemandString Wi; // 面宽

	private SyPermissionDemandString De; // 进深

	private SyPermissionDemandString La; // 层数

	private SyPermissionDemandInt Stp; // 铺位

	private SyPermissionDemandListInt Dt; // 经营行业

	private SyPermissionDemandString Sl; // 广告语

	private SyPermissionDemandString Pd; // 需求描述（HTML）

	/**
	 * A blank demand for the register form of the demand category: every permission field exists
	 * and is editable; required are, as in an edit of the same category, the property type, the
	 * estate name, building, number, area and the price (总价 for a sale, 租金 for a rent); every
	 * status of SyConstDict (keys 0 to 3) may be chosen.
	 */
	public static SyForSaleRentDemandData getDefault(int demandCategory) {
		// Integer division picks the deal: categories 0 to 3 give 0 and count as sale, 4 to 7 give
		// 1, e.g. 6 / 4 = 1 is not sale; a negative such as -3 also gives 0, since Java truncates
		// toward zero.
		boolean sale = demandCategory / 4 == 0;
		// Fields not assigned below, Id, Hid, Sa, Kr, Kid, Kn, Dn, ChangeStatus and Pc, keep Java
		// defaults, null or 0.
		SyForSaleRentDemandData d = new SyForSaleRentDemandData();
		d.Ss = 1; // the first 筛选状态
		// Each permission field gets a fresh object, so the form can read R from any of them
		// without a null check.
		d.Pt = withRequired(new SyPermissionDemandInt(), true);
		d.Pn = withRequired(new SyPermissionDemandString(), true);
		d.Nh = withRequired(new SyPermissionDemandString(), true);
		d.Uh = withRequired(new SyPermissionDemandString(), false);
		d.Fc = withRequired(new SyPermissionDemandInt(), false);
		d.Nr = withRequired(new SyPermissionDemandString(), true);
		d.Nof = withRequired(new SyPermissionDemandInt(), false);
		d.Ar = withRequired(new SyPermissionDemandDouble(), true);
		d.Dr = withRequired(new SyPermissionDemandDouble(), false);
		d.Er = withRequired(new SyPermissionDemandDouble(), false);
		d.Tr = withRequired(new SyPermissionDemandDouble(), false);
		// Exactly one price is required: for category 2, sale is true, so Tp gets R 1 and Pr R 0;
		// category 6 swaps them.
		d.Tp = withRequired(new SyPermissionDemandDouble(), sale);
		d.Pr = withRequired(new SyPermissionDemandDouble(), !sale);
		d.Pa = withRequired(new SyPermissionDemandInt(), false);
		d.Ta = withRequired(new SyPermissionDemandInt(), false);
		d.Hpr = withRequired(new SyPermissionDemandInt(), false);
		d.Bm = withRequired(new SyPermissionDemandDouble(), false);
		d.Bt = withRequired(new SyPermissionDemandDate(), false);
		d.Kf = withRequired(new SyPermissionDemandInt(), false);
		d.St = withRequired(new SyPermissionDemandInt(), false);
		d.Hu = withRequired(new SyPermissionDemandInt(), false);
		d.Ew = withRequired(new SyPermissionDemandInt(), false);
		d.Sw = withRequired(new SyPermissionDemandInt(), false);
		d.Fw = withRequired(new SyPermissionDemandInt(), false);
		d.Nor = withRequired(new SyPermissionDemandInt(), false);
		d.Noh = withRequired(new SyPermissionDemandInt(), false);
		d.Not = withRequired(new SyPermissionDemandInt(), false);
		d.Nob = withRequired(new SyPermissionDemandInt(), false);
		d.Po = withRequired(new SyPermissionDemandInt(), false);
		d.Mbo = withRequired(new SyPermissionDemandInt(), false);
		d.Li = withRequired(new SyPermissionDemandInt(), false);
		d.Nf = withRequired(new SyPermissionDemandInt(), false);
		d.Jo = withRequired(new SyPermissionDemandInt(), false);
		d.Fi = withRequired(new SyPermissionDemandInt(), false);
		d.Fu = withRequired(new SyPermissionDemandListInt(), false);
		d.Ap = withRequired(new SyPermissionDemandListInt(), false);
		d.Sh = withRequired(new SyPermissionDemandBool(), false);
		d.Ps = withRequired(new SyPermissionDemandString(), false);
		d.Sq = withRequired(new SyPermissionDemandInt(), false);
		d.He = withRequired(new SyPermissionDemandString(), false);
		d.Wi = withRequired(new SyPermissionDemandString(), false);
		d.De = withRequired(new SyPermissionDemandString(), false);
		d.La = withRequired(new SyPermissionDemandString(), false);
		d.Stp = withRequired(new SyPermissionDemandInt(), false);
		d.Dt = withRequired(new SyPermissionDemandListInt(), false);
		d.Sl = withRequired(new SyPermissionDemandString(), false);
		d.Pd = withRequired(new SyPermissionDemandString(), false);
		// A fresh list each call, so a blank demand never shares its offered statuses with
		// another.
		d.Stv = new ArrayList<Integer>();
		// The key is the loop index, so the offered keys are exactly 0 up to one below the bound
		// 4.
		for (int i = 0; i < 4; i++) {
			d.Stv.add(i);
		}
		return d;
	}

	/**
	 * Sets only R, 1 for required and 0 for optional, and returns the same object typed as T, so
	 * each field assignment keeps its concrete permission type.
	 */
	private static <T extends SyPermissionDemand> T withRequired(T pd, boolean required) {
		pd.setR(required ? 1 : 0);
		return pd;
	}

	public String getId() {
		return Id;
	}

	public String getHid() {
		return Hid;
	}

	public void setHid(String hid) {
		Hid = hid;
	}

	public int getSa() {
		return Sa;
	}

	public int getKr() {
		return Kr;
	}

	public void setKr(int kr) {
		Kr = kr;
	}

	public String getKid() {
		return Kid;
	}

	public void setKid(String kid) {
		Kid = kid;
	}

	public String getKn() {
		return Kn;
	}

	public void setKn(String kn) {
		Kn = kn;
	}

	public int getSs() {
		return Ss;
	}

	public void setSs(int ss) {
		Ss = ss;
	}

	public String getDn() {
		return Dn;
	}

	public void setDn(String dn) {
		Dn = dn;
	}

	/**
	 * Returns the stored list itself, so adding or removing keys changes what this demand offers.
	 */
	public List<Integer> getStv() {
		return Stv;
	}

	public void setChangeStatus(int changeStatus) {
		ChangeStatus = changeStatus;
	}

	public void setPc(int pc) {
		Pc = pc;
	}

	/**
	 * Returns the permission object itself, or null for a deserialized demand that lacked it;
	 * getDefault never leaves it null.
	 */
	public SyPermissionDemandInt getPt() {
		return Pt;
	}

	public SyPermissionDemandString getPn() {
		return Pn;
	}

	public SyPermissionDemandString getNh() {
		return Nh;
	}

	public SyPermissionDemandString getUh() {
		return Uh;
	}

	public SyPermissionDemandInt getFc() {
		return Fc;
	}

	public SyPermissionDemandString getNr() {
		return Nr;
	}

	public SyPermissionDemandInt getNof() {
		return Nof;
	}

	public SyPermissionDemandDouble getAr() {
		return Ar;
	}

	public SyPermissionDemandDouble getDr() {
		return Dr;
	}

	public SyPermissionDemandDouble getEr() {
		return Er;
	}

	public SyPermissionDemandDouble getTr() {
		return Tr;
	}

	/**
	 * Tp and Pr both exist on every blank demand; which one must be filled is read from their R
	 * flags, not from the category.
	 */
	public SyPermissionDemandDouble getTp() {
		return Tp;
	}

	public SyPermissionDemandDouble getPr() {
		return Pr;
	}

	public SyPermissionDemandInt getPa() {
		return Pa;
	}

	public SyPermissionDemandInt getTa() {
		return Ta;
	}

	public SyPermissionDemandInt getHpr() {
		return Hpr;
	}

	public SyPermissionDemandDouble getBm() {
		return Bm;
	}

	public SyPermissionDemandDate getBt() {
		return Bt;
	}

	public SyPermissionDemandInt getKf() {
		return Kf;
	}

	public SyPermissionDemandInt getSt() {
		return St;
	}

	public SyPermissionDemandInt getHu() {
		return Hu;
	}

	public SyPermissionDemandInt getEw() {
		return Ew;
	}

	public SyPermissionDemandInt getSw() {
		return Sw;
	}

	public SyPermissionDemandInt getFw() {
		return Fw;
	}

	public SyPermissionDemandInt getNor() {
		return Nor;
	}

	public SyPermissionDemandInt getNoh() {
		return Noh;
	}

	public SyPermissionDemandInt getNot() {
		return Not;
	}

	public SyPermissionDemandInt getNob() {
		return Nob;
	}

	public SyPermissionDemandInt getPo() {
		return Po;
	}

	public SyPermissionDemandInt getMbo() {
		return Mbo;
	}

	public SyPermissionDemandInt getLi() {
		return Li;
	}

	public SyPermissionDemandInt getNf() {
		return Nf;
	}

	public SyPermissionDemandInt getJo() {
		return Jo;
	}

	public SyPermissionDemandInt getFi() {
		return Fi;
	}

	public SyPermissionDemandListInt getFu() {
		return Fu;
	}

	public SyPermissionDemandListInt getAp() {
		return Ap;
	}

	public SyPermissionDemandBool getSh() {
		return Sh;
	}

	public SyPermissionDemandString getPs() {
		return Ps;
	}

	public SyPermissionDemandInt getSq() {
		return Sq;
	}

	public SyPermissionDemandString getHe() {
		return He;
	}

	public SyPermissionDemandString getWi() {
		return Wi;
	}

	public SyPermissionDemandString getDe() {
		return De;
	}

	public SyPermissionDemandString getLa() {
		return La;
	}

	public SyPermissionDemandInt getStp() {
		return Stp;
	}

	public SyPermissionDemandListInt getDt() {
		return Dt;
	}

	public SyPermissionDemandString getSl() {
		return Sl;
	}

	public SyPermissionDemandString getPd() {
		return Pd;
	}
}
