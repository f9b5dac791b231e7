/*
 * Builds the login request payload: the shared environment fields plus organization cipher, user
 * name and password, room id, nickname, role and an optional server group tag. It only writes: it
 * is built from values and turned into JSON, and has no parsing constructor.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBlock extends BaseBlock {

    private final String KEY_ORGANIZATION_CIPHER = "organization_cipher";
    private final String KEY_USER_NAME = "user_name";
    private final String KEY_USER_PWD = "user_pwd";
    private final String KEY_ROOM_ID = "room_id";
    private final String KEY_USER_ROLE = "user_role";
    private final String KEY_USER_NICKNAME = "user_nickname";
    private final String KEY_SERVER_GROUP_TAG = "server_group_tag";

    private String organizationCipher;
    private String userName;
    private String userPwd;
    private String roomId;
    private String userNickname;
    private Integer userRole;
    private String serverGroupTag;

    /**
     * Implicitly calls the parent's no-argument constructor, so sdk, version code, device id and
     * os come from the running environment rather than being passed in.
     */
    public LoginBlock(String organizationCipher, String userName, String userPwd, String roomId, String userNickname, Integer userRole, String serverGroupTag) {
        setOrganizationCipher(organizationCipher);
        setUserName(userName);
        setUserPwd(userPwd);
        setRoomId(roomId);
        setUserNickname(userNickname);
        setUserRole(userRole);
        setServerGroupTag(serverGroupTag);
    }

    @Override
    public JSONObject json() {
        // Starts from the parent's four keys and adds the login keys to the same object.
        JSONObject json = super.json();
        try {
            json.put(KEY_ORGANIZATION_CIPHER, getOrganizationCipher());
            json.put(KEY_USER_NAME, getUserName());
            // The password goes into the payload exactly as passed; nothing here transforms it.
            json.put(KEY_USER_PWD, getUserPwd());
            json.put(KEY_ROOM_ID, getRoomId());
            // userRole is a boxed Integer, and with org.json a null role drops the key rather than
            // writing null.
            json.put(KEY_USER_ROLE, getUserRole());
            json.put(KEY_USER_NICKNAME, getUserNickname());
            // server_group_tag is the only login key guarded explicitly, so it is absent from the
            // payload when no tag was given.
            if (getServerGroupTag() != null) {
                json.put(KEY_SERVER_GROUP_TAG, getServerGroupTag());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public String getOrganizationCipher() {
        return organizationCipher;
    }

    public void setOrganizationCipher(String organizationCipher) {
        this.organizationCipher = organizationCipher;
    }

    public String getServerGroupTag() {
        return serverGroupTag;
    }

    public void setServerGroupTag(String serverGroupTag) {
        this.serverGroupTag = serverGroupTag;
    }
}
