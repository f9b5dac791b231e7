// Stand-in for the Buka live SDK (tv.buka.sdk): the data package manager's calls.
package tv.buka.sdk.listener.manager;

import java.util.List;

import tv.buka.sdk.listener.ReceiptListener;

public interface PkgManagerListener {
    void sendBroadcastPkg(String body);

    void sendBroadcastPkg(String body, List<String> otherThanSessionIdList, ReceiptListener<?> receiptListener);

    void sendUnicastPkg(String body, String toSessionId);

    void sendUnicastPkg(String body, String toSessionId, ReceiptListener<?> receiptListener);

    void sendBroadcastPkgWithSocket(String body, List<String> otherThanSessionIdList, ReceiptListener<?> receiptListener);

    void sendUnicastPkgWithSocket(String body, String toSessionId, ReceiptListener<?> receiptListener);
}
