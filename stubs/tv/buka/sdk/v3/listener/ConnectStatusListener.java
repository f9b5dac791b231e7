// Stand-in for the Buka live SDK (tv.buka.sdk): the signal service's connect and disconnect reports.
package tv.buka.sdk.v3.listener;

public interface ConnectStatusListener {
    void onDisConnected(String ip, int port);

    void onConnected(String ip, int port);
}
