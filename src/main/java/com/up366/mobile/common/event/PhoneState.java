package com.up366.mobile.common.event;

/**
 * Phone call state; subscribers of the older event_bus class receive it too.
 */
public class PhoneState extends com.up366.mobile.common.event_bus.PhoneState {
    public PhoneState(int state) {
        super(state);
    }
}
