package com.up366.common.callback;

public interface ICallbackCodeInfo {
    void onResult(int code, String info);
}
