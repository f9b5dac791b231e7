/*
 * Resolves service alias names to server addresses and builds signed request URLs. gServicesMap
 * starts with only the directory entry obtainAppConfigUrl. loadServiceURIs fills in the other
 * names, either from a cached directory response under PERIOD seconds old or by fetching the
 * directory service. getServiceAddress reads the map and triggers that load for unknown names.
 * getUrlWithSecurityKey adds the student id and a SHA-1 key to the parameters before formatting
 * the URL.
 */
package com.up366.mobile.logic.http;

import com.up366.common.global.GB;
import com.up366.mobile.common.EncryptFile;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.TimeUtils;
import com.up366.common.digest.SHA1;
import com.up366.mobile.common.http.HttpHeaders;
import com.up366.mobile.common.http.HttpParameters;
import com.up366.mobile.common.http.HttpUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.config.LoadConfig;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;
import com.up366.mobile.logic.course.IVCourseMgr;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;

public class HttpMgrUtils {

	// 服务名称
	public final static String login = "login";
	public final static String appRegister = "appRegister";
	public final static String checkVersion = "checkAppVersion";
	public final static String getUserCurrentbalance = "getUserCurrentbalance";
	public final static String addCollectedCourse = "addCollectedCourse";
	public final static String updateUser = "updateUser";
	public final static String getUserInfo = "getUserInfo";
	public final static String getAllRecommendCourse = "getAllRecommendCourseV4";

	public final static String getDetailOfOneCourse = "getDetailOfOneCourseV4";
	public final static String getDictOfKnowtag = "getDictOfKnowtag";
	public final static String getDictOfSubjectCourse = "getDictOfSubjectCourse";
	public final static String getForgetpwdCheckcode = "getForgetpwdCheckcode";
	public final static String getForgetpwdSendVerify = "getForgetpwdSendVerify";
	public final static String getForgetpwdUpdatePwd = "getForgetpwdUpdatePwd";
	public final static String getListDataOfMicroCourse = "getListDataOfMicroCourseV4";
	public final static String getListDataOfMyCollectedCourse = "getListDataOfMyCollectedCourse";

	public final static String getListDataOfMyMicroCourse = "getListDataOfMyMicroCourseV4";
	public final static String getListDataOfRollingPicture = "getListDataOfRollingPicture";
	public final static String getProductPrice = "getproductprice";
	public final static String getRegisterSms = "getRegisterSms";
	public final static String getSourceInfoOfCourse = "getSourceInfoOfCourseV4";
	public final static String getSourceUrlOfCourse = "getSourceUrlOfCourseV4";
	public final static String mobileGetIntegralRule = "mobileGetIntegralRule";
	public final static String mobileGetUserIntegral = "mobileGetUserIntegral";
	public final static String mobileExchangeIntegral = "mobileExchangeIntegral";
	public final static String submitExerciseLogData = "submitExerciseLogData";
	public final static String enterMobileLog = "enterMobileLog";
	public final static String updateMarkRead = "updateMarkRead";
	public final static String uploadPhoto = "uploadPhoto";
	public final static String findUnreadMsgList = "findUnreadMsgList";
	public final static String deleteMsg = "deleteMsg";

	public final static String getClientUserTransactionUrl = "getClientUserTransactionUrl";
	public final static String getClientRechargeUrl = "getClientRechargeUrl";
    public final static String getMobileCreateOrderUrl = "getMobileCreateOrderUrl";
    public final static String getMobilePayOrderUrl = "getMobilePayOrderUrl";
    public final static String getMyCouponsUrl = "getMyCouponsUrl";
    public final static String getMyTransactionUrl = "getMyTransactionUrl";
	
	public final static String getFlipbookOfChapters = "mobileGetFlipbookOfChaptersV2";
	public final static String getMobileOfFlipbook = "mobileGetFlipbookOfAllV2";

	//班级相关
    public final static String getClassMessageByCode = "getClassMessageByCode";
    public final static String studentChangeClass = "studentChangeClass";

	private static final String obtainAppConfigUrl = "obtainAppConfigUrl";

	private static final String kJsonServiceName = "serviceName";
	private static final String kJsonServiceUrl = "serviceUrl";
	
	//保存服务别名和实际链接映射关系
	private final static Map<String, String> gServicesMap = new HashMap<String, String>();

