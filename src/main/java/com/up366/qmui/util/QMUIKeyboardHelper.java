package com.up366.qmui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The app's QMUI keyboard calls, handed on to QMUI.
 */
public class QMUIKeyboardHelper {

    public interface KeyboardVisibilityEventListener
            extends com.qmuiteam.qmui.util.QMUIKeyboardHelper.KeyboardVisibilityEventListener {
    }

    /**
     * Focuses the edit text and opens the keyboard after the delay, in ms. QMUI 2.0.1's own helper
     * needs androidx.core 1.5 (WindowInsetsAnimationCompat), newer than the build's core 1.3, so
     * this and hideKeyboard ask the input method manager themselves.
     */
    public static void showKeyboard(EditText editText, int delay) {
        editText.requestFocus();
        editText.postDelayed(() -> ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT), delay);
    }

    public static boolean hideKeyboard(View view) {
        return ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The listener hears each time the keyboard opens or closes over the activity. */
    public static void setVisibilityEventListener(Activity activity, KeyboardVisibilityEventListener listener) {
        com.qmuiteam.qmui.util.QMUIKeyboardHelper.setVisibilityEventListener(activity, listener);
    }
}
