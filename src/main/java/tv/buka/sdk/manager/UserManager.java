/*
 * Keeps the local user's login identity and a list of users in the current room, and reports
 * changes to registered UserListener instances. login() posts the local identity over HTTP with
 * the session id from ConnectManager. Its response seeds the user list, hands any streams to
 * MediaManager and records a server timestamp; it may then start addNextUserList, which keeps
 * requesting further pages of users until the server's index reaches the sync index. After that,
 * userIn, userOut, userChanged and userNumChanged apply single events to the same list. Users are
 * deduplicated by numeric user id but removed by session id.
 */
package tv.buka.sdk.manager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.entity.block.NumBlock;
import tv.buka.sdk.entity.block.SessionBlock;
import tv.buka.sdk.entity.block.StreamBlock;
import tv.buka.sdk.entity.block.UserBlock;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.ResponseUtils;

/**
 * 用户管理，单实例
 */
@NBSInstrumented
public class UserManager extends Manager<UserListener> {

    /**
     * Live list of users in the room, including the local user once login succeeds. getUserArr and
     * getUserArrValue return this same reference, so callers see it and can alter it directly.
     */
    private ArrayList<User> userArrValue = new ArrayList<User>();
    /**
     * Local identity sent in the login and update requests. It must be set before login(), which
     * reads these fields through the getters.
     */
    private String userId;
    private String loginId;
    /**
     * Server time as a 13-digit millisecond value, filled from the login response's timestamp
     * field.
     */
    private long timestamp;
    private int role;
    private String userNickname;

    /**
     * Set true only by a successful login response. isLogin also requires an active connection.
     */
    private boolean isLoginValue = false;

    /**
     * Initialization-on-demand holder: the instance is built when getInstance first touches this
     * class, and the JVM's class initialization makes that thread-safe.
     */
    private static class LazyHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    /**
     * 获取单实例
     */
    public static final UserManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public boolean isLogin() {
        return isLoginValue && ConnectManager.getInstance().isConnect();
    }

