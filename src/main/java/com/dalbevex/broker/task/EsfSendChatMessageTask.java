/*
 * Sends one chat message, text or image, to the receiver in brokerId and keeps the local chat
 * store in step with it. doBackground first saves a placeholder record under the task id and
 * broadcasts the task. It then either uploads the image and sends its returned address as the
 * message text, or sends content directly. Each server reply ends in taskSuccess, which swaps the
 * placeholder for the server's record, or in taskFail, which overwrites it with a failed record;
 * both broadcast again.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAppChatImgVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;

import java.io.File;
import java.util.Date;

public class EsfSendChatMessageTask extends AbsTask {

	private static final long serialVersionUID = -4364281911360860595L;

	@SuppressWarnings("unused")
    private String brokerId, content;
	private File imgFile;
	private boolean resend;
	private String resendId;
	/**服务器返回的聊天记录**/
	private SyChatMessageVm	result;
	
	public String getBrokerId() {
		return brokerId;
	}
	
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public File getImgFile() {
		return imgFile;
	}
	
	/**
	 * Also fills content with a local-path marker, so an image task passes the empty-content check
	 * in doBackground without setContent; the marker is replaced by the uploaded address before
	 * sending.
	 */
	public void setImgFile(File imgFile) {
		this.imgFile = imgFile;
		this.content = "[pic_file:"+imgFile.toString()+"]";
	}
	
	public boolean isResend() {
		return resend;
	}

	public void setResend(boolean resend) {
		this.resend = resend;
	}
	
	public SyChatMessageVm getResult() {
		return result;
	}
	
	public void setResult(SyChatMessageVm result) {
		this.result = result;
	}

	public String getResendId() {
		return resendId;
	}

	public void setResendId(String resendId) {
		this.resendId = resendId;
	}

	@SuppressWarnings("deprecation")
	private void generateChatData(){
		SyChatMessageVm chat = new SyChatMessageVm();
		chat.setId(getTaskId());
		chat.setStatus(-1);
		chat.setCon(content);
		chat.setRe(brokerId);
		chat.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
		chat.setSt(new Date());
		ChatMessageDao chatDao = new ChatMessageDao();
		if(resend){
			chatDao.delete(resendId);
		}
		chatDao.saveOrUpdate(chat);
    }
	
	private void taskSuccess(SyChatMessageVm result){
		setStatus(1);
		// Record status 0 marks the server copy as sent, against -1 for the placeholder and 1 for
		// a failed record.
		result.setStatus(0);
		setResult(result);
		ChatMessageDao chatDao = new ChatMessageDao();
		//删除占位信息
		chatDao.delete(getTaskId());
		//保存正确信息
		chatDao.saveOrUpdate(result);
		BrokerBroadcast.broadcastSendChatMessage(EsfSendChatMessageTask.this);
	}
	
	private void taskFail(){
		setStatus(2);
		SyChatMessageVm cm=new SyChatMessageVm();
		// Reusing the task id lets saveOrUpdate replace the placeholder in place; content is the
		// local-path marker if the upload failed, or the uploaded-image marker if only the send
		// failed.
		cm.setId(getTaskId());
		cm.setCon(content);
		cm.setRe(brokerId);
		cm.setSe(BrokerConfig.getInstance().getLastBroker().getBrokerId());
		cm.setSt(new Date());
		cm.setStatus(1);
		ChatMessageDao chatDao = new ChatMessageDao();
		//保存错误信息
		chatDao.saveOrUpdate(cm);
		BrokerBroadcast.broadcastSendChatMessage(EsfSendChatMessageTask.this);
	}
	
	private static void uploadPhoto(final EsfSendChatMessageTask task){
		if (task.imgFile == null || !task.imgFile.exists()) {
			task.taskFail();
		} else {
			task.content = "[pic_file:" + task.imgFile.toString() + "]";
			ApiInputParams params = new ApiInputParams();
			params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
			params.put("Mark", 7);
			// compressImage can hand back the original file, so only a different, temporary file
			// is deleted once the upload answers.
			final File tempFile = ImageUtils.compressImage(BrokerApplication.gApplication, task.imgFile.toString(), 1280, 1024);
			OpenApi.uploadChatImage(params, tempFile, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					//上传后删除临时文件
					if(!task.imgFile.equals(tempFile)){
						tempFile.delete();
					}
					if (ret != null && ret.getStatusCode() == 1) {
						SyAppChatImgVm chatImg = ret.fromExtend(SyAppChatImgVm.class);
						if (chatImg != null && !StringUtils.isEmpty(chatImg.getPic())) {
							String imgUrl = chatImg.getPic().replace("\"", "");
							task.content = "[pic_" + imgUrl + "]";
							sendChatContent(task);
						} else {
							task.taskFail();
						}
					} else {
						task.taskFail();
					}
				}
			});
		}
	}
	
	
	private static void sendChatContent(final EsfSendChatMessageTask task){
		ApiInputParams params=new ApiInputParams("Rid",task.brokerId);
		params.put("Msg",task.content);
		OpenApi.sendChatMessage(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					task.taskSuccess(ret.fromExtend(SyChatMessageVm.class));
				} else {
					task.taskFail();
				}
			}
		});
	}
	
	public static void doBackground(final EsfSendChatMessageTask task){
		// Returns with no status change, record or broadcast when the receiver or content is
		// empty.
		if (StringUtils.isEmpty(task.brokerId) || StringUtils.isEmpty(task.content)){
			return;
		}
		task.setStatus(0);
		task.generateChatData();
		BrokerBroadcast.broadcastSendChatMessage(task);
		if(task.imgFile != null){
			uploadPhoto(task);
		} else {
			sendChatContent(task);
		}
	}
	
}
