/*
 * Tracks how long the app stays in the foreground each day. It shows a rest reminder each time a
 * thirty-minute timer finishes while the app is in the foreground. init registers a process
 * lifecycle observer. Its start and stop events set the static timestamps, toggle screenshot
 * listening and the isInBackground flag, and on stop add the session to a per-day total kept in
 * preferences under localStudyLength. getStudyLength works out the same total as saveStudyLength,
 * including the session in progress, without writing it.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.screenshot.ScreenShotManager;
import com.up366.mobile.common.utils.PreferenceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BreakReminderUtils {
    // 记录是否停留在后台，在后台时不提示休息
    private static volatile boolean isInBackground = false;
    /**
     * Both start at class-load time. mMoveToForegroundTime marks the start of the current or last
     * foreground session, and mMoveToBackgroundTime the last stop, which the five-minute rule
     * uses.
     */
    private static long mMoveToForegroundTime = System.currentTimeMillis();
    private static long mMoveToBackgroundTime = System.currentTimeMillis();
    /**
     * Created on the first foreground start and reused afterwards; it is never set back to null.
     */
    private static CountDownTimer timer;

    /**
     * Each call adds another observer, so the lifecycle handling runs once per call.
     */
    public static void init() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MyAppLifecycleListener());
    }


    private static void showDialog() {
        // Nothing is shown when Auth.isAuth() is false or there is no live current activity, since
        // the toast and its view are built from that activity.
        if (!Auth.isAuth()) {
            return;
        }
        final Activity activity = GB.get().getCurrentActivity();
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // A custom-view Toast pinned to the top and stretched across the screen width.
        Toast toast = new Toast(activity);
        View layout = View.inflate(activity, R.layout.break_remaind_toast_layout, null);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();

    }

    /**
     * 保存当天的有效学习时长到本地，key=localStudyLength，value={studyLength=时长, formatTime=日期}
     * <p>
     * 1. 是否是当天，是：把本次时长累加到当天的本地记录中 否：覆盖本地记录，设置为今天凌晨到当前时间的时长
     */
    public static void saveStudyLength() {

        // The stored value is JSON with studyLength in milliseconds and formatTime as a yyyyMMdd
        // day. Every day string here comes from this one formatter, so days compare as plain
        // strings.
        StringBuilder debugLog = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // 当前时间
        String currentFormatTime = sdf.format(new Date(System.currentTimeMillis()));
        // 开始学习时间
        String mMoveToForegroundFormatTime = sdf.format(mMoveToForegroundTime);
        // 本地存储时间
        String localStudyLegthStr = PreferenceUtils.getString("localStudyLength", "");

        // 要存入的时长
        long saveTime = 0;
        debugLog.append("上次本地存储时间：")
                .append(localStudyLegthStr)
                .append("\n");
        debugLog.append("开始学习时间：")
                .append(TimeUtils.formatTime(mMoveToForegroundTime, "yyyy-MM-dd HH:mm:ss"))
                .append("\n");
        debugLog.append("当前时间：")
                .append(TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
                .append("\n");

        // Worked examples: foreground at 10:00 and stop at 10:20, with 900000 ms already stored
        // for today, gives 1200000 + 900000 = 2100000. Foreground at 23:50 and stop at 00:10 gives
        // 600000, the time since midnight, and replaces the stored total instead of adding to it.
        if (!mMoveToForegroundFormatTime.equals(currentFormatTime)) {
            // 跨夜执行，直接缓存从今天凌晨开始直到当前时间的时长
            debugLog.append("发生跨夜行为")
                    .append("\n");
            try {
                // Parsing the day string gives that day's midnight in the default time zone, so
                // the difference is the time elapsed today.
                Date date = sdf.parse(currentFormatTime);
                long dateMillseconds = date.getTime();
                long resultMillseconds = System.currentTimeMillis() - dateMillseconds;
                saveTime = resultMillseconds;
                debugLog.append("自凌晨之后的学习时长:")
                        .append(saveTime)
                        .append("\n");
            } catch (ParseException e) {
                // If parsing fails, saveTime stays 0 and 0 is still written for today.
                e.printStackTrace();
            }

        } else {
            // 没有跨夜行为
            saveTime = System.currentTimeMillis() - mMoveToForegroundTime;
            debugLog.append("未发生跨夜行为，本次学习时长：").append(saveTime).append("\n");
            if (StringUtils.isEmptyOrNull(localStudyLegthStr)) {
                // 本地存储没有记录，直接存入本次时长

            } else {
                String formatTime = JSONObject.parseObject(localStudyLegthStr).getString("formatTime");

                // A record from an earlier day is dropped, and only this session's time is
                // written.
                if (currentFormatTime.equals(formatTime)) {
                    saveTime += JSONObject.parseObject(localStudyLegthStr).getLong("studyLength");
                }
            }
        }
        debugLog.append("累计学习时长：")
                .append(saveTime)
                .append("\n");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("studyLength", saveTime);
        jsonObject.put("formatTime", currentFormatTime);

        PreferenceUtils.putString("localStudyLength", jsonObject.toJSONString());
        debugLog.append("保存的本地数据：")
                .append(jsonObject.toString())
                .append("\n");
        Logger.info(debugLog.toString());
    }


    /**
     *  获取时长：
     *  1. 判断当前时间和开始时间是否在同一天
     *      1. 是： 累加本次切到前台后的时长与本地缓存的当天时长（需要验证当天）
     *      2. 否： 取今天凌晨到当前时间的时长。
     */
    public static long getStudyLength() {
        // Same day rules as saveStudyLength, but nothing is stored or logged. In the foreground
        // the result is today's saved total plus the time since the last start.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // 当前时间
        String currentFormatTime = sdf.format(new Date(System.currentTimeMillis()));
        // 开始学习时间
        String mMoveToForegroundFormatTime = sdf.format(mMoveToForegroundTime);
        // 本地存储时间
        String localStudyLegthStr = PreferenceUtils.getString("localStudyLength", "");
        // 要返回的时长
        long saveTime = 0;
        if (!mMoveToForegroundFormatTime.equals(currentFormatTime)) {
            // 跨夜执行，取从今天凌晨开始直到当前时间的时长
            try {
                Date date = sdf.parse(currentFormatTime);
                long dateMillseconds = date.getTime();
                long resultMillseconds = System.currentTimeMillis() - dateMillseconds;
                saveTime = resultMillseconds;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // 没有跨夜行为
            saveTime = System.currentTimeMillis() - mMoveToForegroundTime;
            if (StringUtils.isEmptyOrNull(localStudyLegthStr)) {
                // 本地存储没有记录，只取本次时长

            } else {
                String formatTime = JSONObject.parseObject(localStudyLegthStr).getString("formatTime");

                if (currentFormatTime.equals(formatTime)) {
                    saveTime += JSONObject.parseObject(localStudyLegthStr).getLong("studyLength");
                }
            }
        }
        return saveTime;
    }

    /**
     * Receives process-wide events from ProcessLifecycleOwner, so start and stop mark the whole
     * app entering or leaving the foreground rather than one activity.
     */
    static class MyAppLifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onAppCreate() {
        }


        // 切到前台
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground() {
            ScreenShotManager.getInstance().startListen();
            mMoveToForegroundTime = System.currentTimeMillis();
            // 前台后台5分钟内来回切，不改变计时的状态
            if (mMoveToForegroundTime - mMoveToBackgroundTime > 5 * 60 * 1000 || timer == null) {
                if (timer != null) {
                    timer.cancel();
                } else {
                    // Thirty-minute countdown with one-minute ticks; the ticks do nothing.
                    timer = new CountDownTimer(1000 * 60 * 30, 1000 * 60) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            // The flag only hides the reminder; the timer keeps counting while the
                            // app is in the background.
                            if (!isInBackground) {
                                // 仅在前台时提示
                                TaskUtils.postMainTask(() -> {
                                    showDialog();
                                });

                            }
                            // Restarting here makes the reminder repeat every thirty minutes.
                            timer.start();
                        }
                    };
                }
                timer.start();
            }
            isInBackground = false;
        }

        // 切到后台
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            ScreenShotManager.getInstance().stopListen();
            isInBackground = true;
            // The session is saved while mMoveToForegroundTime still marks its start, and only
            // then is the background time recorded.
            saveStudyLength();
            mMoveToBackgroundTime = System.currentTimeMillis();
        }
    }
}
