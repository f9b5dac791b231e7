/*
 * Performs blocking HTTP GET and POST calls with Apache Commons HttpClient and wraps them in
 * NetWorkAsyncTask instances for callback-style use. The public start methods build a task through
 * getAsyncTask. Its background step calls getUrl or postUrl according to the method string and
 * stores the reply text under kResult. Its post-execute step then hands that text and the caller's
 * tag to the NetWorkListener. Any failure inside the blocking calls reaches the listener as a null
 * result rather than as an exception.
 */
package tv.buka.sdk.utils;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.listener.NetWorkListener;

public class HttpUtils {

	public static AsyncTask<String, Integer, HashMap<String, Object>> request;
	/**
	 * Map key that carries the reply text from doInBackground to onPostExecute.
	 */
	private static final String kResult = "kResult";

	public static String postUrl(String url,byte[] tlv,String charset) {
		HttpClient httpclient = new HttpClient();
		// Sets a connect timeout of 2000 ms and a socket read timeout of 10000 ms on the
		// connection manager; the method below also sets its own socket timeout of 2000 ms.
		httpclient.getHttpConnectionManager().getParams().setConnectionTimeout(2000);
		httpclient.getHttpConnectionManager().getParams().setSoTimeout(10000);
		PostMethod httpPost = new PostMethod(url);
		httpPost.getParams().setParameter("http.socket.timeout", 2000);
		if(tlv!=null){
			httpPost.setRequestBody(new ByteArrayInputStream(tlv));
		}
		httpPost.getParams().setParameter("http.protocol.content-charset", charset);
		try {
			httpclient.executeMethod(httpPost);
			// The body is decoded with the given charset whatever the HTTP status is. Any
			// exception (connect, timeout, decoding) falls through to return null, and the
			// connection is released in finally either way.
			return new String(httpPost.getResponseBody(),charset);
		} catch (Exception e) {
		}finally{
			httpPost.releaseConnection();
		}
		return null;
	}

	public static String getUrl(String url,String charset) {
		HttpClient httpclient = new HttpClient();
		GetMethod httpGet = new GetMethod(url);
		// No timeouts are set here, unlike postUrl, so the client's default settings apply.
		httpGet.getParams().setParameter("http.protocol.content-charset", charset);
		try {
			httpclient.executeMethod(httpGet);
			return new String(httpGet.getResponseBody(),charset);
		} catch (Exception e) {
		}finally{
			httpGet.releaseConnection();
		}
		return null;
	}

	/**
	 * @param onNetWorkListener 回调该接口，在里面输出结果
	 */
	public static  void startPostAsyncRequest(String url,String postBody,int tag, NetWorkListener onNetWorkListener){
		//post请求时打印
		BukaSDK.errorLog(url);
		if(postBody!=null){
			JSONObject  object;
			try {
				object = new JSONObject(postBody);
				String method = "";
				Iterator<String> iter =  object.keys();
				while(iter.hasNext()){
					String key = iter.next();
					String v = object.getString(key);
					if(v==null)
						continue;

					if(method.length()>0){
						method +="&";
					}else{
						method +="?";
					}
					method += key;
					method +="=";
					method += object.getString(key);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The body is sent as its raw bytes, and a null body produces a POST without an entity.
		// "UTF-8" is the charset used to decode the reply.
		NetWorkAsyncTask request = getAsyncTask(url, postBody != null ? postBody.getBytes() : null, tag, "UTF-8",onNetWorkListener,null,POST);
		request.execute();
	}

	/**
	 * @param onNetWorkListener 回调该接口，在里面输出结果
	 */
	public static  void startPostAsyncRequest(String url,int tag, NetWorkListener onNetWorkListener){
		NetWorkAsyncTask request = getAsyncTask(url, null, tag,"UTF-8",onNetWorkListener,null,POST);
		request.execute();
	}

	/**
	 *  GET请求
	 * 
	 * @param onNetWorkListener 回调该接口，在里面输出结果
	 */
	public static  void startGetAsyncRequest(String url,int tag, NetWorkListener onNetWorkListener){
		NetWorkAsyncTask request = getAsyncTask(url, null, tag,"UTF-8",onNetWorkListener,null,GET);
		request.execute();
	}

	private static final String POST = "POST";
	private static final String GET = "GET";

	private static NetWorkAsyncTask getAsyncTask(final String url,final byte[] tlv,final int tag,final String charset,final NetWorkListener onNetWorkListener,final List<Cookie> cookies,final String method){
		return new NetWorkAsyncTask(new NetWorkAsyncTask.AsyncTaskSteps() {
			@Override
			public void onPreExecute() {
			}
			@Override
			public HashMap<String, Object> doInBackground(String... params) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				// Only the exact strings GET and POST are recognised. Any other value leaves the
				// map empty, so the listener receives null.
				if(method.equals(GET)){
					hashMap.put(kResult,(Object)getUrl(url,charset));
				}
				if(method.equals(POST)){
					hashMap.put(kResult,(Object)postUrl(url, tlv,charset));
				}
				return hashMap;
			}
			@Override
			public void onProgressUpdate(Integer... values) {
			}
			@Override
			public void onPostExecute(HashMap<String, Object> hashMap) {
				// The listener receives null for a failed request as well as the reply text for a
				// successful one, together with the tag the caller passed in, unchanged.
				if(null != onNetWorkListener)
					onNetWorkListener.requestDidSuccess((String)hashMap.get(kResult),tag);
			}
			@Override
			public void onCancelled() {
			}
		});
	}

}