    /**
     * 发送登录协议
     *
     * @return 是否已发送登录请求
     */
    boolean login() {
        // The session id comes from ConnectManager.connect(). Without it there is no one to log in
        // as, so nothing is sent and false is returned.
        if (ConnectManager.getInstance().getSessionId() == null) {
            BukaSDK.errorLog("UserManager:请先调用ConnectManager.connect()方法");
            return false;
        }
        // 获取sessionid
        final String sessionId = ConnectManager.getInstance().getSessionId();
        // When the connection is down, false is returned without logging.
        if (!ConnectManager.getInstance().isConnect() || sessionId == null) {
            return false;
        }
        // Snapshot of the local identity. The success callback reuses it to put the local user
        // into the list.
        final UserBlock userBlock = new UserBlock(ConnectManager.getInstance().getSessionId(), getUserId(), getLoginId(), getRole(), getUserNickname(), getPrivilege());
        String urlString = Url.getInstance().login(
                ConnectManager.getInstance().getRoomId(), ConnectManager.getInstance().getSessionId(),BukaSDK.getInstance().getOrganizationCipher());

        // The request is asynchronous, so the true returned below means only that it was sent. The
        // outcome reaches listeners as onUserLoginSuccess or onUserLoginError.
        HttpUtils.startPostAsyncRequest(urlString, NBSJSONObjectInstrumentation.toString(userBlock.json()),
                0, new NetWorkListener() {
                    @Override
                    public void requestDidSuccess(String res, int tag) {
                        if (!ResponseUtils.isSuccessStr(res)) {
                            onUserLoginError();
                            BukaSDK.errorLog("UserManager:sdk登录失败");
                            return;
                        }
                        // Each successful login rebuilds the list from scratch, with the local
                        // user first. A user_list entry that carries the local user id is
                        // therefore declined by addUser and gets no onUserIn.
                        clearUserArr();
                        // 登录成功
                        setLoginValue(true);
                        replaceUser(userBlock.bean());
                        // Records whether listeners already heard onUserLoginSuccess, so that a
                        // later JSON error does not also report a login error.
                        boolean loginNotified = false;
                        try {
                            JSONObject data = ResponseUtils.getJSONObjectData(res);
                            // The key may be present but hold JSON null. The string comparison
                            // treats that the same as an absent list.
                            if (data.has("user_list") && data.get("user_list") != null && !data.get("user_list").toString().equals("null")) {
                                JSONArray userArr = data.getJSONArray("user_list");
                                for (int i = 0; i < userArr.length(); i++) {
                                    String json = userArr.getString(i);
                                    if (json != null && json.length() != 0) {
                                        UserBlock _userBlock = new UserBlock(json);
                                        User _userBean = _userBlock.bean();
                                        // onUserIn fires only for users not already in the list by
                                        // user id.
                                        if (addUser(_userBean)) {
                                            onUserIn(_userBean);
                                        }
                                    }
                                }
                            }
                            if (data.has("stream_list") && data.get("stream_list") != null && !data.get("stream_list").toString().equals("null")) {
                                JSONArray streamArr = data.getJSONArray("stream_list");
                                // onStreamChanged fires once after the loop, and only if at least
                                // one stream was newly added to MediaManager.
                                boolean ischange = false;
                                for (int i = 0; i < streamArr.length(); i++) {
                                    String json = streamArr.getString(i);
                                    if (json != null && json.length() != 0) {
                                        StreamBlock _streamBlock = new StreamBlock(json);
                                        Stream _streamBean = _streamBlock.bean();
                                        if (MediaManager.getInstance().addStream(_streamBean)) {
                                            MediaManager.getInstance().onStreamCreated(_streamBean);
                                            ischange = true;
                                        }
                                    }
                                }
                                if (ischange) {
                                    MediaManager.getInstance().onStreamChanged();
                                }
                            }
                            if (data.has("timestamp")) {
                                String ts = data.getString("timestamp");
                                // An empty timestamp falls back to the local clock.
                                if (ts == null || ts.length() == 0) {
                                    setTimestamp(System.currentTimeMillis());
                                } else {
                                    // 补齐到13位毫秒时间戳
                                    if (ts.length() <= 12) {
                                        while (ts.length() < 13) {
                                            ts += "0";
                                        }
                                        setTimestamp(Long.valueOf(ts.substring(0, 13)));
                                    } else {
                                        setTimestamp(Long.valueOf(ts.substring(0, 13)));
                                    }
                                }
                            }
                            // Success is announced before any remaining user pages are fetched.
                            // Listeners may see a partial list and later get onUserChanged when
                            // paging ends.
                            onUserLoginSuccess();
                            loginNotified = true;
                            // When both indices are present, addNextUserList decides whether more
                            // users remain on the server.
                            if (data.has("user_index") && data.has("index_sync")) {
                                int userIndex = data.getInt("user_index");
                                int indexSync = data.getInt("index_sync");
                                addNextUserList(userIndex, indexSync);
                            } else {
                                onUserChanged();
                            }
                        } catch (JSONException e) {
                            BukaSDK.errorLog("错误已经处理，" + e.getMessage());
                            // The login is rolled back only if success has not yet been announced.
                            // Either way, listeners get onUserChanged.
                            if (!loginNotified) {
                                setLoginValue(false);
                                onUserLoginError();
                            }
                            onUserChanged();
                        }

                    }

                    @Override
                    public void requestDidFailed(int tag) {
                        onUserLoginError();
                    }
                });
        return true;
    }

    /**
     * 增加下一个用户列表
     */
    public void addNextUserList(int userIndex, int sync) {
        // Paging stops once userIndex is at most sync. Every path that ends a page, whether
        // stopping here, a bad response, a parse error or a network failure, fires onUserChanged
        // once.
        if (userIndex <= sync) {
            onUserChanged();
        } else {
            BukaSDK.errorLog("should next");
            JSONObject obj = new JSONObject();
            // The body is an empty JSON object; the paging position travels in the URL built from
            // userIndex and sync.
            HttpUtils.startPostAsyncRequest(Url.getInstance().users(ConnectManager.getInstance().getRoomId(), userIndex, sync), NBSJSONObjectInstrumentation.toString(obj), 0, new NetWorkListener() {
                @Override
                public void requestDidSuccess(String res, int tag) {
                    BukaSDK.errorLog(res);
                    if (!ResponseUtils.isSuccessStr(res)) {
                        onUserChanged();
                    } else {
                        try {
                            JSONObject data = ResponseUtils.getJSONObjectData(res);
                            if (data.has("user_list") && data.get("user_list") != null && !data.get("user_list").toString().equals("null")) {
                                JSONArray userArr = data.getJSONArray("user_list");
                                BukaSDK.errorLog("new add:" + userArr.length());
                                for (int i = 0; i < userArr.length(); i++) {
                                    String json = userArr.getString(i);
                                    if (json != null && json.length() != 0) {
                                        UserBlock _userBlock = new UserBlock(json);
                                        User _userBean = _userBlock.bean();
                                        BukaSDK.errorLog("addUser");
                                        if (addUser(_userBean)) {
                                            onUserIn(_userBean);
                                        }
                                    }
                                }
                            }
                            // The next page's indices come from this response. For example, a call
                            // with 300 and 100 fetches a page; if that page reports user_index 100
                            // and index_sync 100, the next call stops and fires onUserChanged.
                            if (data.has("user_index") && data.has("index_sync")) {
                                int userIndex = data.getInt("user_index");
                                int sync = data.getInt("index_sync");
                                addNextUserList(userIndex, sync);
                            } else {
                                onUserChanged();
                            }
                        } catch (JSONException e) {
                            onUserChanged();
                        }
                    }
                }

                @Override
                public void requestDidFailed(int tag) {
                    onUserChanged();
                }
            });
        }
    }

