// Stand-in for the Buka live SDK (tv.buka.sdk): the level a remote command is sent with.
package tv.buka.sdk.listener;

public interface RpcLevel {
    int getValue();
}
