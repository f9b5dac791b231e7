/*
 * Reads jump strings such as links or launch URIs. It pulls book, chapter, page and user values
 * out of &-separated text, sorts a string into one of four jump types, and asks a book service to
 * resolve a path. The get…FromURI helpers scan raw text without parsing it as a URI. The
 * isOpenedBy… checks parse with java.net.URI and test only the query. No state is shared, and each
 * call compiles its own patterns.
 */
package com.up366.logic.common.utils;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.ErrInfo;
import com.up366.common.httpV10.request.RequestCommon;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.homework.logic.markservice.util.StringUtil;

import java.net.URI;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JumpStrAnalysisUtils {
    public static final int JUMP_TO_BOOK_IMMEDIATELY = 0;
    public static final int JUMP_TP_BOOK_BY_WEB = 1;
    public static final int JUMP_TO_WEBVIEW = 2;
    public static final int JUMP_TOAST_STRING = 3;

    /**
     * Splits on "&" and stops at the first piece containing "bookid=" or "bookId=", returning the
     * text after the key. For example, "x?a=1&bookid=42&flag=jump" gives "42". Null input or no
     * matching piece returns null.
     */
    public static String getBookIdFromURI(String scheme) {
        String[] array = null;
        String bookId = null;

        if (scheme != null) {
           array = scheme.split("&");
           for (String string : array) {
              if (string.contains("bookid=") || string.contains("bookId=")) {
                 // The lowercase key is tried first, so a piece holding both spellings is split on
                 // "bookid=".
                 if (string.contains("bookid=")) {
                    String[] bookArray = string.split("bookid=");
                    bookId = bookArray[1];
                 } else {
                    String[] bookArray = string.split("bookId=");
                    bookId = bookArray[1];
                 }
                 break;
              }
           }
            return bookId;
        }

        return null;
    }


    /**
     * Works like getBookIdFromURI but for "chapterid=" or "chapterId=". For example,
     * "chapterId=7&pageid=3" gives "7".
     */
    public static String getChapterIdFromURI(String scheme) {
        String[] array = null;
        String chapterId = null;

        if (scheme != null) {
           array = scheme.split("&");
           for (String string : array) {
              if (string.contains("chapterid=") || string.contains("chapterId=")) {
                 if (string.contains("chapterid=")) {
                    String[] bookArray = string.split("chapterid=");
                    chapterId = bookArray[1];
                 } else {
                    String[] bookArray = string.split("chapterId=");
                    chapterId = bookArray[1];
                 }
                 break;
              }
           }
            return chapterId;
        }

        return null;
    }

    /**
     * Works like getBookIdFromURI but for "pageid=" or "pageId=". The value runs to the next "&",
     * so "a?pageId=12&b=1" gives "12".
     */
    public static String getPagerIdFromURI(String scheme) {
        String[] array = null;
        String pagerId = null;

        if (scheme != null) {
           array = scheme.split("&");
           for (String string : array) {
              if (string.contains("pageid=") || string.contains("pageId=")) {
                 if (string.contains("pageid=")) {
                    String[] bookArray = string.split("pageid=");
                    pagerId = bookArray[1];
                 } else {
                    String[] bookArray = string.split("pageId=");
                    pagerId = bookArray[1];
                 }
                 break;
              }
           }
            return pagerId;
        }

        return null;
    }

    public static String getUserNameFromURI(String scheme) {
        // Captures everything after "username=" up to the next "&" or the end. It takes the first
        // match anywhere in the string, so "x_username=bob" also yields "bob".
        Pattern userNamePattern = Pattern.compile("username=([^&]+)");
        String userName = null;
        Matcher m = userNamePattern.matcher(scheme);
        if (m.find()) {
            userName = m.group(1);
        }

        return userName;
    }

    /**
     * The branch order decides the type. An http(s) string containing "?j=" is a web book jump
     * even if it also has "flag=jump". Any non-http(s) string is a toast text, and other http(s)
     * strings open in a webview.
     */
    public static int judgeJumpType(String scheme) {
        int type;
        if (scheme.contains("?j=") && (scheme.startsWith("http://") || scheme.startsWith("https://"))) {
            type = JUMP_TP_BOOK_BY_WEB;
        } else if (scheme.contains("flag=jump") && (scheme.startsWith("http://") || scheme.startsWith("https://"))) {
            type = JUMP_TO_BOOK_IMMEDIATELY;
        } else if (!scheme.startsWith("http://") && !scheme.startsWith("https://")) {
            type = JUMP_TOAST_STRING;
        } else {
            type = JUMP_TO_WEBVIEW;
        }

        return type;
    }

    public static String getRequestParFromResult(String scheme) {
        // Returns the tail of the first &-piece that contains "?j=", or null if none does.
        String[] array = scheme.split("&");
        String resultScheme = null;
        for (String string : array) {
           if (string.contains("?j=")) {
              resultScheme = string.split("/?j=")[1];
              break;
           }
        }

        return resultScheme;
    }


    public static void getSkipPathFromWeb(final String path, final CommonCallBack<String> callBack) {
        // Sends the path to the book service. A parsed response is reported through callBack with
        // code 0 and the re-serialized JSON. An error is reported with code 1 and the error info.
        HttpMgrV10.getString("http://book.service.example/front/books/get-path-info", new RequestCommon<Integer>() {

            @Override
            public void initParams(Map<String, String> params) {
                params.put("path", path);
            }

            @Override
            public Integer hanleResponse(ErrInfo error, String jsonObject) {
                JSONObject object = JSONObject.parseObject(jsonObject);
                callBack.onResult(0, object.toString());
                // The returned value is not used, because onResponse is empty and the callback has
                // already been invoked here.
                return 0;
            }

            @Override
            public void onResponse(ErrInfo error, Integer result) {

            }

            @Override
            public void onErrorResponse(ErrInfo error) {
                callBack.onResult(1, error.getInfo());
                super.onErrorResponse(error);
            }
        });
    }


    public static boolean isOpenedByURI(String scheme) {
        if(!StringUtil.isEmptyOrNull(scheme)) {
            final Pattern bookIdPattern = Pattern.compile("book[i|I]d=([^&]+)&");
            final Pattern jumpFlagPattern = Pattern.compile("flag=jump");
            final Pattern user_pattern = Pattern.compile("username=([^&]+)");
            // URI.create throws IllegalArgumentException for text that is not a valid URI. Only
            // empty or null input is screened out before this call.
            URI uri = URI.create(scheme);

            if ("up366mobile".equals(uri.getScheme())
                    && uri.getQuery() != null
                    && jumpFlagPattern.matcher(uri.getQuery()).find()
                    && bookIdPattern.matcher(uri.getQuery()).find()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isOpenedByNantongURI(String scheme){
        if(!StringUtil.isEmptyOrNull(scheme)) {
            URI uri = URI.create(scheme);
            String query = uri.getQuery();

            final Pattern bookIdPattern = Pattern.compile("book[i|I]d=([^&]+)&");
            final Pattern jumpFlagPattern = Pattern.compile("flag=jump");
            final Pattern user_pattern = Pattern.compile("username=([^&]+)");

            // Any URI scheme is accepted here. The query only needs a username parameter and
            // "flag=jump".
            if (query != null && user_pattern.matcher(query).find()
                    && jumpFlagPattern.matcher(query).find() ) {
                return true;
            }
        }

        return false;
    }

    public static boolean isOpenedByUp366URI(String scheme){
        if(!StringUtil.isEmptyOrNull(scheme)) {
            URI uri = URI.create(scheme);
            String query = uri.getQuery();

            final Pattern bookIdPattern = Pattern.compile("book[i|I]d=([^&]+)&");
            final Pattern jumpFlagPattern = Pattern.compile("flag=jump");
            final Pattern user_pattern = Pattern.compile("username=([^&]+)");

            // This is the same test as isOpenedByNantongURI except that username must be absent.
            // For a query containing "flag=jump", exactly one of the two checks is true.
            if (query != null && !user_pattern.matcher(query).find()
                    && jumpFlagPattern.matcher(query).find() ) {
                return true;
            }
        }

        return false;
    }

}
