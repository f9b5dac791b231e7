package com.up366.mobile.mine.user.message.webview;

/**
 * What a message page's script asks of the screen that shows it.
 */
public interface IMessage {
    /**
     * jsMethod is a format string for the params.
     */
    void callJSMethod(String jsMethod, Object... params);

    void hideHead(boolean hide);

    void setRequestedOrientation(int orientation);
}
