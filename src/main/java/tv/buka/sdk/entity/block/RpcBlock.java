/*
 * Represents a remote call message between users: the parent's sender fields plus sender and
 * receiver ids, an optional message, an integer type, a send timestamp and an optional execution
 * timestamp. Outgoing blocks are built from values and stamped with the current time in seconds,
 * and incoming ones are parsed from JSON. bean() hands every field to an Rpc object. json() writes
 * them back and leaves out optional fields that are null.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.entity.Rpc;

public class RpcBlock extends UserBlock {

    private final String KEY_RECEIVER_ID = "receiver_id";
    private final String KEY_SEND_ID = "send_id";
    private final String KEY_TIMESTAMP = "timestamp";
    private final String KEY_MESSAGE = "message";
    private final String KEY_EXECUTE_TIMESTAMP = "execute_timestamp";
    private final String KEY_TYPE = "type";

    // 接收者ID
    private String receiverId;
    // 发送者ID
    private String sendId;
    private String message;
    // 发送时间
    private long timestamp;
    // 执行时间
    private Long executeTimestamp;
    /**
     * The kind of call, as an integer; it is required when parsing and always written.
     */
    private int type;

    public RpcBlock(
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
            String message,
            int type,
            Long executeTimestamp
    ) {
        super(sdk, versionCode, device, os, sessionId, userId, loginId, role, userNickname, privilege);
        setSendId(sendId);
        setReceiverId(receiverId);
        setMessage(message);
        // Seconds since the epoch: 1700000000999 ms becomes 1700000000.
        setTimestamp(System.currentTimeMillis() / 1000);
        // executeTimestamp may be null and is stored as given.
        setExecuteTimestamp(executeTimestamp);
        setType(type);
    }

    public RpcBlock(String json) {
        super(json);
        try {
            JSONObject obj = new JSONObject(json);
            // Read order matters: receiver_id, message and execute_timestamp are optional, but
            // send_id, timestamp and type are required. A missing required key throws, the catch
            // prints it, and every key after it stays unread. For example, a missing timestamp
            // leaves message null, type 0 and executeTimestamp null.
            if (obj.has(KEY_RECEIVER_ID)) {
                setReceiverId(obj.getString(KEY_RECEIVER_ID));
            }
            setSendId(obj.getString(KEY_SEND_ID));
            setTimestamp(obj.getLong(KEY_TIMESTAMP));
            if (obj.has(KEY_MESSAGE)) {
                setMessage(obj.getString(KEY_MESSAGE));
            }
            setType(obj.getInt(KEY_TYPE));
            if (obj.has(KEY_EXECUTE_TIMESTAMP)) {
                setExecuteTimestamp(obj.getLong(KEY_EXECUTE_TIMESTAMP));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public RpcBlock(
            String sessionId,
            String userId,
            String loginId,
            int role,
            String userNickname,
            String privilege,
            String sendId,
            String receiverId,
            String message,
            int type,
            Long executeTimestamp
    ) {
        super(sessionId, userId, loginId, role, userNickname, privilege);
        setSendId(sendId);
        setReceiverId(receiverId);
        setMessage(message);
        // Uses the same send stamp as the full constructor, but here the base fields come from the
        // parent's shorter constructor.
        setTimestamp(System.currentTimeMillis() / 1000);
        setExecuteTimestamp(executeTimestamp);
        setType(type);
    }

    @Override
    public Rpc bean() {
        // Arguments are positional and many are Strings, so a swap would compile and silently
        // exchange values. The send timestamp goes last, after the execution timestamp.
        return new Rpc(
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
                getType(),
                getExecuteTimestamp(),
                getTimestamp()
        );
    }

    @Override
    public JSONObject json() {
        JSONObject json = super.json();
        try {
            // These null checks mirror the optional reads in the parsing constructor, so a null
            // message, receiver_id or execute_timestamp is omitted rather than sent.
            if (getMessage() != null) {
                json.put(KEY_MESSAGE, getMessage());
            }
            if (getReceiverId() != null) {
                json.put(KEY_RECEIVER_ID, getReceiverId());
            }
            json.put(KEY_SEND_ID, getSendId());
            json.put(KEY_TIMESTAMP, getTimestamp());
            json.put(KEY_TYPE, getType());
            if (getExecuteTimestamp() != null) {
                json.put(KEY_EXECUTE_TIMESTAMP, getExecuteTimestamp());
            }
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getExecuteTimestamp() {
        return executeTimestamp;
    }

    public void setExecuteTimestamp(Long executeTimestamp) {
        this.executeTimestamp = executeTimestamp;
    }
}
