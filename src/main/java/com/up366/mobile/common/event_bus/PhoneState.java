/*
 * Event wrapping a single int phone state given at construction.
 */
package com.up366.mobile.common.event_bus;

public class PhoneState {

    private int state = 0;

    public PhoneState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

}
