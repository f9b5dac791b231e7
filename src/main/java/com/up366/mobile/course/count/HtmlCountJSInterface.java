/*
 * Bridge object exposed to page script as jsCountObj. It stores and loads local data, shows
 * toasts, opens and closes pages, forwards HTTP requests, and reports user, book and client info.
 * Android runs these calls on a background thread, so methods that touch views post their work to
 * the main thread and return at once. Results of asynchronous requests reach the script by
 * evaluating HttpClient.onResponse(sessionId, json) in the web view, so the page must define that
 * function.
 */
package com.up366.mobile.course.count;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.common.FileUtilsUp;
import com.up366.common.PackageUtils;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.book.helper.DataHelper;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.log.model.BatchUploadLog;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 功能描述: 统计模块的H5接口
 */
public class HtmlCountJSInterface {
    private StudyPageWebView webView;
    private final HtmlCountFragment.ICallFragment callFragment;
    private DataHelper dataHelper = new DataHelper();

    public HtmlCountJSInterface(StudyPageWebView webView, HtmlCountFragment.ICallFragment callFragment) {
        this.webView = webView;
        this.callFragment = callFragment;
    }

    /**
     * 保存数据到本地
     *
     * @return 固定返回 0
     */
    @JavascriptInterface
    public int saveData(String data, String dataId) {
        dataHelper.saveData(dataId, data);
        return 0;
    }

    /**
     * 获取本地数据
     *
     * @return 数据
     */
    @JavascriptInterface
    public String loadData(String dataId) {
        return dataHelper.loadData(dataId);
    }

    /**
     * 显示一个提示
     */
    @JavascriptInterface
    public int toast(String msg) {
        ToastPopupUtil.show(msg);
        return 0;
    }

    /**
     * 禁止刷新
     *
     * @param mode 0 解除禁止刷新；1 添加禁止刷新
     */
    @JavascriptInterface
    public void disableRefresh(int mode) {
        // Any mode other than 0 or 1 is ignored.
        if (mode == 0) {
            callFragment.disableRefresh(false);
        } else if (mode == 1) {
            callFragment.disableRefresh(true);
        }
    }

