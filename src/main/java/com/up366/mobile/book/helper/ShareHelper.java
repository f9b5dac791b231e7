/*
 * Shares content for a study web page and reports the result back to that page by calling its
 * onShareFinished JavaScript function. The web-view entry point moves to the main thread and asks
 * for storage permission. It then either captures the web view as a bitmap and shares it through a
 * dialog (shareType 2), or passes the JSON parameters to the link-sharing overload. Both paths end
 * in postCallback, which rewrites some result codes before calling the page.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.dialog.ShareDialog;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ShareUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class ShareHelper {
    private final Activity context;

    public ShareHelper(Activity context) {
        this.context = context;
    }

    /**
     * params is a JSON string; it is parsed once here for shareType and again in the link-share
     * overload.
     */
    public void share(String params, StudyPageWebView webView) {
        TaskUtils.postMainTask(() -> {
            PermissionUtils.checkStoragePermission(webView.getContext(), "分享", (code, info) -> {
                //未获得授权
                if (code != 0) {
                    // A permission denial reaches the page as code -4, the same code that
                    // postCallback gives a -1 result.
                    postCallback(-4, "分享失败，取消授权", webView);
                    return;
                }
                // getIntValue gives 0 for a missing shareType, so a missing value falls through to
                // link sharing.
                if (JSON.parseObject(params).getIntValue("shareType") == 2) {
                    // The bitmap is recycled once the dialog reports back, so it must not be used
                    // after that; if info1 names a file that exists, the image was saved and a
                    // toast says so.
                    webView.captureAsync(bitmap -> new ShareDialog(context).shareImage(bitmap, (int code1, String info1) -> {
                        Logger.info("TAG - ShareHelper - share - onResult - code = [" + code1 + "], info = [" + info1 + "]");
                        bitmap.recycle();
                        if (FileUtilsUp.isFileExists(info1)) {
                            ToastPopupUtil.showInfo(context, "保存成功");
                        }
                        if (code1 != 0) {
                            ToastPopupUtil.showInfo(webView, info1);
                        }
                        postCallback(code1, info1, webView);
                    }));
                    return;
                } else {
                    share(params, (code2, info2) -> {
                        Logger.info("TAG - ShareHelper - share - onResult - code = [" + code2 + "], info = [" + info2 + "]");
                        if (code2 != 0) {
                            ToastPopupUtil.showInfo(webView, info2);
                        }
                        postCallback(code2, info2, webView);
                    });
                }
            });

        });
    }

    /**
     * Codes are rewritten: -1 becomes -4, 100 becomes -1, and any other code passes through. For
     * example, a result of 100 with info "x" reaches the page as
     * onShareFinished({"msg":"x","code":-1}).
     */
    private void postCallback(int code, String info, StudyPageWebView webView) {
        JSONObject jsObj = new JSONObject();
        jsObj.put("msg", info);
        if (code == -1) {
            jsObj.put("code", -4);
        } else if (code == 100) {
            jsObj.put("code", -1);
        } else {
            jsObj.put("code", code);
        }
        webView.callJSMethod("onShareFinished(%s)", jsObj.toJSONString());
    }

    /**
     * Reads imgUrl, url, title, desc and type from params. The thumbnail is built only when the
     * server-resolved image URL is not empty, so otherwise a null thumbnail is passed on.
     */
    public void share(String params, ICallbackCodeInfo callback) {
        JSONObject jsonObject = JSON.parseObject(params);
        UMImage thumb = null;
        String imgUrl = jsonObject.getString("imgUrl");
        imgUrl = GB.get().getServerUrl(imgUrl);
        if (!StringUtils.isEmptyOrNull(imgUrl)) {
            thumb = new UMImage(context, imgUrl);
        }
        String paramUrl = jsonObject.getString("url");
        String serverUrl = GB.get().getServerUrl(paramUrl);
        String paramTitle = jsonObject.getString("title");
        String paramDesc = jsonObject.getString("desc");
        // Types 1 to 4 choose the platform. Any other value, including 0 from a missing key, falls
        // back to WeChat, the same as type 1.
        int intValue = jsonObject.getIntValue("type");
        switch (intValue) {
            case 1://wx
                new ShareUtils(context).shareURL(serverUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.WEIXIN, callback);
                return;
            case 2://pyq
                new ShareUtils(context).shareURL(serverUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.WEIXIN_CIRCLE, callback);
                return;
            case 3://qq
                new ShareUtils(context).shareURL(serverUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.QQ, callback);
                return;
            case 4://qqzone
                new ShareUtils(context).shareURL(serverUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.QZONE, callback);
                return;
            default:
                new ShareUtils(context).shareURL(serverUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.WEIXIN, callback);
                return;
        }
    }

}
