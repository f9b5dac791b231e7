/*
 * Parses a block carrying a user count, on top of the shared fields read by the parent
 * constructor.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

public class NumBlock extends BaseBlock {
    private final String KEY_NUM_USER = "num_user";

    private int numUser;

    public NumBlock(String json) {
        super(json);
        try {
            JSONObject obj = new JSONObject(json);
            // num_user is optional; when it is absent or the JSON is malformed, the count stays 0.
            if (obj.has(KEY_NUM_USER)) {
                setNumUser(obj.getInt(KEY_NUM_USER));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getNumUser() {
        return numUser;
    }

    public void setNumUser(int numUser) {
        this.numUser = numUser;
    }
}
