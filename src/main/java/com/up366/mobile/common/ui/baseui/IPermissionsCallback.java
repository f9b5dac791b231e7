package com.up366.mobile.common.ui.baseui;

/**
 * Answer to PermissionUtils.requestToUserPermission: the index that was asked for once its
 * permissions are granted, or -1 when they are refused (requestPermissionForNotRetry).
 */
public interface IPermissionsCallback {
    void onResult(int permisionIndexCount);
}
