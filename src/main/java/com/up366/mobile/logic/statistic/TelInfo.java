/*
 * Collects device and telephony details into one JSON object and returns it as a string. Build
 * fields supply model, manufacturer, product, build ID and Android version data. TelephonyManager
 * supplies the operator name, the operator code and the device ID.
 */
package com.up366.mobile.logic.statistic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.umeng.analytics.MobclickAgent;
import com.up366.common.log.Logger;
import com.up366.mobile.common.URLecoderUtil;
import com.up366.mobile.Up366Application;

import org.json.JSONObject;

public class TelInfo {

    /**
     * kjsonModel and kjsonMODEL are both "MODEL", so both puts write to the same key with the same
     * value.
     */
    private static final String kjsonModel = "MODEL";
    private static final String kjsonSdk = "SDK";
    private static final String kjsonNetworkOperatorName = "NetworkOperatorName";
    private static final String kjsonNetworkOperator = "NetworkOperator";
    private static final String kjsonDeviceId = "DeviceId";

    private static final String kjsonMANUFACTURER = "MANUFACTURER";
    private static final String kjsonMODEL = "MODEL";
    private static final String kjsonPRODUCT = "PRODUCT";
    private static final String kjsonRELEASE = "RELEASE";
    private static final String kjsonINCREMENTAL = "INCREMENTAL";
    private static final String kjsonCODENAME = "CODENAME";
    private static final String kjsonID = "ID";

    /**
     * Any exception stops the puts partway, keeps the keys already added, logs the error and
     * reports it to MobclickAgent; the method still returns a string, at least "{}".
     */
    public static String getPhoneInfo() {

        TelephonyManager telephonyManager = (TelephonyManager) Up366Application.getGlobalContext().getSystemService(Context.TELEPHONY_SERVICE);

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(kjsonModel, android.os.Build.MODEL);
            jsonObj.put(kjsonSdk, android.os.Build.VERSION.SDK_INT);
            jsonObj.put(kjsonRELEASE, android.os.Build.VERSION.RELEASE);
            jsonObj.put(kjsonINCREMENTAL, Build.VERSION.INCREMENTAL);
            jsonObj.put(kjsonCODENAME, android.os.Build.VERSION.CODENAME);
            // Only the operator name goes through URLecoderUtil; every other value is stored as
            // returned.
            jsonObj.put(kjsonNetworkOperatorName, URLecoderUtil.getUrlEcoderString(telephonyManager.getNetworkOperatorName()));
            jsonObj.put(kjsonMANUFACTURER, android.os.Build.MANUFACTURER);
            jsonObj.put(kjsonMODEL, android.os.Build.MODEL);
            jsonObj.put(kjsonPRODUCT, android.os.Build.PRODUCT);
            jsonObj.put(kjsonID, android.os.Build.ID);
            jsonObj.put(kjsonNetworkOperator, telephonyManager.getNetworkOperator());
            // This is the last put, so if it throws (for example a SecurityException when the
            // phone-state permission is missing), every other key is already in place and only
            // DeviceId is absent.
            jsonObj.put(kjsonDeviceId, telephonyManager.getDeviceId());
        } catch (Exception e) {
            Logger.error("Generate  json object failed: " + e.getMessage());
            // The caught exception is wrapped as the cause, so the report keeps its original stack
            // trace.
            MobclickAgent.reportError(Up366Application.getGlobalContext(), new Exception("Nothing....", e));
        }
        return jsonObj.toString();
    }
}
