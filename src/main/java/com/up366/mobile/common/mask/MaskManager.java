/*
 * Hands out one lazily created XXXMaskManager as the IMaskManager, creating it under a lock after
 * a second null check.
 */
package com.up366.mobile.common.mask;

public class MaskManager {
    private static IMaskManager manager = null;

    public static IMaskManager getMgr() {
        if (manager != null) {
            return manager;
        }
        synchronized ("MaskManager") {
            if (manager == null) {
                manager = new XXXMaskManager();
            }
        }
        return manager;
    }

}