    public final static String updateLikedCourseCount = "updateLikedCourseCount";

    public static String getListDataOfMyLikedCourse = "getListDataOfMyLikedCourse";
    
	static {
		// Seeds the directory's own address so getServiceAddress can resolve obtainAppConfigUrl
		// before any directory has been loaded.
		gServicesMap.put(obtainAppConfigUrl, configUrl());
	}

	/**
	 * The services' directory: the server's address setting "serverurl", the preference of that
	 * name first, as the rest of the app reads it.
	 */
	private static String configUrl() {
		// The preference under LoadConfig.KEY_LOAD_URL wins. Only when it is empty or null is the
		// config entry "serverurl" decrypted and used instead.
		String url = com.up366.mobile.common.utils.PreferenceUtils.getString(LoadConfig.KEY_LOAD_URL, "");
		return StringUtils.isEmptyOrNull(url) ? EncryptFile.decryptorString(LoadConfig
				.getInstance().loadDataFromConfig("serverurl")) : url;
	}
	
	/**
	 * Set to true while loadServiceURIs runs under the map's lock. A caller that sees it true
	 * skips loading and just reads whatever the map holds.
	 */
	private static boolean loadUrl = false;

	/**
	 * Known names are read straight from the map. Any unknown name triggers loadServiceURIs and is
	 * then read again, so base is null if the load did not supply that name.
	 */
	public static String getServiceAddress(String serviceName) {
		String base = null;
		
		
		if (gServicesMap.containsKey(serviceName)) {
			if(serviceName.equals(obtainAppConfigUrl)){
				base = gServicesMap.get(serviceName);
				// An empty directory address is re-read from configUrl and stored, so a later
				// preference value is picked up on the next call.
				if (StringUtils.isEmptyOrNull(base)) {
					base = configUrl();
					gServicesMap.put(obtainAppConfigUrl, base);
				}
			}else
				base = gServicesMap.get(serviceName);
					
		} else {
			if(!loadUrl){
				synchronized (gServicesMap) {
					loadUrl = true;
					loadServiceURIs();
					loadUrl = false;
				}
			}
			base = gServicesMap.get(serviceName);
			
			// Logged whenever the name was missing on entry, whether or not the load above then
			// supplied it.
			Logger.error("getServiceAddress error serviceName " + serviceName	+ " is not find");
		}
		return GB.get().getServerUrl(base);
	}

	// 获取通用http 头信息
	public static HttpHeaders getDefaultHeaders() {
		HttpHeaders headers = new HttpHeaders();
		headers.addHeader("User-Agent", "Android-Up366-Moblie 1.0");
		return headers;
	}

	/**
	 * The hashed string is the encoded parameters followed directly by the token. For example, if
	 * encodeStringParts gives P and the token is T, the key is SHA-1 of P then T, and the server
	 * must join them in the same order.
	 */
	public static String getSecurityKey(HttpParameters parameters, String token) {
		String parametersKey = parameters.encodeStringParts();
		token = parametersKey + token;
		String securityKey = SHA1.sha1(token);

		return securityKey;
	}

	public static String getUrlWithSecurityKey(String serviceName,
			HttpParameters parameters) {
		
		
		IAuthMgr authMgr = ServiceMgr.getService(IAuthMgr.class);
		// student_uuid is added before signing, so it is covered by the key. The caller's
		// parameters object is changed in place.
		parameters.addParameter("student_uuid", authMgr.getStudentInfo()
				.getStudentUuid());
		String token = authMgr.getAuthInfo().getAccessToken();

		String securityKey = getSecurityKey(parameters, token);

		// securityKey is added only after the hash is computed, so it is not part of its own
		// input.
		parameters.addParameter("securityKey", securityKey);

		String baseUrl = getServiceAddress(serviceName);
		return HttpUtils.formatUrl(baseUrl, parameters);
	}
	
	
	/**
	 * Preference keys for the time of the last good directory fetch, in seconds, and that
	 * response's JSON.
	 */
	private static final String last_get_obtainAppConfigUrl_time = "last_get_obtainAppConfigUrl_time";
	private static final String last_get_obtainAppConfigUrl_jsonContent = "last_get_obtainAppConfigUrl_jsonContent";
	/**
	 * Freshness window in seconds: the cached directory is reused only while the reported period
	 * since the last fetch is under 30.
	 */
	public static int PERIOD = 30;
	
