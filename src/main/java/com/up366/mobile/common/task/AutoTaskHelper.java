/*
 * Runs the same network-dependent work both after auto-login succeeds and after a network change:
 * doTask starts the ILogMgr batch queue and re-initialises AliFileMgr STS info with an empty
 * callback.
 */
package com.up366.mobile.common.task;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;

/**
 * 集中需要和网络相关联的操作
 * 1,自动登录成功
 * 2,网络变化
 */
public class AutoTaskHelper {
    public static void onAutoLoginSuccess() {
        doTask();
    }

    public static void onNetWorkChanged() {
        doTask();

    }

    public static void doTask() {
        ContextMgr.getService(ILogMgr.class).startBatchQuene();
        AliFileMgr.initSTSInfo(new CommonCallBack<>());
    }
}
