/*
 * Ends the given EmptyActivity when its dialog is dismissed, after first clearing the static
 * hasShow flag on EmptyActivity.
 */
package com.up366.mobile.common.ui.widget;

import android.content.DialogInterface;

class EmptyActivityDismissListener implements DialogInterface.OnDismissListener {

    final EmptyActivity activity;

    EmptyActivityDismissListener(EmptyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EmptyActivity.hasShow = false;
        this.activity.finish();
    }
}
