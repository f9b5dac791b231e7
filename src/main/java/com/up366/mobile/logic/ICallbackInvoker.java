/*
 * Applies one action to one listener; CallbackMgr calls it once per listener.
 */
package com.up366.mobile.logic;

public interface ICallbackInvoker<ICallback> {
	void invoke(ICallback callback);
}
