/*
 * Public-field holder that groups a course row's play view, text labels and control frame with the
 * VCourseInfo the row shows; it has no behavior.
 */
package com.up366.mobile.ui.vcourse.select.recommend;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up366.mobile.db.model.vkinfo.VCourseInfo;

public class CourseItem {
	public View play;
	public TextView courseName;
	public TextView recommer;
	public TextView knowledgeTag;
	public TextView leavel;
	public TextView teacherName;
	public FrameLayout control;
	public VCourseInfo courseInfo;
}
