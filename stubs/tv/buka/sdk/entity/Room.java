// Stand-in for the Buka live SDK (tv.buka.sdk): a joined room and its snapshot data.
package tv.buka.sdk.entity;

import java.util.Map;

public class Room {
    private Map<String, String> snapshot_data;

    public void setSnapshot_data(Map<String, String> snapshot_data) {
        this.snapshot_data = snapshot_data;
    }
}
