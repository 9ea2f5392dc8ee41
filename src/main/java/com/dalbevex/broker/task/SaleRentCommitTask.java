package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers or edits a sale or rent listing: uploads its new photos, saves the customers and the
 * demand through the sale or rent save action, then adds the uploaded photos to the demand and
 * applies the photo deletions and type changes. Status is 0 while running, 1 when saved and 2 when
 * failed or saved as a draft. Failures are written to the draft box.
 */
public class SaleRentCommitTask extends DemandCommitTask {

	private static final long serialVersionUID = -4170512377624695153L;

	private SyForSaleRentDemandData demandData;
	private List<PhotoOperation> photoOperationList;
	private String fileToken; // 上传图片需要的token
	/** The id the server gave a new listing, so a resend updates it instead of adding another. */
	private String savedDemandId;

	public SyForSaleRentDemandData getDemandData() {
		return demandData;
	}

	public void setDemandData(SyForSaleRentDemandData demandData) {
		this.demandData = demandData;
	}

	public List<PhotoOperation> getPhotoOperationList() {
		return photoOperationList;
	}

	public void setPhotoOperationList(List<PhotoOperation> photoOperationList) {
		this.photoOperationList = photoOperationList;
	}

	public String getFileToken() {
		return fileToken;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}

	/**
	 * Keeps the task as a listing draft of the current broker.
	 */
	public void saveToDraftBox() {
		setStatus(2);
		DraftBox box = DraftBox.getInstance();
		box.addToDraftBox(this, DraftItem.DRAFT_FANGYUAN);
		box.save();
	}

	private void taskSuccess() {
		setStatus(1);
		UiHelper.showToast(BrokerApplication.gApplication, isRegist() ? "房源登记成功!" : "房源修改成功!", R.drawable.ok);
		DraftBox.removeFromDraftBox(getTaskId());
		BrokerBroadcast.broadcastCommitFangYuan(this);
	}

	@Override
	void taskFail(String msg) {
		String s;
		if (StringUtils.isEmpty(msg)) {
			s = "房源发布失败,存入草稿箱!";
		} else {
			s = "房源发布失败:\r\n" + msg + "\r\n稍后可以在草稿箱中进行查看!";
		}
		UiHelper.showToast(BrokerApplication.gApplication, s, R.drawable.error);
		saveToDraftBox();
		BrokerBroadcast.broadcastCommitFangYuan(this);
	}

	/** The new photos (operation 1), in list order. */
	private List<PhotoOperation> newPhotos() {
		List<PhotoOperation> list = new ArrayList<PhotoOperation>();
		if (photoOperationList != null) {
			for (PhotoOperation po : photoOperationList) {
				if (po.getOperation() == PhotoOperation.OPERATION_ADD) {
					list.add(po);
				}
			}
		}
		return list;
	}

