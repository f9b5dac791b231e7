/*
 * Lets an object expose the manager through which its callbacks are registered and invoked.
 */
package com.up366.mobile.logic.utils;

public interface IHasCallback<ICallback> {
    ICallbackMgr<ICallback> getCallbackMgr();
}
