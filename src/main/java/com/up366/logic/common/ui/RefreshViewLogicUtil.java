package com.up366.logic.common.ui;

import com.up366.common.utils.TimeUtils;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

/**
 * Last refresh time of a list, kept per user under the list's label.
 */
public class RefreshViewLogicUtil {

    /**
     * "CourseListFragment" with user "u1" gives "CourseListFragmentu1".
     */
    public static String getLabelName(String labelName) {
        return labelName + AuthInfo.getUUID();
    }

    public static void updateRefreshTimeByLabel(String fullLabelName) {
        PreferenceUtils.putInt(fullLabelName, TimeUtils.getCurrentTimeInSeconds());
    }
}
