// Stand-in for the Alipay SDK (com.alipay.sdk, not served): a billing service, not rebuilt. Every
// payment answers unpaid (cancelled by the user, 6001); only test code in this package may set it
// to paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The status that pay() answers; package-private so that only tests can change it. */
    static String status = "6001";

    public PayTask(Activity activity) {
    }

    /** The older SDK's call: the same payment, with its loading view. */
    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }

    /** No Alipay account is signed in on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /** Blocks like the real flow, and answers in Alipay's result form. */
    public String pay(String orderInfo, boolean showLoading) {
        String memo = "9000".equals(status) ? "" : "用户取消";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
