// Stand-in for ShareSDK (not served): no share platform is reachable from here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
