// Stand-in for the Buka live SDK (tv.buka.sdk): remote commands received in the room.
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Rpc;

public interface RpcListener {
    void onRpcReceive(Rpc rpc);
}
