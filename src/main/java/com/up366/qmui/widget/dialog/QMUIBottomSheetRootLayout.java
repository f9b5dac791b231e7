package com.up366.qmui.widget.dialog;

import android.content.Context;

/**
 * The column that holds a QMUIBottomSheet's content, as QMUI lays it out.
 */
public class QMUIBottomSheetRootLayout extends com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout {

    public QMUIBottomSheetRootLayout(Context context) {
        super(context);
    }
}
