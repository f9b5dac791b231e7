/*
 * Sends the app's HTTP traffic through two libraries. String GET and POST calls go through one
 * lazily built Volley queue, and uploads and file downloads use xUtils HttpUtils. Before a Volley
 * call is queued, it is moved off the main thread and checked for connectivity, an empty URL and a
 * DataCache freshness flag. A successful body is classified by checkResponse and handed to the
 * RequestCommon on the main executor. Requests whose URL resolved empty wait in failedMap until
 * doFailedRequest resubmits them.
 */
package com.up366.common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.up366.common.exception.NetException;
import com.up366.common.global.GB;
import com.up366.common.http.request.RequestCommon;
import com.up366.common.http.request.StrRequest;
import com.up366.common.http.request.XhttpRequestCommon;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

public class HttpMgr {
	/**
	 * Shared Volley queue, built once by getRequestQueue on first use and reused for every later
	 * request.
	 */
	private static RequestQueue queue;
	/**
	 * Number of network dispatcher threads the queue starts.
	 */
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;
	
	/**
	 * Keyed by configUrl, so a later failure for the same configUrl replaces the stored request.
	 * All access is guarded by synchronizing on the map itself.
	 */
	private static Map<String, RequestCommon<?>> failedMap=new HashMap<String, RequestCommon<?>>();

	public static void main(String args[]){


	}
	public static <T> void getStringNoRetry(String configUrl,RequestCommon<T> requestParams){
		// The Volley policy sets a 30-second timeout, zero retries and a backoff multiplier of
		// 1.0, so the request fails after a single attempt.
		requestParams.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		handleRequstInbackground(Request.Method.GET, configUrl, requestParams);
	}

	public static <T> void getString(String configUrl,RequestCommon<T> requestParams){
		// Uses the same policy as getStringNoRetry, so this GET also makes one attempt only.
		requestParams.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		handleRequstInbackground(Request.Method.GET, configUrl, requestParams);
	}
	
	public static <T> void postStringNoRetry(String configUrl,RequestCommon<T> requestParams){
		requestParams.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		handleRequstInbackground(Request.Method.POST, configUrl, requestParams);
	}

	public static void postString(String configUrl,RequestCommon<?> requestParams){
		requestParams.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		handleRequstInbackground(Request.Method.POST, configUrl, requestParams);
	}
	
