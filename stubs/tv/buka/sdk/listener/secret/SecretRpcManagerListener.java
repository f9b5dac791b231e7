// Stand-in for the Buka live SDK (tv.buka.sdk): a remote command packet from the signal service.
package tv.buka.sdk.listener.secret;

public interface SecretRpcManagerListener {
    void onSecretRpcReceive(Object rpcReceiveBean);
}
