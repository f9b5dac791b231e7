// Stand-in for the Buka live SDK (tv.buka.sdk): the older SDK's build settings, the values BukaSDKManager holds.
package tv.buka.sdk.config;

import tv.buka.sdk.BukaSDKManager;

public class Config {
    private static final Config instance = new Config();

    public static Config getInstance() {
        return instance;
    }

    public int sdk() {
        return BukaSDKManager.getSdk();
    }

    public int versionCode() {
        return BukaSDKManager.getBukaSDKVersion().getVersionCode();
    }
}
