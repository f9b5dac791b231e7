// Stand-in for the Buka live SDK (tv.buka.sdk): picks the signalling server. No signalling service can be had here, so there is never
// a server to pick: loading the list fails, and the failure reaches the pending connect through the connection manager's receipt.
package tv.buka.sdk.v3.manager.secret;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.v3.listener.LoadServerListener;

public class NetManager {
    private static final NetManager INSTANCE = new NetManager();

    public static NetManager getInstance() {
        return INSTANCE;
    }

    /** Answers on the main thread, as a request would. */
    public void loadServer(LoadServerListener loadServerListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BukaSDK.errorLog("NetManager:没有可用的信令服务器");
                BukaSDKManager.getSecretConnectManager().onSecretExecuteReceiptListenerOnError();
            }
        });
    }

    public void removeIp(String ip, LoadServerListener loadServerListener) {
        loadServer(loadServerListener);
    }

    public void setIp(String ip) {
    }

    public List<String> getCurrentIpArr() {
        return new ArrayList<>();
    }

    public String getSocketIp() {
        return null;
    }

    public int getSocketPort() {
        return 0;
    }

    public String getHttpIp() {
        return null;
    }

    public int getHttpPort() {
        return 0;
    }

    public String getRoadMarkIp() {
        return null;
    }

    public int getRoadMarkPort() {
        return 0;
    }
}