    /**
     * 打开页面
     *
     * @param url  http地址，或相对于report目录的路径
     * @param mode 打开页面的模式。0：在当前的webView上加载；1：用新的webView来打开页面；http地址在浏览器中打开
     * @return 字符串open表示成功打开，noopen表示打开失败
     */
    @JavascriptInterface
    public String open(String url, int mode) {
        String urlStr = "";

        // Anything starting with "http" is taken as a remote address; everything else is resolved
        // against the report directory.
        if (!url.startsWith("http")) {
            // Paths starting with ".." are refused outright. A leading "./" is removed, so
            // "./a/b.html" becomes "a/b.html".
            if (url.startsWith("..")) {
                ToastPopupUtil.show("url:" + url);
                return "noopen";
            } else if (url.startsWith("./")) {
                url = url.substring(2, url.length());
            }

            String reportDir = FileUtilsUp.join(ExerciseResourceHelper.getExerciseRootDir(), "report");
            // Rejects relative paths that resolve outside the report directory. For example,
            // "x/../../y.html" resolves to a file beside the report directory, and the method
            // returns "noopen".
            if (!isInsideDir(reportDir, url)) {
                ToastPopupUtil.show("url:" + url);
                return "noopen";
            }
            // The URL is built from the relative path as given, so its query and fragment are
            // kept.
            urlStr = "file://" + reportDir + "/" + url;
        } else {
            urlStr = url;
        }
        Logger.debug("-----------urlStr : " + urlStr);
        final String urlStr_ = urlStr;
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                if (urlStr_.startsWith("http")) {
                    // A remote page is none of the app's own: it opens in the browser, not in a view with the bridge.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr_));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.getContext().startActivity(intent);
                } else if (mode == 0) {
                    webView.loadUrlInQueue(urlStr_, 0);
                } else {
                    callFragment.openNewPage(urlStr_);
                }
            }
        });
        // Reports only that the URL passed the checks; the load itself happens later on the main
        // thread.
        return "open";
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public String closePage() {
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() {
                callFragment.closePage();
            }
        });
        return "close";
    }

    /**
     * 用于获取服务器数据
     *
     * @param sessionId 回调 HttpClient.onResponse(sessionId, data) 时传回
     * @param url       接口地址
     */
    @JavascriptInterface
    public void requestDataFromServer(final int sessionId, String url) {
        HttpUtilsUp.post(new RequestParams<String>(url) {
            @Override
            public void onResponse(Response resp, String result) {
                // The reply wraps code, info and data into one JSON object, with data as a string
                // and a null result sent as the text "[]". For example, sessionId 3 produces
                // HttpClient.onResponse(3, {...}).
                super.onResponse(resp, result);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", resp.getCode());
                jsonObject.put("info", resp.getInfo());
                jsonObject.put("data", result == null ? "[]" : result);
                callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
            }
        });
    }

    /**
     * 批量提交
     * @param data String格式
     */
    @JavascriptInterface
    public void submitDataForServer(final int sessionId, final String url, final String data) {
        RequestParams<String> requestCommon = new RequestParams<String>(url) {
            @Override
            public void initParams(Map<String, Object> params) {
                // Each top-level field of the JSON data becomes a request parameter holding its
                // value's string form; data that parses to null adds none.
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            }

            @Override
            public void onResponse(Response resp, String result) {
                super.onResponse(resp, result);
            }
        };
        // The request is not sent here but queued in a batch upload log under a random id. The
        // script is told success with code 0 at once, whatever later becomes of the upload.
        BatchUploadLog log = new BatchUploadLog(BatchUploadLog.BATCH_UPLOAD_COMMON, String.valueOf(Math.random()));
        log.addTask(requestCommon);
        Auth.cur().logMgr().addToBatchQueue(log);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 0);
        jsonObject.put("info", "success");
        jsonObject.put("data", "");
        callJSMethod("HttpClient.onResponse(%d, %s)", sessionId, jsonObject.toJSONString());
    }

    /**
     * 获取客户端信息
     */
    @JavascriptInterface
    public String getClientInfo() {
        String prefix = webView.getContext().getString(R.string.js_interface_client_info_prefix);
        return prefix + PackageUtils.getVersionName();
    }

    /**
     * 获取当前课程的信息
     *
     * @return 返回课程，例如： <br>
     * {<br>
     * courseId":1 <br>
     * "bookId":"", <br>
     * "bookName":"" <br>
     * }
     */
    @JavascriptInterface
    public String getCourseBookInfo() {
        BookInfoStudy bookInfo = callFragment.getBookInfo();
        // Without a book the script gets an empty JSON object.
        if (bookInfo == null) return "{}";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("courseId", bookInfo.getCourseId());
        jsonObject.put("bookId", bookInfo.getBookId());
        jsonObject.put("bookName", bookInfo.getBookName());
        return jsonObject.toJSONString();
    }

    /**
     * 获取是否已经授权
     *
     * @return true 为已经授权
     */
    @JavascriptInterface
    public boolean isAuthed() {
        return Auth.isAuth();
    }

    /**
     * 获取用户类型
     */
    @JavascriptInterface
    public int getUserType() {
        return Auth.getUserInfo().getUtype();
    }

    /**
     * 获取用户ID
     */
    @JavascriptInterface
    public int getUid() {
        return Auth.getUserInfo().getUid();
    }

    /**
     * 更新Title
     */
    @JavascriptInterface
    public void updateTitle(String text, int showMenu) {
        callFragment.updateTitle(text, showMenu);
    }

    @JavascriptInterface
    public void showLoading(boolean show) {
        Logger.info("TAG - 2018/6/26 - HtmlCountJSInterface - showLoading - show = [" + show + "]");
        TaskUtils.postMainTask(() -> {
            callFragment.showLoading(show);
        });
    }

    public void callJSMethod(final String jsMethod, final Object... params) {
        // jsMethod is a String.format pattern, so %d and %s are filled from params before the call
        // is evaluated.
        String format = String.format(jsMethod, params);
        callJSMethod(format);
    }

    public void callJSMethod(final String jsMethod) {
        webView.callJSMethod(jsMethod);
    }

    private static boolean isInsideDir(String baseDir, String relativeUrl) {
        // The path is cut at whichever of '?' or '#' comes first. For "a.html#x?y", '?' is at 8
        // and '#' at 6, so "a.html" is checked.
        String path = relativeUrl;
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        int end = query < 0 ? fragment : (fragment < 0 ? query : Math.min(query, fragment));
        if (end >= 0) {
            path = path.substring(0, end);
        }
        try {
            String base = new File(baseDir).getCanonicalPath();
            // The path is percent-decoded and both sides are canonicalized, so an encoded ".." is
            // resolved before comparing. The separator suffix keeps a sibling such as "report2"
            // from matching.
            String target = new File(base, Uri.decode(path)).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If a canonical path cannot be computed, the URL counts as outside the directory.
            return false;
        }
    }

}
