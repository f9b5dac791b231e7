// Stand-in for the Buka live SDK (tv.buka.sdk): the status manager's calls.
package tv.buka.sdk.listener.manager;

import java.util.List;

import tv.buka.sdk.entity.Status;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.StatusListener;

public interface StatusManagerListener {
    List<Status> getStatusArr(String tag);

    void pushStatus(String tag, String statusExtend);

    void pushStatus(String tag, String statusExtend, ReceiptListener<String> receiptListener);

    void deleteStatus(String statusId);

    void deleteStatus(String statusId, ReceiptListener<?> receiptListener);

    void addListener(StatusListener listener);

    void clearListener();
}
