/*
 * Wraps the list it is given; the getter returns that same list reference, so later changes to the
 * list show through.
 */
package com.up366.logic.common.event_bus;

import com.up366.logic.course.db.CourseStatics;
import java.util.List;

/**
 * 课程统计数据已更新
 */
public class CourseStaticsUpdate {
    private List<CourseStatics> statics;

    public CourseStaticsUpdate(List<CourseStatics> statics) {
        this.statics = statics;
    }

    public List<CourseStatics> getStatics() {
        return statics;
    }
}
