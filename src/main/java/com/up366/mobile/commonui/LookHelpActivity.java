/*
 * Shows a help screen whose button opens the system Settings screen.
 */
package com.up366.mobile.commonui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.databinding.DataBindingUtil;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.databinding.LookHelpActivityLayoutBinding;

public class LookHelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LookHelpActivityLayoutBinding layoutBinding = DataBindingUtil.setContentView(this, R.layout.look_help_activity_layout);
        layoutBinding.lookHelpToSetting.setOnClickListener((view) -> {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        });
    }

    /**
     * Starts this page from the caller's Context; the help button of the no-network empty state
     * opens it this way.
     */
    public static void openPage(Context context) {
        context.startActivity(new Intent(context, LookHelpActivity.class));
    }
}
