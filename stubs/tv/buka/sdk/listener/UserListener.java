// Stand-in for the Buka live SDK (tv.buka.sdk): user events in the room.
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Num;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.User;

public interface UserListener {
    void onUserOut(User user);

    void onUserDisconnect(User user);

    void onUserIn(User user);

    void onUserChanged(User userOld, User userNew);

    void onUserNumChanged(Num num);

    void onSelfDisconnect();

    void onSelfConnect(Room room);
}
