/*
 * Wraps QMUI's swipe action so app code can build and read actions without QMUI types. The builder
 * forwards each setting to a QMUI builder and wraps whatever that builder builds.
 */
package com.up366.qmui.recyclerView;

/**
 * An action shown behind a swiped item; it wraps QMUI's action, which QMUI draws and hit-tests.
 */
public class QMUISwipeAction {
    /**
     * Package-private so that QMUISwipeViewHolder can register it with QMUI and later match it by
     * identity when an action is clicked.
     */
    final com.qmuiteam.qmui.recyclerView.QMUISwipeAction action;

    /**
     * Private, so instances come only from ActionBuilder.build.
     */
    private QMUISwipeAction(com.qmuiteam.qmui.recyclerView.QMUISwipeAction action) {
        this.action = action;
    }

    public String getText() {
        return action.getText();
    }

    public static class ActionBuilder {
        /**
         * Every setter forwards to this builder and returns this for chaining. Each build wraps
         * what the QMUI builder builds from its current settings.
         */
        private final com.qmuiteam.qmui.recyclerView.QMUISwipeAction.ActionBuilder builder =
                new com.qmuiteam.qmui.recyclerView.QMUISwipeAction.ActionBuilder();

        public ActionBuilder text(String text) {
            builder.text(text);
            return this;
        }

        public ActionBuilder textSize(int textSize) {
            builder.textSize(textSize);
            return this;
        }

        public ActionBuilder textColor(int textColor) {
            builder.textColor(textColor);
            return this;
        }

        public ActionBuilder backgroundColor(int backgroundColor) {
            builder.backgroundColor(backgroundColor);
            return this;
        }

        public ActionBuilder paddingStartEnd(int paddingStartEnd) {
            builder.paddingStartEnd(paddingStartEnd);
            return this;
        }

        public QMUISwipeAction build() {
            return new QMUISwipeAction(builder.build());
        }
    }
}
