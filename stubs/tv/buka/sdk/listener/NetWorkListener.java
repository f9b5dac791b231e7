// Stand-in for the Buka live SDK (tv.buka.sdk): the result of one of the SDK's HTTP requests.
package tv.buka.sdk.listener;

public interface NetWorkListener {
    void requestDidSuccess(String res, int tag);

    void requestDidFailed(int tag);
}
