/*
 * Stretches the holder text so it fills the height left below the version text inside the holder's
 * grandparent. For example, a grandparent height of 900 and a version bottom of 700 give the
 * holder 200, and nothing changes when the version text already reaches the bottom.
 */
package com.up366.mobile.mine.user.settings;

import android.view.ViewGroup;

import com.up366.common.task.Task;

class SettingsHeightTask implements Task {
    final SettingsActivity activity;

    SettingsHeightTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        final ViewGroup pp = (ViewGroup) activity.tvHolder.getParent().getParent();
        int pph = pp.getHeight();
        int tb = activity.tvVersion.getBottom();
        if (tb < pph) {
            activity.tvHolder.setHeight(pph - tb);
        }
    }
}
