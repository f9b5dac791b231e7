// Stand-in for the Buka live SDK (tv.buka.sdk): a user whose extend changed.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.User;

public class UserUpdateBean extends BaseWirteBean {
    private String session_id;
    private String user_extend;

    public String getSession_id() {
        return session_id;
    }

    public User changeUser(User user) {
        user.setUser_extend(user_extend);
        return user;
    }
}
