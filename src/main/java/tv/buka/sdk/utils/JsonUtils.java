/*
 * Converts between JSON text and objects, using org.json for loose parsing and the bundled
 * tv.buka.other Gson classes for mapping into bean classes. Every Gson-based call builds a fresh
 * Gson through getInstance. The bean helpers first narrow the parsed tree to either its root or
 * one named field, and only then map it.
 */
package tv.buka.sdk.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.other.Gson;
import tv.buka.other.GsonBuilder;
import tv.buka.other.GsonConfig;
import tv.buka.other.JsonArray;
import tv.buka.other.JsonElement;
import tv.buka.other.JsonObject;
import tv.buka.other.JsonParser;

public class JsonUtils {
	
	public static String getJSONStringByJSONObject(JSONObject jsonObject){
		// A null object yields the empty string, not null.
		String jsonStr="";
		if(jsonObject==null){
			return jsonStr;
		}
		jsonStr=jsonObject.toString();
		return jsonStr;
	}
	
	public static JSONObject getJSONObjectByJSONString(String jsonStr){
		// Removes every U+FEFF character, not only a leading byte order mark, before parsing;
		// invalid JSON yields null.
		jsonStr=jsonStr==null?null:jsonStr.replace("\uFEFF", "");
		JSONObject jsonObj=null;
		if(jsonStr!=null){
			try { 
				jsonObj=new JSONObject(jsonStr); 
			} catch (JSONException e) { 
			} 
		}
		return jsonObj;
	}
	
	public static JSONArray getJSONArrayByJSONString(String jsonStr){
		JSONArray jsonArr=null;
		if(jsonStr!=null){
			try {
				jsonArr=new JSONArray(jsonStr);
			} catch (JSONException e) {
			}
		}
		return jsonArr;
	}
	
	public static Gson getInstance(){
		GsonBuilder gsonBuilder = new GsonBuilder();
		// GsonConfig is registered as the adapter for Object.class on each new instance.
		gsonBuilder.registerTypeAdapter(Object.class, new GsonConfig());
		Gson gson = gsonBuilder.create();
		return gson;
	}

	public static <T>  List<T> getBeanList(String source,Class<T> clazz){
		return getBeanList(source,null,clazz);
	}

	/**
	 * 把结果集中的json字符串 生成具体的对象
	 * @param source json字符串数组
	 * @param jsonArrayName 具体的要数据的字段名,null表示获取的就是这个对象（json数组）
	 * @param clazz 实体类
	 * @return
	 */
	public static <T> List<T> getBeanList(final String source, final String jsonArrayName, Class<T> clazz) {
		JsonParser parser = new JsonParser();
		Gson gson = getInstance();
		JsonElement je = parser.parse(source);
		if(je.isJsonNull()){
			return new ArrayList<T>();
		}
		JsonElement jsonE;
		// With no field name, the root itself must be the array. With a name, the root must be an
		// object and the named member is taken.
		if(StringUtils.isBlank(jsonArrayName)){
			jsonE =je.getAsJsonArray();
		}else{
			JsonObject jsonObject = je.getAsJsonObject();
			jsonE = jsonObject.get(jsonArrayName);
		}
		
		if(ToolUtils.isBlank(jsonE) || jsonE.isJsonNull()){
			return new ArrayList<T>();
		}
		
		if(jsonE.isJsonArray()){
			JsonArray jsonA = jsonE.getAsJsonArray();
			List<T> list = new ArrayList<T>();
			for (int i = 0; i < jsonA.size(); i++) {
				JsonElement jo = jsonA.get(i);
				T t = gson.fromJson(jo, clazz);
				list.add(t);
			}
			return list;
		}
		// Reached when the selected element exists but is not an array. That case returns null,
		// while a missing or JSON-null element returns an empty list.
		return null;
	}
	
	public static String toJson(Object object){
		return getInstance().toJson(object);
	}
	
	public static <T> T getBean(final String source,final Class<T> clazz) {
		return getBean(source,null,clazz);
	}
	
	public static <T>  T  getBean(final String source,final String jsonName,final Class<T> clazz) {
		JsonParser parser = new JsonParser();
		Gson gson = getInstance();
		JsonElement jsonE = null;
		
		if(StringUtils.isBlank(jsonName)){
			jsonE = parser.parse(source).getAsJsonObject();
		}else{
			JsonObject jsonObject = parser.parse(source).getAsJsonObject();
			jsonE = jsonObject.get(jsonName);
		}

		if(ToolUtils.isBlank(jsonE) || jsonE.isJsonNull()){
			return null;
		}
		
		// Primitives convert only for String, Integer and Number. Integer goes through the string
		// form, so "42" gives 42 while "4.2" throws NumberFormatException.
		if(jsonE.isJsonPrimitive()){
			if(clazz == String.class){
				return (T)jsonE.getAsString();	
			}else if(clazz == Integer.class){
				return (T)Integer.valueOf(jsonE.getAsString());	
			}else if(clazz == Number.class){
				return (T)jsonE.getAsNumber();	
			}
		}else if(jsonE.isJsonObject()){
			JsonObject jsonObj = jsonE.getAsJsonObject();
			return gson.fromJson(jsonObj, clazz);
		}
		return null;
	}

}
