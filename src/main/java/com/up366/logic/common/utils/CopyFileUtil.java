package com.up366.logic.common.utils;

/**
 * Directory copy (com.up366.mobile.common.compat.CopyFileUtil) under the name this layer's callers use.
 */
public class CopyFileUtil extends com.up366.mobile.common.compat.CopyFileUtil {
}
