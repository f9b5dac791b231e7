package up366.com.livelibrary.utils;

import android.app.Application;

import tv.buka.sdk.BukaSDKManager;

/**
 * Hands the application to the Buka SDK before the classroom uses it.
 */
public class LiveSDKInitUtil {
    public static void init(Application application) {
        BukaSDKManager.init(application);
    }
}
