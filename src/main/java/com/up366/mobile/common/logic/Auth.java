/*
 * Holds the signed-in user's id, login flag and profile in static state, and hands out one Manager
 * per user id. init restores that state from the "auth-info" preference, which stores six
 * newline-separated fields: uid, username, password, auth flag, auth type and openId. loginSuccess
 * and updateAuthInfo write that same layout. logout clears it, empties the HTTP cookies and cache,
 * and sends the user to the login screen.
 */
package com.up366.mobile.common.logic;

import android.util.SparseArray;

import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.compat.V4DBCompat;
import com.up366.mobile.common.event.AuthLoginout;
import com.up366.mobile.common.event.AutoLoginFailed;
import com.up366.mobile.common.logic.user.UserInfo;
import com.up366.mobile.common.utils.PreferenceUtils;
import com.up366.mobile.common.utils.ViewDataInvalidRecord;
import com.up366.mobile.user.account.login.AccountLoginActivity;

/**
 * 当前登录用户的身份信息与各用户管理器的入口
 */
public class Auth {
    private static AuthMgr authMgr = null;
    private static int uid = 0;
    private static boolean auth = false;
    /**
     * Managers keyed by user id. Entries are created on demand and kept, including one for uid 0
     * when no one is signed in.
     */
    private static SparseArray<Manager> mgrMap = new SparseArray<Manager>();
    /**
     * Starts as an empty profile. logout resets this same object, while loginSuccess and init
     * replace it.
     */
    private static UserInfo userInfo = new UserInfo();

    /**
     * 获取当前DB管理器
     */
    public static synchronized Manager cur() {
        // The id is read once, so the check, the creation and the return all use the same uid even
        // if a login changes it meanwhile.
        final int uid = Auth.uid;
        if (mgrMap.get(uid) == null) {
            Logger.info("TAG - Auth - cur - get manager uid:" + uid);
            // Manager construction is timed and logged, and happens at most once per uid here.
            synchronized (Manager.class) {
                if (mgrMap.get(uid) == null) {
                    Logger.info("TAG - Auth - cur - create begin uid:" + uid);
                    long time = System.currentTimeMillis();
                    mgrMap.put(uid, new Manager(uid));
                    Logger.info("TAG - Auth - cur - create end uid:" + uid);
                    Logger.info("count Auth.cur create time : " + (System.currentTimeMillis() - time) + "ms");
                }
            }
        }
        return mgrMap.get(uid);
    }

    public static boolean isAuth() {
        return auth;
    }

    /**
     * Created on the first call and reused after that.
     */
    public static AuthMgr mgr() {
        if (authMgr == null) {
            authMgr = new AuthMgr();
        }
        return authMgr;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static int UID() {
        return uid;
    }

    public static void logout() {
        //stop private
        cur().getPrivateCloudMgr().stopPrivateCloudModel(true);

        // The private cloud is stopped before uid is reset, because cur() picks the manager by the
        // current uid.
        uid = 0;
        auth = false;
        // Resets the shared profile to uid 0 with school type 3.
        userInfo.initWithJSONStr("{\"uid\":0,\"schoolType\":3}");
        PreferenceUtils.putText("auth-info", "");
        PreferenceUtils.putText("user-info", "");
        //清空所有Cookies
        HttpUtilsUp.clearCookies();
        HttpUtilsUp.clearHttpCache();
        //清除信息
        ViewDataInvalidRecord.$("course-list").invalid();
        ViewDataInvalidRecord.$("my-products").invalid();
        //发送登出事件
        EventBusUtilsUp.post(new AuthLoginout());
        //在主线程中跳转到登录界面
        TaskUtils.postMainTask(() -> AccountLoginActivity.open(GB.get().getCurrentActivity()));
    }

    public static void loginSuccess(final int uid, String username, String password, final UserInfo userInfo, int authType, String openId) {
        Auth.uid = uid;
        Auth.userInfo = userInfo;
        auth = true;
        // Written in the same six-field order that init reads back.
        PreferenceUtils.putText("auth-info", uid + "\n" + username + "\n" + password + "\n" + auth + "\n" + authType + "\n" + openId);
        ViewDataInvalidRecord.$("course-list").invalid();
        ViewDataInvalidRecord.$("my-products").invalid();
    }

    public static void updateAuthInfo(final int uid, String username, String password) {
        int authType = 0;
        String openId = "";
        // Always writes auth type 0 and an empty openId, keeping only the current auth flag.
        PreferenceUtils.putText("auth-info", uid + "\n" + username + "\n" + password + "\n" + auth + "\n" + authType + "\n" + openId);
    }

    public static void init(final boolean autoLogin) {
        // With no stored text, the user stays signed out and the database compat step below is
        // skipped.
        final String text = PreferenceUtils.getText("auth-info", "");
        if (StringUtils.isEmptyOrNull(text)) {
            uid = 0;
            auth = false;
        } else {
            // Java's split drops trailing empty strings. An empty openId therefore yields 5
            // fields, not 6, leaving authType at 0 and openId null. For example,
            // "42\nname\npw\ntrue\n0\n" splits into 5 fields. A value other than "true" in field 3
            // reads as false.
            final String[] split = text.split("\n");
            uid = Integer.parseInt(split[0]);
            auth = Boolean.parseBoolean(split[3]);
            String username = split[1];
            String password = split[2];
            int authType = 0;
            String openId = null;
            if (split.length == 6) {
                authType = Integer.parseInt(split[4]);
                openId = split[5];
            }
            // A stored uid of 0 means not signed in. If a username and password are saved, a
            // manual login with them is started.
            if (uid == 0) {
                auth = false;
                if (!StringUtils.isEmptyOrNull(username) && !StringUtils.isEmptyOrNull(password)) {
                    Logger.error("TAG - 2018/7/10 - Auth - init - 自动手动登录 username:" + username);
                    mgr().doLogin(username, password, true, authType, openId);
                }
            }
            // The profile is restored from "user-info" only when the stored flag is true. A fresh
            // login with the saved credentials runs only when autoLogin is set.
            if (auth) {
                final String json = PreferenceUtils.getText("user-info", "");
                userInfo = new UserInfo(json);
                if (autoLogin) {
                    mgr().doLogin(username, password, false, authType, openId);
                }
            }


            // 做数据库兼容
            new V4DBCompat().compat();
        }
    }

    public static void autoLogin() {
        init(true);
        // The failure event (code -2) is posted when the auth flag is still false once init
        // returns.
        if (!auth) {
            EventBusUtilsUp.post(new AutoLoginFailed(-2, "自动登录失败"));
        }
    }

    public static String getRealName() {
        if (!isAuth()) {
            // A signed-out user is named from the last three characters of the device id. For
            // example, an id ending in "7f2" gives "同学-7f2". The id must have at least three
            // characters.
            String clientId = GB.get().getUniqueDeviceId();
            return "同学-" + clientId.substring(clientId.length() - 3);
        } else {
            return getUserInfo().getRealname();
        }
    }

}
