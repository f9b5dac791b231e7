/*
 * Wraps a type code in a nested ShowEvent; ShowEvent's constructor is private, so instances come
 * only through this class.
 */
package com.up366.mobile.common.event;

public class ScrollBottomAndShowEvent {

    public final ShowEvent showEvent;

    public ScrollBottomAndShowEvent(int type) {
        this.showEvent = new ShowEvent(type);
    }

    public static final class ShowEvent {
        public final int type;

        private ShowEvent(int type) {
            this.type = type;
        }
    }
}
