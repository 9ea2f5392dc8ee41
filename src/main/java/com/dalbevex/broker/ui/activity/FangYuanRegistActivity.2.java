package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity extends BaseBackActivity
        implements HousePhotoOperationView.HousePhotoOperationListener {

    private SaleRentCommitTask commitTask;
    private String mDemandId;
    
    /**
     * Loads the photos of demand mDemandId and copies each id, picture and type into a
     * PhotoOperation.
     */
    private void getRemoteDemandPhotoList() {
        ApiInputParams params = new ApiInputParams();
        params.put("Id", mDemandId);
        OpenApi.getDemandImages(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // A null reply or any status code other than 1 counts as failure and shows the
                // dialog.
                if (ret != null && ret.getStatusCode() == 1) {
                    SyDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(SyDemandPhotoRelatedList.class);
                    List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
                    if (remoteDemandPhotoList != null && remoteDemandPhotoList.size() > 0) {
                        for (SyDemandPhotoRelatedVm dpr : remoteDemandPhotoList) {
                            PhotoOperation po = new PhotoOperation();
                            po.setId(dpr.getId());
                            po.setPhoto(dpr.getPic());
                            po.setType(dpr.getTy());
                            poList.add(po);
                        }
                    }
                    // An empty or missing result still passes an empty list, never null, to the
                    // task before the content is refreshed.
                    commitTask.setPhotoOperationList(poList);
                    updateContent();
                } else
                    getRemoteDemandFail();
            }
        });

    }

    @SuppressLint("NewApi")
	private void getRemoteDemandFail() {
        // Only show the dialog while the activity is still alive
        boolean alive;
        // Activity.isDestroyed() exists only from API 17, so older devices fall back to
        // isDestroy(); this runtime check is why the NewApi lint warning is suppressed.
        if (SystemUtils.getAndroidSDKVersion() >= 17)
            alive = !isDestroyed();
        else
            alive = !isDestroy();
        if (alive) {
            SyMessageDialog md = new SyMessageDialog(this, 4);
            md.setTitleText("从服务获取最新需求信息失败，请稍后重试!").setPositiveButton(
                    "知道了", new SyMessageDialog.OnClickListener() {
                        @Override
                        public void onClick(SyMessageDialog dialog) {
                            // Acknowledging the dialog closes the screen, since the latest demand
                            // could not be loaded.
                            finish();
                        }
                    }).show();
        }
    }

}