	private static void uploadPhoto(final SaleRentCommitTask task, final List<PhotoOperation> photos) {
		ApiInputParams params = new ApiInputParams();
		params.put("Token", task.fileToken);
		File[] files = new File[photos.size()];
		final List<File> tempFiles = new ArrayList<File>();
		for (int i = 0; i < photos.size(); i++) {
			File f = ImageUtils.compressImage(BrokerApplication.gApplication, photos.get(i).getPhoto(), 1024, 1024);
			if (f != null) {
				tempFiles.add(f);
			} else {
				f = new File(photos.get(i).getPhoto());
			}
			files[i] = f;
		}
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				for (File f : tempFiles) {
					f.delete();
				}
				String[] paths = null;
				if (ret != null && ret.getStatusCode() == 1) {
					paths = ret.fromExtend(String[].class);
				}
				// The stored paths come back in the order of the files.
				if (paths != null && paths.length == photos.size()) {
					saveDemand(task, photos, paths);
				} else {
					task.taskFail(errorOf(ret));
				}
			}
		};
		cb.setToast(false);
		OpenApi.uploadDemandImage(params, files, cb);
	}

	private static void saveDemand(final SaleRentCommitTask task, final List<PhotoOperation> uploaded,
			final String[] paths) {
		ApiInputParams params = new ApiInputParams();
		task.putCustomer(params);
		params.put("Demand", GSON.toJson(task.demandData));
		if (StringUtils.isEmpty(task.demandData.getId()) && !StringUtils.isEmpty(task.savedDemandId)) {
			params.put("Id", task.savedDemandId);
		}

		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				String demandId = task.savedId(ret);
				if (demandId != null) {
					task.savedDemandId = demandId;
					addPhotos(task, uploaded, paths, 0);
				}
			}
		};
		cb.setToast(false);
		// 0 sale, 1 rent
		if (ConstDefine.dealCategoryOfDemand(task.getDemandCategory()) == 0) {
			OpenApi.saveSaleDemandInfo(params, cb);
		} else {
			OpenApi.saveRentDemandInfo(params, cb);
		}
	}

	/**
	 * Adds the uploaded photos (paths in the same order) to the saved demand one after the other.
	 * Each added photo becomes a photo of the demand (its id set, operation 0), so a resend does not
	 * add it twice.
	 */
	private static void addPhotos(final SaleRentCommitTask task, final List<PhotoOperation> uploaded,
			final String[] paths, final int index) {
		if (index >= uploaded.size()) {
			changePhotos(task);
			return;
		}
		final PhotoOperation po = uploaded.get(index);
		ApiInputParams params = new ApiInputParams("Id", task.savedDemandId);
		params.put("Pic", paths[index]);
		params.put("Ty", po.getType());
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					Object id = ret.getExtend();
					po.setId(id == null ? null : id.toString());
					po.setPhoto(paths[index]);
					po.setOperation(PhotoOperation.OPERATION_NONE);
					addPhotos(task, uploaded, paths, index + 1);
				} else {
					task.taskFail(errorOf(ret));
				}
			}
		};
		cb.setToast(false);
		OpenApi.addDemandImg(params, cb);
	}

	/**
	 * Applies the first pending deletion or type change, then the next; succeeds when none is
	 * left.
	 */
	private static void changePhotos(final SaleRentCommitTask task) {
		PhotoOperation pending = null;
		if (task.photoOperationList != null) {
			for (PhotoOperation po : task.photoOperationList) {
				if (po.getOperation() == PhotoOperation.OPERATION_DELETE
						|| po.getOperation() == PhotoOperation.OPERATION_CHANGE_TYPE) {
					pending = po;
					break;
				}
			}
		}
		if (pending == null) {
			task.taskSuccess();
			return;
		}
		final PhotoOperation po = pending;
		ApiInputParams params = new ApiInputParams("Id", po.getId());
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					if (po.getOperation() == PhotoOperation.OPERATION_DELETE) {
						task.photoOperationList.remove(po);
					} else {
						po.setOperation(PhotoOperation.OPERATION_NONE);
					}
					changePhotos(task);
				} else {
					task.taskFail(errorOf(ret));
				}
			}
		};
		cb.setToast(false);
		if (po.getOperation() == PhotoOperation.OPERATION_DELETE) {
			OpenApi.deleteDemandPhoto(params, cb);
		} else {
			params.put("Ty", po.getType());
			OpenApi.setDemandPhotoType(params, cb);
		}
	}

	public static void doBackground(final SaleRentCommitTask task) {
		if (task.demandData == null) {
			return;
		}
		// Not logged in or offline: the listing goes straight to the draft box.
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}
		task.setStatus(0);
		BrokerBroadcast.broadcastCommitFangYuan(task);
		List<PhotoOperation> photos = task.newPhotos();
		if (photos.size() > 0) {
			uploadPhoto(task, photos);
		} else {
			saveDemand(task, photos, new String[0]);
		}
	}
}
