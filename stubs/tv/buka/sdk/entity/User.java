// Stand-in for the Buka live SDK (tv.buka.sdk): a user in the room, keyed by session id.
package tv.buka.sdk.entity;

public class User implements Cloneable {
    private String session_id;
    private String user_extend;

    public User(String session_id, String user_extend) {
        this.session_id = session_id;
        this.user_extend = user_extend;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getUser_extend() {
        return user_extend;
    }

    public void setUser_extend(String user_extend) {
        this.user_extend = user_extend;
    }

    @Override
    public User clone() {
        return new User(session_id, user_extend);
    }
}
