package com.up366.logic.mine.logic.account;

import com.up366.mobile.common.logic.model.WXOrderInfo;

/**
 * A WeChat payment order (the app's WXOrderInfo) as the pay server sends it.
 */
public class UrlWXOrderInfo extends WXOrderInfo {
}
