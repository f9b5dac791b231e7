// Stand-in for the Buka live SDK (tv.buka.sdk): what the signal service reports to the status manager.
package tv.buka.sdk.listener.secret;

public interface SecretStatusManagerListener {
    void onSecretStatusAdd(Object bean);

    void onSecretStatusDelete(Object bean);

    void onSecretStatusChanged(Object bean);
}
