// Stand-in for the Buka live SDK (tv.buka.sdk): told when the signalling server list has loaded.
package tv.buka.sdk.v3.listener;

public interface LoadServerListener {
    void onLoadServerSuccess();
}
