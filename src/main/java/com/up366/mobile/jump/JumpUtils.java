/*
 * Classifies a jump string into one of the JUMP_* codes and pulls query values out of it.
 * getParamsFromUrl is the shared parser, and each getXFromURI helper parses the string again and
 * returns one key, or null when the key is absent. judgeUrlType checks in a fixed order: a "j"
 * parameter first, then flag=jump, then an http or https scheme, then the host path. It reports
 * every URL it classifies through OpLog.
 */
package com.up366.mobile.jump;

import androidx.annotation.NonNull;

import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.common.onlinelog.OpLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class JumpUtils {

    // 通过课程ID与书籍ID跳转到课本
    public static final int JUMP_TO_BOOK_IMMEDIATELY = 0;

    // 通过TOKEN参数获取跳转参数
    public static final int JUMP_TO_BOOK_WITH_TOKEN = 1;

    // http(s) 网址
    public static final int JUMP_TO_WEBVIEW = 2;

    // 只是输出普通字符.
    public static final int JUMP_JUST_COMMON_STR = 3;

    // 南通：通过用户名登录并跳转
    public static final int JUMP_TO_BOOK_FROM_NAN_TONG = 4;

    // 跳转到搜索班级
    public static final int JUMP_TO_SEARCH_COURSE = 5;

    // 每日一写
    public static final int JUMP_TO_DAILY_WRITE_TRY = 6;

    // 跳转到新作业详情
    public static final int JUMP_TO_NEW_JOB_DETAIL = 7;


    /**
     * Returns the text before the first "://", or the whole string if there is none. A null url
     * throws inside the try and yields "".
     */
    private static String getSchema(String url){
        try {
            return url.split("://")[0];
        } catch (Exception e) {
            Logger.error("JumpUtils - getSchema - " + e.getMessage() + " url:" + url, e);
            OpLog.report("JumpUtils-ERR-URL" , url);
            return "";
        }
    }

    private static String getHostPath(String url){
        try {
            return url.split("\\?")[0].split("://")[1];
        } catch (Exception e) {
            Logger.error("JumpUtils - getHostPath - " + e.getMessage() + " url:" + url, e);
            OpLog.report("JumpUtils-ERR-URL" , url);
            return "";
        }
    }

    @NonNull
    public static Map<String, String> getParamsFromUrl(String url){
        Map<String, String> params = new HashMap<>();

        if(StringUtils.isEmptyOrNull(url)){
            return params;
        }

        // Only the text between the first and second "?" is parsed.
        String[] arr = url.split("\\?");

        if(arr.length < 2){
            return params;
        }

        String paramStr = arr[1];

        if(StringUtils.isEmptyOrNull(paramStr)){
            return params;
        }

        arr = paramStr.split("&");

        String[] split;
        String k, v;

        for(String args : arr){
            // Splits on the first "=" only, so "t=a=b" maps t to "a=b". A key without "=" maps to
            // "", and for a repeated key the last value wins.
            split = args.split("=", 2);
            k = split[0];
            v = "";

            if(split.length == 2) {
                try {
                    // URLDecoder also turns "+" into a space.
                    v = URLDecoder.decode(split[1], "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // 解码失败时保留空值
                }
            }

            params.put(k, v);
        }

        return params;
    }

    public static int judgeUrlType(String url){
        OpLog.report("Jump-URL" , url);

        String schema = getSchema(url);
        String hostPath = getHostPath(url);
        Map<String, String> params = getParamsFromUrl(url);

        // 带 j 参数为 Token 形式
        if(params.containsKey("j")){
            return JUMP_TO_BOOK_WITH_TOKEN;
        }

        // flag=jump 时按是否带用户名区分
        String isJump = params.get("flag");
        if("jump".equals(isJump)){
            if(params.containsKey("username")){
                return JUMP_TO_BOOK_FROM_NAN_TONG;
            }else{
                return JUMP_TO_BOOK_IMMEDIATELY;
            }
        }

        // 是否为HTTP协议的标准URL
        if(schema.matches("https?")){
            return JUMP_TO_WEBVIEW;
        }

        // 每日一写
        if("write".equals(hostPath)){
            return JUMP_TO_DAILY_WRITE_TRY;
        }

        if("joinCourse".equals(hostPath)){
            return JUMP_TO_SEARCH_COURSE;
        }

        if("new".equals(hostPath)){
            return JUMP_TO_NEW_JOB_DETAIL;
        }

        // 最后兜底
        // 仅仅是展示普通文字
        return JUMP_JUST_COMMON_STR;
    }

    public static String getCourseIdFromURI(String url){
        return getParamsFromUrl(url).get("courseId");
    }

    public static String getBookIdFromURI(String url){
        return getParamsFromUrl(url).get("bookId");
    }

    public static String getChapterIdFromURI(String url){
        return getParamsFromUrl(url).get("chapterId");
    }

    public static String getPagerIdFromURI(String url){
        return getParamsFromUrl(url).get("pageId");
    }

    public static String getRequestParFromUrl(String url){
        return getParamsFromUrl(url).get("j");
    }

    public static String getUserNameFromURI(String url){
        return getParamsFromUrl(url).get("username");
    }

    public static String getCourseCodeFromUrl(String url){
        return getParamsFromUrl(url).get("courseCode");
    }

    public static String getFDateFromUrl(String url){
        return getParamsFromUrl(url).get("fdate");
    }
}
