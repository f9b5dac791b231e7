// Stand-in for the Buka live SDK (tv.buka.sdk): keeps the room's received remote commands and tells the listeners.
package tv.buka.sdk.manager.secret;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.listener.RpcListener;
import tv.buka.sdk.manager.Manager;

public class BaseRpcManager extends Manager<RpcListener> {
    private List<Rpc> rpcArr = new ArrayList<>();

    protected void addRpc(Rpc rpc) {
        rpcArr.add(rpc);
    }

    protected List<Rpc> getRpcArr() {
        return rpcArr;
    }

    protected void onRpcReceive(Rpc rpc) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onRpcReceive(rpc);
        }
    }
}