	/**
	 * Takes one of two paths. The cached path parses the stored JSON and fills the map. The fetch
	 * path calls the directory service with fromType "3" and fills the map in the response
	 * handler, storing the time and JSON only on full success.
	 */
	public static void loadServiceURIs() {
		
		int lastGetTime = PreferenceUtils.getInt(last_get_obtainAppConfigUrl_time, 0);

		if (TimeUtils.getPeriodWithLastTimeInSeconds(lastGetTime) < PERIOD) {
			String jsonContent = PreferenceUtils.getString(
					last_get_obtainAppConfigUrl_jsonContent, "");
			try {

				JSONObject jobj = new JSONObject(jsonContent);
				if (jobj.has("result")) {
					JSONObject result = jobj.getJSONObject("result");

					if (result.has("code") && result.getInt("code") == 0) {
						if (jobj.has("list")) {
							fillServicesMap(jobj.getJSONArray("list"));
						} else {
							Logger.info("loadServiceURIs no list : jsonContent ........");
							// Zeroing the stored time stops this cache from counting as fresh on
							// the next call. The same happens on a non-zero code and on any parse
							// error.
							PreferenceUtils.putInt(
									last_get_obtainAppConfigUrl_time, 0);
						}
					} else {
						Logger.info("loadServiceURIs no code or code != 0  : jsonContent"
								+ jsonContent);
						PreferenceUtils.putInt(
								last_get_obtainAppConfigUrl_time, 0);
					}
				}
			} catch (Exception e) {
				Logger.error(e.getMessage(), e);
				PreferenceUtils.putInt(last_get_obtainAppConfigUrl_time, 0);
			}

		} else {
			// The request names the directory service itself, which resolves through the entry
			// seeded in the static block.
			HttpMgr.get(new HttpGetTaskInfo(obtainAppConfigUrl) {
				@Override
				public void initParameters(HttpParameters params) {
					params.addParameter("fromType", "3");
				}
			}, new HttpJsonResponseHandler() {

				@Override
				public void onJsonResponse(String jsonContent) throws Exception {
					Logger.info("loadServiceURIs : .............................");
					
					// Runs on every directory response before any parsing, whatever the result
					// code turns out to be.
					ServiceMgr.getService(IVCourseMgr.class).initWebVCourseData();
					
					JSONObject jobj = new JSONObject(jsonContent);
					if (jobj.has("result")) {
						JSONObject result = jobj.getJSONObject("result");
						if (result.has("code") && result.getInt("code") == 0) {
							if (jobj.has("list")) {
								fillServicesMap(jobj.getJSONArray("list"));
								
								// Time and JSON are saved only after the list fills the map. A
								// failed response leaves the earlier cache time as it was.
								PreferenceUtils.putInt(last_get_obtainAppConfigUrl_time, TimeUtils.getCurrentTimeInSeconds());
								PreferenceUtils.putString(last_get_obtainAppConfigUrl_jsonContent, jsonContent);
							} else {
								Logger.info("loadServiceURIs no list : jsonContent ........");
							}
						} else {
							Logger.info("loadServiceURIs no code or code != 0  : jsonContent"
									+ jsonContent);
						}
					} else {
						Logger.info("loadServiceURIs no result  : jsonContent"
								+ jsonContent);
					}
				}
				@Override
				public void onErrorInThreadPool(Exception ex,
						HttpResponse response) {
					// On a transport error only a log line is written. The map and the cache time
					// stay unchanged.
					Logger.error("loadServiceURIs error ....");
				}

			});
		}
		
	}

	/**
	 * Each entry with both keys is put into the map, and a later duplicate name overwrites an
	 * earlier one. Entries missing either key are logged and skipped. A non-object element makes
	 * getJSONObject throw to the caller, whose catch on the cached path zeroes the cache time.
	 */
	private static void fillServicesMap(JSONArray jArray) throws Exception {
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject obj = jArray.getJSONObject(i);
			if (obj.has(kJsonServiceName) && obj.has(kJsonServiceUrl)) {
				gServicesMap.put(obj.getString(kJsonServiceName),
						obj.getString(kJsonServiceUrl));
			} else {
				Logger.error("fillServicesMap error:" + obj.toString());
			}
		}
	}

}
