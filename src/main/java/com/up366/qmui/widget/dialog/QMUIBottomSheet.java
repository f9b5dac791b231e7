/*
 * Extends QMUI's bottom sheet so that all content goes into one root column, which each
 * constructor creates and getRootView exposes. addContentView is redirected to append to that
 * column at full width, so views stack in the order they are added. The nested builder collects
 * items, tags and options. Its build creates the sheet, adds any header, and wraps the items and
 * footer in a QMUI list adapter. It then adds a RecyclerView that shows that adapter.
 */
package com.up366.qmui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * QMUI's bottom sheet; its content goes into its own root layout, which getRootView returns, so
 * callers can clear it and add their views.
 */
public class QMUIBottomSheet extends com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet {
    private QMUIBottomSheetRootLayout rootView;

    public QMUIBottomSheet(Context context) {
        super(context);
        addRootView();
    }

    public QMUIBottomSheet(Context context, int style) {
        super(context, style);
        addRootView();
    }

    /**
     * Must run in each constructor before any addContentView call, because the override below
     * writes into rootView. It uses super.addContentView so that QMUI hosts the column itself,
     * rather than the column being added into itself.
     */
    private void addRootView() {
        rootView = new QMUIBottomSheetRootLayout(getContext());
        super.addContentView(rootView);
    }

    @Override
    public QMUIBottomSheetRootLayout getRootView() {
        return rootView;
    }

    @Override
    public void addContentView(View view) {
        // Each view goes below the views added before it, at full width and at its own height.
        rootView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A list of items with an optional right mark on the checked one, a header above the list and
     * a footer at its end.
     */
    public static class BottomListSheetBuilder {
        private final Context context;
        /**
         * items and tags grow together in addItem, so a clicked data position indexes straight
         * into tags.
         */
        private final List<QMUIBottomSheetListItemModel> items = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();
        private boolean needRightMark;
        private boolean allowDrag;
        private boolean rightMarkSelectedFalseVisible;
        private int checkedIndex = -1;
        private View headerView;
        private View contentFooterView;
        private OnSheetItemClickListener onSheetItemClickListener;
        private DialogInterface.OnDismissListener onDismissListener;
        /**
         * Only build sets this. An updateCheckedIndex before build just stores the index for build
         * to use; after several builds the field refers to the last sheet's adapter.
         */
        private QMUIBottomSheetListAdapter adapter;

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }

        public BottomListSheetBuilder(Context context) {
            this.context = context;
        }

        public BottomListSheetBuilder setNeedRightMark(boolean needRightMark) {
            this.needRightMark = needRightMark;
            return this;
        }

        public BottomListSheetBuilder setAllowDrag(boolean allowDrag) {
            this.allowDrag = allowDrag;
            return this;
        }

        public BottomListSheetBuilder setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            return this;
        }

        /** With true, unchecked items show their mark dimmed instead of hiding it. */
        public BottomListSheetBuilder setRightMarkSelectedFalseVisible(boolean visible) {
            this.rightMarkSelectedFalseVisible = visible;
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.onSheetItemClickListener = listener;
            return this;
        }

        public BottomListSheetBuilder setOnBottomDialogDismissListener(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public BottomListSheetBuilder setHeaderView(View headerView) {
            this.headerView = headerView;
            return this;
        }

        public BottomListSheetBuilder addContentFooterView(View footerView) {
            this.contentFooterView = footerView;
            return this;
        }

        public BottomListSheetBuilder addItem(String text) {
            return addItem(null, text);
        }

        /**
         * The text is passed to the model twice and also kept in tags for the click listener.
         * Duplicate texts therefore give duplicate tags, and only the position tells those items
         * apart.
         */
        public BottomListSheetBuilder addItem(Drawable image, String text) {
            items.add(new QMUIBottomSheetListItemModel(text, text).image(image));
            tags.add(text);
            return this;
        }

        /** Moves the mark of a shown sheet. */
        public void updateCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            if (adapter != null) {
                adapter.setCheckedIndex(checkedIndex);
            }
        }

        public QMUIBottomSheet build() {
            QMUIBottomSheet sheet = new QMUIBottomSheet(context);
            if (headerView != null) {
                // Added before the list, so the header sits above it in the root column and
                // outside the scrolling list.
                sheet.addContentView(headerView);
            }
            adapter = new QMUIBottomSheetListAdapter(needRightMark, false) {
                @Override
                public void onBindViewHolder(@NonNull VH holder, int position) {
                    super.onBindViewHolder(holder, position);
                    // The position < items.size() check keeps the footer row, which the adapter
                    // places after the items, out of the mark change.
                    if (rightMarkSelectedFalseVisible && needRightMark && position < items.size()) {
                        // The mark is the item view's last child; QMUI makes it invisible when unchecked.
                        ViewGroup item = (ViewGroup) holder.itemView;
                        View mark = item.getChildAt(item.getChildCount() - 1);
                        // The alpha must be read from the visibility QMUI has just set, before
                        // visibility is forced on. Checked rows stay fully opaque, and unchecked
                        // rows show their mark at 0.3.
                        mark.setAlpha(mark.getVisibility() == View.VISIBLE ? 1f : 0.3f);
                        mark.setVisibility(View.VISIBLE);
                    }
                }
            };
            // No header is passed to the adapter, because the header view already sits in the root
            // column above the list.
            adapter.setData(null, contentFooterView, items);
            adapter.setCheckedIndex(checkedIndex);
            adapter.setOnItemClickListener((vh, dataPos, model) -> {
                if (onSheetItemClickListener != null) {
                    // The listener field is read at click time, so setting it after build still
                    // takes effect. dataPos indexes items, so the tag is the clicked item's text.
                    onSheetItemClickListener.onClick(sheet, vh.itemView, dataPos, tags.get(dataPos));
                }
            });
            RecyclerView list = new RecyclerView(sheet.getContext());
            list.setLayoutManager(new LinearLayoutManager(sheet.getContext()));
            list.setAdapter(adapter);
            sheet.addContentView(list);
            // The drag and dismiss settings are copied once here; changing them on the builder
            // afterwards does not reach this sheet.
            sheet.getBehavior().setAllowDrag(allowDrag);
            sheet.setOnDismissListener(onDismissListener);
            return sheet;
        }
    }
}
