// Stand-in for the ShanYan one-tap sign-in SDK: the callback of its init, phone-info and sign-in calls.
package com.chuanglan.shanyan_sdk.listener;

public interface ResultListener {
    void onResult(int code, String result);
}
