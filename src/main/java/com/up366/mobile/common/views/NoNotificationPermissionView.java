/*
 * Inflates its layout into itself through view binding and wires two buttons. One button hides the
 * view with GONE; the other starts a system settings screen for this package. Whether
 * notifications are really off is not checked here.
 */
package com.up366.mobile.common.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.up366.mobile.databinding.ViewNoNotificationPermissionBinding;

/**
 * A bar telling that notifications are off: open goes to the app's notification settings, close
 * hides the bar.
 */
public class NoNotificationPermissionView extends FrameLayout {

    public NoNotificationPermissionView(Context context) {
        this(context, null);
    }

    public NoNotificationPermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewNoNotificationPermissionBinding binding = ViewNoNotificationPermissionBinding.inflate(LayoutInflater.from(context), this, true);
        binding.btNotifyClose.setOnClickListener(v -> setVisibility(GONE));
        binding.btNotifyOpen.setOnClickListener(v -> openNotificationSettings());
    }

    private void openNotificationSettings() {
        Context context = getContext();
        Intent intent;
        // From Android 8.0 the app's own notification settings page exists and takes the package
        // name as an extra. Older versions fall back to the app details page, addressed by a
        // package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, or the call can throw. An activity context opens the screen in
        // its current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
