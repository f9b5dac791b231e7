/*
 * Receives the private cloud server chosen when a check ends, or null when none is usable.
 */
package com.up366.mobile.cloud;

import com.up366.mobile.cloud.model.ServerInfo;

/**
 * 结果回调
 */
public interface CheckResultCallback {
    void checkOver(ServerInfo serverInfo);
}
