/*
 * Event object carrying one public int type given at construction.
 */
package com.up366.mobile.common.event;

public class AddAndShowGuideDialogEvent {
    public int type;

    public AddAndShowGuideDialogEvent(int type) {
        this.type = type;
    }
}
