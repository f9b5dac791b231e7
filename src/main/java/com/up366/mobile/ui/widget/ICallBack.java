/*
 * Callback run just after a click has started an activity, as Span does.
 */
package com.up366.mobile.ui.widget;

public interface ICallBack {
    //当Intent跳转出去后，执行的操作
    public void afterStartIntent();
}
