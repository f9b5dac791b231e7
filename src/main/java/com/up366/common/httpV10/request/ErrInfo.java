/*
 * Result codes for HTTP and single-sign-on calls, plus a mutable record of one request's outcome:
 * its code, URL, message, total count and raw response text. The constants are grouped by sign and
 * range: 0 is success, 100 marks the end of data, and the negative codes cover the server,
 * parameters, sign-on and network failures. isError is the single check callers can use to tell
 * success from failure.
 */
package com.up366.common.httpV10.request;

public class ErrInfo {
    /**
     * 数据结束
     */
    public static final int DATA_OVER = 100;

    /**
     * 服务端错误
     */
    public static final int RESULT_V10_SERVER_ERROR = -99;

    public static final int RESULT_V10_OK = 0;

    // 必填参数不完整
    public static final int RESULT_V10_PARAMTER_ERROR = -301;
    // 凭证过期
    public static final int RESULT_V10_TOKEN_EXPIRED = -302;
    // 无权访问
    public static final int RESULT_V10_ACCESS_ERROR = -303;

    /**
     * The sign-on codes run from -21 to -31. They overlap neither the -1 to -8, -99 and -30x codes
     * nor the -20x network codes, so one int field can carry any of them.
     */
    public static final int RESULT_SSO_NO_TGT = -23;
    public static final int RESULT_SSO_NO_LOGIN = -21;
    public static final int RESULT_SSO_VAILD_ST_FAILED = -22;
    public static final int RESULT_SSO_GEN_ST_OK = -24;
    public static final int RESULT_SSO_GEN_ST_FAILED = -25;
    public static final int RESULT_SSO_GEN_TGT_OK = -26;
    public static final int RESULT_SSO_GEN_TGT_FAILED = -27;
    public static final int RESULT_SSO_LOGIN_OUT_OK = -28;
    public static final int RESULT_SSO_LOGIN_LOCKED = -29;

    public static final int RESULT_SSO_LOGIN_FREEZE = -30;
    public static final int RESULT_SSO_LOGIN_LOCKED_TERMINAL = -31;

    /**
     * 缺少参数
     */
    public static final int PARAM_MISSING = -1;

    /**
     * 参数错误
     */
    public static final int PARAM_ERROR = -2;

    /**
     * 数据不存在
     */
    public static final int DATA_NOT_FOUND = -3;

    /**
     * 无权限，未登录
     */
    public static final int NO_AUTH = -4;

    /**
     * 接口弃用
     */
    public static final int DEPRECATED = -6;

    /**
     * 接口没有做校验
     */
    public static final int NO_CHECK_SIGN = -8;


    /**
     * 网络错误
     */
    public static final int FAIL_NETWORK = -201;

    /**
     * 网络错误，无链接
     */
    public static final int FAIL_NETWORK_NO_CONNECT = -202;

    /**
     * 网络错误，url为空
     */
    public static final int FAIL_NETWORK_URL_IS_NULL = -204;

    /**
     * 网络错误，访问超时
     */
    public static final int FAIL_NETWORK_TIME_OUT = -205;

    /**
     * 网络错误，数据异常
     */
    public static final int RESULT_V10_FORMAT_ERROR = -206;

    /**
     * The default -234 matches none of the constants. An ErrInfo made with the no-argument
     * constructor therefore counts as an error under isError until setCode is called.
     */
    private int code = -234;
    private String url;
    private String info;
    private int totalCount;
    private String response;

    public ErrInfo() {

    }

    public ErrInfo(int code, String url, String info, int totalCount,
                   String response) {
        super();
        this.code = code;
        this.url = url;
        this.info = info;
        this.totalCount = totalCount;
        this.response = response;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    @Override
    public String toString() {
        // RequestCommon.onErrorResponse(ErrInfo) logs this text. The whole response body is
        // included, so a long response makes a long log line.
        return "ErrInfo [code=" + code + ", url=" + url + ", info=" + info
                + ", totalCount=" + totalCount + ", response=" + response + "]";
    }

    /**
     * Only RESULT_V10_OK (0) and DATA_OVER (100) count as success. For example, DATA_NOT_FOUND
     * (-3) returns true, and so do RESULT_SSO_GEN_ST_OK (-24) and RESULT_SSO_LOGIN_OUT_OK (-28),
     * despite the OK in their names.
     */
    public static boolean isError(int code) {
        if (code != RESULT_V10_OK && code != DATA_OVER) {
            return true;
        }
        return false;
    }

}
