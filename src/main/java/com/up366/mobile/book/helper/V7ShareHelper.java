/*
 * Turns a JSON share request from a study web page into a share action, once a storage-permission
 * check passes. share parses the request, maps the image and page addresses through GB's
 * server-url lookup, and picks a route by the integer type: a link dialog, a screenshot of the web
 * view, a link dialog that can also capture the page, or a direct share to one platform through
 * shareNoDialog. A refused permission and an unknown type are reported through the same callback
 * as share results.
 */
package com.up366.mobile.book.helper;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.up366.common.StringUtils;
import com.up366.common.callback.ICallbackCodeInfo;
import com.up366.common.global.GB;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.dialog.ShareDialog;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ShareUtils;
import com.up366.mobile.common.views.ShareView;

public class V7ShareHelper extends ShareHelper {

    private final Activity context;

    public V7ShareHelper(Activity _context) {
        super(_context);
        context = _context;
    }

    /**
     * params must be a JSON object string. Codes produced here are -2 when the permission result
     * is non-zero and -1 for an unsupported type; other codes come from the dialog or share
     * utilities.
     */
    public void share(String params, StudyPageWebView webView, final ICallbackCodeInfo callback) {
        PermissionUtils.checkStoragePermission(webView.getContext(), "分享", (permissionCode, permissionInfo) -> {
            if (permissionCode != 0) {
                callback.onResult(-2, "分享失败，取消授权");
                return;
            }
            JSONObject jsonObject = JSON.parseObject(params);
            UMImage thumb = null;
            final String imgUrl = jsonObject.getString("imgUrl");
            final String serverImgUrl = GB.get().getServerUrl(imgUrl);
            // The thumbnail stays null when the mapped image address is empty or null, so both
            // dialogs and direct shares then get no image.
            if (!StringUtils.isEmptyOrNull(serverImgUrl)) {
                thumb = new UMImage(context, serverImgUrl);
            }
            // fastjson's getIntValue gives 0 for a missing key, so a request without type ends in
            // the error branch with "type:0".
            int type = jsonObject.getIntValue("type");
            String paramUrl = jsonObject.getString("url");
            String serverUrl = GB.get().getServerUrl(paramUrl);
            String paramTitle = jsonObject.getString("title");
            String paramDesc = jsonObject.getString("desc");
            if (type == 1) {
                new ShareDialog(context).shareUrl(paramTitle, paramDesc, serverUrl, thumb, null, callback);
            } else if (type == 2) {
                // The bitmap is recycled inside the share result callback, before the result is
                // forwarded.
                webView.captureAsync(bitmap -> new ShareDialog(context).shareImage(bitmap,
                        (code, info) -> {
                            bitmap.recycle();
                            callback.onResult(code, info);
                        }));

            } else if (type == 3) {
                // No capture is taken here: the dialog gets a hook that starts an asynchronous web
                // view capture only when it invokes it.
                ShareView.ICaptureCallback ccb = cb -> webView.captureAsync(cb::onResult);
                new ShareDialog(context).shareUrl(paramTitle, paramDesc, serverUrl, thumb, ccb, callback);
            } else if (type == 4) {
                int shareType = jsonObject.getIntValue("shareType");
                shareNoDialog(thumb, serverUrl, paramTitle, paramDesc, shareType, callback);
            } else {
                callback.onResult(-1, "参数错误 type:" + type);
            }
        });
    }

    /**
     * Maps shareType to a platform: 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 QQ, 4 QZONE. Any other value,
     * including 0 from a missing shareType, falls back to WEIXIN.
     */
    private void shareNoDialog(UMImage thumb, String paramUrl, String paramTitle, String paramDesc, int shareType,
                               ICallbackCodeInfo callback) {
        switch (shareType) {
            case 1:
                new ShareUtils(context).shareURL(paramUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.WEIXIN, callback);
                break;
            case 2:
                new ShareUtils(context).shareURL(paramUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.WEIXIN_CIRCLE, callback);
                break;
            case 3:
                new ShareUtils(context).shareURL(paramUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.QQ, callback);
                break;
            case 4:
                new ShareUtils(context).shareURL(paramUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.QZONE, callback);
                break;
            default:
                new ShareUtils(context).shareURL(paramUrl, paramTitle, paramDesc, thumb, SHARE_MEDIA.WEIXIN, callback);
                break;
        }
    }

}
