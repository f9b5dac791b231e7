// Stand-in for the Buka live SDK (tv.buka.sdk): the level of commands the SDK sends for itself; receivers skip them.
package tv.buka.sdk.config;

import tv.buka.sdk.listener.RpcLevel;

public enum RpcLevelPrivate implements RpcLevel {
    RpcLevelSDK(1);

    private final int value;

    RpcLevelPrivate(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
