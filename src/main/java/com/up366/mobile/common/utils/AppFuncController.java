/*
 * Gates app features on a list of feature keys that are closed for the signed-in user. func(key)
 * wraps a key in an Inner. Its methods load the closed list lazily into a static text cache tied
 * to a user id, then run the action only when the key is absent. refreshData reloads the list and
 * posts AppFuncReloadEvent so listeners can check again.
 */
package com.up366.mobile.common.utils;

import android.content.Context;

import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.common.dialog.DialogOk;
import com.up366.mobile.common.event.AppFuncReloadEvent;
import com.up366.mobile.common.logic.Auth;

import java.util.Arrays;
import java.util.List;

public class AppFuncController {
    public static final String FUNC_HOMEWORK = "func_homework"; // 作业
    public static final String FUNC_WORDS = "func_words"; // 单词
    public static final String FUNC_DAILY = "func_daily"; // 点读
    public static final String FUNC_MALL = "func_mall"; // 商城
    public static final String FUNC_AUTOMARKING = "func_automarking"; // 自动批改
    public static final String FUNC_QLIB = "func_qlib"; // 题库
    public static final String FUNC_LIVECLASS = "func_liveclass"; // 微课
    public static final String FUNC_ACTIVITY = "func_activity"; // 活动
    public static final String FUNC_BANNER = "func_banner"; // 学习驿站
    public static final String FUNC_DISCUSS = "func_discuss"; // 讨论
    public static final String FUNC_NOTICE = "func_notice"; // 消息公告
    public static final String FUNC_WRONGNOTE = "func_wrongnote";
    public static final String FUNC_TEXTBOOK = "func_textbook";

    /**
     * Holds the closed list as Arrays.toString output, for example "[func_mall, func_qlib]". Keys
     * are matched with String.contains, so a key counts as closed when it appears as a substring
     * of this text.
     */
    private static String blackFuncList = null;
    private static int curUid = -1;

    public static Inner func(String func) {
        return new Inner(func);
    }

    public static class Inner {
        private final String func;

        public Inner(String func) {
            this.func = func;
        }

        /**
         * A closed feature shows an OK dialog instead of running. An open one runs the runnable
         * synchronously on the caller's thread.
         */
        public void run(Context context, Runnable runnable) {
            initBlackFuncList();
            if (!blackFuncList.contains(func)) {
                runnable.run();
            } else {
                DialogOk.showDialog("提示",
                        "该功能已被老师关闭！", "OK");
            }
        }



        public boolean isInBlackList() {
            initBlackFuncList();
            return blackFuncList.contains(func);
        }
        /**
         * Silent variant: a closed feature is skipped without any dialog.
         */
        public void run(Runnable runnable) {
            initBlackFuncList();
            if (!blackFuncList.contains(func)) {
                runnable.run();
            }
        }

        private void initBlackFuncList() {
            // When signed out, the list is empty, so everything is allowed. Resetting curUid to -1
            // makes the next sign-in load its own list.
            if (!Auth.isAuth()) {
                curUid = -1;
                blackFuncList = "";
                return;
            }
            // The list reloads on the first use and whenever the uid changes. For example,
            // switching from uid 101 to 202 triggers one load inside this call.
            if (blackFuncList == null || Auth.UID() != curUid) {
                curUid = Auth.UID();
                List<String> list = Auth.cur().config().loadFuncCloseListSync();
                blackFuncList = Arrays.toString(list.toArray());
            }
        }
    }

    /**
     * Reloads the list regardless of the cache, then notifies listeners through the event bus.
     */
    public static void refreshData() {
        List<String> list = Auth.cur().config().loadFuncCloseListSync();
        blackFuncList = Arrays.toString(list.toArray());
        EventBusUtilsUp.post(new AppFuncReloadEvent());
    }
}
