package com.up366.logic.common.ui;

/**
 * View helpers (com.up366.mobile.common.utils.ViewUtil) under the name this layer's callers use.
 */
public class ViewUtil extends com.up366.mobile.common.utils.ViewUtil {
}
