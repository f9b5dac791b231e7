// Stand-in for the Buka live SDK (tv.buka.sdk): a user who came into the room.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.User;

public class UserInBean extends BaseWirteBean {
    private String session_id;
    private String user_extend;

    public User toUser() {
        return new User(session_id, user_extend);
    }
}
