// Stand-in for the Buka live SDK (tv.buka.sdk): the session the signalling server grants a connection.
package tv.buka.sdk.entity;

public class Session {
    private String session_id;
    private String session_token;
    private String server_ip;

    public Session(String session_id, String session_token, String server_ip) {
        this.session_id = session_id;
        this.session_token = session_token;
        this.server_ip = server_ip;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getSession_token() {
        return session_token;
    }

    public String getServer_ip() {
        return server_ip;
    }
}
