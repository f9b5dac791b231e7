/*
 * Base for fragments hosted by DetailCourseMainActivity; gives them that activity's current
 * course.
 */
package com.up366.mobile.course.detail;

import com.up366.logic.course.db.CourseInfo;
import com.up366.mobile.common.ui.baseui.BaseFragment;

public class BaseCourseFragment extends BaseFragment {

    /**
     * Throws until the fragment is attached, so call it from onCreateView or later, not from field
     * initializers.
     */
    public CourseInfo getCourseInfo() {
        if (getActivity() == null) {
            throw new IllegalStateException("fragment 还没有显示出来的时候getActivity() = null");
        }
        return ((DetailCourseMainActivity) getActivity()).getCourseInfo();
    }

    public int getCourseId(){
        return getCourseInfo().getCourseId();
    }
}