    /**
     * 修改个人信息
     */
    public boolean update(final User user) {
        // Checks run in order: logged in, then the user must carry our own session id, then
        // loginId and userId must match the stored ones.
        if (!UserManager.getInstance().isLogin()) {
            BukaSDK.errorLog("UserManager:请先调用ConnectManager.connect()方法");
            return false;
        } else if (user.getSessionId() == null
                || !user.getSessionId().equals(ConnectManager.getInstance().getSessionId())) {
            BukaSDK.errorLog("UserManager:只能修改自己的用户信息");
            return false;
        } else if (!user.getLoginId().equals(getInstance().getLoginId())
                || !user.getUserId().equals(getInstance().getUserId())) {
            BukaSDK.errorLog("UserManager:loginId、userId不可修改");
            return false;
        }
        // The ids come from this manager rather than from the argument, so only role, nickname and
        // privilege can change.
        final UserBlock userBlock = new UserBlock(ConnectManager.getInstance().getSessionId(), getInstance().getUserId(), getInstance().getLoginId(), user.getRole(), user.getUserNickname(), user.getPrivilege());
        String roomUrl = Url.getInstance().userUpdate(
                ConnectManager.getInstance().getRoomId(), ConnectManager.getInstance().getSessionId());
        HttpUtils.startPostAsyncRequest(roomUrl, NBSJSONObjectInstrumentation.toString(userBlock.json()),
                0, new NetWorkListener() {
                    @Override
                    public void requestDidSuccess(String res, int tag) {
                        if (!ResponseUtils.isSuccessStr(res)) {
                            BukaSDK.errorLog("UserManager:修改用户信息失败");
                            return;
                        }
                        // Local fields change only after the server accepts the update. The
                        // matching entry in userArrValue is not touched here.
                        getInstance().setPrivilege(user.getPrivilege());
                        getInstance().setRole(user.getRole());
                        getInstance().setUserNickname(user.getUserNickname());
                    }

                    @Override
                    public void requestDidFailed(int tag) {
                        // A network failure is reported through the login-error callback.
                        onUserLoginError();
                    }
                });
        // true means only that the request was sent.
        return true;
    }

    /**
     * 注销
     */
    public void logout() {
        // Only the flag is cleared. The user list, ids and timestamp remain as they were.
        setLoginValue(false);
    }

    /**
     * 用户离开
     */
    public boolean userOut(SessionBlock sessionBlock) {
        boolean ret = false;
        // Matching is by session id, so a user id that is also present under another session keeps
        // that other entry.
        User _userBean = removeUser(sessionBlock.getSessionId());
        if (_userBean != null) {
            ret = true;
            onUserOut(_userBean);
            onUserChanged();
        }
        return ret;
    }

    /**
     * 用户进入
     */
    public boolean userIn(UserBlock userBlock) {
        boolean ret = false;
        User _userBean = userBlock.bean();
        // The same numeric user id under a different session id means the local account has signed
        // in from another session. Listeners get onUserOff, the list is unchanged and false is
        // returned. Both user ids must be set and parse as long, or Long.valueOf throws.
        if (Long.valueOf(_userBean.getUserId()).intValue() == Long.valueOf(getInstance().getUserId()).intValue() && !_userBean.getSessionId().equals(ConnectManager.getInstance().getSessionId())) {
            onUserOff();
        } else if (addUser(_userBean)) {
            ret = true;
            onUserIn(_userBean);
            onUserChanged();
        }
        return ret;
    }

