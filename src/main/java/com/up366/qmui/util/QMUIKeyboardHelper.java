package com.up366.qmui.util;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * The app's QMUI keyboard calls, handed on to QMUI.
 */
public class QMUIKeyboardHelper {

    public interface KeyboardVisibilityEventListener
            extends com.qmuiteam.qmui.util.QMUIKeyboardHelper.KeyboardVisibilityEventListener {
    }

    /** Focuses the edit text and opens the keyboard after the delay, in ms. */
    public static void showKeyboard(EditText editText, int delay) {
        com.qmuiteam.qmui.util.QMUIKeyboardHelper.showKeyboard(editText, delay);
    }

    public static boolean hideKeyboard(View view) {
        return com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard(view);
    }

    /** The listener hears each time the keyboard opens or closes over the activity. */
    public static void setVisibilityEventListener(Activity activity, KeyboardVisibilityEventListener listener) {
        com.qmuiteam.qmui.util.QMUIKeyboardHelper.setVisibilityEventListener(activity, listener);
    }
}
