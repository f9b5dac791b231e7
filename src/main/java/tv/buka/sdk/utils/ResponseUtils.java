/*
 * Reads status codes and payload parts out of server reply strings with org.json, mapping parse
 * failures to sentinel values or null.
 */
package tv.buka.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *@describe:服务器返回结果处理
 */
public class ResponseUtils {

	/**
	 * 错误码
	 * 
	 *-100 json解析出错
	 *-1  参数为null
	 */

	
	
	/**
	 * @param str
	 * @describe:根据返回值判断服务器是否响应成功
	 * @return
	 */
	public static boolean isSuccessStr(String str){
		int code = getCode(str);
		if(code==0){
			return true;
		}
		return false;
	}
	
	
	/**
	 * @param str
	 * @describe:根据服务器返回json获得错误码
	 * @return
	 * 例如{"UserId":0,"errorcode":1111,"ErrorString":""}获得它errorcode 1111
	 */
	public static int getCode(String str){
		if(str==null)
			return -1;
		// A reply that begins with "[" is taken as success without being parsed.
		if(str.startsWith("[")){
			return 0;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(str);
			// "Code" takes precedence over "errorcode", so {"Code":0,"errorcode":5} gives 0, and
			// an object with neither key also gives 0.
			if(jsonObject.has("Code")){
				return jsonObject.getInt("Code");
			}
			if(jsonObject.has("errorcode")){
				return jsonObject.getInt("errorcode");
			}else{
				return 0;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return -100;
	}
	
	
	public static JSONObject getJSONObject(String str){
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static JSONObject getDataJSONObject(String str){
		try {
			JSONObject jsonObject = new  JSONObject(str);
			// Returns null, after printing the stack trace, when the reply is not JSON or when
			// "Data" is absent or is not an object.
			return jsonObject.getJSONObject("Data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static JSONArray getJSONArray(String str){
		try {
			return new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
}
