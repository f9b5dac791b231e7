/*
 * Base class for the app's activities. Each lifecycle callback logs to ApmCacheHelper and
 * coordinates masks, toasts, permissions and action logging. The class tracks dialogs registered
 * through registerDialog and dismisses them in onDestroy. It switches fragments by class through
 * fragmentMap, which is filled both by onAttachFragment and by showFragment. Activity starts and
 * finish() are routed through ViewUtil.checkAndPost and MaskHelper, so the actual super call may
 * run later than the caller's call.
 */
package com.up366.mobile.common.base;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.socialize.UMShareAPI;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.BuildConfig;
import com.up366.mobile.common.helper.ApmCacheHelper;
import com.up366.mobile.common.mask.MaskHelper;
import com.up366.mobile.common.mask.MaskManager;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.onlinelog.ActionLogTool;
import com.up366.mobile.common.onlinelog.OpLog;
import com.up366.mobile.common.utils.MemoryLeaksCheckTool;
import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.ListItemDragLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set true only in onDestroy, not in finish(), so it can still read false while a finish is
     * pending.
     */
    private boolean hasFinished = false;
    private Runnable onFinishListener;
    /**
     * Dialogs that must not outlive this activity. Each one left here is dismissed and removed in
     * onDestroy.
     */
    private Set<DialogInterface> dialogs = new HashSet<>();
    /**
     * Holds one fragment per class. A later fragment of the same class replaces the earlier entry,
     * and showFragment only ever shows that latest one.
     */
    protected Map<Class<? extends Fragment>, Fragment> fragmentMap = new HashMap<Class<? extends Fragment>, Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApmCacheHelper.getInst().putLifeData(this, "onCreate ");
        hasFinished = false;
        StringUtils.getUt(getClass().toString(), 2345);
        PlatformUtils.suitableForHorizontalWideScreen(this);

        if(BuildConfig.DEBUG) {
            MemoryLeaksCheckTool.watch(this);
        }
    }

    public void registerDialog(DialogInterface dialog) {
        dialogs.add(dialog);
    }

    public void unRegisterDialog(DialogInterface dialog) {
        dialogs.remove(dialog);
    }

    @Override
    protected void onDestroy() {
        ApmCacheHelper.getInst().putLifeData(this, "onDestroy ");
        hasFinished = true;
        MaskManager.getMgr().dismissMaskTask();
        // Removing through the iterator lets the set be cleared while it is being walked, without
        // a ConcurrentModificationException.
        Iterator<DialogInterface> it = dialogs.iterator();
        while(it.hasNext()){
            it.next().dismiss();
            it.remove();
        }
        super.onDestroy();
    }

    protected void visible(View... views) {
        ViewUtil.visible(views);
    }

    protected void invisible(View... views) {
        ViewUtil.invisible(views);
    }

    protected void gone(View... views) {
        ViewUtil.gone(views);
    }

    protected void enable(View... views) {
        ViewUtil.enable(views);
    }
    protected void disable(View... views) {
        ViewUtil.disable(views);
    }

    /**
     * 系统会在该方法中回调请求的权限结果，转交给PermissionUtils处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApmCacheHelper.getInst().putLifeData(this, "onStart ");
        // Clears the ViewUtil state keyed by this activity's hashCode. That is the same key
        // startActivity passes to checkAndPost.
        ViewUtil.clearStateOnStart(this.hashCode());
        if(shouldRecordEnterPageEvent()) {
            ActionLogRecord.record(this, "ENTER_PAGE");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApmCacheHelper.getInst().putLifeData(this, "onResume ");
        // Marks this as the current activity before the permission and mask handling that follows
        // runs.
        GB.get().setCurrentActivity(this);
        PermissionUtils.onResume();
        MaskManager.getMgr().handleMask(this);
        MaskManager.getMgr().showMaskTask(this);
    }

    @Override
    protected void onPause() {
        ApmCacheHelper.getInst().putLifeData(this, "onPause ");
        // Toasts are cleaned only when the activity is leaving for good, not on an ordinary pause.
        if(isFinishing()) {
            ToastPopupUtil.clean(this);
        }
        super.onPause();
        ActionLogTool.sendLogToServerOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApmCacheHelper.getInst().putLifeData(this, "onStop ");
        MaskManager.getMgr().dismissMaskOnBackGround(this);
    }

    @Override
    public void finish() {
        // super.finish() runs only when MaskHelper invokes the callback. onFinishListener
        // therefore fires after the real finish, not at the time finish() is called.
        MaskHelper.getInst().onFinishHideInputSoft(()->{
            super.finish();
            if(onFinishListener!= null) {
                onFinishListener.run();
            }
        });
    }

    protected void setOnFinishListener(Runnable listener) {
        this.onFinishListener = listener;
    }

    public boolean hasFinished() {
        return hasFinished;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failure inside the share SDK's result handling is logged, so it cannot crash the
        // activity.
        try{
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            Logger.error("友盟分享回调异常", e);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        fragmentMap.put(fragment.getClass(), fragment);
    }

    /**
     * frameLayout容器id在Activity中必须固定
     */
    protected void showFragment(int frameLayoutId, Class<? extends Fragment> cls) {
        // Every known fragment is hidden in the same transaction that shows the target, so only
        // one stays visible.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for(Class<? extends Fragment> key : fragmentMap.keySet()) {
            Fragment fragment = fragmentMap.get(key);
            if(fragment != null) {
                ft.hide(fragment);
            }
        }
        Fragment fragment = fragmentMap.get(cls);
        if(fragment == null){
            try {
                // newInstance needs an accessible no-argument constructor. If it fails, the
                // transaction is never committed, and the earlier hide calls are dropped along
                // with it.
                fragment = cls.newInstance();
                ft.add(frameLayoutId, fragment);
                fragmentMap.put(cls, fragment);
                ft.show(fragment);
                // commitAllowingStateLoss avoids the IllegalStateException that a plain commit
                // throws after onSaveInstanceState.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
                OpLog.report("ERROR-showFragment", cls.toString(), e);
            }
        }else{
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void assertTrue(boolean param) {
        if(param) return ;
        // The failure is reported before throwing, so it reaches OpLog even if the exception is
        // caught higher up.
        OpLog.report("ERROR-assertTrue", "状态错误！！！", new IllegalStateException());
        throw new IllegalStateException("状态错误！！！");
    }

    // 重写以定制页面日志
    protected boolean shouldRecordEnterPageEvent() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            ActionLogRecord.recordActionDown(ev);
            ListItemDragLayout.resetState(ev);
        }
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            // The up event is copied because the framework may recycle the original after
            // dispatch. The posted task recycles the copy once it has been logged.
            final MotionEvent upEvent = MotionEvent.obtain(ev);
            TaskUtils.postGlobalTask(() -> {
                ActionLogRecord.record(getWindow(),upEvent);
                upEvent.recycle();
            });
        }
        return super.dispatchTouchEvent(ev);
    };


    // 默认启用：启动Activity前经ViewUtil.checkAndPost校验，子类可重写以关闭
    protected boolean startActivityBeforeCheck() {
        return true;
    }
    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Intents aimed at the payment components excluded by needCheck start immediately. All
        // others wait for checkAndPost.
        if(startActivityBeforeCheck() && needCheck(intent)) {
            ViewUtil.checkAndPost(this.hashCode(), () -> {
                super.startActivity(intent, options);
            });
        } else {
            super.startActivity(intent, options);
        }
    }

    /**
     * Returns false only for an explicit component whose class name starts with one of the two
     * package prefixes. Implicit intents and any exception return true.
     */
    private boolean needCheck(Intent intent) {
        try {
            String aliPay = "com.alipay.android";
            String wxPay = "com.tencent.mm";
            ComponentName component = intent.getComponent();
            if (component != null) {
                String activityCls = component.getClassName();
                if (activityCls.startsWith(aliPay)) {
                    return false;
                }
                if (activityCls.startsWith(wxPay)) {
                    return false;
                }
            }
        } catch (Exception ignore) {}
        return true;
    }

}
