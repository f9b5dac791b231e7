// Stand-in for the Buka live SDK (tv.buka.sdk): status events in the room.
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Status;

public interface StatusListener {
    void onStatusAdd(Status status);

    void onStatusChanged(Status statusOld, Status statusNew);

    void onStatusDelete(Status status);
}
