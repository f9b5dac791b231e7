// Stand-in for the Buka live SDK (tv.buka.sdk): the one-shot result of an SDK call.
package tv.buka.sdk.listener;

public interface ReceiptListener<T> {
    void onSuccess(T t);

    void onError();
}
