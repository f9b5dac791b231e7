/*
 * Event with no data; posting the instance is itself the signal.
 */
package com.up366.mobile.common.event;

public class AddGuideTipMaskEvent {

    public AddGuideTipMaskEvent() {
    }
}
