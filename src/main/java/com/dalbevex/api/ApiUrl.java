/*
 * Builds the request URLs the client calls as plain strings. Each URL getter joins a base address,
 * a relative action path constant and a query string from getUrlParams. The base is one of four
 * mutable static addresses, or for one getter a fixed private one. getUrlParams URL-encodes the
 * caller's parameter values and puts the platform entry into every parameter set it builds from.
 * Setters normalize the shared base addresses to end in a slash, and each getter reads them when
 * it runs, so set them before building URLs. getPicUrl and getBigPicUrl turn stored file paths
 * into full download addresses.
 */
package com.dalbevex.api;

import android.annotation.SuppressLint;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Holds only static members and declares no constructor. All state lives in the static
 * base-address fields, which every caller in the process shares without synchronization or
 * volatile. A thread building a URL while another thread calls a setter may therefore see either
 * the old or the new base.
 */
public class ApiUrl {
	/**
	 * Private and final, so it cannot be redirected at runtime. getAppInfoUrl is the only method
	 * that reads it. It already ends in a slash, so an action path can be appended directly.
	 */
	private static final String API_SERVER_URL = "http://api2.vendor.example/";
	
	/**
	 * Value of the platform query parameter that getUrlParams puts into every parameter set.
	 * Changing it changes every generated request at once, including image download URLs from
	 * getPicUrl.
	 */
	public static final String PLATFORM = "esf";
	
	/**
	 * Base for the account, GuangBo, follow, bulletin, chat, new-house, agreement, integral,
	 * call-center and daily report calls. It is public and mutable. Assigning it directly skips
	 * the trailing-slash normalization that setBaseServerUrl applies, and every getter
	 * concatenates an action path straight after it.
	 */
	public static String BASE_SERVER_URL = "http://app.esf.common.agency.example/";
	/**
	 * Base for the listing, demand detail, customer, work group, statistics, agent task and
	 * housing lookup calls. The same mutability rules as BASE_SERVER_URL apply: a getter uses
	 * whatever value the field holds when it runs.
	 */
	public static String SUB_SERVER_URL = "http://app.esf.agency.example/";
	/**
	 * Prefix getPicUrl puts before any path that does not start with http. Its trailing slash lets
	 * getPicUrl drop a leading slash from the path, so the join has exactly one separator.
	 */
	public static  String FILE_DOWNLOAD_SERVER_URL = "http://img.agency.example/";
	/**
	 * Base for every Upload/ action: demand, related, chat, icon, log and person card uploads. It
	 * is kept separate from the download base used for reading images.
	 */
	public static  String FILE_UPLOAD_SERVER_URL = "http://file.agency.example/";
	
	/**
	 * @param baseServerUrl
	 *            the baseServerUrl to set
	 */
	public static void setBaseServerUrl(String baseServerUrl) {
		// Stores the value, then appends a slash if one is missing, so later getters produce base
		// + '/' + action path. A null argument throws NullPointerException at endsWith, and by
		// then the field already holds null. An empty string becomes '/'.
		BASE_SERVER_URL = baseServerUrl;
		// Adds at most one slash, and only when the value lacks one at the end: 'abc' becomes
		// 'abc/', while 'abc/' and 'abc//' are left unchanged.
		if (!BASE_SERVER_URL.endsWith("/")) {
			BASE_SERVER_URL += "/";
		}
	}
	
	/**
	 * @param subServerUrl
	 *            the subServerUrl to set
	 */
	public static void setSubServerUrl(String subServerUrl) {
		// Applies the same normalization as setBaseServerUrl to the sub-server base. A null
		// argument throws after the field has been set to null, and 'abc' is stored as 'abc/'.
		SUB_SERVER_URL = subServerUrl;
		if (!SUB_SERVER_URL.endsWith("/")) {
			SUB_SERVER_URL += "/";
		}
	}
	
	/**
	 * @param fileServerUrl
	 *            the fileServerUrl to set
	 */
	public static void setFileDownloadServerUrl(String fileServerUrl) {
		// Normalizes the download base. getPicUrl relies on the trailing slash added here when it
		// decides whether to strip a leading slash from a relative path.
		FILE_DOWNLOAD_SERVER_URL = fileServerUrl;
		if (!FILE_DOWNLOAD_SERVER_URL.endsWith("/")) {
			FILE_DOWNLOAD_SERVER_URL += "/";
		}
	}
	
	/**
	 * @param fileServerUrl
	 *            the fileServerUrl to set
	 */
	public static void setFileUploadServerUrl(String fileServerUrl) {
		// Applies the same trailing-slash rule to the upload base, which every Upload/ action
		// getter reads.
		FILE_UPLOAD_SERVER_URL = fileServerUrl;
		if (!FILE_UPLOAD_SERVER_URL.endsWith("/")) {
			FILE_UPLOAD_SERVER_URL += "/";
		}
	}
	
