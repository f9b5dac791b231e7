/*
 * Reads key/value settings from the app's raw config resource into a Properties object and serves
 * them through one lazily created instance. The holder class builds that instance on the first
 * getInstance call, and the constructor loads the file. If loading fails, the properties stay null
 * and each later lookup retries the load before answering. String lookups return an empty string
 * for a missing key and null only when the file can't be read, while the int lookup falls back to
 * the caller's default.
 */
package com.up366.mobile.common.config;

import com.up366.common.log.Logger;
import com.up366.common.IOUtils;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 从配置文件读取文件
 */
public class LoadConfig {

    // 上传服务器地址
    public static final String KEY_SERVER_URL = "SERVER_URL";
    public static final String KEY_SHARE_URL = "KEY_SHARE_URL";

    public static final String KEY_LOAD_URL = "serverurl";
    public static final String KEY_CLASS_CODE = "invitationcode";
    public static final String KEY_LOG_LEVEL = "loglevel";
    public static final String KEY_REPORT_BASE_URL = "report_base_url";

    public static final String KEY_BUTCKET = "BUTCKET";
    public static final String KEY_ALIOSS = "ALIOSS";
    public static final String KEY_SECRET = "SECRET";
    public static final String KEY_APPKEY = "APPKEY";

    //是否为演示客户端,该值为1时，必须输 invitationcode，该值为0时，不需要输 invitationcode
    //1是演示环境 0为非演示环境
    public static final String KEY_APP_MODEL = "appmodel";

    /**
     * 应用的版本号,用于设置
     */
    public static final String KEY_VERSION_CODE = "VERSION_CODE";

    public static final String KEY_MESSAGE_REFRESH_TIME = "KEY_MESSAGE_REFRESH_TIME";

    public static final String KEY_UMENG_APPKEY = "UMENG_APPKEY"; // 友盟KEY
    public static final String KEY_UMENG_CHANNEL = "UMENG_CHANNEL"; // 友盟统计渠道

    private LoadConfig() {
        properties = getProperties();
    }

    /**
     * The JVM loads this nested holder only when getInstance first touches it, so exactly one
     * instance is created, under the class-loading lock.
     */
    private static class Holder {
        private final static LoadConfig config = new LoadConfig();
    }

    public static LoadConfig getInstance() {
        return Holder.config;
    }

    /**
     * A missing or empty value returns defaultvalue. A non-numeric value such as "abc" makes
     * Integer.parseInt throw NumberFormatException to the caller.
     */
    public int loadDataFromConfigForInt(String key, int defaultvalue) {
        if (properties == null) {
            properties = getProperties();
        }
        if (properties != null) {
            final String value = properties.getProperty(key, "");
            if (!StringUtils.isEmptyOrNull(value)) {
                defaultvalue = Integer.parseInt(value);
            }
        }
        return defaultvalue;
    }

    public static String loadConfig(String key) {
        return LoadConfig.getInstance().loadDataFromConfig(key);
    }

    public String loadDataFromConfig(String key) {
        if (properties == null) {
            properties = getProperties();
        }
        if (properties == null)
            return null;
        return properties.getProperty(key, "");
    }

    /**
     * Synchronized on the class so concurrent retries don't read the resource at the same time.
     * The stream is closed in finally whether or not loading succeeds.
     */
    private static synchronized Properties getProperties() {
        Properties prop = new Properties();
        InputStream in = Up366Application.getGlobalContext().getResources().openRawResource(R.raw.config);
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

    private Properties properties = null;
}
