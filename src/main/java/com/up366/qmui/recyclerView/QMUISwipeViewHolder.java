package com.up366.qmui.recyclerView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holder whose item can be swiped to show its actions.
 */
public class QMUISwipeViewHolder extends com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder {
    private final List<QMUISwipeAction> actions = new ArrayList<>();

    public QMUISwipeViewHolder(View itemView) {
        super(itemView);
    }

    public void addSwipeAction(QMUISwipeAction action) {
        actions.add(action);
        addSwipeAction(action.action);
    }

    /** This holder's action that wraps the given QMUI action. */
    QMUISwipeAction find(com.qmuiteam.qmui.recyclerView.QMUISwipeAction action) {
        for (QMUISwipeAction a : actions) {
            if (a.action == action) {
                return a;
            }
        }
        return null;
    }
}
