/*
 * Operations the message page's script bridge asks its host for: running script, setting screen
 * orientation, and hiding the header or title.
 */
package com.up366.mobile.ui.mine.user.message.webview;

public interface IMessage {

    void callJSMethod(String param);

    void setRequestedOrientation(int orientation);

    /**
     * 隐藏头部栏
     *
     * @param enable true:隐藏
     */
    void hideHead(boolean enable);

    /**
     * 隐藏标题栏
     */
    void hideTitle(boolean enable);

}
