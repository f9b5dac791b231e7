package com.up366.logic.common.config;

import com.up366.common.global.GB;

/**
 * Reads one value of the app's configuration (IGlobalUp.getConfig); null when it has none.
 */
public class GbConfig {
    public static String getConfig(String key) {
        return GB.getCallBack().getConfig().getString(key);
    }
}
