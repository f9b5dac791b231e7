/*
 * Performs one action on a single callback; CallbackMgr calls it once for each non-null registered
 * callback.
 */
package com.up366.mobile.logic.utils;

public interface ICallbackInvoker<ICallback> {
    void invoke(ICallback callback);
}
