/*
 * Contract for a screen-dimming mask tied to activities: showing, hiding, adding its view,
 * scheduling a related task, and animated open and close that report completion through ICallBack.
 */
package com.up366.mobile.common.mask;

import android.app.Activity;

public interface IMaskManager {
    void handleMask(Activity activity);

    void showMaskTask(Activity activity);

    void dismissMask(Activity activity);

    void addMaskView(Activity activity);//添加view

    void dismissMaskTask();

    void openMask(Activity activity, ICallBack callBack);

    void closeMask(Activity activity, ICallBack callBack);

    void dismissMaskOnBackGround(Activity activity);

    interface ICallBack{
        void onFinished();
    }
}
