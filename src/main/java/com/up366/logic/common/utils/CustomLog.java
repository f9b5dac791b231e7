package com.up366.logic.common.utils;

/**
 * xUtils' log output routed into the app Logger (com.up366.mobile.common.utils.CustomLog).
 */
public class CustomLog extends com.up366.mobile.common.utils.CustomLog {
}
