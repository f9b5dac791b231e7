package com.up366.mobile.common.logic.model;

/**
 * The prepared WeChat pay order that the pay page is opened with.
 */
public class WXOrderInfo {
}
