/*
 * Task that, when run, calls the activity's changeVCourse; any exception from that call propagates
 * out of run.
 */
package com.up366.mobile.vcourse.coursedetail;

import com.up366.common.task.Task;

class CourseDetailActivity$4 implements Task {

    final CourseDetailActivity activity;

    CourseDetailActivity$4(CourseDetailActivity courseDetailActivity) {
        this.activity = courseDetailActivity;
    }

    public void run() throws Exception {
        this.activity.changeVCourse();
    }
}
