package com.up366.mobile.flipbook.gjsbook.exercise.viewpager;

import com.up366.common.bus.DownloadEvent;

/**
 * What the hosting activity calls on a page's JS interface: loading state, entering the page, its
 * life cycle, and the JS events the page has registered.
 */
public interface IAnswerActivityCallJs {
    void startLoading();

    void stopLoading();

    void onEnterPage();

    void callJsMethod(String jsMethod);

    void initCallBack();

    void onPause();

    void onResume();

    void onStop();

    void fullNewVideoScreen();

    boolean hasRegisterEvent(String eventName);

    void callRegisterJsEvent(String eventName);

    void onDownloadEventNotify(DownloadEvent e);
}
