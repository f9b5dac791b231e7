// Stand-in for the Buka live SDK (tv.buka.sdk): what the signal service reports to the connection manager.
package tv.buka.sdk.listener.secret;

public interface SecretConnectManagerListener {
    void onSecretConnectStatusChanged(int status, String connectIp, int connectPort);

    void onSecretPackageLost();

    void onSecretSessionOff();

    void onSecretConnectSuccess(Object sessionBean);
}
