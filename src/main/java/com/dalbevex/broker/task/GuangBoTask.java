package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a broadcast, optionally about a demand and with photos. Status is 0 while running, 1 when
 * posted and 2 when failed; each change is broadcast with ACTION_FA_GUANGBO.
 */
public class GuangBoTask extends AbsTask {

	private static final long serialVersionUID = -5310467470837734581L;

	private String demandId, content;
	private List<File> photoList;// 需要上传的图片
	private String fileToken; // 上传图片需要的token
	private SyGuangBo result;// 服务器返回的广播

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<File> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<File> photoList) {
		this.photoList = photoList;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}

	public SyGuangBo getResult() {
		return result;
	}

	private void taskSuccess(SyGuangBo result) {
		setStatus(1);
		this.result = result;
		UiHelper.showToast(BrokerApplication.gApplication, "广播发布成功!", R.drawable.ok);
		BrokerBroadcast.broadcastFaGuangBo(this);
	}

	private void taskFail(String msg) {
		fail("广播", msg);
		BrokerBroadcast.broadcastFaGuangBo(this);
	}

	private static void uploadPhoto(final GuangBoTask task) {
		ApiInputParams params = new ApiInputParams();
		params.put("Token", task.fileToken);
		params.put("Mark", 7);
		params.put("Dir", 12);
		File[] files = new File[task.photoList.size()];
		final List<File> tempFiles = new ArrayList<File>();
		for (int i = 0; i < task.photoList.size(); i++) {
			File f = ImageUtils.compressImage(BrokerApplication.gApplication, task.photoList.get(i).toString(), 1024, 1024);
			if (f == null) {
				// Could not be copied: the original is sent.
				f = task.photoList.get(i);
			} else if (f != task.photoList.get(i)) {
				tempFiles.add(f);
			}
			files[i] = f;
		}
		ApiResponseBase apiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				for (File f : tempFiles) {
					f.delete();
				}
				if (ret != null && ret.getStatusCode() == 1) {
					addGuangBo(task, ret.fromExtend(String[].class));
				} else {
					task.taskFail(errorOf(ret));
				}
			}
		};
		apiResponseBase.setToast(false);
		OpenApi.uploadRelatedPhoto(params, files, apiResponseBase);
	}

	private static void addGuangBo(final GuangBoTask task, String[] photoGuids) {
		ApiInputParams params = new ApiInputParams();
		if (task.demandId != null) {
			params.put("Id", task.demandId);
		}
		params.put("Cn", task.content);
		if (photoGuids != null && photoGuids.length > 0) {
			String pid = photoGuids[0];
			for (int i = 1; i < photoGuids.length; i++) {
				pid += "," + photoGuids[i];
			}
			params.put("Pid", pid);
		}
		ApiResponseBase apiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					task.taskSuccess(ret.fromExtend(SyGuangBo.class));
				} else {
					task.taskFail(errorOf(ret));
				}
			}
		};
		apiResponseBase.setToast(false);
		OpenApi.addGuangBo(params, apiResponseBase);
	}

	public static void doBackground(final GuangBoTask task) {
		if (StringUtils.isEmpty(task.content)) {
			return;
		}
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.taskFail(BrokerApplication.isLogined() ? "当前网络不可用！" : "您当前没有登录！");
			return;
		}
		task.setStatus(0);
		// Broadcast before any upload, so the feed can show the broadcast as sending.
		BrokerBroadcast.broadcastFaGuangBo(task);
		if (task.photoList != null && task.photoList.size() > 0) {
			uploadPhoto(task);
		} else {
			addGuangBo(task, null);
		}
	}
}
