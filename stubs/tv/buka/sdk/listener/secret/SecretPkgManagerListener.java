// Stand-in for the Buka live SDK (tv.buka.sdk): a data package packet from the signal service.
package tv.buka.sdk.listener.secret;

public interface SecretPkgManagerListener {
    void onSecretPkgReceive(Object pkgReceiveBean);
}
