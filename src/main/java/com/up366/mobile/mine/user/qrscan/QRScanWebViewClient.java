/*
 * Links the QR scan browser's WebView page loads to its activity: a progress dialog shows when a
 * page starts and is dismissed when it finishes, and a load error reveals the activity's error
 * view.
 */
package com.up366.mobile.mine.user.qrscan;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QRScanWebViewClient extends WebViewClient {
    final QRScanBrowserActivity activity;

    QRScanWebViewClient(QRScanBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Shows the same network-failure text for any error code or URL; this class only ever
        // makes the view visible and never hides it again.
        activity.errorView.setText(Html.fromHtml("访问失败！<br/>网络出现了问题，请稍后重试"));
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showProgressDialog();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissProgressDialog();
    }
}
