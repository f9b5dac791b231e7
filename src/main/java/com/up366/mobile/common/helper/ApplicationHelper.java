/*
 * Bootstraps the app process and serves as the global callback that shared library code reads
 * through GB. In the main package process, onCreate sets up the following in order: crash
 * reporting, logging, HTTP user agents, the network listener, auth, push, the scoring-engine model
 * directory and lifecycle logging. It also posts slower SDK setup to a background task. The
 * gbCallBack instance supplies the context, cache dirs, device id, common HTTP headers, server
 * addresses and current activity. The context field must be set by initGbCallBack or onCreate
 * before any of that is used.
 */
package com.up366.mobile.common.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.up366.asecengine.englishengine.AsesModelHelper;
import com.up366.common.BitmapUtilsUp;
import com.up366.common.ByteUtilsUp;
import com.up366.common.FileUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.download.DownloadManager;
import com.up366.common.global.GB;
import com.up366.common.global.IGlobalUp;
import com.up366.common.http.HttpUtilsUp;
import com.up366.common.http.RequestParams;
import com.up366.common.log.LogLevel;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EncryptUtil;
import com.up366.live.TXLiveKit;
import com.up366.mobile.BuildConfig;
import com.up366.mobile.R;
import com.up366.mobile.book.exercise.ExerciseResourceHelper;
import com.up366.mobile.book.helper.recorder.RecordResultHelper;
import com.up366.mobile.cloud.PrivateCloudDownloadHandle;
import com.up366.mobile.common.base.Constants;
import com.up366.mobile.common.compat.FastJsonParserHacker;
import com.up366.mobile.common.http.ErrCodeHandleV2;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.onlinelog.ActionLogTool;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.receiver.NetBroadcastReceiver;
import com.up366.mobile.common.service.PushIntentService;
import com.up366.mobile.common.service.Up366PushService;
import com.up366.mobile.common.utils.AndroidPCompatUtils;
import com.up366.mobile.common.utils.AppFileUtils;
import com.up366.mobile.common.utils.LogExceptionHandler;
import com.up366.mobile.common.utils.ProcessUtils;
import com.up366.mobile.common.utils.TimeSyncMgr;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.views.BreakReminderUtils;
import com.up366.mobile.course.live.tencent.emoji.EmojiManager;
import com.up366.qmui.util.QMUIDeviceHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

import org.xutils.x;

public class ApplicationHelper {

    /**
     * The JVM initializes Holder once, on the first getInst call, so the single instance is
     * created lazily.
     */
    private static class Holder {
        public static ApplicationHelper helper = new ApplicationHelper();
    }

    public static ApplicationHelper getInst() {
        return ApplicationHelper.Holder.helper;
    }

    /**
     * Null until initGbCallBack or onCreate stores it; the callback's getApplicationContext and
     * getClientId read this field.
     */
    private Context context;

    private ApplicationHelper() {
    }

