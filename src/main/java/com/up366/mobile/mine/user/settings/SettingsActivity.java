/*
 * Shows the version name, then, once the holder view can run posted work, hands the rest to a
 * SettingsHeightTask on the main thread. The back button finishes the screen.
 */
package com.up366.mobile.mine.user.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.PackageUtils;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;

/**
 * The settings page: the app's version at the foot of the page, pushed down by a filler that
 * takes whatever height is left.
 */
@ContentView(R.layout.settings_activity)
public class SettingsActivity extends BaseActivity {
    @ViewInject(R.id.settings_holder)
    TextView tvHolder;
    @ViewInject(R.id.settings_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        tvVersion.setText("版本 " + PackageUtils.getVersionName());
        // Posting to the view delays the task until the view is attached and its first layout has
        // run. The task is then queued again as a main task instead of running inside this
        // runnable.
        tvHolder.post(new Runnable() {
            @Override
            public void run() {
                TaskUtils.postMainTask(new SettingsHeightTask(SettingsActivity.this));
            }
        });
    }

    @OnClick(R.id.settings_back)
    public void onClick(View v) {
        finish();
    }
}
