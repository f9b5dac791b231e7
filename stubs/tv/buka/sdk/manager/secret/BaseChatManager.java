// Stand-in for the Buka live SDK (tv.buka.sdk): keeps the room's received chat messages and tells the listeners.
package tv.buka.sdk.manager.secret;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.manager.Manager;

public class BaseChatManager extends Manager<ChatListener> {
    private List<Chat> chatArr = new ArrayList<>();

    protected void addChat(Chat chat) {
        chatArr.add(chat);
    }

    protected List<Chat> getChatArr() {
        return chatArr;
    }

    protected void onChatReceive(Chat chat) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onChatReceive(chat);
        }
    }
}