	/**
	 * Produces the query string, including its leading '?', for every getter. A null or empty
	 * input is replaced by a fresh ApiInputParams, so the caller's object is touched only when it
	 * already has entries. In that case the platform entry is put into the passed object itself
	 * and stays there after the call. Passing the same object to two getters calls put on it
	 * twice.
	 */
	private static String getUrlParams(ApiInputParams params) {
		if (params == null || params.size() == 0) {
			params = new ApiInputParams();
		}
		// Put after the caller's entries. Where it lands in the output follows the iteration order
		// of ApiInputParams.
		params.put("platform", PLATFORM);
		StringBuilder sb = new StringBuilder();
		
		// An entry with a null value is skipped entirely, key included. Keys are written without
		// any encoding, so they must already be URL-safe.
		for (Pair<String, Object> entry : params) {
			if (entry.second != null) {
				String value = entry.second.toString();
				try {
					// Form encoding: a space becomes '+', '&' becomes '%26' and '=' becomes '%3D',
					// so a value cannot break the key=value&key=value structure. The Java platform
					// is required to support UTF-8, so the catch is effectively unreachable. If it
					// ran, the unencoded value would be written.
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Every pair ends with '&'. For example, entries page=2 and key='a b' followed by
				// platform give 'page=2&key=a+b&platform=esf&' before trimming.
				sb.append(String.format("%s=%s&", entry.first, value));
			}
		}
		
		String ret = sb.toString();
		// Removes the one trailing separator the loop leaves, so 'page=2&platform=esf&' becomes
		// 'page=2&platform=esf'.
		if (ret.endsWith("&")) {
			ret = ret.substring(0, ret.length() - 1);
		}
		
		// Adds '?' only when at least one pair was written. If no entry had a non-null value, the
		// method returns an empty string and the URL ends at the action path.
		if (ret.length() > 0) {
			ret = "?" + ret;
		}
		return ret;
	}
	
	/**
	 * 得到文件完整连接地址
	 */
	@SuppressLint("DefaultLocale")
	public static String getPicUrl(String path) {
		// Maps a null, empty or whitespace-only path to null instead of a URL, so callers of this
		// method and of getBigPicUrl must handle a null result.
		if (path == null || path.trim().length() == 0) {
			path = null;
		} else {
			// Takes up to four leading characters and lowercases them, so 'HTTP', 'http' and
			// 'https' prefixes all count as absolute. A path shorter than four characters, such as
			// 'a.j', can never match. DefaultLocale is suppressed for this toLowerCase call, which
			// uses the default locale.
			String start = path.substring(0, Math.min(4, path.length())).toLowerCase();
			// Returns an absolute path exactly as passed, untrimmed and without the platform
			// parameter.
			if (!"http".equals(start)) {
				// Avoids a double slash at the join: with the download base ending in '/',
				// '/img/a.jpg' becomes 'img/a.jpg'. Only one leading slash is removed, and this
				// test runs before trimming, so a path starting with a space keeps its slash.
				if (FILE_DOWNLOAD_SERVER_URL.endsWith("/") && path.startsWith("/")) {
					path = path.substring(1);
				}
				// Trims after the slash check. For 'img/a.jpg' the result is the download base +
				// 'img/a.jpg' + '?platform=esf'.
				path = FILE_DOWNLOAD_SERVER_URL + path.trim() + getUrlParams(null);
			}
		}
		return path;
	}
	
	/**
	 * 得到文件大图片的连接地址
	 */
	public static String getBigPicUrl(String path) {
		// Expects a non-null path, because contains on null throws NullPointerException before
		// getPicUrl's null handling is reached. A blank path passes through unchanged, and
		// getPicUrl then returns null.
		String url = path;
		// Checks the uppercase marker first. String.replace changes every occurrence, so
		// 'a_S.b_S.jpg' becomes 'a.b.jpg'. The lowercase marker is handled only when no uppercase
		// one exists, so 'a_s.jpg' becomes 'a.jpg'. A path with neither marker goes on unchanged.
		if (url.contains("_S.")) {
			url = url.replace("_S.", ".");
		} else if (url.contains("_s.")) {
			url = url.replace("_s.", ".");
		}
		// Applies getPicUrl's absolute-or-relative rules and platform parameter to the rewritten
		// name.
		return getPicUrl(url);
	}
	
	// ACCOUNT
	public static final String ACTION_LOGIN = "Account/Login";
	public static final String ACTION_LOGOUT = "Account/Logout";
	public static final String ACTION_REGISTER = "Account/Register";
	public static final String ACTION_GET_COMMON_DICT = "Common/GetCommonDict";
	public static final String ACTION_GET_ALL_AREA = "Common/GetAllArea";

	/**
	 * Passes null, so the query holds only the platform entry. With a base of 'b/' the result is
	 * 'b/Account/Login?platform=esf'.
	 */
	public static String getAccountLoginUrl() {
		return BASE_SERVER_URL + ACTION_LOGIN + getUrlParams(null);
	}
	
	public static String getAccountLogoutUrl() {
		return BASE_SERVER_URL + ACTION_LOGOUT + getUrlParams(null);
	}
	
	/**
	 * Built the same way as the login URL on the register path. No caller parameters reach the
	 * query.
	 */
	public static String getAccountRegistertUrl() {
		return BASE_SERVER_URL + ACTION_REGISTER + getUrlParams(null);
	}
	
	/**
	 * The dictionary and area lookups use the base server, even though their paths start with
	 * Common/, and they carry only the platform parameter.
	 */
	public static String getCommonDictUrl() {
		return BASE_SERVER_URL + ACTION_GET_COMMON_DICT + getUrlParams(null);
	}
	
	public static String getALLAreaUrl() {
		return BASE_SERVER_URL + ACTION_GET_ALL_AREA + getUrlParams(null);
	}
	
	// LIST
	public static final String ACTION_GET_MY_SALE_HOUSE = "Home/MyForSaleHouse";
	/**
	 * Listing paths come in pairs: a My variant and an all-records variant for each of house, shop
	 * and office. The getters below resolve them against SUB_SERVER_URL.
	 */
	public static final String ACTION_GET_MY_SALE_SHOP = "Home/MyForSaleShop";
	public static final String ACTION_GET_MY_SALE_OFFICE = "Home/MyForSaleOffice";
	public static final String ACTION_GET_ALL_SALE_HOUSE = "Home/ForSaleHouse";
	public static final String ACTION_GET_ALL_SALE_SHOP = "Home/ForSaleShop";
	public static final String ACTION_GET_ALL_SALE_OFFICE = "Home/ForSaleOffice";
	
	/**
	 * Rent listings follow the same My/all pairing for house, shop and office.
	 */
	public static final String ACTION_GET_MY_RENT_HOUSE = "Home/MyForRentHouse";
	public static final String ACTION_GET_MY_RENT_SHOP = "Home/MyForRentShop";
	public static final String ACTION_GET_MY_RENT_OFFICE = "Home/MyForRentOffice";
	public static final String ACTION_GET_ALL_RENT_HOUSE = "Home/ForRentHouse";
	public static final String ACTION_GET_ALL_RENT_SHOP = "Home/ForRentShop";
	public static final String ACTION_GET_ALL_RENT_OFFICE = "Home/ForRentOffice";
	
	/**
	 * ToBuy listings use the same pairing and the same sub-server base.
	 */
	public static final String ACTION_GET_MY_TOBUY_HOUSE = "Home/MyToBuyHouse";
	public static final String ACTION_GET_MY_TOBUY_SHOP = "Home/MyToBuyShop";
	public static final String ACTION_GET_MY_TOBUY_OFFICE = "Home/MyToBuyOffice";
	public static final String ACTION_GET_ALL_TOBUY_HOUSE = "Home/ToBuyHouse";
	public static final String ACTION_GET_ALL_TOBUY_SHOP = "Home/ToBuyShop";
	public static final String ACTION_GET_ALL_TOBUY_OFFICE = "Home/ToBuyOffice";
	
	/**
	 * ToRent listings complete the four listing families; their getters differ only in the
	 * constant they join.
	 */
	public static final String ACTION_GET_MY_TORENT_HOUSE = "Home/MyToRentHouse";
	public static final String ACTION_GET_MY_TORENT_SHOP = "Home/MyToRentShop";
	public static final String ACTION_GET_MY_TORENT_OFFICE = "Home/MyToRentOffice";
	public static final String ACTION_GET_ALL_TORENT_HOUSE = "Home/ToRentHouse";
	public static final String ACTION_GET_ALL_TORENT_SHOP = "Home/ToRentShop";
	public static final String ACTION_GET_ALL_TORENT_OFFICE = "Home/ToRentOffice";
	
	/**
	 * Caller parameters go into the query, encoded, and platform is added to them. For example, an
	 * object holding page=1 gives the sub base + 'Home/MyForSaleHouse?page=1&platform=esf' when
	 * iteration keeps insertion order.
	 */
	public static String getMySaleHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_SALE_HOUSE + getUrlParams(params);
	}
	
