/*
 * Registers, unregisters and broadcasts to a set of listeners of one type.
 */
package com.up366.mobile.logic;

public interface ICallbackMgr<ICallback> {
	void addCallback(ICallback callback);

	void removeCallback(ICallback callback);

	void removeAll();

	void invokeCallback(ICallbackInvoker<ICallback> invoker);
}
