// Stand-in for the Buka live SDK (tv.buka.sdk): the session packet sent when a connection is accepted.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.Session;

public class SessionBean extends BaseWirteBean {
    private String session_id;
    private String session_token;
    private String server_ip;
    private int server_port;

    public String getSession_id() {
        return session_id;
    }

    public int getServer_port() {
        return server_port;
    }

    public Session toSession() {
        return new Session(session_id, session_token, server_ip);
    }
}
