// Stand-in for the Buka live SDK (tv.buka.sdk): what the signal service reports to the user manager.
package tv.buka.sdk.listener.secret;

public interface SecretUserManagerListener {
    void onSecretUserIn(Object userInBean);

    void onSecretUserOut(Object userOutBean);

    void onSecretUserDisconnect(Object userDisconnectBean);

    void onSecretUserChanged(Object userUpdateBean);

    void onSecretUserNumChanged(Object numBean);

    void onSecretSelfDisconnect();

    void onSecretSelfConnect();
}
