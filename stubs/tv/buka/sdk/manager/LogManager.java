// Stand-in for the Buka live SDK (tv.buka.sdk): passes the SDK's and media engine's error reports to the log listeners.
package tv.buka.sdk.manager;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.listener.LogListener;

public class LogManager extends Manager<LogListener> {
    public void onSecretError(String msg) {
        onSecretError(0, 0, msg);
    }

    public void onSecretError(int level, int code, String msg) {
        BukaSDK.errorLog(msg);
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onError(level, code, msg);
        }
    }
}
