// Stand-in for the Buka live SDK (tv.buka.sdk): a status whose extend changed.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.Status;

public class StatusUpdateBean extends BaseWirteBean {
    private String status_id;
    private String status_extend;

    public String getStatus_id() {
        return status_id;
    }

    public Status changeStatus(Status status) {
        status.setStatus_extend(status_extend);
        return status;
    }
}
