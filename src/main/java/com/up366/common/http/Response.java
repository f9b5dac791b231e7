/*
 * Carries the outcome of one request: a result code, the URL, a message, a total count and the raw
 * body text. The constants list the codes. Server-side results are small negatives, and the -100xx
 * range covers failures without a usable reply; RequestParams.onErrorResponse uses two of these
 * for exceptions. isError treats only RESULT_OK and DATA_OVER as success.
 */
package com.up366.common.http;

public class Response {
    public static final int RESULT_OK = 0;
    public static final int PARAM_MISSING = -1;
    public static final int PARAM_ERROR = -2;
    public static final int DATA_NOT_FOUND = -3;
    public static final int NO_AUTH = -4;

    public static final int RESULT_V10_SERVER_ERROR = -99;
    public static final int NO_CHECK_SIGN = -8;
    public static final int DEPRECATED = -6;
    public static final int RESULT_SSO_GEN_ST_OK = -24;
    public static final int RESULT_SSO_NO_LOGIN = -21;
    public static final int RESULT_SSO_VAILD_ST_FAILED = -22;
    //当前微信账号未关联手机号
    public static final int RESULT_SSO_WECHAT_LOGIN_NOT_BIND = -32;

    public static final int RESULT_SSO_LOGIN_LOCKED = -29;
    public static final int RESULT_SSO_LOGIN_FREEZE = -30;
    public static final int RESULT_SSO_GEN_ST_FAILED = -25;
    public static final int RESULT_SSO_NO_TGT = -23;
    public static final int RESULT_SSO_GEN_TGT_OK = -26;
    public static final int RESULT_SSO_GEN_TGT_FAILED = -27;
    public static final int RESULT_SSO_LOGIN_OUT_OK = -28;
    public static final int RESULT_SSO_LOGIN_LOCKED_TERMINAL = -31;
    /**
     * FAIL_NETWORK and FAIL_NETWORK_TIME_OUT in this block are the codes
     * RequestParams.onErrorResponse sets for thrown exceptions.
     */
    public static final int FAIL_NETWORK_NO_CONNECT = -10000;
    public static final int FAIL_NETWORK = -10001;

    public static final int FAIL_NETWORK_TIME_OUT = -10002;


    public static final int FAIL_NETWORK_URL_IS_NULL = -10003;
    public static final int FAIL_FORMAT_ERROR = -10004;
    /**
     * A positive code, but isError counts it as success alongside RESULT_OK.
     */
    public static final int DATA_OVER = 100;

    /**
     * -234 matches no named constant, so a Response from the no-arg constructor reports isError()
     * true until setCode runs.
     */
    private int code = -234;
    private String url;
    private String info;
    private int totalCount;
    private String response;

    public Response() {
    }

    public Response(int code, String url, String info, int totalCount, String response) {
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
        // Prints the raw body in full, so the text can be long for large replies.
        return "Response{"
                + "code=" + code
                + ", url='" + url + '\'' + ", info='" + info + '\''
                + ", response='" + response + '\''
                + ", totalCount=" + totalCount + '}';
    }

    /**
     * Example: isError(100) and isError(0) are false, while isError(-3) or isError(-10001) are
     * true.
     */
    public static boolean isError(int code) {
        return code != RESULT_OK && code != DATA_OVER;
    }
    public boolean isError() {
        return code != RESULT_OK && code != DATA_OVER;
    }
}
