/*
 * Represents one chat message: the parent's sender fields plus sender id, receiver id, message
 * text and a timestamp. Outgoing messages are built from values and stamped with the current time,
 * and incoming ones are parsed from a JSON string. bean() copies every field into a Chat object
 * and json() serializes them back, so both must follow any change to the field list.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.entity.Chat;

public class ChatBlock extends UserBlock {

    private final String KEY_RECEIVER_ID = "receiver_id";
    private final String KEY_SEND_ID = "send_id";
    private final String KEY_TIMESTAMP = "timestamp";
    private final String KEY_MESSAGE = "message";

    private String sendId;
    private String receiverId;
    private String message;
    private long timestamp;

    public ChatBlock(
            int sdk,
            int versionCode,
            String device,
            String os,
            String sessionId,
            String userId,
            String loginId,
            int role,
            String userNickname,
            String privilege,
            String sendId,
            String receiverId,
            String message
    ) {
        super(sdk, versionCode, device, os, sessionId, userId, loginId, role, userNickname, privilege);
        setSendId(sendId);
        setReceiverId(receiverId);
        setMessage(message);
        // The timestamp is in whole seconds: 1700000000999 ms becomes 1700000000.
        setTimestamp(System.currentTimeMillis() / 1000);
    }

    public ChatBlock(String json) {
        // The parent constructor parses the same string for its own keys; this block then reads
        // only the chat keys.
        super(json);
        try {
            JSONObject obj = new JSONObject(json);
            // receiver_id is optional, while send_id, timestamp and message are required. A
            // missing required key throws, the catch swallows it, and every key after it is left
            // unread. For example, a missing send_id also leaves timestamp at 0 and message null.
            if (obj.has(KEY_RECEIVER_ID)) {
                setReceiverId(obj.getString(KEY_RECEIVER_ID));
            }
            setSendId(obj.getString(KEY_SEND_ID));
            setTimestamp(obj.getLong(KEY_TIMESTAMP));
            setMessage(obj.getString(KEY_MESSAGE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ChatBlock(
            String sessionId,
            String userId,
            String loginId,
            int role,
            String userNickname,
            String privilege,
            String sendId,
            String receiverId,
            String message
    ) {
        super(sessionId, userId, loginId, role, userNickname, privilege);
        setSendId(sendId);
        setReceiverId(receiverId);
        setMessage(message);
        // Uses the same seconds-based stamp as the full constructor, but here the base fields come
        // from the parent's shorter constructor instead of being passed in.
        setTimestamp(System.currentTimeMillis() / 1000);
    }

    @Override
    public Chat bean() {
        // Arguments are positional and several are Strings, so a reordering would still compile
        // but swap values.
        return new Chat(
                getSdk(),
                getVersionCode(),
                getDevice(),
                getOs(),
                getSessionId(),
                getUserId(),
                getLoginId(),
                getRole(),
                getUserNickname(),
                getPrivilege(),
                getSendId(),
                getReceiverId(),
                getMessage(),
                getTimestamp()
        );
    }

    @Override
    public JSONObject json() {
        JSONObject json = super.json();
        try {
            json.put(KEY_MESSAGE, getMessage());
            // receiver_id is written only when set, matching the optional read in the parsing
            // constructor. message is put unconditionally, and with org.json a null message
            // removes the key.
            if (getReceiverId() != null) {
                json.put(KEY_RECEIVER_ID, getReceiverId());
            }
            json.put(KEY_SEND_ID, getSendId());
            json.put(KEY_TIMESTAMP, getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
