/*
 * Subclasses QMUI's swipe action so that the app's callback receives the app's own action and view
 * holder types instead of QMUI's.
 */
package com.up366.qmui.recyclerView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * QMUI's swipe handling for RecyclerView items; the callback hears clicks on this app's actions.
 */
public class QMUIRVItemSwipeAction extends com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction {

    public QMUIRVItemSwipeAction(boolean swipeDeleteWhenOnlyOneAction, Callback callback) {
        super(swipeDeleteWhenOnlyOneAction, callback);
    }

    public abstract static class Callback extends com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction.Callback {

        /** Called when an action of a swiped item is clicked. */
        public void onClickAction(QMUIRVItemSwipeAction swipeAction, RecyclerView.ViewHolder selected, QMUISwipeAction action) {
        }

        @Override
        public void onClickAction(com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction swipeAction,
                                  RecyclerView.ViewHolder selected,
                                  com.qmuiteam.qmui.recyclerView.QMUISwipeAction action) {
            super.onClickAction(swipeAction, selected, action);
            // QMUI reports its own action object, and the holder maps it back to the wrapper it
            // was added as. The result is null if the holder is not a QMUISwipeViewHolder or never
            // added that action.
            QMUISwipeAction own = selected instanceof QMUISwipeViewHolder ? ((QMUISwipeViewHolder) selected).find(action) : null;
            // The cast expects swipeAction to be this subclass; any other QMUI swipe action throws
            // ClassCastException here.
            onClickAction((QMUIRVItemSwipeAction) swipeAction, selected, own);
        }
    }
}
