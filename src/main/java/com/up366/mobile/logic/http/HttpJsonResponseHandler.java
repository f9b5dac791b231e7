/*
 * Turns a successful HTTP response into a JSON string for subclasses. It reads the whole body,
 * runs its first ten bytes through EncryptFile.encrytor to choose between gzip and plain UTF-8
 * decoding, checks result.code to start an automatic login when the server reports an expired
 * token, and then hands the text to onJsonResponse. Responses that are not OK go to
 * onErrorInThreadPool instead, and nothing is parsed for them.
 */
package com.up366.mobile.logic.http;

import com.up366.mobile.common.EncryptFile;
import com.up366.common.ZipStringUtils;
import com.up366.common.digest.Hex;
import com.up366.mobile.common.http.HttpTaskResponseHandler;
import com.up366.mobile.common.http.HttpUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.logic.ServiceMgr;
import com.up366.mobile.logic.auth.IAuthMgr;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class HttpJsonResponseHandler extends HttpTaskResponseHandler {
	public static final int RESULT_SERVICE_ERROR = -1;
	/** 无学生信息。*/
	public static final int RESULT_MISSING_STUDENT_UUID = -7;
	/** 缺少签名信息。*/
	public static final int RESULT_MISSING_SECURITY_key = -8;
	public static final int RESULT_ACCESS_TOKEN_EXPIRED = -9;
	/** 签名错误。*/
	public static final int RESULT_SECURITY_KEY_ERROR = -10;

	@Override
	public void onResponseInThreadPool(HttpResponse response) throws Exception{
        // A failed status stops here, so subclasses see it only through onErrorInThreadPool and
        // never through onJsonResponse.
        if (!HttpUtils.isResponseOk(response)) {
            Exception e = new Exception("http response error!");
            onErrorInThreadPool(e, response);
            return;
        }
        // 根据返回内容解密后的前几个字节判断是否需要gzip解压。
        String jsonContent = "";
        byte[] bytes = EntityUtils.toByteArray(response.getEntity());
        byte[] firstTenBytes = new byte[10];
        // Copies at most ten bytes. For a four-byte body the out-of-range read is caught, and the
        // last six bytes stay zero.
        for(int i = 0; i < 10; i++){
            try{
                firstTenBytes[i] = bytes[i];
            }catch(Exception e){
                break;
            }

        }
        String s = Hex.bytesToHexString(EncryptFile.encrytor(firstTenBytes));

        if(s.startsWith("1f8b08000")){
            // Only the prefix was decoded for the test; here the whole body goes through encrytor
            // and reaches gunzip as a hex string.
            jsonContent = ZipStringUtils.gunzip(Hex.bytesToHexString(EncryptFile.encrytor(bytes)));
            Logger.debug("gzip jsonContent s:" + s);
        }else{
            jsonContent = new String(bytes,"UTF-8");
            Logger.debug("normal jsonContent");
        }

        Object json = new JSONTokener(jsonContent).nextValue();
        if (json instanceof JSONObject) {
            JSONObject object = ((JSONObject) json).optJSONObject("result");
            if (object != null) {
                // A missing code counts as RESULT_SERVICE_ERROR. An expired token triggers
                // autoLogin, but the content is still delivered to onJsonResponse below.
                int code = object.optInt("code", RESULT_SERVICE_ERROR);
                if (code == RESULT_ACCESS_TOKEN_EXPIRED) {
                    // 访问令牌过期，自动登录。
                    IAuthMgr authMgr = ServiceMgr.getService(IAuthMgr.class);
                    authMgr.autoLogin();
                }
            }
        }
		onJsonResponse(jsonContent);
	}

	/**
	 * Does nothing by default; subclasses override it to react to bad status codes and to
	 * exceptions passed in by HttpMgr.
	 */
	@Override
	public void onErrorInThreadPool(Exception e, HttpResponse response) {
	}
	
	public abstract void onJsonResponse(String result) throws Exception;

}
