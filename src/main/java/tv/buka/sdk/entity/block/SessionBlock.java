/*
 * Parses a block carrying a session id, on top of the shared fields read by the parent
 * constructor.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionBlock extends BaseBlock {

    private final String KEY_SESSION_ID = "session_id";

    private String sessionId;

    public SessionBlock(String json) {
        super(json);
        try {
            JSONObject obj = new JSONObject(json);
            // session_id is optional; when it is absent or the JSON is malformed, the id stays
            // null.
            if (obj.has(KEY_SESSION_ID)) {
                setSessionId(obj.getString(KEY_SESSION_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
