package com.up366.mobile;

/** The build's constants, which the Android build would generate. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.up366.mobile";
}
