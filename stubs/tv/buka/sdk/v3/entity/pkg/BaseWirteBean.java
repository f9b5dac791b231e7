// Stand-in for the Buka live SDK (tv.buka.sdk): the packet order fields every server-to-client packet carries.
package tv.buka.sdk.v3.entity.pkg;

public class BaseWirteBean {
    private String last_index;
    private String current_index;

    public String getLast_index() {
        return last_index;
    }

    public String getCurrent_index() {
        return current_index;
    }
}
