/*
 * Shows a message page in a web view and links its script to the screen. onCreate reads the
 * serialized MessageData extra and installs a client that removes the "jsObj" bridge when
 * navigation leaves the host of the message's own URL. It then registers MessageJsInterface under
 * that name and loads the resolved URL when there is one. The interface calls back into
 * callJSMethod and hideHead.
 */
package com.up366.mobile.mine.user.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.global.GB;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.mine.user.message.webview.IMessage;
import com.up366.mobile.mine.user.message.webview.MessageJsInterface;
import com.up366.mobile.mine.user.message.webview.MessageWebView;

/**
 * A message page ("messageData"), such as the page a banner links to, whose script talks through
 * MessageJsInterface (audio, recording, saved data) and may hide the title bar or turn the
 * screen.
 */
@ContentView(R.layout.message_detail_activity)
public class MessageDetailActivity extends BaseActivity implements IMessage {
    @ViewInject(R.id.message_detail_head)
    private View head;
    @ViewInject(R.id.message_detail_web)
    private MessageWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        final MessageData messageData = (MessageData) getIntent().getSerializableExtra("messageData");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A page on another site than the message's own loads without the app's bridge.
                String host = Uri.parse(url).getHost();
                // The message URL goes through the same server-URL call as the load, so the hosts
                // are compared after resolution. A target without a host also loses the bridge.
                if (host == null || !host.equalsIgnoreCase(Uri.parse(GB.get().getServerUrl(messageData.getUrl())).getHost())) {
                    view.removeJavascriptInterface("jsObj");
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.addJavascriptInterface(new MessageJsInterface(this, messageData, this), "jsObj");
        // With no URL nothing is loaded, and the page stays blank even though the bridge is
        // attached.
        if (!StringUtils.isEmptyOrNull(messageData.getUrl())) {
            webView.loadUrl(GB.get().getServerUrl(messageData.getUrl()));
        }
    }

    @OnClick(R.id.message_detail_back)
    public void onClick(View v) {
        finish();
    }

    @Override
    public void callJSMethod(String jsMethod, Object... params) {
        // With no params, jsMethod is used as it stands, so a "%" in it is never parsed. Otherwise
        // it is a format string: "play('%s')" with "a.mp3" gives play('a.mp3'). The load is posted
        // to the UI thread because bridge methods are called from a background thread.
        final String script = params.length == 0 ? jsMethod : String.format(jsMethod, params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + script);
            }
        });
    }

    @Override
    public void hideHead(boolean hide) {
        head.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
