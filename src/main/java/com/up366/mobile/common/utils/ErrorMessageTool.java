/*
 * Turns a response into a message for the user. The connection check comes first and wins over any
 * code. RESULT_OK returns "SUCCESS", known failure codes get fixed texts, and any other code
 * returns the server's info text.
 */
package com.up366.mobile.common.utils;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;

public class ErrorMessageTool {

    public static String convert(Response resp) {
        Logger.info("TAG - ErrorMessageTool - convert - resp = [" + resp + "]");
        if (!NetworkUtilsUp.isConnected()) {
            return "网络好像走丢了\n请稍后重试!";
        }

        String msg;
        // 成功
        if (resp.getCode() == Response.RESULT_OK) {
            return "SUCCESS";
        }
        switch (resp.getCode()) {
            // 密码错误
            case Response.RESULT_SSO_GEN_TGT_FAILED:
                msg = "账号或密码错误";
                break;
            case Response.FAIL_NETWORK_NO_CONNECT:
            case Response.FAIL_NETWORK_TIME_OUT:
                msg = "网络好像走丢了\n请稍后重试!";
                break;
            case Response.FAIL_NETWORK:
            case Response.FAIL_FORMAT_ERROR:
            case Response.RESULT_V10_SERVER_ERROR:
                msg = "服务器异常，请稍后重试";
                break;
            // Unlisted codes pass resp.getInfo() through unchanged.
            default:
                msg = resp.getInfo();
                break;
        }
        return msg;
    }

    /**
     * 判断当前网络是不是很渣
     *
     * @param resp 服务器返回内容
     * @return Boolean
     */
    public static boolean isPoorNetwork(Response resp) {
        // A null response gives false, even when offline. Otherwise, being offline or getting code
        // -10002 or -10000 counts as a poor network.
        if (resp == null) {
            return false;
        }
        if (!NetworkUtilsUp.isConnected() || -10002 == resp.getCode() || -10000 == resp.getCode()) {
            return true;
        }
        return false;
    }
}
