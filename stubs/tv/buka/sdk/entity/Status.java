// Stand-in for the Buka live SDK (tv.buka.sdk): a room status (for example a published stream under tag "stream").
package tv.buka.sdk.entity;

public class Status implements Cloneable {
    private String status_id;
    private String session_id;
    private String tag;
    private String status_extend;

    public Status() {
    }

    public Status(String status_id, String session_id, String tag, String status_extend) {
        this.status_id = status_id;
        this.session_id = session_id;
        this.tag = tag;
        this.status_extend = status_extend;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getTag() {
        return tag;
    }

    public String getStatus_extend() {
        return status_extend;
    }

    public void setStatus_extend(String status_extend) {
        this.status_extend = status_extend;
    }

    @Override
    public Status clone() {
        return new Status(status_id, session_id, tag, status_extend);
    }
}
