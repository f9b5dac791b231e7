package com.up366.logic.common.logic.callback;

/**
 * The logic layer's result callback: the same callback as the one in com.up366.mobile.logic.callback,
 * under the name this layer's callers use.
 */
public class CommonCallBack<T> extends com.up366.mobile.logic.callback.CommonCallBack<T> {
}
