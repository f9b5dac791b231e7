// Stand-in for the Buka live SDK (tv.buka.sdk): holds the application context and the SDK's managers.
package tv.buka.sdk;

import android.content.Context;

import tv.buka.sdk.listener.manager.ChatManagerListener;
import tv.buka.sdk.listener.manager.ConnectManagerListener;
import tv.buka.sdk.listener.manager.MediaManagerListener;
import tv.buka.sdk.listener.manager.RpcManagerListener;
import tv.buka.sdk.listener.manager.StatusManagerListener;
import tv.buka.sdk.listener.manager.UserManagerListener;
import tv.buka.sdk.listener.secret.SecretChatManagerListener;
import tv.buka.sdk.listener.secret.SecretPkgManagerListener;
import tv.buka.sdk.listener.secret.SecretRpcManagerListener;
import tv.buka.sdk.listener.secret.SecretStatusManagerListener;
import tv.buka.sdk.listener.secret.SecretUserManagerListener;
import tv.buka.sdk.manager.LogManager;
import tv.buka.sdk.v3.manager.ChatManager;
import tv.buka.sdk.v3.manager.ConnectManager;
import tv.buka.sdk.v3.manager.MediaManager;
import tv.buka.sdk.v3.manager.PkgManager;
import tv.buka.sdk.v3.manager.RpcManager;
import tv.buka.sdk.v3.manager.StatusManager;
import tv.buka.sdk.v3.manager.UserManager;

public class BukaSDKManager {
    /** Client type of this SDK build, the same value the app puts in its user_extend ("sdk":"3"). */
    private static final int SDK = 3;

    private static Context context;
    private static ConnectManager connectManager;
    private static UserManager userManager;
    private static ChatManager chatManager;
    private static RpcManager rpcManager;
    private static StatusManager statusManager;
    private static PkgManager pkgManager;
    private static MediaManager mediaManager;
    private static LogManager logManager;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getSdk() {
        return SDK;
    }

    /** No organisation key: this stand-in has no account with the service. */
    public static String getOrganizationCipher() {
        return "";
    }

    public static Version getBukaSDKVersion() {
        return Version.V3;
    }

    public static synchronized ConnectManagerListener getConnectManager() {
        if (connectManager == null) connectManager = new ConnectManager();
        return connectManager;
    }

    public static synchronized UserManagerListener getUserManager() {
        if (userManager == null) userManager = new UserManager();
        return userManager;
    }

    public static synchronized ChatManagerListener getChatManager() {
        if (chatManager == null) chatManager = new ChatManager();
        return chatManager;
    }

    public static synchronized RpcManagerListener getRpcManager() {
        if (rpcManager == null) rpcManager = new RpcManager();
        return rpcManager;
    }

    public static synchronized StatusManagerListener getStatusManager() {
        if (statusManager == null) statusManager = new StatusManager();
        return statusManager;
    }

    public static synchronized MediaManagerListener getMediaManager() {
        if (mediaManager == null) mediaManager = new MediaManager();
        return mediaManager;
    }

    public static synchronized LogManager getLogManager() {
        if (logManager == null) logManager = new LogManager();
        return logManager;
    }

    public static ConnectManager getSecretConnectManager() {
        return (ConnectManager) getConnectManager();
    }

    public static SecretUserManagerListener getSecretUserManagerListener() {
        return (UserManager) getUserManager();
    }

    public static SecretChatManagerListener getSecretChatManagerListener() {
        return (ChatManager) getChatManager();
    }

    public static SecretRpcManagerListener getSecretRpcManagerListener() {
        return (RpcManager) getRpcManager();
    }

    public static SecretStatusManagerListener getSecretStatusManagerListener() {
        return (StatusManager) getStatusManager();
    }

    public static synchronized SecretPkgManagerListener getSecretPkgManagerListener() {
        if (pkgManager == null) pkgManager = new PkgManager();
        return pkgManager;
    }

    public enum Version {
        V3(3);

        private final int versionCode;

        Version(int versionCode) {
            this.versionCode = versionCode;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
