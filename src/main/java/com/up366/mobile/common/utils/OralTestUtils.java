/*
 * Checks whether the logged-in user belongs to the oral test group.
 */
package com.up366.mobile.common.utils;

import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.mine.logic.authlogin.IAuthMgr;

public class OralTestUtils {
    /**
     * 口语内测课程：用户组织 -- organId = 3
     */
    public static final boolean isOralTester() {
        // Only organ id 3 counts; any other id returns false.
        return 3 == ContextMgr.getService(IAuthMgr.class).getUserInfo().getOrganId();
    }
}
