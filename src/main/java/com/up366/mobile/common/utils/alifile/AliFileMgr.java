/*
 * Configures one shared OSS service and moves files through it using GetAndUploadFile's resumable
 * helpers. The service is set up either with temporary STS credentials that initSTSInfo fetches
 * from the server, or with account keys via initWithAK_SK. Both paths go through initOSSService,
 * which stores the bucket, the host and the download URL prefix and marks the service ready.
 * uploadFile and downloadFile throw IllegalStateException until one of the init paths has run.
 */
package com.up366.mobile.common.utils.alifile;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.up366.common.digest.MD5;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.logic.callback.CommonCallBack;
import com.up366.mobile.logic.flipbook.speech.urlmodel.UrlAliYunToken;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.service.ContextMgr;

import java.io.File;

public class AliFileMgr {
	private static String TAG = "GetAndUploadFile";
	private static boolean initOSSService = false;
	private static String bucketName = null;
	private static String defaultHostId = null;
	private static OSSService ossService = null;
	/**
	 * Prefixed to the file's MD5 digest to form each uploaded object key.
	 */
	private static String prefix = "rec_";
	/**
	 * Overwritten by initOSSService with the bucket name and host id, so getDownloadUrl is
	 * meaningful only after initialization.
	 */
	private static String downUrlPre = "http:// <你的bucket名字>.region.aliyuncs.com/";