	public static String getMySaleShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_SALE_SHOP + getUrlParams(params);
	}
	
	public static String getMySaleOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_SALE_OFFICE + getUrlParams(params);
	}
	
	/**
	 * Differs from getMySaleHouseUrl only in its action path. Both use the sub base and the same
	 * query rules.
	 */
	public static String getAllSaleHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_SALE_HOUSE + getUrlParams(params);
	}
	
	public static String getAllSaleShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_SALE_SHOP + getUrlParams(params);
	}
	
	public static String getAllSaleOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_SALE_OFFICE + getUrlParams(params);
	}
	
	/**
	 * Same construction as the sale getters, on the rent-house path.
	 */
	public static String getMyRentHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_RENT_HOUSE + getUrlParams(params);
	}
	
	public static String getMyRentShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_RENT_SHOP + getUrlParams(params);
	}
	
	public static String getMyRentOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_RENT_OFFICE + getUrlParams(params);
	}
	
	/**
	 * Builds the all-records rent URL. Any paging or search values must be in params, because this
	 * is the only place the query gets them.
	 */
	public static String getAllRentHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_RENT_HOUSE + getUrlParams(params);
	}
	
	public static String getAllRentShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_RENT_SHOP + getUrlParams(params);
	}
	
	public static String getAllRentOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_RENT_OFFICE + getUrlParams(params);
	}
	
	/**
	 * ToBuy getters repeat the listing pattern on the sub base.
	 */
	public static String getMyToBuyHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TOBUY_HOUSE + getUrlParams(params);
	}
	
	public static String getMyToBuyShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TOBUY_SHOP + getUrlParams(params);
	}
	
	public static String getMyToBuyOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TOBUY_OFFICE + getUrlParams(params);
	}
	
	public static String getAllToBuyHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TOBUY_HOUSE + getUrlParams(params);
	}
	
	public static String getAllToBuyShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TOBUY_SHOP + getUrlParams(params);
	}
	
	public static String getAllToBuyOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TOBUY_OFFICE + getUrlParams(params);
	}
	
	/**
	 * ToRent getters repeat the listing pattern on the sub base.
	 */
	public static String getMyToRentHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TORENT_HOUSE + getUrlParams(params);
	}
	
	public static String getMyToRentShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TORENT_SHOP + getUrlParams(params);
	}
	
	public static String getMyToRentOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TORENT_OFFICE + getUrlParams(params);
	}
	
	public static String getAllToRentHouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TORENT_HOUSE + getUrlParams(params);
	}
	
	public static String getAllToRentShopUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TORENT_SHOP + getUrlParams(params);
	}
	
	public static String getAllToRentOfficeUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TORENT_OFFICE + getUrlParams(params);
	}
	
	//查看详细信息
	public static final String ACTION_VIEW_SALE_DEMAND = "Home/ViewForSaleDemand";
	public static final String ACTION_VIEW_RENT_DEMAND = "Home/ViewForRentDemand";
	/**
	 * Defined in this group but used by getIndexDetailDemandDataUrl in the statistics group.
	 */
	public static final String ACTION_DETAIL_DEMANDDATA = "Home/GetIndexDetailDemandData";
	public static final String ACTION_VIEW_DEMAND_EXTEND = "Home/ViewDemandExtend";
	public static final String ACTION_VIEW_TOBUY_DEMAND = "Home/ViewToBuyDemand";
	public static final String ACTION_VIEW_TORENT_DEMAND = "Home/ViewToRentDemand";
	public static final String ACTION_GET_SINGLE_DEMAND = "Home/GetSingleDemand";
	public static final String ACTION_RECOMMEND_BUY_DEMAND = "Home/SaleToBuyDemand";
	public static final String ACTION_RECOMMEND_SALE_DEMAND = "Home/BuyToSaleDemand";
	/**
	 * These Common/ paths go to SUB_SERVER_URL through their getters, unlike the account-group
	 * Common/ paths, which use BASE_SERVER_URL.
	 */
	public static final String ACTION_GET_HOUSE_REPOSITORY = "Common/GetHouseRepository";
	public static final String ACTION_GET_HOUSE_SCHOOL = "Common/GetHouseSchoolText";
	public static final String ACTION_GET_DEMAND_BY_INDENT = "Home/GetDemandByIndent";

	/**
	 * Detail views pass the caller's parameters through getUrlParams, so any identifier supplied
	 * travels URL-encoded in the query.
	 */
	public static String viewSaleDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_VIEW_SALE_DEMAND + getUrlParams(params);
	}
	
	public static String viewRentDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_VIEW_RENT_DEMAND + getUrlParams(params);
	}
	
	public static String viewDemandExtendUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_VIEW_DEMAND_EXTEND + getUrlParams(params);
	}
	
	public static String viewToBuyDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_VIEW_TOBUY_DEMAND + getUrlParams(params);
	}
	
	public static String viewToRentDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_VIEW_TORENT_DEMAND + getUrlParams(params);
	}
	
	/**
	 * Builds the single-demand URL on the sub base. An empty params object is swapped for a fresh
	 * one, leaving only platform in the query.
	 */
	public static String getSingleDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_SINGLE_DEMAND + getUrlParams(params);
	}
	
	/**
	 * The two recommendation getters use mirrored paths, SaleToBuy and BuyToSale, on the same sub
	 * base.
	 */
	public static String getRecommendBuyDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_RECOMMEND_BUY_DEMAND + getUrlParams(params);
	}
	
	public static String getRecommendSaleDemandUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_RECOMMEND_SALE_DEMAND + getUrlParams(params);
	}
	
	public static String getHouseRepositoryUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_HOUSE_REPOSITORY + getUrlParams(params);
	}
	
	public static String getHouseSchoolUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_HOUSE_SCHOOL + getUrlParams(params);
	}
	
	/**
	 * Builds its URL from the sub base and ACTION_GET_DEMAND_BY_INDENT with the caller's
	 * parameters, even though its name lacks the Url suffix its neighbours use.
	 */
	public static String getDemandByIndent(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_DEMAND_BY_INDENT + getUrlParams(params);
	}
	
	//CRUD
	public static final String ACTION_FAVORITE_DEMAND = "Home/ToFavorite";
	public static final String ACTION_SET_DEMAND_LEVEL = "Home/SetDemandLevel";
	/**
	 * Holds the same path as ACTION_ADD_GUANGBO, so guangboDemandUrl and addGuangBoUrl produce
	 * identical URLs.
	 */
	public static final String ACTION_GUANGBO_DEMAND = "Home/AddGuangBo";
	public static final String ACTION_FOLLOW_DEMAND = "Home/AddFollow";

	/**
	 * The favorite and level calls use the sub base and put only platform in the query.
	 */
	public static String favoriteDemandUrl() {
		return SUB_SERVER_URL + ACTION_FAVORITE_DEMAND + getUrlParams(null);
	}
	
	public static String setDemandLevelUrl() {
		return SUB_SERVER_URL + ACTION_SET_DEMAND_LEVEL + getUrlParams(null);
	}
	
	/**
	 * Switches to BASE_SERVER_URL for the GuangBo path, matching addGuangBoUrl.
	 */
	public static String guangboDemandUrl() {
		return BASE_SERVER_URL + ACTION_GUANGBO_DEMAND + getUrlParams(null);
	}
	
	public static String followDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_FOLLOW_DEMAND + getUrlParams(null);
	}
	
	//GUANGBO FOLLOW
	public static final String ACTION_GET_GUANGBO_INFO = "Home/GetGuangBoInfo";
	public static final String ACTION_GET_GUANGBO_LIST = "Home/GetGuangBoList";
	public static final String ACTION_ADD_GUANGBO = "Home/AddGuangBo";
	public static final String ACTION_ADD_FOLLOW_REVIEW = "Home/AddFollowReview";
	public static final String ACTION_ADD_FOLLOW_DECIDE = "Home/AddFollowDecide";
	public static final String ACTION_GET_FOLLOW_INFO = "Home/GetFollowInfo";
	/**
	 * Maps the demand follow list getter to the GetDemandNewFollowList action.
	 */
	public static final String ACTION_GET_DEMAND_FOLLOW = "Home/GetDemandNewFollowList";
	public static final String ACTION_GET_GUANGBO_REVIEW_LIST = "Home/GetGuangBoReviewList";
	public static final String ACTION_GET_FOLLOW_REVIEW_LIST = "Home/GetOneFollowReviewList";
	public static final String ACTION_GET_FOLLOW_LIST = "Home/GetFollowList";
	public static final String ACTION_GET_MY_FOLLOW_LIST = "Home/GetMyReleaseFollowList";
	public static final String ACTION_GET_MY_GUANGBO_LIST = "Home/GetMyReleaseGuangBoList";
	
	/**
	 * Every GuangBo and follow getter in this group resolves against BASE_SERVER_URL.
	 */
	public static String getGuangBoInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_GUANGBO_INFO + getUrlParams(params);
	}
	
	public static String getGuangBoListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_GUANGBO_LIST + getUrlParams(params);
	}
	
	/**
	 * Gives the same result as guangboDemandUrl, because both join the same base and path with an
	 * empty parameter set.
	 */
	public static String addGuangBoUrl() {
		return BASE_SERVER_URL + ACTION_ADD_GUANGBO + getUrlParams(null);
	}
	
	/**
	 * The follow review and follow decide getters take no parameters, so their URLs differ only by
	 * path.
	 */
	public static String addFollowReviewUrl() {
		return BASE_SERVER_URL + ACTION_ADD_FOLLOW_REVIEW + getUrlParams(null);
	}
	
	public static String addFollowDecideUrl() {
		return BASE_SERVER_URL + ACTION_ADD_FOLLOW_DECIDE + getUrlParams(null);
	}
	
	public static String getFollowInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOLLOW_INFO + getUrlParams(params);
	}
	
	/**
	 * Passes the caller's parameters into the query of the demand follow list action on the base
	 * server.
	 */
	public static String getDemandFollowListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_DEMAND_FOLLOW + getUrlParams(params);
	}
	
	public static String getGuangBoReviewListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_GUANGBO_REVIEW_LIST + getUrlParams(params);
	}
	
	public static String getFollowReviewListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOLLOW_REVIEW_LIST + getUrlParams(params);
	}
	
	public static String getFollowListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_FOLLOW_LIST + getUrlParams(params);
	}
	
	/**
	 * The 'my' follow and 'my' GuangBo lists use the MyRelease paths, with the caller's parameters
	 * encoded.
	 */
	public static String getMyFollowListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_FOLLOW_LIST + getUrlParams(params);
	}
	
	public static String getMyGuangBoListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_GUANGBO_LIST + getUrlParams(params);
	}
	
	//BULLETIN
	public final static String ACTION_GET_BULLETIN_LIST = "Home/BulletinList";
	public final static String ACTION_GET_BULLETIN_INFO = "Home/BulletinInfo";

	/**
	 * Bulletin list and detail differ only in action path and both forward caller parameters.
	 */
	public static String getBulletinListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BULLETIN_LIST + getUrlParams(params);
	}
	
	public static String getBulletinInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BULLETIN_INFO + getUrlParams(params);
	}
	
	//IMG VIEW
	public static final String ACTION_UPLOAD_DEMAND_IMAGE = "Upload/AppUploadDemandImage";
	public static final String ACTION_UPLOAD_RELATED_IMAGE = "Upload/AppUploadRelatedPhoto";
	public static final String ACTION_UPLOAD_ICON= "Upload/AppUploadIcon";
	public static final String ACTION_UPLOAD_CHAT_IMAGE = "Upload/AppUploadChatImg";
	public static final String ACTION_UPLOAD_APPLOG = "Upload/AppUploadLog";
	/**
	 * Grouped with the uploads but joined to SUB_SERVER_URL by getViewPhoneUrl, not to the upload
	 * base.
	 */
	public static final String ACTION_VIEW_PHONE = "Home/SetVeiwPhoneLog";
	
	/**
	 * Passes null, so the query holds only platform. The base is FILE_UPLOAD_SERVER_URL, separate
	 * from the download base getPicUrl uses.
	 */
	public static String uploadDemandImageUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_DEMAND_IMAGE + getUrlParams(null);
	}
	
	public static String uploadRelatedPhotoUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_RELATED_IMAGE + getUrlParams(null);
	}
	
	public static String uploadChatImageUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_CHAT_IMAGE + getUrlParams(null);
	}
	
	public static String uploadIconUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_ICON + getUrlParams(null);
	}
	
	/**
	 * The log upload shares the upload base and empty query with the image uploads.
	 */
	public static String uploadAppLogUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_APPLOG + getUrlParams(null);
	}
	
	/**
	 * Builds the phone-view URL on the sub base, even though its constant sits among the upload
	 * paths.
	 */
	public static String getViewPhoneUrl() {
		return SUB_SERVER_URL + ACTION_VIEW_PHONE + getUrlParams(null);
	}
	
	//CHAT
	public final static String ACTION_GET_RELATED_ME = "Home/AndIRelated";
	public final static String ACTION_GET_MESSAGE_REMIND = "Home/MessageRemind";
	public final static String ACTION_GET_RELATED_ME_UNREAD = "Home/AndIRelatedNoRead";
	public final static String ACTION_GET_CHAT_MESSAGE_LIST = "Home/GetChatMessageList";
	public final static String ACTION_SEND_CHAT_MESSAGE = "Home/SendChatMsg";
	public static final String ACTION_GET_USER_CHAT_MESSAGE_LIST = "Home/GetUserMessageList";
	public static final String ACTION_GET_CHATMESSAGET = "Home/GetChatMessaget";
	public static final String ACTION_GET_BROKER_ONLINE = "Home/GetBrokerOnline";
	public static final String ACTION_GET_BROKER_INFO = "Home/GetBrokerInfo";
	public static final String ACTION_GET_ADDRESS_BOOK="Home/AddressBook";
	/**
	 * AddressBook2 and AddressBook3 are separate actions. Which one a request hits depends on the
	 * getter called.
	 */
	public static final String ACTION_GET_ADDRESS_BOOK2="Home/AddressBook2";
	public static final String ACTION_GET_ADDRESS_BOOK3="Home/AddressBook3";
	public static final String ACTION_GET_APP_UPGRADE = "Home/GetAppUpgrade";
	public static final String ACTION_GET_TVAPP_UPGRADE = "Home/GetTvAppUpgrade";
	/**
	 * The chat and related-me getters all use BASE_SERVER_URL. Only the list getters forward
	 * caller parameters.
	 */
	public static String getRelatedMeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_RELATED_ME + getUrlParams(params);
	}
	
	public static String getMessageRemindUrl() {
		return BASE_SERVER_URL + ACTION_GET_MESSAGE_REMIND + getUrlParams(null);
	}
	
	public static String getRelatedMeUnreadUrl() {
		return BASE_SERVER_URL + ACTION_GET_RELATED_ME_UNREAD + getUrlParams(null);
	}
	
	public static String getChatMessageListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_CHAT_MESSAGE_LIST + getUrlParams(params);
	}
	
	public static String sendChatMessageUrl() {
		return BASE_SERVER_URL + ACTION_SEND_CHAT_MESSAGE + getUrlParams(null);
	}
	
	public static String getUserChatMessageListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_USER_CHAT_MESSAGE_LIST + getUrlParams(params);
	}
	
	public static String getChatMessagetUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_CHATMESSAGET + getUrlParams(params);
	}
	
	/**
	 * The broker online and broker info getters take no parameters, so only platform is in their
	 * query.
	 */
	public static String getBrokerOnlineUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ONLINE + getUrlParams(null);
	}
	
	public static String getBrokerInfoUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_INFO + getUrlParams(null);
	}
	
	/**
	 * The no-argument overload targets ACTION_GET_ADDRESS_BOOK. The same-named overload with
	 * parameters targets ACTION_GET_ADDRESS_BOOK2, so choosing an overload also chooses the server
	 * action.
	 */
	public static String getAddressBookUrl() {
		return BASE_SERVER_URL + ACTION_GET_ADDRESS_BOOK + getUrlParams(null);
	}
	/**
	 * Uses a different action path from the no-argument overload. Calling it with null still
	 * yields AddressBook2 with only platform in the query.
	 */
	public static String getAddressBookUrl(ApiInputParams params){
		return BASE_SERVER_URL + ACTION_GET_ADDRESS_BOOK2 + getUrlParams(params);
	}
	/**
	 * Builds the department address book URL on the AddressBook3 path, with the caller's
	 * parameters encoded.
	 */
	public static String getDepartmentAddressBookUrl(ApiInputParams params){
		return BASE_SERVER_URL + ACTION_GET_ADDRESS_BOOK3 + getUrlParams(params);
	}
	
	/**
	 * The app and TV app upgrade checks differ only in action path. Both forward caller parameters
	 * on the base server.
	 */
	public static String getAppUpgradeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_APP_UPGRADE + getUrlParams(params);
	}
	
	public static String getTvAppUpgradeUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_TVAPP_UPGRADE + getUrlParams(params);
	}
	
	//CUSTOMER
	public static final String ACTION_GET_CUSTOMER_INFO = "Home/GetCustomerInfo";
	public static final String ACTION_GET_FOR_SALE_DEMAND = "Home/GetForSaleDemand";
	public static final String ACTION_GET_FOR_RENT_DEMAND = "Home/GetForRentDemand";
	public static final String ACTION_GET_TO_BUY_DEMAND = "Home/GetToBuyDemand";
	public static final String ACTION_GET_TO_RENT_DEMAND = "Home/GetToRentDemand";
	public static final String ACTION_GET_DEMAND_IMAGES = "Home/GetDemandImages";
	public static final String ACTION_SAVE_CUSTOMER_INFO = "Home/SaveCustomerInfo";
	public static final String ACTION_SAVE_FOR_SALE_DEMAND = "Home/SaveForSaleHouseDemand";
	public static final String ACTION_SAVE_FOR_RENT_DEMAND = "Home/SaveForRentDemand";
	public static final String ACTION_SAVE_TO_BUY_DEMAND = "Home/SaveToBuyHouseDemand";
	public static final String ACTION_SAVE_TO_RENT_DEMAND = "Home/SaveToRentDemand";
	public static final String ACTION_DELETE_DEMAND_PHOTO = "Home/DeleteDemandIamge";
	public static final String ACTION_SET_DEMAND_PHOTO_TYPE = "Home/SetDemandImageType";
	public static final String ACTION_ADD_DEMAND_IMG = "Home/AddDemandImg";
	/**
	 * Used by getCustomerDetailUrl, which sits further down under the TV heading.
	 */
	public static final String ACTION_GET_CUSTOMER_DETAIL = "Home/ViewCustomerInfo";
	public static final String ACTION_SET_SHARE_HOUSE = "Home/SetShareHouse";
	public static final String ACTION_GET_HOUSE_REPEAT = "Home/GetHouseReapeter";
	public static final String ACTION_GET_CUSTOMERLIST = "Home/GetCustomerList";
	/**
	 * Used by getCustomerDetaUrl near the end of the class.
	 */
	public static final String ACTION_GET_CUSTOMER_DATA = "Home/GetCustomerData";

	
	/**
	 * The customer and demand-info getters forward caller parameters on the sub base.
	 */
	public static String getCustomerInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_CUSTOMER_INFO + getUrlParams(params);
	}
	
	public static String getSaleDemandInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_FOR_SALE_DEMAND + getUrlParams(params);
	}
	
	public static String getRentDemandInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_FOR_RENT_DEMAND + getUrlParams(params);
	}
	
	public static String getToBuyDemandInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_TO_BUY_DEMAND + getUrlParams(params);
	}
	
	public static String getToRentDemandInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_TO_RENT_DEMAND + getUrlParams(params);
	}
	
	public static String getDemandImagesUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_DEMAND_IMAGES + getUrlParams(params);
	}
	
	/**
	 * Passes null, so the customer save URL carries only platform in its query.
	 */
	public static String saveCustomerInfoUrl() {
		return SUB_SERVER_URL + ACTION_SAVE_CUSTOMER_INFO + getUrlParams(null);
	}
	
	public static String saveSaleDemandInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_SAVE_FOR_SALE_DEMAND + getUrlParams(null);
	}
	
	public static String saveRentDemandInfoUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_SAVE_FOR_RENT_DEMAND + getUrlParams(null);
	}
	
	/**
	 * The ToBuy and ToRent save getters take no parameters, so only platform is in the query.
	 */
	public static String saveToBuyDemandInfoUrl() {
		return SUB_SERVER_URL + ACTION_SAVE_TO_BUY_DEMAND + getUrlParams(null);
	}
	
	public static String saveToRentDemandInfoUrl() {
		return SUB_SERVER_URL + ACTION_SAVE_TO_RENT_DEMAND + getUrlParams(null);
	}
	
	/**
	 * The photo delete, photo type and image add getters share the sub base and an empty parameter
	 * set.
	 */
	public static String deleteDemandPhotoUrl() {
		return SUB_SERVER_URL + ACTION_DELETE_DEMAND_PHOTO + getUrlParams(null);
	}
	
	public static String setDemandPhotoTypeUrl() {
		return SUB_SERVER_URL + ACTION_SET_DEMAND_PHOTO_TYPE + getUrlParams(null);
	}
	
	public static String addDemandImgUrl() {
		return SUB_SERVER_URL + ACTION_ADD_DEMAND_IMG + getUrlParams(null);
	}

	/**
	 * Builds the ACTION_GET_HOUSE_REPEAT URL on the sub base, with only platform in the query.
	 */
	public static String checkHouseRepeatUrl() {
		return SUB_SERVER_URL + ACTION_GET_HOUSE_REPEAT + getUrlParams(null);
	}

	public static String setShareHouseUrl() {
		return SUB_SERVER_URL + ACTION_SET_SHARE_HOUSE + getUrlParams(null);
	}

	/**
	 * Forwards caller parameters to the customer list action, although the name lacks the Url
	 * suffix its neighbours use.
	 */
	public static String getCustomerList(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_CUSTOMERLIST + getUrlParams(params);
	}	
	// TVHOME
	public static final String ACTION_GET_TV_SHOWDATA = "Home/GetTvShowData";

	/**
	 * Resolves against the sub base even though it sits under the TV heading. getTvShowDataUrl
	 * below uses the main base.
	 */
	public static String getCustomerDetailUrl(ApiInputParams params) {
		return  SUB_SERVER_URL + ACTION_GET_CUSTOMER_DETAIL + getUrlParams(params);
	}
	
	
	/**
	 * Builds the TV show data URL on BASE_SERVER_URL with the caller's parameters encoded.
	 */
	public static String getTvShowDataUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_TV_SHOWDATA + getUrlParams(params);
	}

	// 工作组
	public static final String ACTION_GET_WORK_GROUP_LIST = "Home/GetWorkGroupList";
	/**
	 * The two rank paths are used by getEmployeeDepartmentRankAppUrl and getEmployeeRankAppUrl
	 * near the end of the class, on the sub base.
	 */
	public static final String ACTION_GET_DEPARTMENTRANK = "Home/GetEmployeeDepartmentRankApp";
	public static final String ACTION_GET_EMPLOYEERANK = "Home/GetEmployeeRankApp";
	/**
	 * Used by getMyScheduleDynamicUrl under the schedule heading, which joins it to the main base
	 * rather than the sub base used by this group.
	 */
	public static final String ACTION_GET_MY_SCHEDULE_DYNAMIC = "Home/GetMyScheduleDynamic";
	public static final String ACTION_GET_WORK_GROUP_DETAIL = "Home/GetWorkGroupDetail";
	public static final String ACTION_GET_WORK_GROUP_GUANGBO_LIST = "Home/GetWorkGroupGuangBoList";
	public static final String ACTION_VIEW_WORK_GROUP_PERMISSION = "Home/ViewWorkGroupPermission";
	public static final String ACTION_GET_WORK_GROUP_MEMBERS = "Home/GetWorkGroupMembers";
	public static final String ACTION_APPLY_JOINT_WORK_GROUP = "Home/ApplyJoinGroup";
	public static final String ACTION_INVITE_WORK_GROUP = "Home/InviteWorkGroup";
	public static final String ACTION_DISPOSE_WORK_GROUP_VIEW = "Home/DisposeWorkGroupView";
	public static final String ACTION_DISPOSE_WORK_GROUP = "Home/DisposeWorkGroup";
	public static final String ACTION_REMOVE_WORK_GROUP_MEMBER = "Home/RemoveGroupMem";
	public static final String ACTION_UPDATE_WORK_GROUP_ADMIN = "Home/UpdateGroupAdmin";
	public static final String ACTION_SAVE_WORK_GROUP = "Home/SaveWorkGroup";
	/**
	 * Shared by getPunchCardStateUrl and getupLoadAttendanceUrl, which therefore build the same
	 * URL.
	 */
	public static final String ACTION_GET_PUNCHCARD_STATE = "Home/PunchCard";
	
	/**
	 * The work group getters all use SUB_SERVER_URL. The list, detail, GuangBo list, permission
	 * and member views forward parameters.
	 */
	public static String getWorkGroupListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_WORK_GROUP_LIST + getUrlParams(params);
	}
	
	public static String getWorkGroupDetailUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_WORK_GROUP_DETAIL + getUrlParams(params);
	}
	
	public static String getWorkGroupGuangBoListUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_WORK_GROUP_GUANGBO_LIST + getUrlParams(params);
	}
	
	public static String getWorkGroupPermissionUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_VIEW_WORK_GROUP_PERMISSION + getUrlParams(params);
	}
	
	public static String getWorkGroupMembersUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_WORK_GROUP_MEMBERS + getUrlParams(params);
	}
	
	/**
	 * The apply, invite, dispose, remove, admin-update and save getters pass null, so their query
	 * holds only platform.
	 */
	public static String getWorkGroupApplyJointUrl() {
		return SUB_SERVER_URL + ACTION_APPLY_JOINT_WORK_GROUP + getUrlParams(null);
	}
	
	public static String getWorkGroupInviteUrl() {
		return SUB_SERVER_URL + ACTION_INVITE_WORK_GROUP + getUrlParams(null);
	}
	
	/**
	 * The dispose view takes parameters while the dispose action itself does not. The two use
	 * separate paths.
	 */
	public static String getWorkGroupDisposeViewUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_DISPOSE_WORK_GROUP_VIEW + getUrlParams(params);
	}
	
	public static String getWorkGroupDisposeUrl() {
		return SUB_SERVER_URL + ACTION_DISPOSE_WORK_GROUP + getUrlParams(null);
	}
	
	public static String getWorkGroupRemoveMemberUrl() {
		return SUB_SERVER_URL + ACTION_REMOVE_WORK_GROUP_MEMBER + getUrlParams(null);
	}
	
	public static String getWorkGroupUpdateAdminUrl() {
		return SUB_SERVER_URL + ACTION_UPDATE_WORK_GROUP_ADMIN + getUrlParams(null);
	}
	
	public static String getWorkGroupSaveUrl() {
		return SUB_SERVER_URL + ACTION_SAVE_WORK_GROUP + getUrlParams(null);
	}
	//考勤
	
	public static String getPunchCardStateUrl() {
		// Builds the punch-card URL on the main base, the same URL getupLoadAttendanceUrl returns.
		return BASE_SERVER_URL + ACTION_GET_PUNCHCARD_STATE + getUrlParams(null);
	}
	
	public static final String ACTION_SEND_SMS_CODE = "Home/SendSMSCode";
	public static final String ACTION_EDIT_PHONE = "Home/EditPhone";
	public static final String ACTION_EDIT_PASSWORD = "Home/EditPassword";
	/**
	 * The SMS code, phone edit and password edit getters share the main base and carry only
	 * platform in the query.
	 */
	public static String getSendSmsCodeUrl() {
		return BASE_SERVER_URL + ACTION_SEND_SMS_CODE + getUrlParams(null);
	}
	
	public static String getEditPhoneUrl() {
		return BASE_SERVER_URL + ACTION_EDIT_PHONE + getUrlParams(null);
	}
	
	public static String getEditPasswordUrl() {
		return BASE_SERVER_URL + ACTION_EDIT_PASSWORD + getUrlParams(null);
	}
	
	// NEWHOUSE
	public static final String ACTION_GET_NEW_HOUSE_LIST = "Home/NewHouseList";
	public static final String ACTION_GET_NEW_HOUSE_INFO = "Home/NewHouseInfo";
	public static final String ACTION_GET_ADD_NEW_HOUSE_DEMAND = "Home/AddNewHouseDemand";
	public static final String ACTION_GET_MY_NEW_HOUSE_DEMAND = "Home/NewHouseDemandList";
	public static final String ACTION_GET_NEW_HOUSE_DEMAND_INFO = "Home/NewHouseDemandInfo";
	public static final String ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST = "Home/NewHouseDemandManagerList";
	public static final String ACTION_GET_NEW_HOUSE_FOLLOW_LIST = "Home/NewHouseFollowList";
	public static final String ACTION_GET_NEW_HOUSE_FOLLOW_INFO = "Home/NewHouseFollowInfo";
	public static final String ACTION_EDIT_NEW_HOUSE_DEMAND = "Home/EditNewHouseDemand";
	
	/**
	 * The new-house list and info getters forward caller parameters on BASE_SERVER_URL.
	 */
	public static String getNewHouseListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_LIST + getUrlParams(params);
	}
	
	public static String getNewHouseInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_INFO + getUrlParams(params);
	}
	
	/**
	 * Builds the add-demand URL without parameters, leaving only platform in the query.
	 */
	public static String getAddNewHouseDemandUrl() {
		return BASE_SERVER_URL + ACTION_GET_ADD_NEW_HOUSE_DEMAND + getUrlParams(null);
	}
	
	public static String getMyNewHouseDemandUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MY_NEW_HOUSE_DEMAND + getUrlParams(params);
	}
	
	public static String getNewHouseDemandInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_DEMAND_INFO + getUrlParams(params);
	}
	
	public static String getNewHouseFollowListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_FOLLOW_LIST + getUrlParams(params);
	}
	
	public static String getNewHouseFollowInfoUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_FOLLOW_INFO + getUrlParams(params);
	}
	
	public static String getNewHouseDemandManagerListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST + getUrlParams(params);
	}
	
	/**
	 * Builds the edit URL the same way as the add URL, on its own path.
	 */
	public static String editNewHouseDemandUrl() {
		return BASE_SERVER_URL + ACTION_EDIT_NEW_HOUSE_DEMAND + getUrlParams(null);
	}
	
	// AGREEMENT
	public static final String ACTION_GET_AGREEMENT_LIST = "Home/GetAgreementList";
	public static final String ACTION_AGREEMENT_DETAIL = "Home/AgreementDetail";
	public static final String ACTION_MY_AGREEMENT = "Home/MyAgreement";

	/**
	 * The agreement list and detail forward caller parameters. getMyAgreementUrl below takes none.
	 */
	public static String getAgreementListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_AGREEMENT_LIST + getUrlParams(params);
	}
	
	public static String getAgreementDetailUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_AGREEMENT_DETAIL + getUrlParams(params);
	}
	
	public static String getMyAgreementUrl() {
		return BASE_SERVER_URL + ACTION_MY_AGREEMENT + getUrlParams(null);
	}
	
	// INTEGRAL
	public static final String ACTION_INTEGRAL_INDEX = "Home/IntegralIndex";
	public static final String ACTION_INTEGRAL_LIST = "Home/IntegralList";
	public static final String ACTION_TRANSMIT_GET_INTEGRAL = "Home/TransmitGetIntegral";
	public static final String ACTION_INTEGRAL_DATA_STATISTIC = "Home/IntegralDataStatistics";

	/**
	 * The integral index and transmit getters take no parameters. The list and statistics getters
	 * forward them.
	 */
	public static String getIntegralIndexUrl() {
		return BASE_SERVER_URL + ACTION_INTEGRAL_INDEX + getUrlParams(null);
	}
	
	public static String getIntegralListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_INTEGRAL_LIST + getUrlParams(params);
	}
	
	public static String getTransmitIntegralUrl() {
		return BASE_SERVER_URL + ACTION_TRANSMIT_GET_INTEGRAL + getUrlParams(null);
	}
	
	public static String getIntegralStatisticUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_INTEGRAL_DATA_STATISTIC + getUrlParams(params);
	}
	
	// INDEX AD
	public static final String ACTION_INDEX_AD = "Home/IndexAd";

	/**
	 * Builds the index ad URL on the main base with only platform in the query.
	 */
	public static String getIndexAdUrl() {
		return BASE_SERVER_URL + ACTION_INDEX_AD + getUrlParams(null);
	}
	
	// HELP LIST
	public static final String ACTION_GET_HELP_LIST = "Home/GetHelpList";
	public static final String ACTION_GET_HELP_DETAIL = "Home/GetHelpDetails";

	/**
	 * The help list and detail getters forward caller parameters on the main base.
	 */
	public static String getHelpListUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_HELP_LIST + getUrlParams(params);
	}
	
	public static String getHelpDetailUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_HELP_DETAIL + getUrlParams(params);
	}
	
	// SCHEDULE DYNAMIC
	public static String getMyScheduleDynamicUrl(ApiInputParams params) {
		// Joins a constant declared in the work group section to BASE_SERVER_URL.
		return BASE_SERVER_URL + ACTION_GET_MY_SCHEDULE_DYNAMIC + getUrlParams(params);
	}
	
	// APP_INFO
	public static final String ACTION_GET_APP_INFO = "home/GetEsfAppInfo";

	/**
	 * The only getter that uses the fixed private API_SERVER_URL, so the setters cannot move it.
	 */
	public static String getAppInfoUrl(ApiInputParams params) {
		return API_SERVER_URL + ACTION_GET_APP_INFO + getUrlParams(params);
	}
	
	// BROKER EVERYDAY CARD
	public static final String ACTION_GET_BROKER_ATTENDANCE_TASK = "Home/GetBrokerAttendanceTask";
	public static final String ACTION_GET_BROKER_HAS_ATTENDANCE_TASK = "Home/GetBrokerHasAttendanceTask";
	public static final String ACTION_GET_BROKER_ATTENDANCE_CONFIG = "Home/GetBrokerAttendanceConfig";

	/**
	 * The two overloads of getBrokerAttendanceTaskUrl share one path. The no-argument form gives
	 * the same result as calling this one with null.
	 */
	public static String getBrokerAttendanceTaskUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ATTENDANCE_TASK + getUrlParams(params);
	}
	public static String getBrokerAttendanceTaskUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ATTENDANCE_TASK + getUrlParams(null);
	}
	/**
	 * Gives the same URL as getPunchCardStateUrl, since it joins the same base and constant with
	 * null parameters.
	 */
	public static String getupLoadAttendanceUrl() {
		return BASE_SERVER_URL + ACTION_GET_PUNCHCARD_STATE + getUrlParams(null);
	}
	
	
	/**
	 * Builds the has-task check on the main base with the caller's parameters encoded.
	 */
	public static String getBrokerHasAttendanceTaskUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BROKER_HAS_ATTENDANCE_TASK + getUrlParams(params);
	}
	
	/**
	 * Builds the attendance config URL without parameters, so only platform is in the query.
	 */
	public static String getBrokerAttendanceConfigUrl() {
		return BASE_SERVER_URL + ACTION_GET_BROKER_ATTENDANCE_CONFIG + getUrlParams(null);
	}
	
	//获取客户资料
	public static String getCustomerDetaUrl(ApiInputParams params) {
		// Joins ACTION_GET_CUSTOMER_DATA to the sub base with the caller's parameters encoded.
		return SUB_SERVER_URL + ACTION_GET_CUSTOMER_DATA + getUrlParams(params);
	}
	
	//注册
	public static final String ACTION_HUOQU_SMSCODE = "Account/GetValPhoneCode";
	public static final String ACTION_YANZHENG_SMSCODE = "Account/CheckValPhoneCode";
	public static final String ACTION_RESET_PASSWORD = "Account/ReSetPwd";
	public static final String ACTION_VERIFICATION = "Account/IsOpenRegComOrInvite";
	public static final String ACTION_JOIN_COMPANY = "Account/JoinTheCompany";
	public static final String ACTION_REGISTER_COMPANY = "Account/RegCompany";
	/**
	 * The SMS code, code check, password reset, verification, join and company registration
	 * getters all use the main base and send only platform in the query.
	 */
	public static String getAccountSendSmsVerfiyCode() {
		return BASE_SERVER_URL + ACTION_HUOQU_SMSCODE + getUrlParams(null);
	}
	
	public static String checkSmsVerfiyCodeUrl() {
		return BASE_SERVER_URL + ACTION_YANZHENG_SMSCODE + getUrlParams(null);
	}
	
	public static String resetPasswordUrl() {
		return BASE_SERVER_URL + ACTION_RESET_PASSWORD + getUrlParams(null);
	}
	
	public static String getVerificationUrl() {
		return BASE_SERVER_URL + ACTION_VERIFICATION + getUrlParams(null);
	}
	
	public static String getJoinCompanyUrl() {
		return BASE_SERVER_URL + ACTION_JOIN_COMPANY + getUrlParams(null);
	}
	
	public static String getRegissteredCompanyUrl() {
		return BASE_SERVER_URL + ACTION_REGISTER_COMPANY + getUrlParams(null);
	}
	
	//云通讯
	public static final String ACTION_CALLCENTER_GETYUNTONGXUNSTATUS = "CallCenter/GetYunTongXunStatus";
	public static final String ACTION_CALLCENTER_CALLBACK = "CallCenter/CallBack";
	public static final String ACTION_CALLCENTER_GETMYCALLRECORD = "CallCenter/GetMyCallRecord";
	public static final String ACTION_CALLCENTER_GETCUSTOMERCALLRECORD = "CallCenter/GetCustomerCallRecord";
	
	/**
	 * The call-center status takes no parameters. The callback and record getters forward them on
	 * the same base.
	 */
	public static String getYunTongXunStatusUrl() {
		return BASE_SERVER_URL + ACTION_CALLCENTER_GETYUNTONGXUNSTATUS + getUrlParams(null);
	}
	
	public static String getCallBackUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_CALLCENTER_CALLBACK + getUrlParams(params);
	}
	
	public static String getMyCallRecordUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_CALLCENTER_GETMYCALLRECORD + getUrlParams(params);
	}
	
	public static String getCustomerCallRecordUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_CALLCENTER_GETCUSTOMERCALLRECORD + getUrlParams(params);
	}
	
	//统计
	public static final String ACTION_COMMONFIG = "Home/GetCommonConfig";
	public static final String ACTION_STATINDEX = "Home/GetStatIndex";
	public static final String ACTION_MY_STATDEMANDFLOTJSON = "Home/GetIndexMyStatDemandFlotJson";
	public static final String ACTION_SUB_STATDEMANDFLOTJSON = "Home/GetIndexSubStatDemandFlotJson";
	public static final String ACTION_STATDEMANDFOLLOWFLOTJSON = "Home/GetIndexStatDemandFollowFlotJson";
	
	/**
	 * The config lookup uses the main base, while the statistics getters below use the sub base.
	 */
	public static String getCommonConfigUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_COMMONFIG + getUrlParams(params);
	}
	
	public static String getStatIndexUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_STATINDEX + getUrlParams(params);
	}
	
	public static String getIndexMyStatDemandFlotJsonUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_MY_STATDEMANDFLOTJSON + getUrlParams(params);
	}
	
	public static String getIndexSubStatDemandFlotJsonUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_SUB_STATDEMANDFLOTJSON + getUrlParams(params);
	}
	
	public static String getIndexStatDemandFollowFlotJsonUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_STATDEMANDFOLLOWFLOTJSON + getUrlParams(params);
	}
	
	/**
	 * Uses ACTION_DETAIL_DEMANDDATA from the demand detail group with the sub base and caller
	 * parameters.
	 */
	public static String getIndexDetailDemandDataUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_DETAIL_DEMANDDATA + getUrlParams(params);
	}
	
	//个人名片
	
	public static final String ACTION_POST_PERSONCARD = "Upload/AppUploadPersonCard";
	
	/**
	 * Builds the person card upload URL on the upload base, with only platform in the query, like
	 * the other Upload/ getters.
	 */
	public static String getPersonCardUrl() {
		return FILE_UPLOAD_SERVER_URL + ACTION_POST_PERSONCARD + getUrlParams(null);
	}
	
	//日报
	public static final String ACTION_GET_MYDAILYWORKREPORT = "Home/GetMyDailyWorkReportList";
	public static final String ACTION_SUB_MYDAILYWORKREPORT = "Home/GetDailyWorkReportManage";
	public static final String ACTION_ADD_WORKREPORTREVIEW = "Home/AddDailyWorkReportReview";
	public static final String ACTION_DETAIL_RIBAO = "Home/GetDailyWorkReport";
	public static final String ACTION_ADD_RIBAO = "Home/AddDailyWorkReport";
	public static final String ACTION_DEL_RIBAO = "Home/DeleteDailyWorkReport";
	public static final String ACTION_REVIEW_RIBAO = "Home/DeleteDailyWorkReportReview";
	
	/**
	 * The daily report list and manage views forward caller parameters on BASE_SERVER_URL.
	 */
	public static String getyMyDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_MYDAILYWORKREPORT + getUrlParams(params);
	}
	
	public static String getSubDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_SUB_MYDAILYWORKREPORT + getUrlParams(params);
	}
	
	public static String getDailyWorkReportReviewUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_ADD_WORKREPORTREVIEW + getUrlParams(null);
	}
	
	/**
	 * The report detail getter forwards caller parameters to the GetDailyWorkReport action.
	 */
	public static String getDetailWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_DETAIL_RIBAO + getUrlParams(params);
	}
	
	public static String getAddDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_ADD_RIBAO + getUrlParams(null);
	}
	
	public static String getDeleteDailyWorkReportUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_DEL_RIBAO + getUrlParams(null);
	}
	
	public static String getDeleteDailyWorkReportReviewUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_REVIEW_RIBAO + getUrlParams(null);
	}
	
	//历史代办业务
	public static final String ACTION_MY_AGENTTASK = "Home/GetMyAgentTask";
	public static final String ACTION_HISTORY_AGENTTASK = "Home/GetAgentTasked";
	
	/**
	 * The current and historical agent task lists use the sub base and forward caller parameters.
	 */
	public static String getMyAgentTaskUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_MY_AGENTTASK + getUrlParams(params);
	}
	
	public static String getHistoryAgentTaskUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_HISTORY_AGENTTASK + getUrlParams(params);
	}
	
	public static final String ACTION_GET_SMSCODE = "Account/SmsCodeValidImg";
	
	/**
	 * Uses the main base with the caller's parameters encoded into the query.
	 */
	public static String getSmeCodeImgUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_SMSCODE + getUrlParams(params);
	}
	
	public static final String ACTION_GET_MY_SALE_WAREHOUSE = "Home/MyForSaleWarehouse";
	public static final String ACTION_GET_ALL_SALE_WAREHOUSE = "Home/ForSaleWarehouse";
	public static final String ACTION_GET_MY_RENT_WAREHOUSE = "Home/MyForRentWarehouse";
	public static final String ACTION_GET_ALL_RENT_WAREHOUSE = "Home/ForRentWarehouse";
	/**
	 * The to-buy and to-rent warehouse paths use the ChangFang segment rather than Warehouse. The
	 * getters read them only through these constants.
	 */
	public static final String ACTION_GET_MY_TOBUY_WAREHOUSE = "Home/MyToBuyChangFang";
	public static final String ACTION_GET_ALL_TOBUY_WAREHOUSE = "Home/ToBuyChangFang";
	public static final String ACTION_GET_MY_TORENT_WAREHOUSE = "Home/MyToRentChangFang";
	public static final String ACTION_GET_ALL_TORENT_WAREHOUSE = "Home/ToRentChangFang";
	public static final String ACTION_GET_BUSSINESSBASE_SETTING = "Home/BusinessBaseSettingView";

	/**
	 * The warehouse listing getters follow the My/all listing pattern on the sub base.
	 */
	public static String getMySaleWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_SALE_WAREHOUSE + getUrlParams(params);
	}
	
	public static String getAllSaleWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_SALE_WAREHOUSE + getUrlParams(params);
	}
	
	public static String getMyRentWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_RENT_WAREHOUSE + getUrlParams(params);
	}
	
	public static String getAllRentWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_RENT_WAREHOUSE + getUrlParams(params);
	}
	
	/**
	 * Sits among the warehouse getters but uses ACTION_GET_EMPLOYEERANK from the work group
	 * section, on the sub base.
	 */
	public static String getEmployeeRankAppUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_EMPLOYEERANK + getUrlParams(params);
	}

	public static String getMyToBuyWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TOBUY_WAREHOUSE + getUrlParams(params);
	}

	public static String getAllToBuyWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TOBUY_WAREHOUSE + getUrlParams(params);
	}
	public static String getMyToRentWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_MY_TORENT_WAREHOUSE + getUrlParams(params);
	}

	public static String getAllToRentWarehouseUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_ALL_TORENT_WAREHOUSE + getUrlParams(params);
	}
	
	/**
	 * The only getter in this block that uses the main base.
	 */
	public static String getBusinessBaseSettingViewUrl(ApiInputParams params) {
		return BASE_SERVER_URL + ACTION_GET_BUSSINESSBASE_SETTING + getUrlParams(params);
	}
	public static final String ACTION_GET_HOUSEREPOSITY = "Common/GetHouseRepositySubs";
	public static final String ACTION_GET_NOOFHOUSE = "Common/GetUnitNoOfHousings";
	public static final String ACTION_GET_NOOFHOUSENo = "Common/GetAllRoomNoOfHousingNo";
	public static final String ACTION_GET_ALLROOMNO = "Common/GetAllRoomNo";
	/**
	 * The housing lookup chain of repository subs, unit numbers, room numbers by housing and all
	 * room numbers each forward caller parameters on the sub base.
	 */
	public static String getHouseRepositySubsUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_HOUSEREPOSITY+ getUrlParams(params);
	}

    public static String getUnitNoOfHousingsUrl(ApiInputParams params) {
        return  SUB_SERVER_URL + ACTION_GET_NOOFHOUSE+ getUrlParams(params);
    }
    public static String getAllRoomNoOfHousingNoUrl(ApiInputParams params) {
        return  SUB_SERVER_URL + ACTION_GET_NOOFHOUSENo+ getUrlParams(params);
    }
    public static String getAllRoomNoUrl(ApiInputParams params) {
        return  SUB_SERVER_URL + ACTION_GET_ALLROOMNO+ getUrlParams(params);
    }

	/**
	 * Uses ACTION_GET_DEPARTMENTRANK from the work group section with the sub base and caller
	 * parameters.
	 */
	public static String getEmployeeDepartmentRankAppUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_DEPARTMENTRANK + getUrlParams(params);
	}
	
	public static final String ACTION_GET_KEYMAN = "Common/GetBrokerNameOrTel";
	/**
	 * Builds the ACTION_GET_KEYMAN URL on the sub base with the caller's parameters encoded, so
	 * any name or number given is form-encoded.
	 */
	public static String getKeyManSearchUrl(ApiInputParams params) {
		return SUB_SERVER_URL + ACTION_GET_KEYMAN+ getUrlParams(params);
	}
	
}
