// Stand-in for the Buka live SDK (tv.buka.sdk): connection events.
package tv.buka.sdk.listener;

public interface ConnectListener {
    void onSessionDisconnected();

    void onSessionConnected();

    void onSessionOff();

    void onSessionPackageLost();

    void onServerArrChanged();
}
