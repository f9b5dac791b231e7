// Stand-in for the Buka live SDK (tv.buka.sdk): a received remote command.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.Rpc;

public class RpcReceiveBean extends BaseWirteBean {
    private String send_session_id;
    private String message;
    private long type;
    private int level;

    public String getMessage() {
        return message;
    }

    public long getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public Rpc toRpc() {
        return new Rpc(send_session_id, message, type);
    }
}
