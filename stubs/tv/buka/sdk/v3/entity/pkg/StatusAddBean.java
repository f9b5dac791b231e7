// Stand-in for the Buka live SDK (tv.buka.sdk): a status added in the room.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.Status;

public class StatusAddBean extends BaseWirteBean {
    private String status_id;
    private String session_id;
    private String tag;
    private String status_extend;

    public Status toStatus() {
        return new Status(status_id, session_id, tag, status_extend);
    }
}
