/*
 * Reads saved login details from a separate private preferences section and returns them as one
 * JSON string, so a caller can move them into its own storage. A flag in the common preferences
 * makes the export happen at most once per install. The first call clears the flag and returns
 * userName, password, md5password, authed and rememberPassword. Every later call returns an empty
 * JSON object.
 */
package com.up366.logic.common.compat;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.digest.MD5;
import com.up366.common.global.GB;
import com.up366.logic.common.utils.PreferenceUtils;

public class AuthInfoCompat {

    // 记住用户名密码
    private static final String AUTH_SETTING_SECTION = "com.up366.ismart.auth";
    private static final String AUTH_SETTING_USER_NAME = "userName";
    private static final String AUTH_SETTING_PASSWORD = "password";

    private static final String AUTH_SETTING_ACCESS_TOKEN = "accessToken";
    private static final String AUTH_SETTING_ACCESS_TGT = "TGT";
    private static final String AUTH_SETTING_IS_AUTHED = "isAuthed";

    /**
     * 是否记住密码
     */
    private static final String AUTH_SETTING_REMEMBER_PASSWORD = "rememberPassword";

    public String compat() {

        /**
         * userName
         password
         md5password
         authed
         rememberPassword
         */
        if(PreferenceUtils.getBoolean("NoAuthInfoCompat", true)){
            PreferenceUtils.putBoolean("NoAuthInfoCompat", false);
            SharedPreferences authSetting = GB.getCallBack().getContext().getSharedPreferences(AUTH_SETTING_SECTION, Context.MODE_PRIVATE);
            JSONObject jsObj = new JSONObject();
            jsObj.put("userName", authSetting.getString(AUTH_SETTING_USER_NAME, ""));
            jsObj.put("password", authSetting.getString(AUTH_SETTING_PASSWORD, ""));

            // The hash is computed here from the stored plain password rather than read from
            // storage, so both forms always match.
            jsObj.put("md5password", MD5.md5Password(authSetting.getString(AUTH_SETTING_PASSWORD, "")));
            jsObj.put("authed", authSetting.getBoolean(AUTH_SETTING_IS_AUTHED, false));
            // rememberPassword defaults to true when it was never saved, while authed defaults to
            // false.
            jsObj.put("rememberPassword", authSetting.getBoolean(AUTH_SETTING_REMEMBER_PASSWORD, true));
            return jsObj.toJSONString();
        }else{
            return "{}";
        }
    }
}
