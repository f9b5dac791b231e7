package com.up366.notchtools.core;

/**
 * Callback that receives a NotchProperty for the implementation to handle.
 */
public interface OnNotchCallBack {
    /**
     * callback notch property
     *
     * @param notchProperty notch property
     */
    void onNotchPropertyCallback(NotchProperty notchProperty);
}
