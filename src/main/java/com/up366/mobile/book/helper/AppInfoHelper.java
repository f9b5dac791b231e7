/*
 * Builds the strings the study page web view receives about the app. Client info is a localized
 * prefix followed directly by the app version name. User info is a JSON object of the signed-in
 * user's fields. Network type is reduced to wifi, cell, none or unknown. The V7 variants use
 * another prefix and another set of JSON fields.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.user.UserInfo;

public class AppInfoHelper {
    private final Activity context;
    private final StudyPageWebView webView;

    public AppInfoHelper(Activity context, StudyPageWebView webView) {
        this.context = context;
        this.webView = webView;
    }
    /**
     * The resource prefix and the version name are concatenated with no separator, so any spacing
     * must come from the string resource.
     */
    public String getClientInfo() {
        String prefix = context.getString(R.string.js_interface_client_info_prefix);
        String sb = prefix +
                PackageUtils.getVersionName();
        return sb;
    }
    public String getClientInfoV7() {
        String prefix = context.getString(R.string.js_interface_client_info_prefix_v7);
        String sb = prefix +
                PackageUtils.getVersionName();
        return sb;
    }
    /**
     * Uses the older field names userUUid and imgUrl; the V7 form uses headImg instead and adds
     * userStatus and userType.
     */
    public String getUserInfo() {
        UserInfo userInfo = Auth.getUserInfo();
        JSONObject jsObj = new JSONObject();
        jsObj.put("userUUid", userInfo.getUuid());
        jsObj.put("uid", userInfo.getUid());
        jsObj.put("userName", userInfo.getUsername());
        jsObj.put("realName", userInfo.getRealname());
        jsObj.put("imgUrl", userInfo.getPhotoUrl());
        return jsObj.toJSONString();
    }
    public String getUserInfoV7() {
        // When no one is signed in this returns an empty string instead of JSON, so the page must
        // accept "".
        if (!Auth.isAuth()) {
            return "";
        }
        UserInfo userInfo = Auth.getUserInfo();
        JSONObject jsObj = new JSONObject();
        jsObj.put("uid", userInfo.getUid());
        jsObj.put("userName", userInfo.getUsername());
        jsObj.put("realName", userInfo.getRealname());
        jsObj.put("headImg", userInfo.getPhotoUrl());
        // userStatus is always sent as 1.
        jsObj.put("userStatus", 1);
        jsObj.put("userType", userInfo.getUtype());
        return jsObj.toJSONString();
    }
    public String getNetWorkInfo() {
        String netType = NetworkUtilsUp.getNetType();
        // Example: "3G" becomes "cell", and any label not listed, such as a new network
        // generation, becomes "unknown".
        switch (netType) {
            case "WIFI":
                return "wifi";
            case "2G":
            case "3G":
            case "4G":
                return "cell";
            case "NO":
                return "none";
            default:
                return "unknown";
        }
    }
}
