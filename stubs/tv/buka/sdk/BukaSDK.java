// Stand-in for the Buka live SDK (tv.buka.sdk): its switches and error log. The SDK's services can't be had here.
package tv.buka.sdk;

import android.content.Context;
import android.util.Log;

public class BukaSDK {
    public static boolean debug = false;
    public static boolean local = false;
    private static final BukaSDK instance = new BukaSDK();

    public static BukaSDK getInstance() {
        return instance;
    }

    /** The application context, which BukaSDKManager holds. */
    public Context getContext() {
        return BukaSDKManager.getContext();
    }

    /** Nothing to start: the signalling and media services are not part of this stand-in. */
    public static void start() {
        errorLog("BukaSDK:start");
    }

    public static void errorLog(String msg) {
        Log.e("BukaSDK", String.valueOf(msg));
    }

    /** No server group is configured, so the SDK's own defaults apply. */
    public static String getSingalServerGroupUrl() {
        return null;
    }

    public static String getMediaServerGroupUrl() {
        return null;
    }

    public static String getMediaServerNamespace() {
        return null;
    }
}
