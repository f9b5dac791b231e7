// Stand-in for the Buka live SDK (tv.buka.sdk): chat messages received in the room.
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Chat;

public interface ChatListener {
    void onChatReceive(Chat chat);
}
