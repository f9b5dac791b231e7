// Stand-in for the Buka live SDK (tv.buka.sdk): a received chat message.
package tv.buka.sdk.v3.entity.pkg;

import tv.buka.sdk.entity.Chat;

public class ChatReceiveBean extends BaseWirteBean {
    private String send_session_id;
    private String message;

    public Chat toChat() {
        return new Chat(send_session_id, message);
    }
}
