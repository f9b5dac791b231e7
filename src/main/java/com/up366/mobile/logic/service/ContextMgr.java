/*
 * Process-wide service locator: getService and getDbUtils lock one static monitor and return the
 * held auth manager directly. Other requests go to a MgrFactory chosen by the current student's
 * id, which is created and cached on first use, so each student gets a separate set of managers
 * and database.
 */
package com.up366.mobile.logic.service;

import com.lidroid.xutils.DbUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.logic.mine.authlogin.AuthMgr;
import com.up366.mobile.logic.mine.authlogin.IAuthMgr;
import com.up366.mobile.logic.mine.authlogin.StudentInfo;

import java.util.HashMap;

public class ContextMgr {
    // START of 进程内服务中心
    private static Object globalServiceLocker = new Object();
    private static ContextMgr globalServiceCenter = new ContextMgr();

    public static <T> T getService(Class<T> clazz) {
        synchronized (globalServiceLocker) {
            return globalServiceCenter.getOrCreateService(clazz);
        }
    }
    //END

    private final HashMap<Integer, MgrFactory> serviceFactories = new HashMap<Integer, MgrFactory>();
    private final IAuthMgr authMgr = new AuthMgr(Up366Application.getGlobalContext());

    private ContextMgr() {
    }

    private <T> T getOrCreateService(Class<T> clazz) {
        // 自己就持有IAuthMgr服务
        if (clazz.isInstance(authMgr))
            return (T) authMgr;
        MgrFactory factory = getMgrFactory();
        return factory.getService(clazz);
    }

    public static DbUtils getDbUtils(){
        synchronized (globalServiceLocker) {
            return globalServiceCenter.getMgrFactory().getDbUtils();
        }
    }

    // 获取用户对应的Services
    private MgrFactory getMgrFactory() {
        // Example: student 42 logs in, then 57; each gets a separate factory, and when 42 returns
        // the first factory is reused, since entries are never removed.
        StudentInfo student = authMgr.getStudentInfo();
        MgrFactory factory = serviceFactories.get(student.getStudentId());
        if (factory == null){
            factory = new MgrFactory(authMgr);
            serviceFactories.put(student.getStudentId(), factory);
        }
        return factory;
    }
}