    /**
     * 更新用户信息
     */
    public boolean userChanged(UserBlock userBlock) {
        boolean ret = false;

        User _userBean = userBlock.bean();

        // Listeners hear about the change only when a user with that user id is already listed.
        if (changeUser(_userBean)) {
            ret = true;
            onUserChanged();
        }
        return ret;
    }

    /**
     * 更新房间人数
     */
    public boolean userNumChanged(NumBlock numBlock) {
        // The count is passed straight to listeners without being stored, and true is always
        // returned.
        onUserNumChanged(numBlock.getNumUser());
        return true;
    }

    // Arr start

    private void clearUserArr() {
        // Used only by the login success path, before the list is repopulated.
        userArrValue.clear();
    }

    /**
     * 获取所有用户
     */
    public List<User> getUserArr() {
        // Returns the live list, not a copy.
        return userArrValue;
    }

    /**
     * 增加用户，若用户已存在，失败
     */
    public boolean addUser(final User userBean) {


        boolean exists = false;

        // Duplicates are judged by user id alone, compared as the int value of the parsed long.
        // The first entry for a user id wins.
        for (User _userBean : getUserArr()) {
            if (Long.valueOf(_userBean.getUserId()).intValue() == Long
                    .valueOf(userBean.getUserId()).intValue() && !exists) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            userArrValue.add(userBean);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 替换用户
     */
    public boolean replaceUser(final User userBean) {
        // Removes by session id but re-adds by user id. If another entry shares the user id under
        // a different session, the add is declined. true is returned regardless.
        removeUser(userBean.getSessionId());
        addUser(userBean);
        return true;
    }

    /**
     * 修改用户
     */
    public boolean changeUser(final User userBean) {

        // The new object takes the old one's index, so list order is preserved.
        for (int i = 0; i < getUserArr().size(); i++) {
            User _userBean = userArrValue.get(i);

            if (_userBean != null
                    && Long.valueOf(_userBean.getUserId()).intValue() == Long
                    .valueOf(userBean.getUserId()).intValue()) {
                userArrValue.remove(i);
                userArrValue.add(i, userBean);
                return true;
            }
        }
        return false;
    }

    /**
     * 删除用户
     */
    public User removeUser(String sessionId) {

        // Removes only the first entry with that session id. A null sessionId matches nothing and
        // returns null.
        for (int i = 0; i < getUserArr().size(); i++) {
            User _userBean = getUserArr().get(i);
            if (_userBean != null
                    && sessionId != null
                    && sessionId.equals(_userBean.getSessionId())) {
                return getUserArr().remove(i);
            }
        }
        return null;
    }

    // Arr end



    // listener

    public void onUserLoginSuccess() {

        // Each on* dispatcher below calls every listener in listenerArr, inherited from Manager,
        // in list order. The size is read again on each pass.
        for (int i=0;i<listenerArr.size();i++){
            listenerArr.get(i).onUserLoginSuccess();
        }

    }

    public void onUserLoginError() {

        for (int i=0;i<listenerArr.size();i++){
            listenerArr.get(i).onUserLoginError();
        }
    }

    public void onUserNumChanged(int numUser) {

        for (int i=0;i<listenerArr.size();i++){
            listenerArr.get(i).onUserNumChanged(numUser);
        }
    }

    public void onUserChanged() {

        for (int i=0;i<listenerArr.size();i++){
            listenerArr.get(i).onUserChanged();
        }
    }

    public void onUserOff() {

        for (int i=0;i<listenerArr.size();i++){
            listenerArr.get(i).onUserOff();
        }
    }

    public void onUserIn(final User userBean) {

        for (int i=0;i<listenerArr.size();i++){
            listenerArr.get(i).onUserIn(userBean);
        }
    }

    public void onUserOut(final User userBean) {

        for (int i=0;i<listenerArr.size();i++){
            listenerArr.get(i).onUserOut(userBean);
        }
    }

    public ArrayList<User> getUserArrValue() {
        return userArrValue;
    }

    /**
     * Swaps the reference. Lists obtained earlier from getUserArr no longer reflect later changes.
     */
    public void setUserArrValue(ArrayList<User> userArrValue) {
        this.userArrValue = userArrValue;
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

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public boolean isLoginValue() {
        return isLoginValue;
    }

    public void setLoginValue(boolean isLoginValue) {
        this.isLoginValue = isLoginValue;
    }

    /**
     * Sent with login and update requests, and replaced locally only after a successful update.
     */
    private String privilege;

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }
}
