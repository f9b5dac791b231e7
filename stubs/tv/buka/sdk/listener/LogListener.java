// Stand-in for the Buka live SDK (tv.buka.sdk): errors the SDK and its media engine report.
package tv.buka.sdk.listener;

public interface LogListener {
    void onError(int level, int code, String msg);
}
