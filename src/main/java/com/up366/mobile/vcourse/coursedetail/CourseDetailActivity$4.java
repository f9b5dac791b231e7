package com.up366.mobile.vcourse.coursedetail;

import com.up366.common.task.Task;

class CourseDetailActivity$4 implements Task {

    final /* synthetic */ CourseDetailActivity this$0;

    CourseDetailActivity$4(CourseDetailActivity courseDetailActivity) {
        this.this$0 = courseDetailActivity;
    }

    /**
     * Any exception from changeVCourse goes to the Task runner.
     */
    public void run() throws Exception {
        this.this$0.changeVCourse();
    }
}
