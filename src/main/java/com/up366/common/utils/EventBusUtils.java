package com.up366.common.utils;

import de.greenrobot.event.EventBus;

/**
 * The older generations' events, on EventBus 2's default bus: subscribers take them in methods
 * named onEvent, onEventMainThread, onEventBackgroundThread or onEventAsync.
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Registering an object that is already registered does nothing.
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
