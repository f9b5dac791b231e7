/*
 * Builds a payment request from a prepay id and time stamp and sends it through a WeChat API
 * object made for the activity and registered under APP_ID.
 */
package com.up366.mobile.logic.account.recharge.wx_pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands a prepay order to WeChat, which asks the user to pay it.
 */
public class WXUtil {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    public static void sendPayReq(Activity activity, String prepayId, String timeStamp) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // The app is registered again before sendReq on each call.
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = prepayId;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        api.sendReq(req);
    }
}
