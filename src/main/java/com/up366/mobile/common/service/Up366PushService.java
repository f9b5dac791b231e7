package com.up366.mobile.common.service;

import com.igexin.sdk.PushService;

/**
 * The app's push service, which the push SDK runs in its own process.
 */
public class Up366PushService extends PushService {
}
