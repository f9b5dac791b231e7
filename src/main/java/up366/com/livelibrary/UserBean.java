package up366.com.livelibrary;

import java.text.Collator;
import java.util.Locale;

/**
 * A member of the Buka classroom. Sent as the Buka user_extend (fastjson, so the getters name the
 * JSON keys) and read back from the other members' user_extend. Two beans with the same user id
 * are the same member. Sorted with the presenter first, then assistants, then everyone else,
 * each group by nickname in Chinese collation.
 */
public class UserBean implements Comparable<UserBean> {
    private static final String ROLE_PRESENTER = "1";
    private static final String ROLE_ASSISTANT = "3";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    private String user_nickname;
    private String role;
    private String login_id;
    private String user_id;
    private String sdk;
    private String sessionId;
    private Privilege privilege = new Privilege();

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Privilege privilege) {
        this.privilege = privilege;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserBean && user_id != null && user_id.equals(((UserBean) o).user_id);
    }

    @Override
    public int hashCode() {
        return user_id == null ? 0 : user_id.hashCode();
    }

    @Override
    public int compareTo(UserBean o) {
        int rank = rank() - o.rank();
        if (rank != 0) {
            return rank;
        }
        return COLLATOR.compare(String.valueOf(user_nickname), String.valueOf(o.user_nickname));
    }

    private int rank() {
        if (ROLE_PRESENTER.equals(role)) return 0;
        if (ROLE_ASSISTANT.equals(role)) return 1;
        return 2;
    }

    /**
     * What the member may do in the room; person_mute "1" means the member may not chat.
     */
    public static class Privilege {
        private String person_mute;

        public String getPerson_mute() {
            return person_mute;
        }

        public void setPerson_mute(String person_mute) {
            this.person_mute = person_mute;
        }
    }
}
