package com.up366.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.util.SparseArray;

import com.up366.common.httpV10.HttpMgrV10;
import com.up366.common.httpV10.request.SimpleCodeHandle;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.logic.Manager;
import com.up366.mobile.common.utils.AppFileUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's own Application under Robolectric, whose package (unlike an installed one) has no
 * signature: it gets one before the app's start-up reads it (Constants.sign). Each test's app is a
 * new process, so no user's managers (database, caches) are left from the test before, and no
 * event bus: the last one may still wait for a message to the main thread that Robolectric dropped
 * with that test's looper, and then hands no later event to the main thread. Nor has the older HTTP
 * layer the middle logic layer's error-code handler yet (its ContextMgr registers it when made), nor
 * the last test's storage folders (AppFileUtils keeps them for the process).
 */
public class TestUp366Application extends Up366Application {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        ReflectionHelpers.setStaticField(Auth.class, "mgrMap", new SparseArray<Manager>());
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(AppFileUtils.class, "appRootPath", null);
        ReflectionHelpers.setStaticField(AppFileUtils.class, "appRootExternalPath", null);
        super.onCreate();
        HttpMgrV10.setErrCodeHandle(new SimpleCodeHandle());
    }
}
