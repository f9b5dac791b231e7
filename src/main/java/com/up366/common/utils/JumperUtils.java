/*
 * Starts an activity by class from any context, copying the extras of an optional bundle into the
 * intent.
 */
package com.up366.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen of this app, with the extras of bundle.
 */
public class JumperUtils {

    public static void JumpTo(Context context, Class<? extends Activity> cls) {
        JumpTo(context, cls, null);
    }

    public static void JumpTo(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an Activity, such as the application, has no task to start into,
        // so Android requires FLAG_ACTIVITY_NEW_TASK there; an Activity context opens the new
        // screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
