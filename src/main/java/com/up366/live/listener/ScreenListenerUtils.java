package com.up366.live.listener;

/**
 * Screen events a live room can follow.
 */
public class ScreenListenerUtils {
    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
