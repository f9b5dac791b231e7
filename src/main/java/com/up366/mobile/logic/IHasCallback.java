/*
 * Exposes an object's listener manager so callers can register with it.
 */
package com.up366.mobile.logic;

public interface IHasCallback<ICallback> {
	ICallbackMgr<ICallback> getCallbackMgr();
}
