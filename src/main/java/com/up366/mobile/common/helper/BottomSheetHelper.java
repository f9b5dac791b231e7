/*
 * Builds and shows a QMUI list bottom sheet from BottomSheetModel items configured through chained
 * setters. Each show call creates a fresh builder, adds the optional header, footer and the items,
 * then builds and keeps the sheet, so getBottomSheet returns null before the first show. Selection
 * lives in the models' selected flags: the item click handler rewrites them, and the footer button
 * reads them.
 */
package com.up366.mobile.common.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.up366.common.StringUtils;
import com.up366.mobile.common.views.bottomsheet.BottomSheetFooterView;
import com.up366.mobile.common.views.bottomsheet.BottomSheetHeaderView;
import com.up366.mobile.common.views.bottomsheet.BottomSheetModel;
import com.up366.qmui.widget.dialog.QMUIBottomSheet;

import java.util.List;

public class BottomSheetHelper {

    private final Context context;
    private OnClickListener itemListener;
    private OnClickListener footerListener;
    private List<BottomSheetModel> contents;
    private String title;
    private DialogInterface.OnDismissListener dismissListener;
    private boolean itemDisSelectedVisible;
    private String bottomBtn;
    private View footerView;
    /**
     * Defaults to true, so an item click closes the sheet unless turned off.
     */
    private boolean itemClickDismiss = true;
    /**
     * Assigned by show; the header close button and the footer listener use it.
     */
    private QMUIBottomSheet bottomSheet = null;

    public BottomSheetHelper(Context context) {
        this.context = context;
    }

    /**
     * contents must be set before this call, because it is iterated and indexed without a null
     * check.
     */
    public void show() {

        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        builder.setNeedRightMark(true)
                .setAllowDrag(true)
                .setCheckedIndex(-1)
                .setRightMarkSelectedFalseVisible(itemDisSelectedVisible)
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    if (itemClickDismiss) {
                        // Dismissal happens before the item listener runs.
                        dialog.dismiss();
                    }
                    if (itemListener != null) {
                        // The listener still sees the old selected flags. For example, if item 0
                        // was selected and position 2 is clicked, item 0 is still selected inside
                        // the listener; afterwards only item 2 is.
                        itemListener.onClick(dialog, contents.get(position));
                    }
                    for (int i = 0; i < contents.size(); i++) {
                        contents.get(i).setSelected(i == position);
                    }
                    contents.get(position).setSelected(true);
                    // Moves the check mark in the sheet that is already open.
                    builder.updateCheckedIndex(position);
                })
                .setOnBottomDialogDismissListener(dialog -> {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                });
        addHeadView(builder);
        addFooterView(builder);
        addContentView(builder);
        bottomSheet = builder.build();
        bottomSheet.show();
    }

    public QMUIBottomSheet getBottomSheet() {
        return bottomSheet;
    }

    private void addContentView(QMUIBottomSheet.BottomListSheetBuilder builder) {
        // 添加内容
        for (BottomSheetModel m : contents) {
            if (m.isSelected()) {
                // If several models are selected, the last one in the list decides the checked
                // index.
                builder.setCheckedIndex(contents.indexOf(m));
            }
            // A drawable id of 0 means a text-only row.
            if (m.getDrawableId() == 0) {
                builder.addItem(m.getContent());
            } else {
                builder.addItem(context.getResources().getDrawable(m.getDrawableId()), m.getContent());
            }
        }
    }

    private void addHeadView(QMUIBottomSheet.BottomListSheetBuilder builder) {
        // 添加标题
        if (!StringUtils.isEmptyOrNull(title)) {
            BottomSheetHeaderView headerView = new BottomSheetHeaderView(context);
            headerView.setTitleText(title);
            // bottomSheet is assigned in show right after build, before any click can happen.
            headerView.setCloseClickListener(view -> bottomSheet.dismiss());
            builder.setHeaderView(headerView);
        }
    }

    private void addFooterView(QMUIBottomSheet.BottomListSheetBuilder builder) {
        // 默认添加按钮弹窗
        if (!StringUtils.isEmptyOrNull(bottomBtn)) {
            BottomSheetFooterView footerView = new BottomSheetFooterView(context);
            footerView.setButton(bottomBtn, v -> {
                // With no selected model, the listener receives this new empty model rather than
                // null; the footer click does not dismiss the sheet.
                BottomSheetModel content = new BottomSheetModel();
                for (BottomSheetModel<?> m : contents) {
                    if (m.isSelected()) {
                        content = m;
                        break;
                    }
                }
                if (footerListener != null) {
                    footerListener.onClick(bottomSheet, content);
                }
            });
            builder.addContentFooterView(footerView);
        } else if (footerView != null) {
            // 自定义添加底部视图
            builder.addContentFooterView(footerView);
        }
    }

    public BottomSheetHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomSheetHelper setFooterView(View footerView) {
        this.footerView = footerView;
        return this;
    }

    public interface OnClickListener<T> {
        /**
         * The setters take wildcard listeners, so the model's type argument is not checked against
         * T.
         */
        void onClick(QMUIBottomSheet dialog, BottomSheetModel<T> content);
    }

    public BottomSheetHelper setContents(List<BottomSheetModel> contents) {
        this.contents = contents;
        return this;
    }

    public BottomSheetHelper setItemClickListener(OnClickListener<?> itemListener) {
        this.itemListener = itemListener;
        return this;
    }

    public BottomSheetHelper setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }


    public BottomSheetHelper setItemDisSelectedVisible(boolean itemDisSelectedVisible) {
        this.itemDisSelectedVisible = itemDisSelectedVisible;
        return this;
    }

    public BottomSheetHelper setBottomBtn(String bottomBtn) {
        this.bottomBtn = bottomBtn;
        return this;
    }


    public BottomSheetHelper setFooterListener(OnClickListener<?> footerListener) {
        this.footerListener = footerListener;
        return this;
    }

    public BottomSheetHelper setItemClickDismiss(boolean itemClickDismiss) {
        this.itemClickDismiss = itemClickDismiss;
        return this;
    }
}
