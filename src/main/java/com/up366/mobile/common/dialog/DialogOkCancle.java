/*
 * Static helpers that build a confirm/cancel dialog on the current activity from BaseDialog's
 * default layout and show it at once. The confirm and cancel buttons share one click listener, so
 * the caller must tell them apart by view id. The short overload fills both labels from string
 * resources and passes 0 for both colors, which keeps the layout's own colors. showNoteDialog uses
 * a separate note layout instead.
 */
package com.up366.mobile.common.dialog;

import android.content.res.Resources;
import android.view.View;

import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.mobile.R;

public class DialogOkCancle {

    /**
     * Uses the resource labels for both buttons and passes 0 for both colors. It goes through the
     * full overload, so an empty title is hidden.
     */
    public static void showDialog(String title, String msg, final View.OnClickListener listener) {
        Resources res = GB.get().getCurrentActivity().getResources();
        showDialog(title, msg, res.getString(R.string.confirm), 0, res.getString(R.string.cancel), 0, listener);
    }

    /**
     * The cancel label always comes from resources, and its color is always set to the default
     * dialog button color. Unlike the full overload, this one never changes the title's
     * visibility, so an empty title keeps its row.
     */
    public static void showDialog(String tile, CharSequence msg, String okBtn, final View.OnClickListener listener) {
        BaseDialog dialog = new BaseDialog(GB.get().getCurrentActivity());
        dialog.defaultCreate()
                .setText(R.id.dialog_common_msg, msg)
                .setText(R.id.dialog_common_title, tile)
                .setText(R.id.dialog_common_confirm, okBtn)
                .setText(R.id.dialog_common_cancel, GB.get().getCurrentActivity().getResources().getString(R.string.cancel))
                .setOnClickListener(new int[]{R.id.dialog_common_confirm, R.id.dialog_common_cancel}, listener);
        dialog.setTextColor(R.id.dialog_common_cancel, GB.get().getCurrentActivity().getResources().getColor(R.color.colorDefaultDialogBtn));
        dialog.showIfNot();
    }

    public static void showDialog(String tile, String msg, String okBtn, int okBtnColor, String cancelBtn, int cancelBtnColor, final View.OnClickListener listener) {
        BaseDialog dialog = new BaseDialog(GB.get().getCurrentActivity());
        dialog.defaultCreate()
                .setText(R.id.dialog_common_msg, msg)
                .setText(R.id.dialog_common_title, tile)
                .setText(R.id.dialog_common_confirm, okBtn)
                .setText(R.id.dialog_common_cancel, cancelBtn)
                .setOnClickListener(new int[]{R.id.dialog_common_confirm, R.id.dialog_common_cancel}, listener);

        // A null or empty title sets the title view to GONE, which removes it from the layout. Any
        // other title forces it to VISIBLE.
        if (StringUtils.isEmptyOrNull(tile)) {
            dialog.getView(R.id.dialog_common_title).setVisibility(View.GONE);
        } else {
            dialog.getView(R.id.dialog_common_title).setVisibility(View.VISIBLE);
        }

        // 0 means "keep the layout color", so a color whose int value is 0 can't be applied
        // through this method.
        if (cancelBtnColor != 0) {
            dialog.setTextColor(R.id.dialog_common_cancel, cancelBtnColor);
        }
        if (okBtnColor != 0) {
            dialog.setTextColor(R.id.dialog_common_confirm, okBtnColor);
        }
        dialog.showIfNot();
    }

    /**
     * The message is written into the note layout's title view. The back and close buttons both
     * get the same listener.
     */
    public static void showNoteDialog(String msg, String okBtn, final View.OnClickListener listener) {
        BaseDialog dialog = new BaseDialog(GB.get().getCurrentActivity());
        dialog.create(R.layout.dialog_note_tip)
                .setText(R.id.txt_title, msg)
                .setText(R.id.btn_to_back, okBtn)
                .setOnClickListener(new int[]{R.id.btn_to_back, R.id.btn_close}, listener);
        dialog.showIfNot();
    }
}
