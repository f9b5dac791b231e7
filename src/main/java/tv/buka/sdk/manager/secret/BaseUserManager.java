/*
 * Tracks the users of the current connection and which one is this client, and relays user and
 * room events to UserListeners. Users are keyed by session id: addUser refuses a second user with
 * the same id, changeUser swaps one in place, replaceUser removes it and appends the new one, and
 * removeUser drops it. The self user is matched against the session from BukaSDKManager's connect
 * manager, either on each add, change or replace, or later by getSelfUser once logged in.
 */
package tv.buka.sdk.manager.secret;

import java.util.ArrayList;
import java.util.List;

import tv.buka.sdk.BukaSDKManager;
import tv.buka.sdk.entity.Num;
import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.Session;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.UserListener;

/**
 * <p>类描述：管理当前连接服务器下的用户状态</p>
 */

public class BaseUserManager extends BaseReceiptManager<UserListener> {

    private ArrayList<User> userArr = new ArrayList<>();
    /**
     * Cached reference to this client's own user; null until a user with the connection's session
     * id is seen, and reset to null when that user is removed.
     */
    private User userSelf = null;

    /**
     * Set from outside through setLogin; getSelfUser only searches the list when this is true.
     */
    private boolean isLoginValue;

    /*************************************** 自身属性or对外接口 **************************************************/

    /**
     * 是否登录了
     *
     * @return
     */
    protected boolean isLogin() {
        return isLoginValue;
    }

    public void setLogin(boolean login) {
        isLoginValue = login;
    }

    /*************************************** 回调 **************************************************/

    /**
     * 用户数量变化回调
     *
     * @param num
     */
    protected void onUserNumChanged(Num num) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onUserNumChanged(num);
        }
    }

    /**
     * 用户信息变化回调
     *
     * @param userOld
     * @param userNew
     */
    protected void onUserChanged(User userOld, User userNew) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onUserChanged(userOld, userNew);
        }
    }

    /**
     * 用户进入房间的回调
     *
     * @param user
     */
    protected void onUserIn(User user) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onUserIn(user);
        }
    }

    /**
     * 用户退出房间的回调
     *
     * @param user
     */
    protected void onUserOut(User user) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onUserOut(user);
        }
    }

    /**
     * 用户断开连接的回调
     *
     * @param user
     */
    protected void onUserDisconnect(User user) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onUserDisconnect(user);
        }
    }

    /**
     * 自身连接了某个房间的回调
     *
     * @param room
     */
    protected void onSelfConnect(Room room) {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onSelfConnect(room);
        }
    }

    /**
     * 自身断开房间的回调
     */
    protected void onSelfDisconnect() {
        for (int i = 0; i < getListenerArr().size(); i++) {
            getListenerArr().get(i).onSelfDisconnect();
        }
    }

    /*************************************** 状态操作 **************************************************/

    /**
     * 清空用户数据
     */
    protected void clearUserArr() {
        userArr.clear();
    }

    /**
     * 获取用户列表
     *
     * @return
     */
    protected List<User> getUserArr() {
        return userArr;
    }

    /**
     * 获取自身的信息
     *
     * @return
     */
    protected User getSelfUser() {
        // Lazy lookup: with no cached self user and a logged-in state, the first user whose
        // session id equals the connection's is cached; when logged out or unconnected the result
        // stays null.
        if (userSelf == null) {
            if (isLogin()) {
                for (User user : userArr) {
                    Session session = BukaSDKManager.getConnectManager().getSession();
                    if (session != null &&
                            session.getSession_id().equals(user.getSession_id())) {
                        userSelf = user;
                        break;
                    }
                }
            }
        }

        return userSelf;
    }

    /**
     * 添加一个用户并做自身验证
     *
     * @param user
     * @return
     */
    protected boolean addUser(User user) {
        // checkSelfUser runs before the duplicate check, so a user with this client's session id
        // becomes userSelf even when addUser returns false and the list keeps the older object.
        checkSelfUser(user);
        boolean exists = false;
        for (User _user : userArr) {
            if (!exists) {
                // A matching session id means the user already exists: the existing object is
                // kept and false is returned.
                if (_user.getSession_id().equals(user.getSession_id())) {
                    exists = true;
                    break;
                }
            }
        }
        if (!exists) {
            userArr.add(user);
            return true;
        }
        return false;
    }

    /**
     * 替换某个用户
     *
     * @param user
     */
    protected User replaceUser(User user) {
        checkSelfUser(user);
        // Order matters: checkSelfUser sets userSelf, removeUser clears it again when the id is
        // this client's, and addUser's own check sets it back; for any id, the old object is
        // removed and the new one appended at the end of the list.
        User oldUser = removeUser(user.getSession_id());
        addUser(user);
        return oldUser;
    }

    /**
     * 用相同会话id的新用户对象替换原有对象
     *
     * @param user
     */
    protected User changeUser(User user) {
        checkSelfUser(user);
        // Unlike replaceUser, the user keeps its index; if no user has that session id the list is
        // unchanged and null is returned.
        for (int i = 0; i < userArr.size(); i++) {
            User _user = userArr.get(i);
            if (_user.getSession_id().equals(user.getSession_id())) {
                userArr.remove(i);
                userArr.add(i, user);
                return _user;
            }
        }
        return null;
    }

    /**
     * 删除某个用户
     *
     * @param sessionId
     */

    protected User removeUser(String sessionId) {
        // Removing the entry for this client's own session id also drops the cached self user, so
        // a later getSelfUser has to find it again.
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session != null) {
            if (sessionId.equals(session.getSession_id())) {
                userSelf = null;
            }
        }
        for (int i = 0; i < userArr.size(); i++) {
            User _user = userArr.get(i);
            if (sessionId.equals(_user.getSession_id())) {
                return userArr.remove(i);
            }
        }
        return null;
    }

    /**
     * 检查用户是否是自身
     *
     * @param user
     */
    private void checkSelfUser(User user) {
        Session session = BukaSDKManager.getConnectManager().getSession();
        if (session != null &&
                session.getSession_id().equals(user.getSession_id())) {
            userSelf = user;
        }
    }

}
