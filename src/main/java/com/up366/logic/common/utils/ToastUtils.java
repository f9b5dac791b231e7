package com.up366.logic.common.utils;

/**
 * The app's toasts (com.up366.mobile.common.utils.ToastUtils) under the name this layer's callers use.
 */
public class ToastUtils extends com.up366.mobile.common.utils.ToastUtils {
}
