// Stand-in for the Buka live SDK (tv.buka.sdk): the remote command manager's calls.
package tv.buka.sdk.listener.manager;

import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.RpcLevel;
import tv.buka.sdk.listener.RpcListener;

public interface RpcManagerListener {
    void sendBroadcastRpc(String message, long type, int delay);

    void sendBroadcastRpc(String message, String snapshot, long type, int delay);

    void sendBroadcastRpc(String message, long type, int delay, ReceiptListener<?> receiptListener);

    void sendBroadcastRpc(String message, String snapshot, long type, int delay, ReceiptListener<?> receiptListener);

    void sendBroadcastRpc(String message, String snapshot, long type, int delay, RpcLevel rpcLevel, ReceiptListener<?> receiptListener);

    void sendUnicastRpc(String message, long type, int delay, String toSessionId);

    void sendUnicastRpc(String message, String snapshot, long type, int delay, String toSessionId);

    void sendUnicastRpc(String message, long type, int delay, String toSessionId, ReceiptListener<?> receiptListener);

    void sendUnicastRpc(String message, String snapshot, long type, int delay, String toSessionId, ReceiptListener<?> receiptListener);

    void sendUnicastRpc(String message, String snapshot, long type, int delay, String toSessionId, RpcLevel rpcLevel, ReceiptListener<?> receiptListener);

    void sendBroadcastRpcWithSocket(String message, long type, int delay, ReceiptListener<?> receiptListener);

    void sendUnicastRpcWithSocket(String message, long type, int delay, String toSessionId, ReceiptListener<?> receiptListener);

    void deleteSnapshot(String snapshot, ReceiptListener<?> receiptListener);

    void addListener(RpcListener listener);

    void clearListener();
}
