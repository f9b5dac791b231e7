package tv.buka.sdk.utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 工具类
 */
public class ToolUtils {
	/**
	 * 检测对象是否为空  
	 * 1. 判断目标是否为 JSONArray 或 JSONObject,若是则判断是否包含元素
	 * 2. 判断目标是否为 List 或 Map,若是则判断是否包含元素
	 * 3. 最后判断对象本身是否为 null;
	 * 
	 * @param object
	 */
	public static boolean isBlank(Object object){
		// Blank means null, or an empty JSONArray, JSONObject, List or Map. Any other non-null
		// value, such as an empty String, is never blank. The final isNull is reached only for
		// non-null objects, so it returns false there.
		if(isNull(object)){
			return true;
		}
		if(object instanceof JSONArray){
			JSONArray obj = (JSONArray)object;
			if(obj.length() == 0){
				return true;
			}
		}
		if(object instanceof JSONObject){
			JSONObject obj = (JSONObject)object;
			if(obj.length() == 0){
				return true;
			}
		}
		
		if(object instanceof List<?>){
			List<?> obj = (List<?>)object;
			if(obj.size() == 0){
				return true;
			}
		}
		
		if(object instanceof Map<?, ?>){
			Map<?,?> obj = (Map<?,?>)object;
			if(obj.size() == 0){
				return true;
			}
		}
		return isNull(object);
	}
	
	/**
	 * 检测对象是否不为空  
	 * 1. 判断目标是否为 JSONArray 或 JSONObject
	 * 2. 判断目标是否为 List 或 Map
	 * 3. 最后判断对象本身是否为null;
	 * 
	 * @param object
	 */
	public static boolean isNotBlank(Object object){
		return !isBlank(object);
	}
	
	/**
	 * 检测对象是否为null
	 * 
	 * @param object
	 */
	public static boolean isNull(Object object){
		return object == null;
	}
	
	/**
	 * 检测对象是否为非null
	 * 
	 * @param object
	 */
	public static boolean isNotNull(Object object){
		return !isNull(object);
	}
}
