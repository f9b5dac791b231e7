package com.up366.common;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events on EventBus's default bus; subscribers mark their methods with @Subscribe.
 */
public class EventBusUtilsUp {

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
