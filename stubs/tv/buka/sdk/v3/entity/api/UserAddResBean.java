// Stand-in for the Buka live SDK (tv.buka.sdk): the reply to joining a room or listing its users.
package tv.buka.sdk.v3.entity.api;

import java.util.List;

import tv.buka.sdk.v3.entity.pkg.UserInBean;

public class UserAddResBean {
    private List<UserInBean> user_list;

    public List<UserInBean> getUser_list() {
        return user_list;
    }
}
