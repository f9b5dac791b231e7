// Stand-in for the Buka live SDK (tv.buka.sdk): a user who left the room.
package tv.buka.sdk.v3.entity.pkg;

public class UserOutBean extends BaseWirteBean {
    private String session_id;

    public String getSession_id() {
        return session_id;
    }
}
