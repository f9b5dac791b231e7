/*
 * Keeps one process-wide instance that holds the auth manager and one MgrFactory per user id, and
 * hands out managers through static calls guarded by one lock. Each lookup reads the current user
 * from the auth manager, so after a user switch the same call returns that user's managers and
 * database.
 */
package com.up366.logic.common.logic.service;

import com.lidroid.xutils.DbUtils;
import com.up366.common.global.GB;
import com.up366.common.httpV10.HttpMgrV10;
import com.up366.logic.common.utils.http.ErrCodeHandleV1;
import com.up366.logic.mine.logic.authlogin.AuthMgrV2;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;
import com.up366.logic.mine.logic.personalinfo.UserInfo;

import java.util.HashMap;

/**
 * 用于获取模块生成单元
 *
 */
public class ContextMgr {

    private static Object globalServiceLocker = new Object();
    /**
     * Built when the class loads, which creates AuthMgrV2 from the GB callback's context and
     * installs the HTTP error-code handler.
     */
    private static ContextMgr globalServiceCenter = new ContextMgr();

    private final HashMap<Integer, MgrFactory> serviceFactories = new HashMap<Integer, MgrFactory>();
    private final IAuthMgr authMgr = new AuthMgrV2(GB.getCallBack().getContext());

    private ContextMgr() {
        // The logic layer's answer to the server's sign-on codes: a lost ticket signs on again.
        HttpMgrV10.setErrCodeHandle(new ErrCodeHandleV1());
    }

    public static <T> T getService(Class<T> clazz) {
        synchronized (globalServiceLocker) {
            return globalServiceCenter.getOrCreateService(clazz);
        }
    }

    public static DbUtils getDbUtils() {
        synchronized (globalServiceLocker) {
            return globalServiceCenter.getMgrFactory().getDbUtils();
        }
    }

    private <T> T getOrCreateService(Class<T> clazz) {
        if (clazz.isInstance(authMgr))
            return (T) authMgr;
        return getMgrFactory().getService(clazz);
    }

    private MgrFactory getMgrFactory() {
        UserInfo student = authMgr.getUserInfo();
        // Factories are keyed by uid and never removed. For example, user 7, then user 9, then
        // user 7 again reuses the first factory made for 7.
        MgrFactory serviceFactory = serviceFactories.get(student.getUid());
        if (serviceFactory == null) {
            serviceFactory = new MgrFactory(authMgr);
            serviceFactories.put(student.getUid(), serviceFactory);
        }
        return serviceFactory;
    }
}
