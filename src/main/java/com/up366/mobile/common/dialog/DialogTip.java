/*
 * Shows a message-only tip with no button area on the current activity and closes it on its own
 * after a delay. The delay defaults to 2000 ms, and the title defaults to a string resource.
 */
package com.up366.mobile.common.dialog;

import android.view.View;

import com.up366.common.global.GB;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;

public class DialogTip {

    public static void showDialog(String msg) {
        showDialog(GB.get().getCurrentActivity().getResources().getString(R.string.tip_common_tip), msg);
    }

    public static void showDialog(String tile, String msg) {
        showDialog(tile, msg, 2000L);
    }

    public static void showDialog(String tile, String msg, long delay) {
        final BaseDialog dialog = new BaseDialog(GB.get().getCurrentActivity());
        // The button layout and its separator line are set to GONE, so the user can't close the
        // tip with a button.
        dialog.defaultCreate()
                .setText(R.id.dialog_common_msg, msg)
                .setText(R.id.dialog_common_title, tile)
                .setVisible(new int[]{R.id.dialog_btn_layout, R.id.dialog_msg_btn_line}, View.GONE)
                .showIfNot();

        TaskUtils.postMainTaskDelay(delay, new Task() {
            @Override
            public void run() {
                // The check skips dismissing a tip that was already closed, for example by a back
                // press.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
