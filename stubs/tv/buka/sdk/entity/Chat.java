// Stand-in for the Buka live SDK (tv.buka.sdk): a chat message received in the room.
package tv.buka.sdk.entity;

public class Chat {
    private String send_session_id;
    private String message;

    public Chat(String send_session_id, String message) {
        this.send_session_id = send_session_id;
        this.message = message;
    }

    public String getSend_session_id() {
        return send_session_id;
    }

    public String getMessage() {
        return message;
    }
}
