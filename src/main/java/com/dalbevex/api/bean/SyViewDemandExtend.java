/*
 * Extra detail for a demand: follow-ups, contacts and photos as three lists. Only the follow-up
 * list has a setter, so it alone can be replaced after loading.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求详情扩展信息
 */
public class SyViewDemandExtend implements Serializable {

	private static final long serialVersionUID = 266783074528746042L;

	private List<SyCustomerFollow> Vf; // 跟进列表

	private List<SyViewDemandCustomer> Vc; // 联系人（业主）

	private List<SyDemandPhotoRelatedVm> Vp; // 照片

	public List<SyCustomerFollow> getVf() {
		return Vf;
	}

	public void setVf(List<SyCustomerFollow> vf) {
		Vf = vf;
	}

	public List<SyViewDemandCustomer> getVc() {
		return Vc;
	}

	public List<SyDemandPhotoRelatedVm> getVp() {
		return Vp;
	}
}
