/*
 * Publishes a follow-up on a demand, optionally with photos and a location, and falls back to the
 * draft box when it cannot. doBackground drops a task with empty content and drafts it when the
 * login and network check fails. Otherwise it broadcasts the task as running and goes either
 * through uploadPhoto, whose returned photo ids feed addFollow, or straight to addFollow. A
 * refusal whose extend is OutOfLocation goes to showTip, where the user can resubmit with
 * confirmation or keep a draft; other refusals go to taskFail. Success clears any draft saved
 * under the task id.
 */
package com.dalbevex.broker.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.SystemUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FollowTask extends AbsTask {

	private static final long serialVersionUID = -733579230683884388L;

	private String demandId, content;
	private SyDictVm type;
	private boolean baobei;
	private SyDictVm visiableRegion;
	private SySingleDemand demand, relatedRemand;
	private LocationInfo location;
	private List<File> photoList;// 需要上传的图片
	private String fileToken; // 上传图片需要的token
	private SyCustomerFollow result;// 服务器返回的跟进记录
	private SyDictVm followWay;
	/**
	 * The screen that asks about the place and the sending dialog of this task alone; neither is
	 * saved with the task, so a finished screen is let go with it.
	 */
	private transient Activity context;
	/**
	 * Dismissed when the upload fails or when addFollow gets any reply; it may stay null, and
	 * every use checks for that.
	 */
	private transient SyMessageDialog syMessageDialog;

	// 需求类型
	private int demandCategory;

	public Context getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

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

	public SyDictVm getType() {
		return type;
	}

	public void setType(SyDictVm type) {
		this.type = type;
	}

	public boolean isBaobei() {
		return baobei;
	}

	public void setBaobei(boolean baobei) {
		this.baobei = baobei;
	}

	public SyDictVm getVisiableRegion() {
		return visiableRegion;
	}

	public void setVisiableRegion(SyDictVm visiableRegion) {
		this.visiableRegion = visiableRegion;
	}

	public SySingleDemand getDemand() {
		return demand;
	}

	public void setDemand(SySingleDemand demand) {
		this.demand = demand;
		// A non-null demand also overwrites demandId, so calling this after setDemandId wins; null
		// leaves demandId as it was.
		if (demand != null) {
			this.demandId = demand.getId();
		}
	}

	public SySingleDemand getRelatedRemand() {
		return relatedRemand;
	}

	public void setRelatedRemand(SySingleDemand relatedRemand) {
		this.relatedRemand = relatedRemand;
	}

	public List<File> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<File> photoList) {
		this.photoList = photoList;
	}

	public String getFileToken() {
		return fileToken;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}

	public LocationInfo getLocation() {
		return location;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	public SyCustomerFollow getResult() {
		return result;
	}

	public void setResult(SyCustomerFollow result) {
		this.result = result;
	}

	public SyDictVm getFollowWay() {
		return followWay;
	}

	public void setFollowWay(SyDictVm followWay) {
		this.followWay = followWay;
	}

	public SyMessageDialog getSyMessageDialog() {
		return syMessageDialog;
	}

	public void setSyMessageDialog(SyMessageDialog syMessageDialog) {
		this.syMessageDialog = syMessageDialog;
	}

	public int getDemandCategory() {
		return demandCategory;
	}

	public void setDemandCategory(int demandCategory) {
		this.demandCategory = demandCategory;
	}

	private void taskSuccess(SyCustomerFollow result) {
		setStatus(1);
		UiHelper.showToast(BrokerApplication.gApplication, "跟进发布成功!", R.drawable.ok);
		setResult(result);
		// Clears the draft saved for this task id, so a follow-up resent from the draft box does
		// not stay there after it succeeds.
		DraftBox.removeFromDraftBox(getTaskId());
		BrokerBroadcast.broadcastWriteFollow(FollowTask.this);
	}

	private void taskFail(String msg) {
		setStatus(2);
		String s;
		// With a message the toast shows it on its own line between the two fixed parts; an empty
		// message gives the short default text.
		if (StringUtils.isEmpty(msg)) {
			s = "跟进发布失败,存入草稿箱!";
		} else {
			s = "跟进发布失败:\r\n" + msg + "\r\n稍后可以在草稿箱中进行查看!";
		}
		UiHelper.showToast(BrokerApplication.gApplication, s, R.drawable.error);
		saveToDraftBox();
		BrokerBroadcast.broadcastWriteFollow(FollowTask.this);
	}

	private void saveToDraftBox() {
		DraftBox box = DraftBox.getInstance();
		box.addFollowToDraftBox(this);
		box.save();
	}

	private static void uploadPhoto(final FollowTask task) {
		if (task.photoList == null || task.photoList.size() == 0) {
			return;
		}
		ApiInputParams params = new ApiInputParams();
		params.put("Token", task.fileToken);
		params.put("Mark", 7);
		params.put("Dir", 12);
		File[] files = new File[task.photoList.size()];
		final List<File> tempFiles = new ArrayList<File>();
		for(int i=0;i<task.photoList.size();i++){
			// Each photo is compressed to fit 1024 by 1024 and kept in the same order. A result
			// that differs from its source is a temporary copy, collected so it is deleted after
			// the reply whether or not the upload worked, while the originals are kept.
			File f = ImageUtils.compressImage(BrokerApplication.gApplication, task.photoList.get(i).toString(),1024,1024);
			if(!task.photoList.get(i).equals(f)){
				tempFiles.add(f);
			}
			files[i] = f;
		}
		ApiResponseBase apiResponseBase = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				String msg = "";
				if (tempFiles.size() > 0) {
					for (File f : tempFiles) {
						f.delete();
					}
				}

				if (ret != null && ret.getStatusCode() == 1) {
					// On success the reply's extend holds the uploaded photo ids, passed on
					// unchanged.
					String[] photoGuids = ret.fromExtend(String[].class);
					addFollow(task, photoGuids, false);
				} else {
					if (ret != null && ret.getContent() != null) {
						msg = ret.getContent();
					}
					// When both are present the title wins, since it is assigned last.
					if (ret != null && ret.getTitle() != null) {
						msg = ret.getTitle();
					}
					if (task.syMessageDialog != null) {
						task.syMessageDialog.dismiss();
					}
					task.taskFail(msg);
				}
			}
		};
		apiResponseBase.setToast(false);
		OpenApi.uploadRelatedPhoto(params, files, apiResponseBase);
	}

	private static void addFollow(final FollowTask task, final String[] photoGuids, final boolean isConfirm) {
		ApiInputParams params = new ApiInputParams();
		params.put("Id", task.demandId);
		params.put("Cn", task.content);
		// type, visiableRegion and followWay are dereferenced without checks, so they must be set
		// before this call.
		params.put("St", task.type.getKey());
		params.put("Bst", task.visiableRegion.getKey());
		if (photoGuids != null && photoGuids.length > 0) {
			// Ids are joined with commas in order, e.g. {"a","b","c"} gives "a,b,c"; with null or
			// no ids, Pid is left out.
			String pid = photoGuids[0];
			for (int i = 1; i < photoGuids.length; i++) {
				pid += "," + photoGuids[i];
			}
			params.put("Pid", pid);
		}

		if (task.location != null) {
			params.put("Ad", task.location.toString());
			params.put("Lat", task.location.getLatitude());
			params.put("Lon", task.location.getLongitude());
		}
		// The related demand is sent only for type key 2; with any other type it is ignored even
		// if set.
		if (task.type.getKey() == 2 && task.relatedRemand != null) {
			params.put("RdId", task.relatedRemand.getId());
		}
		// False on the first submit; showTip's continue button sends true with the same photo ids,
		// so the photos are not uploaded twice.
		params.put("IsConfirm", isConfirm);
		params.put("FollowWay", task.followWay.getKey());

		ApiResponseBase apiResponseBase = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (task.syMessageDialog != null) {
					task.syMessageDialog.dismiss();
				}
				String msg = "";
				if (ret != null && ret.getStatusCode() == 1) {
					task.taskSuccess(ret.fromExtend(SyCustomerFollow.class));
				} else {
					if (ret != null && ret.getContent() != null) {
						msg = ret.getContent();
					}
					if (ret != null && ret.getTitle() != null) {
						msg = ret.getTitle();
					}
					// 扩展信息为OutOfLocation时弹出提示,可选择继续发布或保存草稿箱
					String content = "";
					if (ret != null && ret.getExtend() != null) {
						content = ret.getExtend().toString();
					}
					// Only an extend whose string form is exactly OutOfLocation leads to the
					// dialog; a missing extend leaves the empty string and fails normally.
					if (content == null || !"OutOfLocation".equals(content)) {
						task.taskFail(msg);
					} else {
						showTip(msg, task, photoGuids);
					}
				}

			}
		};
		apiResponseBase.setToast(false);
		OpenApi.followDemand(params, apiResponseBase);
	}

	/**
	 * 展示提示
	 */
	@SuppressLint("NewApi")
	protected static void showTip(String msg, final FollowTask task, final String[] photoGuids) {
		final Activity context = task.context;
		// On API 17 and above, a destroyed activity is also skipped. When no screen can ask, the
		// follow-up fails as any other refusal does: kept as a draft, with its toast and broadcast.
		if (SystemUtils.getAndroidSDKVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (context == null || context.isDestroyed()) {
				task.taskFail(msg);
				return;
			}
			SyMessageDialog dialog = new SyMessageDialog(context, SyMessageDialog.TYPE_QUESTION);
			dialog.setTitleText("提示");
			dialog.setMessageText(msg);
			dialog.setPositiveButton("继续发布", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					// Resubmits with confirmation, then closes the task's activity.
					addFollow(task, photoGuids, true);
					UiHelper.showToast(BrokerApplication.gApplication, "正在为您处理...");
					if(context != null)
						context.finish();
				}
			});
			dialog.setNeutralButton("保存草稿箱", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					// Drafts the task without the failure toast that taskFail shows, then closes
					// the screen.
					task.saveDraftBox(task);
					if(context != null)
						context.finish();
				}
			});
			dialog.show();
		} else {
			// isDestroyed exists only from API 17, so older systems check isFinishing instead.
			if (context == null || context.isFinishing()) {
				task.taskFail(msg);
				return;
			}
			SyMessageDialog dialog = new SyMessageDialog(context, SyMessageDialog.TYPE_QUESTION);
			dialog.setTitleText("提示");
			dialog.setMessageText(msg);
			dialog.setPositiveButton("继续发布", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					addFollow(task, photoGuids, true);
					UiHelper.showToast(BrokerApplication.gApplication, "正在为您处理...");
					if(context != null)
						context.finish();
				}
			});
			dialog.setNeutralButton("保存草稿箱", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					task.saveDraftBox(task);
					if(context != null)
						context.finish();
				}
			});
			dialog.show();
		}
	}

	/**
	 * 保存草稿箱
	 */
	protected void saveDraftBox(FollowTask task) {
		// Marks the task failed and broadcasts it as taskFail does, but shows no toast.
		setStatus(2);
		DraftBox box = DraftBox.getInstance();
		box.addFollowToDraftBox(task);
		box.save();
		BrokerBroadcast.broadcastWriteFollow(task);
	}

	public static void doBackground(final FollowTask task) {
		if (StringUtils.isEmpty(task.content)){
			return;
		}
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			// Drafted without setting a status or broadcasting, so listeners never see this
			// attempt.
			task.saveToDraftBox();
			return;
		}
		task.setStatus(0);
		// Broadcast before any network call, so listeners can show the follow-up as in progress.
		BrokerBroadcast.broadcastWriteFollow(task);
		if (task.photoList != null && task.photoList.size() > 0) {
			uploadPhoto(task);
		} else {
			addFollow(task, null, false);
		}
	}

}
