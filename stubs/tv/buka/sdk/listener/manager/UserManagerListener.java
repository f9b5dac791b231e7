// Stand-in for the Buka live SDK (tv.buka.sdk): the user manager's calls.
package tv.buka.sdk.listener.manager;

import tv.buka.sdk.entity.Room;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.listener.ReceiptListener;
import tv.buka.sdk.listener.UserListener;

public interface UserManagerListener {
    void getSelfUser(ReceiptListener<User> receiptListener);

    void getUser(String sessionId, ReceiptListener<User> receiptListener);

    void login(String roomSdkId, String userExtend);

    void login(String roomSdkId, String userExtend, ReceiptListener<Room> receiptListener);

    void update(String userExtend, ReceiptListener<?> receiptListener);

    void update(String sessionId, String userExtend, ReceiptListener<?> receiptListener);

    void logout();

    void logout(ReceiptListener<?> receiptListener);

    boolean isLogin();

    void getMoreUsers(ReceiptListener<Integer> receiptListener);

    void addListener(UserListener listener);

    void clearListener();
}
