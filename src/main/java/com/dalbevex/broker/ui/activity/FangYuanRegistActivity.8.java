package com.dalbevex.broker.ui.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Form for registering or editing a sale or rental listing. It fills a SaleRentCommitTask and
 * either stores it as a draft or publishes it in the background.
 */
public class FangYuanRegistActivity extends BaseBackActivity
        implements HousePhotoOperationView.HousePhotoOperationListener{

    private static int ACTION_NEW = 0;
    private static int ACTION_MODIFY = 1;

    private int mAction;

    private SaleRentCommitTask commitTask;

    // 客户来源标记及客户Id
    private String Customer_flag;
    private String Customer_id;

    // 控件区
    private SlidButton mBtnNotRegistCustomer;
    private CheckBox chYaoShiYang;
    private EditText edtBanGongMianJi;
    private EditText edtDanJia;
    private EditText edtDanYuan;
    private EditText edtDanYuanOffice;
    private EditText edtDepth;
    private EditText edtDongOffice;
    private EditText edtDongWareHouse;
    private EditText edtFang;
    private EditText edtFangYuanNote;
    private EditText edtGuangGaoYu;
    private EditText edtHao;
    private EditText edtHaoOffice;
    private EditText edtHaoWareHouse;
    private EditText edtHeJiMianJi;
    private EditText edtHeight;
    private EditText edtJieQu;
    private EditText edtLayers;
    private EditText edtLou;
    private EditText edtLouLin;
    private EditText edtLouOffice;
    private EditText edtLouWareHouse;
    private EditText edtMianJi;
    private EditText edtPuHao;
    private EditText edtSuSheMianJi;
    private EditText edtTing;
    private EditText edtWei;
    private EditText edtWidth;
    private EditText edtWuGuangFei;
    private EditText edtXiaoQu;
    private EditText edtXuQiuMiaoShu;
    private EditText edtYangTai;
    private EditText edtYaoShiGuiShuRen;
    private EditText edtZongJia;
    private EditText edtZongLouCengShu;
    private EditText edtZuJin;
    private EditText spDong;

    // 钥匙归属人Id
    private String yaoShiRenId;

    // 小区
    private String mXiaoQuId;
    /**
     * These initializers run when the activity object is built, so CommonDict must already be
     * loaded by then. Each list read with get(1) needs at least two entries, or construction
     * throws IndexOutOfBoundsException. Index 0 or 1 is the choice shown before the user picks
     * anything.
     */
    private SyDictVm mWuYeType = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
    private SyDictVm mKeTingChaoXiang = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
    private SyDictVm mWoShiChaoXiang = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
    private SyDictVm mDianTi = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
    private SyDictVm mDanCenHuShu = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
    private SyDictVm mYeZhuShuiFei = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);

    private SyDictVm mShuiFeiChengDan = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
    private SyDictVm mFuKuanFangShi = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);

    private SyDictVm mZhuanXiu = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
    private SyDictVm mKanFang = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
    private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
    private SyDictVm mPuWei = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
    private SyDictVm mChanQuanXingZhi = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_CHANQUANXINGZHI).get(0);
    private SyDictVm mGouFangYongTu = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_HOUSEUSE).get(0);
    private SyDictVm mWeiTuoFangShi = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ENTRUSTWAY).get(0);
    private SyDictVm mLaiYuanfangShi = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SOUREWAY).get(0);
    private SyDictVm mGenJinFangShi = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FOLLOWWAY).get(0);

    private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
    private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    protected void onRightButtonClick() {
        // Login is checked before the network. In both fallback cases the draft is saved on any
        // dismissal of the dialog, including back, not just the button.
        if (!BrokerApplication.isLogined()) {
            // 用户没有登陆，提示草稿箱
            SyMessageDialog dlg = new SyMessageDialog(this, 1);
            dlg.setTitleText("您当前没有登录，将暂存到草稿箱！").setPositiveButton("确定", null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        }
        else if (!BrokerApplication.isNetworkConnected()) {
            // 用户网络不通,提示草稿箱
            SyMessageDialog dlg = new SyMessageDialog(this, 1);
            dlg.setTitleText("当前网络不可用，将暂存到草稿箱！").setPositiveButton("确定", null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        }
        else {
            // 发布
            publish();
        }
    }

    // 拍照时的传递信息
    private int takePhotoType;
    private boolean isThumb;
    private File hdFile;


    @Override
    public void onPhotoChangeType(PhotoOperation po) {
        // Every view with a matching type receives the operation. With no match, the operation is
        // dropped.
        for (HousePhotoOperationView view : photoViewList) {
            if (view.getPhotoType() == po.getType()) {
                view.addPhotoOperation(po);
            }
        }
    }

    @Override
    public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
        // These values are overwritten on every call, so only the latest capture request is kept.
        this.takePhotoType = photoType;
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    private void saveDraft() {

        // 根据Action调用不同方法
        if(mAction == ACTION_NEW){
            commitTask.setRegist(true);
        }
        else if (mAction == ACTION_MODIFY) {
            commitTask.setRegist(false);
        }
        // 顾客信息
        getCustomerInfo();
        // 房源信息
        getDemandInfo();
        commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        commitTask.setPhotoOperationList(getPhotoOperationList());
        // 存入草稿箱
        commitTask.saveToDraftBox();
    }

    /** 发布 */
    private void publish() {
        // Nothing is committed unless checkDemandInfo passes. After handing off the task, the
        // screen closes at once without waiting for the result.
        if (checkDemandInfo()) {
            // 根据Action调用不同方法
            if(mAction == ACTION_NEW){
                commitTask.setRegist(true);
            }
            else if (mAction == ACTION_MODIFY) {
                commitTask.setRegist(false);
            }
            // 若是关注状态，直接设置ID
            if ("Customer".equals(Customer_flag) ) {
                commitTask.setCustomerId(Customer_id);
            }
            // 否则从视图中获取客户信息
            else {
                // 顾客信息
                getCustomerInfo();
            }
            // 房源信息
            getDemandInfo();
            commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
            commitTask.setPhotoOperationList(getPhotoOperationList());
            // 发布
            SaleRentCommitTask.doBackground(commitTask);
            finish();
        }
    }

    /** 更新CommitTask中的客户信息
     *  将视图中的客户信息同步到CommitTask中  */
    private void getCustomerInfo() {
        // 不登记客户或客户信息为空时，使用默认客户Id
        if ((commitTask.isRegist() && mBtnNotRegistCustomer.isChecked()) ||
            (!commitTask.isRegist() && hasNullCustomer())) {
            commitTask.setCustomerId("be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
        }
        else {
            // 获取List
            List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
            if (scList == null) {
                scList = new ArrayList<SyServiceCustomerVm>();
                commitTask.setCustomerList(scList);
            }
            // The list is rebuilt from the views on every call, so calling it again, for example a
            // draft save followed by a publish, does not duplicate customers.
            scList.clear();
            // 顾客信息
            if (customerViewList != null && customerViewList.size() > 0) {
                for (CustomerInfoView civ : customerViewList) {
                    scList.add(civ.getCustomerInfo());
                }
            }
        }
    }

    /** 更新CommitTask中的房源信息
     * 将视图中的房源信息同步到CommitTask中  */
    private void getDemandInfo() {
        SyForSaleRentDemandData demandData = commitTask.getDemandData();
        // 状态
        if (commitTask.isRegist()) {
            // A new listing always gets status 1 and change status 1. An edit sends the chosen
            // status with change status 2.
            setPermissionValue(demandData.getSt(), Integer.valueOf(1));
            demandData.setChangeStatus(1);
        } else {
            setPermissionValue(demandData.getSt(), mZhuangTai.getKey());
            demandData.setChangeStatus(2);
        }

        // 物业分类
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        // pc picks the form section: 1 residential, 2 shop, 3 office, 4 warehouse. Other values
        // fill only the shared fields.
        demandData.setPc(pc);

        // 除仓库外，设物业类别
        if (pc != 4)
            setPermissionValue(demandData.getPt(), mWuYeType.getKey());
        // 小区信息
        demandData.setHid(mXiaoQuId);
        setPermissionValue(demandData.getPn(),edtXiaoQu.getText().toString());

        // 住宅
        if(pc == 1){
            setPermissionValue(demandData.getNh(),spDong.getText().toString());
            setPermissionValue(demandData.getUh(), edtDanYuan.getText().toString());
            setPermissionValue(demandData.getFc(),StringUtils.strToInt(edtLou.getText().toString()));
            setPermissionValue(demandData.getNr(),edtHao.getText().toString());
        }
        // 商铺
        else if(pc == 2){
            setPermissionValue(demandData.getNh(),edtJieQu.getText().toString());
            setPermissionValue(demandData.getNr(),edtPuHao.getText().toString());
        }
        // 写字楼
        else if(pc == 3){
            setPermissionValue(demandData.getNh(),edtDongOffice.getText().toString());

            setPermissionValue(demandData.getUh(), edtDanYuanOffice.getText().toString());
            setPermissionValue(demandData.getFc(),StringUtils.strToInt(edtLouOffice.getText().toString()));
            setPermissionValue(demandData.getNr(),edtHaoOffice.getText().toString());

        }
        // 仓库
        else if(pc == 4){
            setPermissionValue(demandData.getNh(),edtDongWareHouse.getText().toString());
            setPermissionValue(demandData.getFc(),StringUtils.strToInt(edtLouWareHouse.getText().toString()));
            setPermissionValue(demandData.getNr(),edtHaoWareHouse.getText().toString());
        }

        setPermissionValue(demandData.getAr(), StringUtils.strToDouble(edtMianJi.getText().toString()));
        if(pc == 4){
            setPermissionValue(demandData.getDr(), StringUtils.strToDouble(edtSuSheMianJi.getText().toString()));
            setPermissionValue(demandData.getEr(), StringUtils.strToDouble(edtBanGongMianJi.getText().toString()));
            setPermissionValue(demandData.getTr(), StringUtils.strToDouble(edtHeJiMianJi.getText().toString()));
        }
        // 出售和出租部分
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        // 出售
        if (dc == 0) {
            // 出售总价
            setPermissionValue(demandData.getTp(), StringUtils.strToDouble(edtZongJia.getText().toString()));
            // 出售单价
            setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edtDanJia.getText().toString()));
            // 付款方式
            setPermissionValue(demandData.getPa(),mFuKuanFangShi.getKey());
            // 税费承担
            setPermissionValue(demandData.getTa(),mShuiFeiChengDan.getKey());
        }
        // 出租
        else if (dc == 1) {
            // 出租租金
            setPermissionValue(demandData.getPr(), StringUtils.strToDouble(edtZuJin.getText().toString()));
        }
        // 物管费
        setPermissionValue(demandData.getBm(), StringUtils.strToDouble(edtWuGuangFei.getText().toString()));
        // 楼龄
        setPermissionValue(demandData.getBt(), dateOfYear(edtLouLin.getText().toString()));
        // 看房
        setPermissionValue(demandData.getKf(), mKanFang.getKey());
        // 钥匙
        demandData.setKr(chYaoShiYang.isChecked() ? 1 : 0);
        // When the key box is unchecked, the key holder id and name are not cleared, so earlier
        // values stay in demandData.
        if (chYaoShiYang.isChecked()) {
            demandData.setKid(yaoShiRenId);
            demandData.setKn(edtYaoShiGuiShuRen.getText().toString());
        }


        // 如果是住宅
        if (pc == 1) {
            setPermissionValue(demandData.getNof(), StringUtils.strToInt(edtZongLouCengShu.getText().toString()));
            // 房屋结构
            setPermissionValue(demandData.getNor(), StringUtils.strToInt(edtFang.getText().toString()));
            setPermissionValue(demandData.getNoh(), StringUtils.strToInt(edtTing.getText().toString()));
            setPermissionValue(demandData.getNot(), StringUtils.strToInt(edtWei.getText().toString()));
            setPermissionValue(demandData.getNob(), StringUtils.strToInt(edtYangTai.getText().toString()));
            // 厅向
            setPermissionValue(demandData.getPo(), mKeTingChaoXiang.getKey());
            // 室向
            setPermissionValue(demandData.getMbo(), mWoShiChaoXiang.getKey());
            // 电梯
            setPermissionValue(demandData.getLi(), mDianTi.getKey());
            // 单层户数
            setPermissionValue(demandData.getNf(), mDanCenHuShu.getKey());
            // 业主税费
            setPermissionValue(demandData.getJo(), mYeZhuShuiFei.getKey());
            // 装修
            setPermissionValue(demandData.getFi(), mZhuanXiu.getKey());
            // 产权性质
            setPermissionValue(demandData.getHpr(), mChanQuanXingZhi.getKey());
            // 购房用途
            setPermissionValue(demandData.getHu(), mGouFangYongTu.getKey());
            // 委托方式
            setPermissionValue(demandData.getEw(), mWeiTuoFangShi.getKey());
            // 来源方式
            setPermissionValue(demandData.getSw(), mLaiYuanfangShi.getKey());
            // 跟进方式
            setPermissionValue(demandData.getFw(), mGenJinFangShi.getKey());

            // 配套设施
            if (demandData.getPs() != null && mPeiTaoSheShi.size() > 0) {
                // Joins the ids with commas: [3, 5, 7] gives "3,5,7". With no items, or a null Ps,
                // the field keeps its old value.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mPeiTaoSheShi.size(); i++) {
                    stringBuilder.append((i == 0) ? String.valueOf(mPeiTaoSheShi.get(i)) : "," + String.valueOf(mPeiTaoSheShi.get(i)));
                }
                setPermissionValue(demandData.getPs(), stringBuilder.toString());
            }

            // 筛选状态
            demandData.setSs(mShaiXuanZhuangTai.getKey());
            // 现状
            setPermissionValue(demandData.getSq(),mXianZhuang.getKey());

            // 出租时的家具、家电和出租方式
            if (dc == 1) {
                // These three fields are set directly without setPermissionValue, and only when
                // the field object exists.
                if (demandData.getFu() != null) {
                    demandData.getFu().setV(mJiaJu);
                }
                if (demandData.getAp() != null) {
                    demandData.getAp().setV(mJiaDian);
                }
                if (demandData.getSh() != null) {
                    demandData.getSh().setV(mChuZuFangShi);
                }
            }
        }
        // 如果是商铺
        else if (pc == 2) {
            // Shop dimensions and layers are passed as raw text, without number parsing.
            setPermissionValue(demandData.getHe(), edtHeight.getText().toString());
            setPermissionValue(demandData.getWi(), edtWidth.getText().toString());
            setPermissionValue(demandData.getDe(), edtDepth.getText().toString());
            setPermissionValue(demandData.getLa(), edtLayers.getText().toString());
            setPermissionValue(demandData.getStp(), mPuWei.getKey());
            if (demandData.getDt() != null) {
                demandData.getDt().setV(mHangYe);
            }
        }
        // 如果是写字楼
        else if (pc == 3) {
        }
        // 如果是仓库
        else if (pc == 4) {
            // Warehouses reuse the residential total-floors input.
            setPermissionValue(demandData.getNof(), StringUtils.strToInt(edtZongLouCengShu.getText().toString()));
        }
        // 广告语
        setPermissionValue(demandData.getSl(), edtGuangGaoYu.getText().toString());
        // 房源说明
        demandData.setDn(edtFangYuanNote.getText().toString());
        // 需求描述
        String pd = edtXuQiuMiaoShu.getText().toString().replace("\n", "<br>");
        // Line breaks in the description go out as HTML breaks: "a\nb" becomes "a<br>b". The note
        // set just above is sent unchanged.
        setPermissionValue(demandData.getPd(), pd);
    }

    private Date dateOfYear(String value) {
        // A year like "1998" becomes "1998-01-01", which parses to 1 January 1998. Empty input
        // gives null.
        return StringUtils.isEmpty(value) ? null : StringUtils.strToDate(value + "-01-01", "yyyy-MM-dd");
    }

    /** 返回已拍摄的图片变更集合 */
    private List<PhotoOperation> getPhotoOperationList() {
        // The result joins the views' operations in view order. It is never null, only empty.
        ArrayList<PhotoOperation> list = new ArrayList<PhotoOperation>();
        for (HousePhotoOperationView hpo : photoViewList) {
            List<PhotoOperation> opList = hpo.getPhotoOperationList();
            if (opList != null && opList.size() > 0) {
                list.addAll(opList);
            }
        }
        return list;
    }

    /**
     * Accepts one letter with an optional digit 1-9 ("A", "B3"), or exactly two digits from 01 to
     * 99 ("07", "42"). A single bare digit such as "5" and three digits such as "100" fail.
     */
    private boolean testFangHao(String value){
        String telRegex = "(^[a-zA-Z][1-9]?$)|(^0[1-9]$)|(^[1-9][0-9]$)";

        return value.matches(telRegex);
    }
    /**
     * Accepts one letter, one digit 1-9 with an optional leading zero ("3", "03"), or 10-99. "0"
     * and "100" fail.
     */
    private boolean testDanYuan(String value){
        String telRegex = "(^[a-zA-Z]$)|(^0{0,1}[1-9]$)|(^[1-9][0-9]$)";

        return value.matches(telRegex);
    }
    private boolean testDongZuo(String value){
        // The dot inside the class is a literal dot, already covered by \S. The empty string also
        // matches.
        String telRegex = "(^([.\\S]*)$)";
        // 不含空白字符
        return value.matches(telRegex);
    }
}
