// Stand-in for the Buka live SDK (tv.buka.sdk): a remote command received in the room.
package tv.buka.sdk.entity;

public class Rpc {
    private String send_session_id;
    private String message;
    private long type;

    public Rpc(String send_session_id, String message, long type) {
        this.send_session_id = send_session_id;
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public long getType() {
        return type;
    }
}
