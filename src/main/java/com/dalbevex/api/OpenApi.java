package com.dalbevex.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The server calls. Each runs off the main thread and answers its callback on the main thread with
 * a completed ApiStatus and the parsed answer (null when the request or the parsing failed).
 * Builders that put the params into the query are sent as GET; builders that ignore them are sent
 * as POST with the params form-encoded in the body; uploads as multipart.
 * The boolean flags (refresh, fromCache, fromLocal, ...) choose whether a cached early answer may
 * come first; no cache is kept, so they are ignored and every call answers once, completed.
 */
public class OpenApi {
	private static final String TAG = "OpenApi";
	private static final int GET = 0;
	private static final int POST = 1;
	private static final int UPLOAD = 2;
	/** GET whose answer is an image, not JSON. */
	private static final int IMAGE = 3;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	private static void request(final int kind, final String url, final ApiInputParams params,
			final File[] files, final IApiCallback cb) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = null;
				ApiBaseReturn ret = null;
				try {
					if (kind == POST) {
						bytes = ApiRequest.post(url, params);
					} else if (kind == UPLOAD) {
						bytes = ApiRequest.upload(url, params, files);
					} else {
						bytes = ApiRequest.get(url);
					}
					if (kind == IMAGE) {
						ret = bytes.length > 0 ? new ApiBaseReturn(1) : null;
					} else {
						ret = ApiBaseReturn.parse(new String(bytes, "UTF-8"));
					}
				} catch (IOException e) {
					Log.w(TAG, "request failed: " + url, e);
				}
				final byte[] answer = bytes;
				final ApiBaseReturn result = ret;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Other calls may have finished meanwhile: the callback sees its own answer.
						ApiRequest.data = answer;
						ApiStatus status = new ApiStatus();
						status.completed = true;
						cb.onApiResult(status, result);
					}
				});
			}
		});
	}

	public static void setServerUrl(String appCommonUrl, String appUrl, String downloadUrl, String uploadUrl) {
		ApiUrl.setBaseServerUrl(appCommonUrl);
		ApiUrl.setSubServerUrl(appUrl);
		ApiUrl.setFileDownloadServerUrl(downloadUrl);
		ApiUrl.setFileUploadServerUrl(uploadUrl);
	}

	// ACCOUNT

	public static void login(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getAccountLoginUrl(), params, null, cb);
	}

	public static void getAppInfo(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAppInfoUrl(params), null, null, cb);
	}

	public static void getVerification(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getVerificationUrl(), params, null, cb);
	}

	public static void register(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getAccountRegistertUrl(), params, null, cb);
	}

	public static void getJoinCompany(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getJoinCompanyUrl(), params, null, cb);
	}

	public static void getSendSmsVerfiyCode(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getAccountSendSmsVerfiyCode(), params, null, cb);
	}

	/** Fetches the captcha image at url; its bytes are left in ApiRequest.data. */
	public static void getSmeCodeImg(ApiInputParams params, String url, boolean refresh, IApiCallback cb) {
		request(IMAGE, url, null, null, cb);
	}

	public static void delImageCache(String url) {
		// No image cache is kept, so there is nothing to clear.
	}

	// COMMON

	public static void getAllArea(IApiCallback cb) {
		request(POST, ApiUrl.getALLAreaUrl(), null, null, cb);
	}

	public static void updateCommonDict(IApiCallback cb) {
		request(POST, ApiUrl.getCommonDictUrl(), null, null, cb);
	}

	public static void getIndexAd(boolean refresh, IApiCallback cb) {
		request(POST, ApiUrl.getIndexAdUrl(), null, null, cb);
	}

	public static void messageRemind(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getMessageRemindUrl(), params, null, cb);
	}

	// DEMAND LISTS

	public static void getAllSaleHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllSaleHouseUrl(params), null, null, cb);
	}

	public static void getAllSaleShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllSaleShopUrl(params), null, null, cb);
	}

	public static void getAllSaleOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllSaleOfficeUrl(params), null, null, cb);
	}

	public static void getAllSaleWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllSaleWarehouseUrl(params), null, null, cb);
	}

	public static void getAllRentHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllRentHouseUrl(params), null, null, cb);
	}

	public static void getAllRentShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllRentShopUrl(params), null, null, cb);
	}

	public static void getAllRentOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllRentOfficeUrl(params), null, null, cb);
	}

	public static void getAllRentWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllRentWarehouseUrl(params), null, null, cb);
	}

	public static void getAllToBuyHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToBuyHouseUrl(params), null, null, cb);
	}

	public static void getAllToBuyShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToBuyShopUrl(params), null, null, cb);
	}

	public static void getAllToBuyOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToBuyOfficeUrl(params), null, null, cb);
	}

	public static void getAllToBuyWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToBuyWarehouseUrl(params), null, null, cb);
	}

	public static void getAllToRentHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToRentHouseUrl(params), null, null, cb);
	}

	public static void getAllToRentShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToRentShopUrl(params), null, null, cb);
	}

	public static void getAllToRentOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToRentOfficeUrl(params), null, null, cb);
	}

	public static void getAllToRentWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllToRentWarehouseUrl(params), null, null, cb);
	}

	public static void getMySaleHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMySaleHouseUrl(params), null, null, cb);
	}

	public static void getMySaleShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMySaleShopUrl(params), null, null, cb);
	}

	public static void getMySaleOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMySaleOfficeUrl(params), null, null, cb);
	}

	public static void getMySaleWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMySaleWarehouseUrl(params), null, null, cb);
	}

	public static void getMyRentHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyRentHouseUrl(params), null, null, cb);
	}

	public static void getMyRentShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyRentShopUrl(params), null, null, cb);
	}

	public static void getMyRentOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyRentOfficeUrl(params), null, null, cb);
	}

	public static void getMyRentWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyRentWarehouseUrl(params), null, null, cb);
	}

	public static void getMyToBuyHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToBuyHouseUrl(params), null, null, cb);
	}

	public static void getMyToBuyShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToBuyShopUrl(params), null, null, cb);
	}

	public static void getMyToBuyOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToBuyOfficeUrl(params), null, null, cb);
	}

	public static void getMyToBuyWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToBuyWarehouseUrl(params), null, null, cb);
	}

	public static void getMyToRentHouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToRentHouseUrl(params), null, null, cb);
	}

	public static void getMyToRentShop(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToRentShopUrl(params), null, null, cb);
	}

	public static void getMyToRentOffice(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToRentOfficeUrl(params), null, null, cb);
	}

	public static void getMyToRentWarehouse(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyToRentWarehouseUrl(params), null, null, cb);
	}

	public static void getSmartRecommendSaleDemand(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getRecommendSaleDemandUrl(params), null, null, cb);
	}

	public static void getSmartRecommendBuyDemand(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getRecommendBuyDemandUrl(params), null, null, cb);
	}

	// DEMAND DETAIL

	public static void getSingleDemandDetail(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getSingleDemandUrl(params), null, null, cb);
	}

	public static void viewSaleDemandDetail(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.viewSaleDemandUrl(params), null, null, cb);
	}

	public static void viewRentDemandDetail(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.viewRentDemandUrl(params), null, null, cb);
	}

	public static void viewToBuyDemandDetail(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.viewToBuyDemandUrl(params), null, null, cb);
	}

	public static void viewToRentDemandDetail(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.viewToRentDemandUrl(params), null, null, cb);
	}

	public static void viewDemandExtend(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.viewDemandExtendUrl(params), null, null, cb);
	}

	public static void getDemandFollowList(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getDemandFollowListUrl(params), null, null, cb);
	}

	public static void setDemandLevel(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.setDemandLevelUrl(), params, null, cb);
	}

	// DEMAND EDIT

	public static void getSaleDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(GET, ApiUrl.getSaleDemandInfoUrl(params), null, null, cb);
	}

	public static void getRentDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(GET, ApiUrl.getRentDemandInfoUrl(params), null, null, cb);
	}

	public static void getToBuyDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(GET, ApiUrl.getToBuyDemandInfoUrl(params), null, null, cb);
	}

	public static void getToRentDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(GET, ApiUrl.getToRentDemandInfoUrl(params), null, null, cb);
	}

	public static void saveSaleDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.saveSaleDemandInfoUrl(params), params, null, cb);
	}

	public static void saveRentDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.saveRentDemandInfoUrl(params), params, null, cb);
	}

	public static void saveToBuyDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.saveToBuyDemandInfoUrl(), params, null, cb);
	}

	public static void saveToRentDemandInfo(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.saveToRentDemandInfoUrl(), params, null, cb);
	}

	public static void getDemandImages(ApiInputParams params, IApiCallback cb) {
		request(GET, ApiUrl.getDemandImagesUrl(params), null, null, cb);
	}

	public static void uploadDemandImage(ApiInputParams params, File[] files, IApiCallback cb) {
		request(UPLOAD, ApiUrl.uploadDemandImageUrl(), params, files, cb);
	}

	public static void deleteDemandPhoto(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.deleteDemandPhotoUrl(), params, null, cb);
	}

	public static void setDemandPhotoType(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.setDemandPhotoTypeUrl(), params, null, cb);
	}

	public static void addDemandImg(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.addDemandImgUrl(), params, null, cb);
	}

	public static void checkHouseRepeat(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.checkHouseRepeatUrl(), params, null, cb);
	}

	public static void setShareHouse(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.setShareHouseUrl(), params, null, cb);
	}

	public static void getHouseRepository(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getHouseRepositoryUrl(params), null, null, cb);
	}

	public static void getHouseRepositySubs(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getHouseRepositySubsUrl(params), null, null, cb);
	}

	public static void getUnitNoOfHousings(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getUnitNoOfHousingsUrl(params), null, null, cb);
	}

	public static void getAllRoomNoOfHousingNo(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllRoomNoOfHousingNoUrl(params), null, null, cb);
	}

	public static void getAllRoomNo(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAllRoomNoUrl(params), null, null, cb);
	}

	public static void getKeyManSearch(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getKeyManSearchUrl(params), null, null, cb);
	}

	// CUSTOMER

	public static void getCustomerList(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getCustomerList(params), null, null, cb);
	}

	public static void getCustomerDetail(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getCustomerDetailUrl(params), null, null, cb);
	}

	public static void getCustomerDeta(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getCustomerDetaUrl(params), null, null, cb);
	}

	public static void getCustomerInfo(ApiInputParams params, IApiCallback cb) {
		request(GET, ApiUrl.getCustomerInfoUrl(params), null, null, cb);
	}

	public static void saveCustomerInfo(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.saveCustomerInfoUrl(), params, null, cb);
	}

	public static void getFollowList(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getFollowListUrl(params), null, null, cb);
	}

	public static void getCallBack(ApiInputParams params, IApiCallback cb) {
		request(GET, ApiUrl.getCallBackUrl(params), null, null, cb);
	}

	public static void getYunTongXunStatus(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getYunTongXunStatusUrl(), params, null, cb);
	}

	public static void getBusinessBaseSettingView(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getBusinessBaseSettingViewUrl(params), null, null, cb);
	}

	// FOLLOW, GUANGBO

	public static void followDemand(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.followDemandUrl(params), params, null, cb);
	}

	public static void uploadRelatedPhoto(ApiInputParams params, File[] files, IApiCallback cb) {
		request(UPLOAD, ApiUrl.uploadRelatedPhotoUrl(), params, files, cb);
	}

	public static void getGuangBoList(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getGuangBoListUrl(params), null, null, cb);
	}

	public static void addGuangBo(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.addGuangBoUrl(), params, null, cb);
	}

	// STATISTICS, TASKS, DAILY REPORTS

	public static void getStatIndex(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getStatIndexUrl(params), null, null, cb);
	}

	public static void getEmployeeDepartmentRankApp(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getEmployeeDepartmentRankAppUrl(params), null, null, cb);
	}

	public static void getEmployeeRankApp(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getEmployeeRankAppUrl(params), null, null, cb);
	}

	public static void getIndexMyStatDemandFlotJson(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getIndexMyStatDemandFlotJsonUrl(params), null, null, cb);
	}

	public static void getIndexSubStatDemandFlotJson(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getIndexSubStatDemandFlotJsonUrl(params), null, null, cb);
	}

	public static void getIndexStatDemandFollowFlotJson(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getIndexStatDemandFollowFlotJsonUrl(params), null, null, cb);
	}

	public static void getIndexDetailDemandData(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getIndexDetailDemandDataUrl(params), null, null, cb);
	}

	public static void getMyAgentTask(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getMyAgentTaskUrl(params), null, null, cb);
	}

	public static void getHistoryAgentTask(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getHistoryAgentTaskUrl(params), null, null, cb);
	}

	public static void getBrokerAttendanceTask(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getBrokerAttendanceTaskUrl(params), null, null, cb);
	}

	public static void getMyDailyWorkReport(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getyMyDailyWorkReportUrl(params), null, null, cb);
	}

	public static void getSubDailyWorkReport(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getSubDailyWorkReportUrl(params), null, null, cb);
	}

	public static void getDetailWorkReport(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getDetailWorkReportUrl(params), null, null, cb);
	}

	public static void addDailyWorkReport(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getAddDailyWorkReportUrl(params), params, null, cb);
	}

	// ADDRESS BOOK, CHAT

	public static void getAddressBook(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getAddressBookUrl(params), null, null, cb);
	}

	public static void getDepartmentAddressBook(ApiInputParams params, boolean refresh, IApiCallback cb) {
		request(GET, ApiUrl.getDepartmentAddressBookUrl(params), null, null, cb);
	}

	public static void getBrokerOnline(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.getBrokerOnlineUrl(), params, null, cb);
	}

	public static void sendChatMessage(ApiInputParams params, IApiCallback cb) {
		request(POST, ApiUrl.sendChatMessageUrl(), params, null, cb);
	}

	public static void uploadChatImage(ApiInputParams params, File file, IApiCallback cb) {
		request(UPLOAD, ApiUrl.uploadChatImageUrl(), params, new File[] { file }, cb);
	}
}
