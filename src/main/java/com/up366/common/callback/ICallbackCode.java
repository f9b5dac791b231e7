package com.up366.common.callback;

public interface ICallbackCode {
    void onResult(int code);
}
