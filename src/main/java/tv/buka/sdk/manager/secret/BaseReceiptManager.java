/*
 * Adds a one-shot list of ReceiptListeners beside the persistent listeners of Manager. Every
 * queued listener is answered by the next success or error call and then dropped, so each
 * registration gets at most one callback.
 */
package tv.buka.sdk.manager.secret;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.manager.Manager;

/**
 * 保存一次性回执监听，执行后清空
 */
public class BaseReceiptManager<T> extends Manager<T> {

    private List<ReceiptListener> connectReceiptListenerArr = new ArrayList<>();

    public void secretAddReceiptListener(ReceiptListener receiptListener) {
        if (receiptListener == null) return;
        // Locking on this guards the list between add and dispatch; null and already-queued
        // listeners are ignored.
        synchronized (this) {
            if (connectReceiptListenerArr.contains(receiptListener)) {
                return;
            }
            connectReceiptListenerArr.add(receiptListener);
        }
    }

    public void onSecretExecuteReceiptListenerOnSuccess(Object object) {
        synchronized (this) {
            // Callbacks run while the lock is held, and the list is cleared only after every
            // listener has been called.
            for (ReceiptListener receiptListener : connectReceiptListenerArr) {
                receiptListener.onSuccess(object);
            }
            connectReceiptListenerArr.clear();
        }
    }

    public void onSecretExecuteReceiptListenerOnError() {
        synchronized (this) {
            for (ReceiptListener receiptListener : connectReceiptListenerArr) {
                receiptListener.onError();
            }
            connectReceiptListenerArr.clear();
        }
    }
}
