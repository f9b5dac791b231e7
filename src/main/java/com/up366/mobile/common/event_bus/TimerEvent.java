/*
 * Field-less event whose type alone is the signal; it carries no data.
 */
package com.up366.mobile.common.event_bus;

public class TimerEvent {

    public TimerEvent() {
        super();
    }
}
