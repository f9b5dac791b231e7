// Stand-in for the Buka live SDK (tv.buka.sdk): a data package received in the room.
package tv.buka.sdk.entity;

public class Pkg {
    private String send_session_id;
    private String body;

    public Pkg(String send_session_id, String body) {
        this.send_session_id = send_session_id;
        this.body = body;
    }
}
