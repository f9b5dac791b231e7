/*
 * Contract for registering, removing and dispatching to callbacks; CallbackMgr implements it.
 */
package com.up366.mobile.logic.utils;

public interface ICallbackMgr<ICallback> {
    void addCallback(ICallback callback);
    void removeCallback(ICallback callback);
    void removeAll();
    void invokeCallback(final ICallbackInvoker<ICallback> invoker);
}
