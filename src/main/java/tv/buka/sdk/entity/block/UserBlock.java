/*
 * Adds session and user identity (session id, user id, login id, role, nickname and a privilege
 * string) to BaseBlock's fields. It converts them between constructor arguments, a JSON string, a
 * User entity and a JSONObject. The parsing constructor reads each key only when it is present, so
 * partial JSON is accepted. json() extends the base object with the same six keys. StreamBlock
 * builds on this class and on its json() output.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.entity.User;

public class UserBlock extends BaseBlock {

	private String sessionId;
	private String userId;
	private String loginId;
	private int role;
	private String userNickname;
	private String privilege;

	private final String KEY_USER_ID = "user_id";
	private final String KEY_LOGIN_ID = "login_id";
	private final String KEY_ROLE = "role";
	private final String KEY_USER_NICKNAME = "user_nickname";
	private final String KEY_SESSION_ID = "session_id";
	private final String KEY_PRIVILEGE = "privilege";

	public UserBlock(int sdk, int versionCode, String device, String os, String sessionId, String userId, String loginId, int role, String userNickname, String privilege) {
		super(sdk, versionCode, device, os);

		setSessionId(sessionId);
		setUserId(userId);
		setRole(role);
		setLoginId(loginId);
		setUserNickname(userNickname);
		setPrivilege(privilege);
	}

	/**
	 * The superclass parses the base fields first. Each user key is guarded by has(), so an absent
	 * key leaves the field null, or 0 for role. A key with the wrong type, such as a non-numeric
	 * role, still throws. The catch then leaves the later keys unread.
	 */
	public UserBlock(String json) {
		super(json);

		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has(KEY_ROLE)) {
				setRole(obj.getInt(KEY_ROLE));
			}
			if (obj.has(KEY_USER_ID)) {
				setUserId(obj.getString(KEY_USER_ID));
			}
			if (obj.has(KEY_LOGIN_ID)) {
				setLoginId(obj.getString(KEY_LOGIN_ID));
			}
			if (obj.has(KEY_USER_NICKNAME)) {
				setUserNickname(obj.getString(KEY_USER_NICKNAME));
			}
			if (obj.has(KEY_SESSION_ID)) {
				setSessionId(obj.getString(KEY_SESSION_ID));
			}
			if (obj.has(KEY_PRIVILEGE)) {
				setPrivilege(obj.getString(KEY_PRIVILEGE));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * There is no explicit super call, so BaseBlock's no-argument constructor runs and sdk,
	 * version code, device and OS keep whatever it sets.
	 */
	public UserBlock(String sessionId, String userId, String loginId, int role, String userNickname, String privilege) {
		setSessionId(sessionId);
		setUserId(userId);
		setRole(role);
		setLoginId(loginId);
		setUserNickname(userNickname);
		setPrivilege(privilege);
	}

	/**
	 * StreamBlock overrides this with a Stream return type, so callers holding a UserBlock
	 * reference may receive a Stream.
	 */
	public User bean() {
		return new User(getSdk(), getVersionCode(), getDevice(), getOs(), getSessionId(), getUserId(), getLoginId(), getRole(), getUserNickname(), getPrivilege());
	}

	@Override
	public JSONObject json() {
		// Base keys come from super.json(), and the six user keys are added on top. A failed put
		// leaves the later keys out.
		JSONObject json = super.json();
		try {
			json.put(KEY_USER_ID, getUserId());
			json.put(KEY_ROLE, getRole());
			json.put(KEY_USER_NICKNAME, getUserNickname());
			json.put(KEY_LOGIN_ID, getLoginId());
			json.put(KEY_SESSION_ID, getSessionId());
			json.put(KEY_PRIVILEGE, getPrivilege());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

}