    private final IGlobalUp gbCallBack = new IGlobalUp() {
        @Override
        public Context getApplicationContext() {
            return context;
        }

        @Override
        public String getHttpCacheDir() {
            return AppFileUtils.getHttpCacheDir();
        }

        @Override
        public String getImgCacheDir() {
            return AppFileUtils.getImgCacheDir();
        }

        @Override
        public String addSign(View container, String uri, int width, int height) {
            // Returns the uri unchanged; the container and size are ignored.
            return uri;
        }

        @Override
        public String getUniqueDeviceId() {
            return DeviceIdHelper.getDeviceId();
        }

        @Override
        public String getApplicationId() {
            // Same string that onCreate compares the process name against to detect the main
            // process.
            return "com.up366.mobile";
        }

        @Override
        public Activity getCurrentActivity() {
            return ApplicationHelper.this.getCurrentActivity();
        }

        @Override
        public void sendLog(String body) {
            // The one-argument form reports under the fixed type "sendLog".
            OpLog.report("sendLog", body);
            Logger.info("TAG - Up366Application sendLog " + body);
        }

        @Override
        public void sendLog(String type, String body) {
            OpLog.report(type, body);
            Logger.info("TAG - Up366Application - sendLog - type = [" + type + "], body = [" + body + "]");
        }

        @Override
        public JSONObject getConfig() {
            // A new object is built on every call, so a caller changing it does not affect later
            // calls; HTTP_DNS_SWITCH is always true.
            JSONObject config = new JSONObject();
            config.put("HTTP_DNS_SWITCH", true);

            return config;
        }

        @Override
        public void addCommonHttpHeaders(RequestParams<?> params, Map<String, Object> headers) {
            // Added to every request: uid, XOT only when the exercise resource version is known,
            // whatever addTgt contributes, and u3r, a fresh random UUID per request so no two
            // requests share it.
            headers.put("uid", Auth.UID());
            String xotVer = ExerciseResourceHelper.getXotVersionName();
            if (xotVer != null) {
                headers.put("XOT", xotVer);
            }
            ErrCodeHandleV2.addTgt(headers);
            headers.put("u3r", UUID.randomUUID().toString());
        }

        @Override
        public void addCommonHttpParams(Map<String, Object> params) {
        }

        @Override
        public long getNtpDiffTime() {
            return TimeSyncMgr.getNtpDeltaTime();
        }

        /**
         * The ui generation's services are named ("loginV10"); their addresses come from the
         * server's service directory. A full address goes through getServerUrl.
         */
        @Override
        public String getServiceUrl(String configUrl) {
            return StringUtils.isEmptyOrNull(configUrl) || configUrl.startsWith("http") ? getServerUrl(configUrl)
                    : com.up366.mobile.logic.http.HttpMgrUtils.getServiceAddress(configUrl);
        }

        @Override
        public String getServerUrl(String url) {
            if (StringUtils.isEmptyOrNull(url)) {
                return url;
            }
            // The server's base address: the "serverurl" preference, else the config resource. It
            // takes the place of the scheme and host of the server's addresses (hosts "*.example").
            String base = com.up366.mobile.common.utils.PreferenceUtils.getString(com.up366.mobile.common.config.LoadConfig.KEY_LOAD_URL, "");
            if (StringUtils.isEmptyOrNull(base)) {
                base = com.up366.mobile.common.config.LoadConfig.loadConfig(com.up366.mobile.common.config.LoadConfig.KEY_LOAD_URL);
            }
            if (!StringUtils.isEmptyOrNull(base)) {
                return url.replaceFirst("^https?://[^/]+\\.example(/+|$)", base + "/");
            }
            if (BuildConfig.DEBUG) {
                return url.replace("service.example", "service.example");
            }
            // With no base, release builds turn every "http:" into "https:", while debug builds
            // keep the scheme.
            return url.replace("service.example", "service.example").replace("http:", "https:");
        }

        @Override
        public void tokenInvalidReLogin() {
            Auth.autoLogin();
        }

        @Override
        public String getClientId() {
            // Uses the callback's own context, so the id cannot be read before the context field
            // is set.
            return PushManager.getInstance().getClientid(getApplicationContext());
        }

        @Override
        public void setCurrentActivity(Activity activity) {
            // Writes the same outer field as ApplicationHelper.setCurrentActivity; either path
            // replaces the previous activity.
            currentActivity = activity;
        }
    };

    /**
     * Only stores the context and registers the callback, with no process check and no other
     * setup.
     */
    public void initGbCallBack(Application context) {
        this.context = context;
        GB.setCallBack(gbCallBack);
    }

    public void onCreate(Application context) {
        // Stored before the process check, so the context is kept even in processes that return
        // early.
        this.context = context;
        // 不是包名主进程，不初始化
        if (!"com.up366.mobile".equals(ProcessUtils.getAppProcessName(context))) {
            return;
        }

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true);
        // Placeholder user id until Auth.init has loaded the user; it is replaced by the username
        // after Auth.init below.
        CrashReport.setUserId("StartUpNoAuth");

        x.Ext.init(context);

        GB.setCallBack(gbCallBack);
        BitmapUtilsUp.initDrawable(R.drawable.default_book_picture, R.drawable.default_book_picture);

        LogLevel logLevel = LogLevel.DEBUG;

        // Must run before the first Logger.info call below so that line reaches the log path.
        Logger.init(logLevel, "Up366Mobile", AppFileUtils.getLogPath());
        Logger.info("--------------- Up366Application - onCreate - APP START 5.4.1.ce3f731 ---------------------");
        OpLog.report("app-start-1", "app start");

        Thread.setDefaultUncaughtExceptionHandler(new LogExceptionHandler());
        // Format: fixed prefix, brand, model, two spaces, then the OS release; the same string
        // goes to both HTTP layers.
        RequestParams.setUserAgent("Android-EduApp-Moblie"
                + " " + android.os.Build.BRAND + " " + android.os.Build.MODEL + "  " + android.os.Build.VERSION.RELEASE);
        // The older generations' HTTP layer (HttpMgrV10) sends the same agent, then the version.
        com.up366.common.httpV10.request.RequestCommon.setUserAgent("Android-EduApp-Moblie"
                + " " + android.os.Build.BRAND + " " + android.os.Build.MODEL + "  " + android.os.Build.VERSION.RELEASE);
        DownloadManager.getInstance().setPrivateCloudHandle(new PrivateCloudDownloadHandle());
        NetworkUtilsUp.checkNetworkConnect();
        EncryptUtil.enc(Constants.sign, 1235);

        NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.registerNetListener(context);
        Auth.init(false);
        // Depends on Auth.init having run first, since it reads the loaded user's name.
        CrashReport.setUserId(Auth.getUserInfo().getUsername());

        // Runs on the main thread 500 ms after startup rather than inline.
        TaskUtils.postMainTaskDelay(500L, () -> {
            BreakReminderUtils.init();
        });
        FastJsonParserHacker.hack();

        // 注册个推
        PushManager.getInstance().initialize(context, Up366PushService.class);
        // 注册接收消息类
        PushManager.getInstance().registerPushIntentService(context, PushIntentService.class);
        // The parent of the database directory is the app's internal data directory. "abc" need
        // not exist, since only total and usable space on that volume are measured.
        File internal = context.getDatabasePath("abc").getParentFile().getParentFile();
        OpLog.report("app-start-2", "app start 内部存储 : TotalSpace:"
                + ByteUtilsUp.bytesToMKB(internal.getTotalSpace()) + " UsableSpace:"
                + ByteUtilsUp.bytesToMKB(internal.getUsableSpace()));

        AndroidPCompatUtils.closeAndroidPDialog();

        // 启动定时通过后台执行日志发送
        TaskUtils.postLazyTaskGlobal("OpLog-report-Immediate", 10000, ActionLogTool::sendLogToServer);

        // 设置评测引擎的模型目录
        File externalFilesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal files
        // storage is used instead.
        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }
        // Gives "<files dir>/ases_model/" as the engine's model directory.
        String asesModelDir = FileUtilsUp.join(externalFilesDir.getAbsolutePath(), "ases_model/");
        Logger.info("TAG - ApplicationHelper - asesModelDir - " + asesModelDir);
        AsesModelHelper modelHelper = AsesModelHelper.create();
        modelHelper.setModelDir(asesModelDir);

        RecordResultHelper.reportEngineError();

        // 异步执行操作
        TaskUtils.postGlobalTask(() -> {
            HttpUtilsUp.setErrCodeHandle(new ErrCodeHandleV2());
            Up366AppMonitor.initUmeng(context);
            ShanYanHelper.getInstance().init(context, (code, info) -> {
                Logger.debug("TAG - ApplicationHelper - ShanYanHelper init - code:" + code + " info:" + info);
            });
            fixOppoAssetManager();
            EmojiManager.INSTANCE.init(context, null);
            // 腾讯直播 SDK 的 app id
            TXLiveKit.initTxLiveSdk(0);
        });

        // The observers only log process-wide transitions; they change no state.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onAppCreate() {
                Logger.info("TAG - ApplicationHelper - onAppCreate - ");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onAppStart() {
                Logger.info("TAG - ApplicationHelper - onAppStart - ");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onAppStop() {
                Logger.info("TAG - ApplicationHelper - onAppStop - ");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onAppResume() {
                Logger.info("TAG - ApplicationHelper - onAppResume - ");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onAppPause() {
                Logger.info("TAG - ApplicationHelper - onAppPause - ");
            }
        });

        OpLog.report(".def.app.start", "app start");
        // Reported as the text "true" or "false".
        OpLog.report("IS_PAD", QMUIDeviceHelper.isTablet(context) + "");
    }

    /**
     * Held until replaced; nothing in this class clears it.
     */
    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * <pre>
     * 在部分OPPO机型上通过反射停止FinalizerWatchdogDaemon
     * </pre>
     */
    private void fixOppoAssetManager() {
        String model = Build.MODEL;
        // An empty or null model string skips the workaround.
        if (TextUtils.isEmpty(model)) {
            return;
        }
        // Matched by substring, so a model such as "OPPO R9s" also qualifies.
        if (model.contains("OPPO R9") || model.contains("OPPO A5") || model.contains("OPPO A3")) {
            try {
                Class<?> FinalizerWatchdogDaemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                // stop is declared on the daemon's superclass, so it is looked up there and made
                // accessible.
                Method method = FinalizerWatchdogDaemonClass.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);

                Field field = FinalizerWatchdogDaemonClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);

                // INSTANCE is a static field, so it is read with a null receiver.
                Object finalizerWatchdogDaemonObject = field.get(null);
                method.invoke(finalizerWatchdogDaemonObject);

            } catch (Throwable e) {
                // Any failure, including a missing class or member, is logged and not rethrown, so
                // startup continues.
                Logger.error("fixOppoAssetManager error " + e.getMessage(), e);
            }
        }

    }
}
