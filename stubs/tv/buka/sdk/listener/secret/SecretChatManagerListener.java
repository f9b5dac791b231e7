// Stand-in for the Buka live SDK (tv.buka.sdk): a chat packet from the signal service.
package tv.buka.sdk.listener.secret;

public interface SecretChatManagerListener {
    void onSecretChatReceive(Object chatReceiveBean);
}