	/**
	 * On the main thread, the work is posted to the global executor so the connectivity check and
	 * URL resolution stay off the UI thread. On any other thread it runs inline.
	 */
	private static void handleRequstInbackground(final int method,final String configUrl,final RequestCommon<?> requestParams){
		if(TaskUtils.isMainThread()){
			TaskUtils.getGlobalExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					handleRequst(method, configUrl, requestParams);
				}
			});
		}else{
			handleRequst(method, configUrl, requestParams);
		}
	}
	
	
	/**
	 * The checks run in a fixed order, and each failure passes a built {code, info, url} object
	 * straight to onErrorResponse on the current thread. The codes are -202 when offline, -203
	 * when DataCache reports the URL as fresh, and -204 when the URL resolves empty. Only the -204
	 * case stores the request for doFailedRequest.
	 */
	private static void handleRequst(int method,String configUrl,final RequestCommon<?> requestParams){
		if(!NetworkStatus.isConnected()){
			Logger.warn("network is not connected!");

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", String.valueOf(-202));
			jsonObject.put("info", "network is not connected!");
			jsonObject.put("url", configUrl);
			requestParams.onErrorResponse(jsonObject);
			return;
		}

		// The resolved URL serves both as the request target and as the DataCache key.
		final String url=requestParams.getUrl(configUrl);

		if (DataCache.isNoOutOfDate(url)) {
			Logger.info("url:" + url + " no out of date ...");

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", String.valueOf(-203));
			jsonObject.put("info", "url:" + url + " no out of date ...");
			jsonObject.put("url", configUrl);
			requestParams.onErrorResponse(jsonObject);
			return;
		}

		if(StringUtils.isEmptyOrNull(url)){
			final String msg=(method==Request.Method.GET?"getString":"postString") +" url is null,configUrl:"+configUrl;

			Logger.warn(msg);
			synchronized (failedMap) {
				failedMap.put(configUrl, requestParams);
			}

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", String.valueOf(-204));
			jsonObject.put("info", msg);
			jsonObject.put("url", configUrl);
			requestParams.onErrorResponse(jsonObject);
			return;
		}

		// Both listeners run on a network dispatcher thread because of the inline delivery
		// executor built in getRequestQueue.
		StrRequest request = new StrRequest(method,url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Flags the URL in DataCache on every transport success, whatever
						// checkResponse decides about the body.
						DataCache.addCacheFlag(url);

						hanleResponse(requestParams, checkResponse(response));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {						
						// Transport failures pass the raw VolleyError instead of a JSON object and
						// are not posted to the main executor.
						requestParams.onErrorResponse(error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return requestParams.getHeaders();
			}

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// A GET sends no form body, while a POST takes its fields from the request object.
				return method==Request.Method.GET?null:requestParams.getPostParams();
			}
		};
		
		// If the request object has no policy, Volley's default retry policy stays in place.
		if(requestParams.getRetryPolicy()!=null){
			request.setRetryPolicy(requestParams.getRetryPolicy());
		}
		addToQueue(request);
	}
	
	/**
	 * The upload URL is resolved through the global callback. An empty result reports failure
	 * synchronously on the caller's thread.
	 */
	public static <T> void upload(String configUrl,XhttpRequestCommon<T, String> requst){
		if(requst==null){
			Logger.error("upload error no request ");
			return;
		}
		
		String url=GB.getCallBack().getServiceUrl(configUrl);
		if(StringUtils.isEmptyOrNull(url)){
			Logger.error("upload error : no upload url");
			requst.onFailure(new NetException("on upload url"), "no upload url");
			return;
		}
		
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		// Defaults are filled first, then the request-specific parameters are added to the same
		// RequestParams.
		requst.initDefaultParams(params);
		requst.initParams(params);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The response is parsed on the xUtils callback thread, and only the final
				// onSuccess is moved to the main executor.
				final T result=requst.handleResponse(response);
				TaskUtils.getMainExecutor().post(new Task() {
					@Override
					public void run() throws Exception {
						requst.onSuccess(result);
					}
				});
			}
			@Override
			public void onFailure(final HttpException exception, final String error) {
				TaskUtils.getMainExecutor().post(new Task() {
					@Override
					public void run() throws Exception {
						requst.onFailure(new NetException(exception), error);
					}
				});
			}
		});
	}
	
	/**
	 * Follows the same flow as upload, except that downurl is used as given and xUtils writes the
	 * body to filepath, with handleResponse receiving the File result.
	 */
	public static <T> void download(String downurl,String filepath,XhttpRequestCommon<T,File> requst){
		if(requst==null){
			Logger.error("upload error no request ");
			return;
		}
		
		if(StringUtils.isEmptyOrNull(downurl)){
			Logger.error("download error : no upload url");
			requst.onFailure(new NetException("on upload url"), "no upload url");
			return;
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(downurl, filepath,new RequestCallBack<File>() {
							@Override
							public void onSuccess(ResponseInfo<File> response) {
								
								final T result=requst.handleResponse(response);
								TaskUtils.getMainExecutor().post(new Task() {
									@Override
									public void run() throws Exception {
										requst.onSuccess(result);
									}
								});
							}
							@Override
							public void onFailure(final HttpException exception, final String error) {
								TaskUtils.getMainExecutor().post(new Task() {
									@Override
									public void run() throws Exception {
										requst.onFailure(new NetException(exception), error);
									}
								});
							}
						}
				);
		
	}
	
	private static void addToQueue(Request<?> request){		
		// This check is unsynchronized, but getRequestQueue is synchronized and checks again, so
		// two threads racing here still build only one queue.
		if(queue==null){
			queue = getRequestQueue(GB.getCallBack().getContext());
		}		
		queue.add(request);		
	}
  

	private static synchronized RequestQueue getRequestQueue(Context context) {
		if(queue!=null){
			return queue;
		}
		// The disk cache lives in a volley folder under the app cache directory.
		File cacheDir = new File(context.getCacheDir(), "volley");
		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// For example, package a.b with versionCode 12 gives the agent a.b/12. If the package
			// lookup fails, volley/0 is kept.
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		HttpStack stack;
		// API 9 and later use HurlStack. Older releases use AndroidHttpClient, which is the only
		// place userAgent is read.
		if (Build.VERSION.SDK_INT >= 9) {
			stack = new HurlStack();
		} else {
			stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
		}

		Network network = new BasicNetwork(stack);
				
		// responses are delivered on the network thread itself
		queue=new RequestQueue(new DiskBasedCache(cacheDir), network, 
				DEFAULT_NETWORK_THREAD_POOL_SIZE,
				new ExecutorDelivery(new Executor() {
					@Override
					public void execute(Runnable command) {
						command.run();
					}
				}));
		// Starts the cache dispatcher and the four network dispatchers.
		queue.start();
		
		return queue;
	}
	
	/**
	 * Only a body that is exactly {"result":{"code":"N"}} with integer N is parsed, and it counts
	 * as success only when N is 0. For example, {"result":{"code":"-9"}} gives success false, code
	 * -9 and the -9 text from getErrInfo. Any other body, including JSON with extra spaces or
	 * fields, counts as success with code 0.
	 */
	private static JSONObject checkResponse(String response){
		String regex="\\{\"result\":\\{\"code\":\"-?\\d+\"\\}\\}";
		
		JSONObject errInfo = new JSONObject();
		
		int errCode=0;
		if (Pattern.matches(regex, response)) {
			Logger.debug("result:matches true - "+response);
			JSONObject result = JSON.parseObject(response);
			errCode = result.getJSONObject("result").getIntValue("code");
			errInfo.put("code", errCode);
			errInfo.put("info", getErrInfo(errCode));
		}else{
			errInfo.put("code", 0);
			errInfo.put("info", "info");
		}
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("success", errCode==0);
		jsonObject.put("content", response);
		jsonObject.put("errInfo", errInfo);
		
		return jsonObject;
	}
	
	/**
	 * Gives messages for the server codes -7, -8, -9 and -10. Every other code, 0 included, gets
	 * the generic text.
	 */
	private static String getErrInfo(int errCode){
		String res = null;
		switch (errCode) {
		case -7:
			res="缺少参数student_uuid";
			break;
		case -8:
			res="header中未找到securitykey";
			break;
		case -9:
			res="accessToken失效，请重新获取";
			break;
		case -10:
			res="securitykey值不正确";
			break;
		default:
			res="unknown error ....";
			break;
		}

		return res;
	}
	
	/**
	 * Each stored request is resubmitted through getString, which resets its retry policy. The map
	 * is copied and cleared before any are submitted.
	 */
	public static void doFailedRequest(){
		// Copying and clearing under the lock means requests that fail again can re-enter
		// failedMap without touching the map being iterated.
		Map<String, RequestCommon<?>> pending;
		synchronized (failedMap) {
			pending=new HashMap<String, RequestCommon<?>>(failedMap);
			failedMap.clear();
		}
		Iterator<Map.Entry<String, RequestCommon<?>>> it=pending.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, RequestCommon<?>> entry=it.next();
			getString(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * On success, the request object parses content on the current network thread and onResponse
	 * then runs on the main executor. Otherwise the errInfo built by checkResponse goes to
	 * onErrorResponse on the main executor.
	 */
	private static <T> void hanleResponse(final RequestCommon<T> requestParams,
			final JSONObject result) {

		if (result.getBoolean("success")) {
			final T res = requestParams.hanleResponse(result
					.getString("content"));
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					requestParams.onResponse(res);
				}
			});
		} else {
			TaskUtils.getMainExecutor().post(new Task() {
				@Override
				public void run() throws Exception {
					requestParams
							.onErrorResponse(result.getJSONObject("errInfo"));
				}
			});
		}
	}
}
