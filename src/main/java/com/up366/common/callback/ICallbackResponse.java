package com.up366.common.callback;

import com.up366.common.http.Response;

public interface ICallbackResponse<T> {
    void onResult(Response resp, T result);
}
