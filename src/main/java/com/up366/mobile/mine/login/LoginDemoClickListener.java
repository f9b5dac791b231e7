/*
 * Dialog button handler that, for any button pressed, asks the activity to show the demo and then
 * finishes that activity.
 */
package com.up366.mobile.mine.login;

import android.content.DialogInterface;

class LoginDemoClickListener implements DialogInterface.OnClickListener {
    final ThirdLoginActivity activity;

    LoginDemoClickListener(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showDemo();
        activity.finish();
    }
}
