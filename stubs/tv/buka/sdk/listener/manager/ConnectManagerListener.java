// Stand-in for the Buka live SDK (tv.buka.sdk): the connection manager's calls.
package tv.buka.sdk.listener.manager;

import java.util.List;

import tv.buka.sdk.entity.Session;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.listener.ReceiptListener;

public interface ConnectManagerListener {
    void connect(String userId, String sessionExtend, ReceiptListener<?> receiptListener);

    boolean isConnect();

    boolean isConnecting();

    Session getSession();

    List<String> getServerArr();

    void changeServer(String ip);

    void disconnect();

    void addListener(ConnectListener listener);

    void clearListener();
}