	public static void uploadFile(String filePath, String mimeType, SaveCallback saveCallBack) {
		if (!initOSSService)
			throw new IllegalStateException("OSSService not init.");
		OSSBucket bucket = ossService.getOssBucket(bucketName);
		// The key depends only on file content, so uploading identical files twice targets the
		// same object.
		String objectId = prefix + MD5.MD5DigestFile(new File(filePath));
		// With no callback given, a logging-only callback is used, so the caller learns nothing of
		// the outcome.
		if (saveCallBack == null) {
			saveCallBack = new SaveCallback() {
				// 上传成功回调
				@Override
				public void onSuccess(String objectKey) {
					Log.d(TAG, "[onSuccess] - " + objectKey + " upload success!");
				}

				// 上传进度回调
				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) {
					Log.d(TAG, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					Log.e(TAG, "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
					ossException.printStackTrace();
				}
			};
		}
		// An empty or null type falls back to a generic binary type.
		if (StringUtils.isEmptyOrNull(mimeType))
			mimeType = "raw/binary";
		GetAndUploadFile.resumableUpload(ossService, bucket, objectId, filePath, mimeType, saveCallBack);
	}

	public static String getDownloadUrl(String objectId) {
		return downUrlPre + objectId;
	}

	public static void downloadFile(String filePath, String objectId, GetFileCallback downCallBack) {
		if (!initOSSService)
			throw new IllegalStateException("OSSService not init.");
		OSSBucket bucket = ossService.getOssBucket(bucketName);
		if (downCallBack == null)
			downCallBack = new GetFileCallback() {
				// 下载成功回调
				@Override
				public void onSuccess(String objectKey, String filePath) { 
					Log.d(TAG, "[onSuccess] - " + objectKey + " storage path: " + filePath);
				}

				// 下载进度回调
				@Override
				public void onProgress(String objectKey, int byteCount, int totalSize) { 
					Log.d(TAG, "[onProgress] - current download: " + objectKey + " bytes:" + byteCount + " in total:" + totalSize);
				}

				@Override
				public void onFailure(String objectKey, OSSException ossException) {
					Log.e(TAG, "[onFailure] - download " + objectKey + " failed!\n" + ossException.toString());
					ossException.printStackTrace();

				}
			};
		// The download writes to filePath in the background with two threads and two automatic
		// retries.
		GetAndUploadFile.resumableDownloadWithSpecConfig(ossService, bucket, objectId, filePath, downCallBack);
	}

	public static void initWithSTS(Context context, String tmpAkId, String tmpAkSecret, String securityToken, long expiration, String bucketname,
			String defaulthostid, long curTime) {
		// The shared setup runs first, so the authentication type and the token getter set below
		// apply to the service it stores.
		initOSSService(context, bucketname, defaulthostid, curTime);
		ossService.setAuthenticationType(AuthenticationType.FEDERATION_TOKEN);
		// 配置全局默认的鉴权模式为STS授权鉴权
		// 通过OSSFederationToken配置id和secret
		ossService.setGlobalDefaultStsTokenGetter(new StsTokenGetter() {
			@Override
			public OSSFederationToken getFederationToken() {
				// The getter returns the same captured credentials and expiration on every call;
				// new values arrive only when initWithSTS runs again.
				return new OSSFederationToken(tmpAkId, tmpAkSecret, securityToken, expiration);
			}
		});
	}

	public static void initWithAK_SK(Context context, final String accessKey, final String screctKey, String bucketname, String defaulthostid) {
		// Device time in seconds serves as the standard time here, whereas the STS path uses the
		// server-reported time.
		initOSSService(context, bucketname, defaulthostid, System.currentTimeMillis() / 1000);
		ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
		// 配置全局类型为主账号类型， 并配置阿里云accessKey生成设置全局TokenGenerator
		ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
			public String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource) {
				// The string to sign joins method, MD5, content type and date, each followed by a
				// newline, then the OSS headers directly followed by the resource.
				String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeaders + resource;
				return OSSToolKit.generateToken(accessKey, screctKey, content);
			}
		});
	}

	private static void initOSSService(Context context, String bucketname, String defaulthostid, long curTime) {
		bucketName = bucketname;
		defaultHostId = defaulthostid;
		downUrlPre = "http://" + bucketname + "." + defaulthostid + "/";
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);
		ossService.setGlobalDefaultHostId(defaultHostId);
		ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);
		// Whichever time the caller passes, server time from initSTSInfo or device time, becomes
		// the service's standard clock.
		ossService.setCustomStandardTimeWithEpochSec(curTime);
		// 全局配置网络参数
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectTimeout(15 * 1000); // 连接超时
		conf.setSocketTimeout(15 * 1000); // socket超时
		conf.setMaxConnections(50); // 最大连接数
		ossService.setClientConfiguration(conf);
		// Set last, so the upload and download guards only pass once every field above is
		// assigned.
		initOSSService = true;
	}

	public static void initSTSInfo(final CommonCallBack<String> callBack) {
		// Both early returns skip the callback entirely, so a caller waiting on it gets no result
		// when offline or not authenticated.
		if (!NetworkStatus.isConnected()) {
			Logger.warn("network is no connected ...");
			return;
		}
		if (!ContextMgr.getService(IAuthMgr.class).getAuthInfo().isAuthed()) {
			Logger.info("user not authed ....");
			return;
		}
		HttpMgrV10.getString("getAliYunTokenV10", new RequestCommon<String>() {

			@Override
			public String hanleResponse(ErrInfo error, String res) {
				UrlAliYunToken aliYunToken = JSON.parseObject(res, UrlAliYunToken.class);
				String tmpAkId = aliYunToken.getTmpAkId();
				String tmpAkSecret = aliYunToken.getTmpAkSecret();
				String securityToken = aliYunToken.getSecurityToken();
				// Expiration is fixed at 3600 rather than read from the response.
				long expiration = 3600;
				String bucketname = aliYunToken.getBucketname();
				String defaulthostid = aliYunToken.getDefaulthostid();
				// The server time arrives in milliseconds and is divided down to epoch seconds for
				// initOSSService.
				long curTime = aliYunToken.getCurrentTime() / 1000;
				AliFileMgr.initWithSTS(Up366Application.getGlobalContext(), tmpAkId, tmpAkSecret, securityToken, expiration, bucketname, defaulthostid, curTime);
				// Code 0 with a null message signals success, after the service is already
				// initialized.
				callBack.onResult(0, null);
				return null;
			}

			@Override
			public void onErrorResponse(ErrInfo error) {
				super.onErrorResponse(error);
				// Error code and info pass straight through to the caller after the base handling.
				callBack.onResult(error.getCode(), error.getInfo());
			}
		});

	}

}
