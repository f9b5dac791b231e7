// Stand-in for the Buka live SDK (tv.buka.sdk): the reply to adding a status.
package tv.buka.sdk.v3.entity.api;

public class StatusAddResBean {
    private String status_id;

    public String getStatus_id() {
        return status_id;
    }
}
