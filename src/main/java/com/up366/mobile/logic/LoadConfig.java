/*
 * Reads key-value settings from the app's raw config resource into a single shared Properties and
 * answers lookups from it. If the first load fails it keeps null, and each later lookup tries
 * loading again.
 */
package com.up366.mobile.logic;

import com.up366.mobile.R;
import com.up366.mobile.Up366Application;
import com.up366.common.StringUtils;
import com.up366.common.IOUtils;
import com.up366.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LoadConfig {

	public static final String KEY_LOAD_URL = "serverurl";
	
	public static final String KEY_CLASS_CODE = "invitationcode";
	public static final String KEY_LOG_LEVEL = "loglevel";

	public static final String KEY_APP_MODEL = "appmodel";

	/**
	 * 版本号属性
	 */
	public static final String KEY_VERSION_CODE = "VERSION_CODE";

	/**
	 * 消息刷新时间
	 */
	public static final String KEY_MESSAGE_REFRESH_TIME = "KEY_MESSAGE_REFRESH_TIME";

	/**
	 * UMENG 渠道名称
	 */
	public static final String KEY_UMENG_CHANNEL = "UMENG_CHANNEL";

	public static final String KEY_UMENG_APPKEY = "UMENG_APPKEY";

	public static final String KEY_SHARE_URL = "KEY_SHARE_URL";

	private Properties properties = null;

	private LoadConfig() {
		this.properties = getProperties();

	}

	/**
	 * The JVM builds the instance on the first getInstance call and only once, so the resource is
	 * read lazily.
	 */
	private static class Holder {
		private final static LoadConfig config = new LoadConfig();
	}

	public static LoadConfig getInstance() {
		return Holder.config;
	}

	/**
	 * 返回配置文件的数值
	 * 
	 * @param key
	 * @param defaultvalue
	 * @return
	 */
	public int loadDataFromConfigForInt(String key, int defaultvalue) {
		int resultvalue = defaultvalue;
		// Retries a load that failed earlier; a null result leaves the default in place.
		if (this.properties == null) {
			this.properties = getProperties();
		}

		if (this.properties != null) {
			String value = this.properties.getProperty(key, "");
			if (!StringUtils.isEmptyOrNull(value)) {
				// A value that isn't an integer, such as 12a, makes parseInt throw
				// NumberFormatException, which is not caught here; an empty or missing value
				// returns the default.
				resultvalue = Integer.parseInt(value);
			}
		}
		return resultvalue;
	}

	/**
	 * 返回配置文件 数值
	 * 
	 * @param key
	 * @return value
	 */
	public String loadDataFromConfig(String key) {
		if (this.properties == null) { // 为NULL，再加载一次
			this.properties = getProperties();

		}
		String result = null;
		if (this.properties == null) {
			return null;
		} else {
			// A missing key gives the empty string; null comes back only when the file could not
			// be loaded.
			result = this.properties.getProperty(key, "");
		}
		return result;

	}

	/**
	 * Static and synchronized, so loads from the constructor and from retries run one at a time;
	 * on IOException it logs and returns null, and the stream is closed either way.
	 */
	private synchronized static Properties getProperties() {
		Properties prop = new Properties();
		InputStream in = Up366Application.getGlobalContext().getResources()
				.openRawResource(R.raw.config);
		try {
			prop.load(in);
		} catch (IOException e) {
			Logger.error("load properties error" + e.getMessage());
			prop = null;
		} finally {
			IOUtils.close(in);
		}
		return prop;
	}

}
