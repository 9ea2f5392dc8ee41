package com.dalbevex.broker.ui.activity;
import android.widget.CheckBox;
import android.widget.EditText;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.config.BaseConfig;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Form for registering a listing. The default selections read index 0 or 1 from the common
 * dictionaries while the instance is being built, so each list used with get(1) must hold at least
 * two entries.
 */
public class FangYuanRegistActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

	/** 小区 */
	private EditText edtXiaoQu;
	/** 物业类型，改类型保存了物业类型的id和物业类型的key */
	private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	/** 客厅朝向 */
	private SyDictVm mKeTingChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	/** 卧室朝向 */
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	/** 电梯 */
	private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	/** 单层户数 */
	private SyDictVm mDanCenHuShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	/** 业主税费 */
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	/** 税费承担方式 */
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	/** 付款方式 */
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	/** 装修 */
	private SyDictVm mZhuanXiu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	/** 家具 */
	private List<Integer> mJiaJu = new ArrayList<Integer>();
	/** 家电 */
	private List<Integer> mJiaDian = new ArrayList<Integer>();
	/** 适用行业 */
	private List<Integer> mHangYe = new ArrayList<Integer>();
	/** 铺位类型 */
	private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);

	/** 注册需求的任务 */
	private SaleRentCommitTask commitTask;
	/** 客源信息 */
	private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
	/** 不注册客源 */
	private SlidButton mBtnNotRegistCustomer;

	/**
	 * 检查需求信息是否正确
	 * 
	 * @return
	 */
	private boolean checkDemandInfo() {
		// TODO: 1 通过配置项检查
		// 1 检查客源信息
		if (((commitTask.isRegist() && !mBtnNotRegistCustomer.isChecked()) || (!commitTask.isRegist() && !hasNullCustomer()))
				&& customerViewList != null && customerViewList.size() > 0) {
			for (CustomerInfoView civ : customerViewList) {
				if (!civ.checkContent()) {
					return false;
				}
			}
		}
		// TODO: 2 检查物业类型
		if (mWuYeType == null && commitTask.getDemandData().getPt().getR() == 1) {// 1必填
			showAlertDlg("请选择物业类型");
			return false;
		}
		// TODO: 3 检查小区信息
		if (StringUtils.isEmpty(edtXiaoQu.getText().toString()) && commitTask.getDemandData().getPn().getR() == 1) {
			showAlertDlg("请输入小区");
			return false;
		}

		// 获取该配置项，当配置项为1时，物业信息为文本输入 ，否则通过选择获取。
		BaseConfig baseConfig = BaseConfig.getInstance();
		// Defaults to selection mode when no BaseConfig instance exists.
		boolean bl = false;
		if (baseConfig != null) {
			bl = baseConfig.getIsManualInput();
		}

		// TODO: 4 检查物业地址
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
		if (pc == 1) {
			// In selection mode (manual input off) all four address parts are required, whatever
			// getR() says. In manual mode each part is required only when its config flag is 1.
			if (!bl) {
				if (StringUtils.isEmpty(spDong.getText().toString())) {
					showAlertDlg("请选择物业地址-栋");
					return false;
				} else if (StringUtils.isEmpty(edtDanYuan.getText().toString())) {
					showAlertDlg("请选择物业地址-单元");
					return false;
				} else if (StringUtils.isEmpty(edtLou.getText().toString())) {
					showAlertDlg("请选择物业地址-楼");
					return false;
				} else if (StringUtils.isEmpty(edtHao.getText().toString())) {
					showAlertDlg("请选择物业地址-号");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(spDong.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
					showAlertDlg("请输入物业地址-栋");
					return false;
				}
				// The building format is checked only when the building is required. An optional
				// building with any text is accepted.
				if (!testDongZuo(spDong.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
					showAlertDlg("请输入不能含有空格正确的栋数或者/符号");
					return false;
				}
				if (StringUtils.isEmpty(edtDanYuan.getText().toString()) && commitTask.getDemandData().getUh().getR() == 1) {
					showAlertDlg("请输入物业地址-单元");
					return false;
				} else {
					String s = edtDanYuan.getText().toString();
					Integer i = null;
					try {
						// Normalises only single-digit numbers by dropping leading zeros: "05"
						// becomes "5", "12" stays "12". Text such as "A" or an empty field throws
						// NumberFormatException, which is caught, so the text is left as typed.
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtDanYuan.setText(String.valueOf(i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					// An empty unit passes here on purpose. Whether it is required was already
					// decided by the check above, so this only validates the format of a non-empty
					// value.
					if (StringUtils.isEmpty(edtDanYuan.getText().toString()) || testDanYuan(edtDanYuan.getText().toString())) {
					} else {
						showAlertDlg("单元只支持1-99、A-Z");
						return false;
					}
				}
				if (StringUtils.isEmpty(edtLou.getText().toString()) && commitTask.getDemandData().getFc().getR() == 1) {
					showAlertDlg("请输入物业地址-楼层");
					return false;
				}
				if (StringUtils.isEmpty(edtHao.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
					showAlertDlg("请输入物业地址-号");
					return false;
				} else {
					String s = edtHao.getText().toString();
					Integer i = null;
					try {
						// House numbers go the other way and are padded to two digits: "5" becomes
						// "05", "007" becomes "07". Values of 10 and up, and non-numeric text, are
						// left unchanged.
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtHao.setText(String.format("%02d", i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (StringUtils.isEmpty(edtHao.getText().toString()) || testFangHao(edtHao.getText().toString())) {
					} else {
						showAlertDlg("房号只支持01-99、A1-Z9");
						return false;
					}
				}
			}
			if (StringUtils.isEmpty(edtZongLouCengShu.getText().toString()) && commitTask.getDemandData().getNof().getR() == 1) {
				showAlertDlg("请输入总楼层数");
				return false;
			}
		} else if (pc == 2) {
			if (StringUtils.isEmpty(edtJieQu.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
				showAlertDlg("请输入物业地址-街区");
				return false;
			}
			if (StringUtils.isEmpty(edtPuHao.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
				showAlertDlg("请输入物业地址-铺号");
				return false;
			}
		} else if (pc == 3) {
			if (!bl) {
				if (StringUtils.isEmpty(edtDongOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-栋");
					return false;
				} else if (StringUtils.isEmpty(edtDanYuanOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-单元");
					return false;
				} else if (StringUtils.isEmpty(edtLouOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-楼层");
					return false;
				} else if (StringUtils.isEmpty(edtHaoOffice.getText().toString())) {
					showAlertDlg("请选择物业地址-号");
					return false;
				}
			} else {
				if (StringUtils.isEmpty(edtDongOffice.getText().toString()) && commitTask.getDemandData().getNh().getR() == 1) {
					showAlertDlg("请输入物业地址-栋");
					return false;
				}
				if (StringUtils.isEmpty(edtDanYuanOffice.getText().toString()) && commitTask.getDemandData().getUh().getR() == 1) {
					showAlertDlg("请输入物业地址-单元");
					return false;
				} else {
					String s = edtDanYuanOffice.getText().toString();
					Integer i = null;
					try {
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtDanYuanOffice.setText(String.valueOf(i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (StringUtils.isEmpty(edtDanYuanOffice.getText().toString()) || testDanYuan(edtDanYuanOffice.getText().toString())) {
					} else {
						showAlertDlg("单元只支持1-99、A-Z");
						return false;
					}
				}
				if (StringUtils.isEmpty(edtLouOffice.getText().toString()) && commitTask.getDemandData().getFc().getR() == 1) {
					showAlertDlg("请输入物业地址-楼层");
					return false;
				}
				if (StringUtils.isEmpty(edtHaoOffice.getText().toString()) && commitTask.getDemandData().getNr().getR() == 1) {
					showAlertDlg("请输入物业地址-号");
					return false;
				} else {
					String s = edtHaoOffice.getText().toString();
					Integer i = null;
					try {
						i = Integer.valueOf(s);
						if (i > 0 && i <= 9)
							edtHaoOffice.setText(String.format("%02d", i));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					if (StringUtils.isEmpty(edtHaoOffice.getText().toString()) || testFangHao(edtHaoOffice.getText().toString())) {
					} else {
						showAlertDlg("房号只支持01-99、A1-Z9");
						return false;
					}
				}
			}
		} else if (pc == 4) {
			// Warehouse building, floor and number are always required, unlike the other
			// categories, which consult the config.
			if (StringUtils.isEmpty(edtDongWareHouse.getText().toString())) {
				showAlertDlg("请输入物业地址-栋");
				return false;
			}
			if (StringUtils.isEmpty(edtLouWareHouse.getText().toString())) {
				showAlertDlg("请输入物业地址-楼");
				return false;
			}
			if (StringUtils.isEmpty(edtHaoWareHouse.getText().toString())) {
				showAlertDlg("请输入物业地址-号");
				return false;
			}
		}
		// TODO: 5 检查面积
		if (pc == 4) {// 仓库
			if (StringUtils.isEmpty(edtHeJiMianJi.getText().toString()) && commitTask.getDemandData().getTr().getR() == 1) {
				showAlertDlg("请输入合计面积");
				return false;
			}
		} else {
			if (StringUtils.isEmpty(edtMianJi.getText().toString()) && commitTask.getDemandData().getAr().getR() == 1) {
				showAlertDlg("请输入建筑面积");
				return false;
			}
		}
		// TODO: 6 检查售价或租金
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		if (dc == 0) {// 销售
			if (StringUtils.isEmpty(edtDanJia.getText().toString()) && commitTask.getDemandData().getPr().getR() == 1) {
				showAlertDlg("请输入单价");
				return false;
			} else if (StringUtils.isEmpty(edtZongJia.getText().toString()) && commitTask.getDemandData().getTp().getR() == 1) {
				showAlertDlg("请输入总价");
				return false;
			} else if (mFuKuanFangShi == null && commitTask.getDemandData().getPa().getR() == 1) {
				showAlertDlg("请选择付款方式");
				return false;
			} else if (mShuiFeiChengDan == null && commitTask.getDemandData().getTa().getR() == 1) {
				showAlertDlg("请选择税费承担方式");
				return false;
			}
		} else if (dc == 1) {// 出租
			if (StringUtils.isEmpty(edtZuJin.getText().toString()) && commitTask.getDemandData().getPr().getR() == 1) {
				showAlertDlg("请输入租金");
				return false;
			}
		}
		// TODO: 7 检查物管费
		if (pc != 4) {// 非仓库
			if (StringUtils.isEmpty(edtWuGuangFei.getText().toString()) && commitTask.getDemandData().getBm().getR() == 1) {
				showAlertDlg("请输入物管费");
				return false;
			}
		}
		// TODO: 8 检查楼龄
		if (mWuYeType != null && pc != 4 && mWuYeType.getKey() != 110) {
			if (StringUtils.isEmpty(edtLouLin.getText().toString()) && commitTask.getDemandData().getBt().getR() == 1) {
				showAlertDlg("请输入楼龄");
				return false;
			}
		}
		// TODO: 9 检查钥匙归属人
		if (chYaoShiYang.isChecked() && StringUtils.isEmpty(edtYaoShiGuiShuRen.getText().toString())) {
			showAlertDlg("请输入钥匙归属人姓名");
			return false;
		} else if (pc == 1) {// 住宅
			if (mWuYeType != null && mWuYeType.getKey() != 110) {
				// TODO: 10 检查户型
				if (StringUtils.isEmpty(edtFang.getText().toString()) && commitTask.getDemandData().getNor().getR() == 1) {
					showAlertDlg("请输入户型-房");
					return false;
				} else if (StringUtils.isEmpty(edtTing.getText().toString()) && commitTask.getDemandData().getNoh().getR() == 1) {
					showAlertDlg("请输入户型-厅");
					return false;
				} else if (StringUtils.isEmpty(edtWei.getText().toString()) && commitTask.getDemandData().getNot().getR() == 1) {
					showAlertDlg("请输入户型-卫");
					return false;
				} else if (StringUtils.isEmpty(edtYangTai.getText().toString()) && commitTask.getDemandData().getNob().getR() == 1) {
					showAlertDlg("请输入户型-阳台");
					return false;
				} else if (mKeTingChaoXiang == null && commitTask.getDemandData().getPo().getR() == 1) {
					showAlertDlg("请选择客厅朝向");
					return false;
				} else if (mWoShiChaoXiang == null && commitTask.getDemandData().getMbo().getR() == 1) {
					showAlertDlg("请选择卧室朝向");
					return false;
				} else if (mDianTi == null && commitTask.getDemandData().getLi().getR() == 1) {
					showAlertDlg("请选择电梯");
					return false;
				} else if (mDanCenHuShu == null && commitTask.getDemandData().getFc().getR() == 1) {
					showAlertDlg("请选择单层户数");
					return false;
				} else if (dc == 0// 销售
						&& mYeZhuShuiFei == null && commitTask.getDemandData().getJo().getR() == 1) {
					showAlertDlg("请选择业主税费");
					return false;
				} else if (mZhuanXiu == null && commitTask.getDemandData().getFi().getR() == 1) {
					showAlertDlg("请选择装修状况");
					return false;
				} else if (dc == 1) {// 出租
					if ((mJiaJu == null || mJiaJu.size() == 0) && commitTask.getDemandData().getFu().getR() == 1) {
						showAlertDlg("请选择家具");
						return false;
					} else if ((mJiaDian == null || mJiaDian.size() == 0) && commitTask.getDemandData().getAp().getR() == 1) {
						showAlertDlg("请选择家电");
						return false;
					}
				}
			}
		} else if (pc == 2) {// 商铺
			if (StringUtils.isEmpty(edtHeight.getText().toString()) && commitTask.getDemandData().getHe().getR() == 1) {
				showAlertDlg("请输入铺位-高度");
				return false;
			} else if (StringUtils.isEmpty(edtWidth.getText().toString()) && commitTask.getDemandData().getWi().getR() == 1) {
				showAlertDlg("请输入铺位-宽度");
				return false;
			} else if (StringUtils.isEmpty(edtDepth.getText().toString()) && commitTask.getDemandData().getDe().getR() == 1) {
				showAlertDlg("请输入铺位-进深");
				return false;
			} else if (StringUtils.isEmpty(edtLayers.getText().toString()) && commitTask.getDemandData().getLa().getR() == 1) {
				showAlertDlg("请输入铺位-层");
				return false;
			} else if (mPuWei == null && commitTask.getDemandData().getStp().getR() == 1) {
				showAlertDlg("请选择商铺位置");
				return false;
			} else if ((mHangYe == null || mHangYe.size() == 0) && commitTask.getDemandData().getDt().getR() == 1) {
				showAlertDlg("请选择商铺适用行业");
				return false;
			}
		}
		// TODO: 11 检查广告语及需求描述
		if (StringUtils.isEmpty(edtGuangGaoYu.getText().toString()) && commitTask.getDemandData().getSl().getR() == 1) {
			showAlertDlg("请输入广告语");
			return false;
		} else if (StringUtils.isEmpty(edtXuQiuMiaoShu.getText().toString()) && commitTask.getDemandData().getPd().getR() == 1) {
			showAlertDlg("请输入需求描述");
			return false;
		} else
			return true;
	}

	private EditText edtDongOffice, edtDanYuanOffice, edtLouOffice, edtHaoOffice, edtDongWareHouse, edtLouWareHouse, edtHaoWareHouse, edtYaoShiGuiShuRen, edtGuangGaoYu,
			edtXuQiuMiaoShu, edtJieQu, edtPuHao, edtWuGuangFei, edtLouLin, edtWei, edtZuJin, edtDanJia, edtZongJia, edtMianJi, edtHeJiMianJi, edtDepth, edtHeight, edtWidth,
			edtLayers;

	private EditText edtFang, edtTing, edtYangTai, edtLou, edtDanYuan, edtHao, edtZongLouCengShu;
	private EditText spDong; // 栋
	private CheckBox chYaoShiYang;
}
