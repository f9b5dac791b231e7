package com.up366.mobile.common.http;

import com.up366.mobile.common.JsonUtils;
import com.up366.common.log.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http 参数
 */
public class HttpParameters {

    // 字符参数
    private final Map<String, String> stringParameters;
    // 文件参数
    private final Map<String, String> fileParameters;
    // 在post中用户传入的参数
    private final Map<String, String> postParameters;
    
    /**
     * 初始化一个参数体为空的请求参数
     */
    public HttpParameters() {
        this(new HashMap<String, String>(), new HashMap<String, String>(), new HashMap<String,String>());
    }
    
    /**
     * The maps are stored as given, not copied, and the getters return them directly, so changes
     * made through either side show up in this object.
     */
    public HttpParameters(Map<String,String> strParas, Map<String,String> fileParas, Map<String,String> postParas) {
        stringParameters = strParas;
        fileParameters = fileParas;
        postParameters = postParas;
    }
    
    /**
     * 是否为空的
     */
    public boolean isEmpty() {
        // Post parameters are not counted: an object holding only post parameters reports empty,
        // and the GET, POST and multipart tasks then send no parameters.
        return stringParameters.size() <= 0 && fileParameters.size() <= 0;
    }
    
    /**
     * Encodes the string params into a single string, sorted by name, using UTF-8 encoding scheme.
     *
     * @return the string representation of the string params, using UTF-8 encoding scheme.
     */
    public String encodeStringParts() {
        return encodeStringParts("UTF-8");
    }
    
    /**
     * Encodes the string params into a single string, sorted by name, using the allocated encoding scheme.
     *
     * @param encoding
     *            the encoding scheme to use
     * @return the string representation of the string params, using provided encoding scheme.
     */
    public String encodeStringParts(String encoding) {
        List<NameValuePair> httpParams = new LinkedList<NameValuePair>();
        for (Iterator<String> i = stringParameters.keySet().iterator(); i.hasNext();) {
            String name = i.next();
            httpParams.add(new BasicNameValuePair(name, stringParameters.get(name)));
        }
        // Sorted by name ignoring case, so {"b":"2","A":"1"} encodes as "A=1&b=2" whatever the map
        // order. Names equal ignoring case keep their map order, which a HashMap leaves
        // unspecified.
        Collections.sort(httpParams, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        // Names and values are URL-encoded in the given encoding and joined with "&".
        return URLEncodedUtils.format(httpParams, encoding);
    }
    
    
    
    // 　参数处理

    /**
     * Check the key is in the param or not.
     *
     * @param key the name of param
     * @return true if the key is in the param, or false if is not.
     */
    public boolean containsParameter(String key) {
        // Only string parameters are checked; file and post keys are not.
        return stringParameters.containsKey(key);
    }
    
    /**
     * Add a string param
     * 
     * @param name Name of the param
     * @param value value of param
     */
    public void addParameter(String name, String value) {
    	// A name already present is overwritten.
    	stringParameters.put(name, value);
    }
    
    /**
     * Retrieves the free form part value for the allocated key.
     *
     * @param key
     *            the key to find value
     * @return the found value, or <code>null</code> if none exists
     */
    public String getParameter(String key) {
        return stringParameters.get(key);
    }
    
    /**
     * @return list
     */
    public Map<String,String> getParameters() {
        return stringParameters;
    }
    
    /**
     * 添加一个文件参数
     * 1. key为在多整体请求中的name
     * 2. value为一个文件路径
     * 
     *
     * @param key the name of param
     * @param fileName the path of the file
     */
    public void addParameterForFile(String key, String fileName) {
        // The same key replaces the previous path.
        fileParameters.put(key, fileName);
    }
    
    /**
     * @return 所有要传递的文件
     */
    public Map<String, String> getParametersOfFile() {
        return fileParameters;
    }
    
    
    /**
     * 添加一个在post中用户传入的参数
     * 1. key为在post中参数的键
     * 2. value为在post中参数的值
     * @param key
     * @param value
     */
    public void addParameterForPost(String key, String value) {
    	postParameters.put(key, value);
    }
    
    /**
     * @return 返回所有post的参数
     */
    public Map<String,String> getParametersOfPost() {
    	return postParameters;
    }
    
    /**
     * 将http参数转换为json格式
     * 1. 请求成功:json
     * <p>{<p>
     * 		"stringParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// String Paramteres
     * 		"fileParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// file Paramteres,The key is filed name, the value is file name
     * 		"postParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}]		// user data
     * <p>}<p>
     * 2. 请求失败:null
     * @return json数据
     */
    public JSONObject toJsonObject () {
    	// Returns null when any map cannot be converted, rather than a partial object.
    	JSONObject jsonObject = null;
    	try {
    		JSONArray stringParams = JsonUtils.toJsonArray(stringParameters);
    		JSONArray fileParams = JsonUtils.toJsonArray(fileParameters);
    		JSONArray userParams = JsonUtils.toJsonArray(postParameters);
    		
    		jsonObject = new JSONObject();
    		jsonObject.put("stringParameters", stringParams);
    		jsonObject.put("fileParameters", fileParams);
    		jsonObject.put("postParameters", userParams);	
    	} catch (JSONException e) {
    		Logger.error("toJsonObject()", e);
    		jsonObject = null;
    	}
    	return jsonObject;
    }
    
    /**
     * 将json格式的data转换为对应的请求参数
     * <p>{<p>
     * 		"stringParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// String Paramteres
     * 		"fileParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}],		// file Paramteres,The key is filed name, the value is file name
     * 		"postParameters":[{"name":"name1", "value":"value1"},{"name":"name2", "value":"value2"}]		// user data
     * <p>}<p>
     * @param jsonObject 请求参数的json数据
     */
    public void fromJsonObject(JSONObject jsonObject) {
    	// Clearing first makes this a replace, not a merge. All three arrays are fetched before
    	// any map is filled, so a missing key leaves every map empty.
    	stringParameters.clear();
    	fileParameters.clear();
    	postParameters.clear();
    	
    	try {
    		// 得到对应参数的数据
    		JSONArray stringParams = jsonObject.getJSONArray("stringParameters");
    		JSONArray fileParams = jsonObject.getJSONArray("fileParameters");
    		JSONArray userParams = jsonObject.getJSONArray("postParameters");
    		
    		// 转换为对应的操作类
    		stringParameters.putAll(JsonUtils.fromJsonArray(stringParams));
    		fileParameters.putAll(JsonUtils.fromJsonArray(fileParams));
    		postParameters.putAll(JsonUtils.fromJsonArray(userParams));
    	} catch (JSONException e) {
    		Logger.error("fromJsonObject()", e);
    	}
    }
}
