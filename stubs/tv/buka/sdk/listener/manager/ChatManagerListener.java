// Stand-in for the Buka live SDK (tv.buka.sdk): the chat manager's calls.
package tv.buka.sdk.listener.manager;

import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.ReceiptListener;

public interface ChatManagerListener {
    void sendBroadcastChat(String message);

    void sendBroadcastChat(String message, ReceiptListener<?> receiptListener);

    void sendUnicastChat(String message, String toSessionId);

    void sendUnicastChat(String message, String toSessionId, ReceiptListener<?> receiptListener);

    void addListener(ChatListener listener);

    void clearListener();
}
