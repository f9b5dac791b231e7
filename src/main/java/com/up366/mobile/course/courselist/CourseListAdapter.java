/*
 * Adapter that turns CourseInfo records into rows of the course RecyclerView. setDatas tags each
 * real course with view type 1 and adds a single type 3 placeholder item when the input is null or
 * empty. getItemViewType reports that tag, and viewBindData fills only type 1 rows. Each bound row
 * gets a click listener that opens DetailCourseMainActivity on the page matching the tapped
 * shortcut.
 */
package com.up366.mobile.course.courselist;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.mine.logic.personalinfo.UserInfo;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.DetailCourseMainActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerCommonAdpter<CourseInfo> {

    /**
     * One config shared by every row, with the default picture used both while loading and when
     * loading fails.
     */
    private BitmapDisplayConfig displayConfig;

    public CourseListAdapter(Context context) {
        super(context, R.layout.is_course_list_fragment_item);
        // Inherited field that names the layout for the empty-list case, the empty course layout
        // here.
        noDataLayoutId = R.layout.void_course_list_layout;
        displayConfig = new BitmapDisplayConfig();
        Drawable drawble = BitmapMgr.getDrawable(R.drawable.default_picture);
        displayConfig.setLoadingDrawable(drawble);
        displayConfig.setLoadFailedDrawable(drawble);
    }

    /**
     * Views of one course row: book, homework, activity and answer are the four shortcut areas,
     * and the three *Num views are count badges.
     */
    class CourseHolder extends BaseViewHolder<CourseInfo> {
        @ViewInject(R.id.is_course_bookself_item_iv_pic)
        ImageView ivPic;
        @ViewInject(R.id.is_course_bookself_item_tv_name)
        TextView tvName;
        @ViewInject(R.id.is_course_bookself_item_tv_teacher)
        TextView tvTeacher;
        @ViewInject(R.id.is_course_list_btn_textbook_layout)
        View book;
        @ViewInject(R.id.is_course_list_btn_textbook)
        TextView tvTextbook;
        @ViewInject(R.id.isclfi_homework_num)
        TextView homeworkNum;
        @ViewInject(R.id.isclfi_discuss_num)
        TextView discussNum;
        @ViewInject(R.id.isclfi_activity_num)
        TextView activityNum;
        @ViewInject(R.id.is_course_list_btn_work_layout)
        View homework;
        @ViewInject(R.id.is_course_list_btn_activity_layout)
        View activity;
        @ViewInject(R.id.is_course_list_btn_answer_layout)
        View answer;

        public CourseHolder(View view) {
            super(view);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v, int type) {
        return new CourseHolder(v);
    }

    /**
     * 课程列表没有课程时显示空布局
     */
    @Override
    public void setDatas(List<CourseInfo> list) {
        // A new list is built, but the caller's items are tagged in place. For example, null or
        // empty gives one type 3 placeholder, and three courses give three type 1 items with no
        // placeholder.
        List<CourseInfo> datas = new ArrayList<>();
        if (list == null || list.size() == 0) {
            CourseInfo course = new CourseInfo();
            course.setViewType(3);
            datas.add(course);
        }
        if (list != null) {
            for (CourseInfo course : list) {
                course.setViewType(1);
            }
            datas.addAll(list);
        }
        super.setDatas(datas);
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder, CourseInfo data, int position) {
        // Only type 1 rows are bound; the type 3 placeholder receives no data.
        switch (data.getViewType()) {
            case 1:
                CourseHolder courseHolder = (CourseHolder) holder;
                CourseInfo course = data;
                BitmapMgr.display(courseHolder.ivPic, course.getPictureUrl(), displayConfig);
                courseHolder.tvName.setText(course.getCourseName());
                // Teachers see the course code after the "邀请码：" (invitation code) prefix, and
                // students see the teacher name.
                courseHolder.tvTeacher.setText(UserInfo.isTeacher() ? "邀请码：" + course.getCourseCode()
                        : course.getTeacherName());

                // All badges are hidden first because holders are reused, so a recycled row cannot
                // keep a badge from an earlier course. Example: homework 2 and discuss 0 show only
                // the homework badge, reading "2".
                courseHolder.homeworkNum.setVisibility(View.GONE);
                courseHolder.discussNum.setVisibility(View.GONE);
                courseHolder.activityNum.setVisibility(View.GONE);
                if (course.getHomeWorkNum() > 0) {
                    courseHolder.homeworkNum.setVisibility(View.VISIBLE);
                    courseHolder.homeworkNum.setText(String.valueOf(course.getHomeWorkNum()));
                }

                if (course.getDiscussNum() > 0) {
                    courseHolder.discussNum.setVisibility(View.VISIBLE);
                    courseHolder.discussNum.setText(String.valueOf(course.getDiscussNum()));
                }

                if (course.getActivityNum() > 0) {
                    courseHolder.activityNum.setVisibility(View.VISIBLE);
                    courseHolder.activityNum.setText(String.valueOf(course.getActivityNum()));
                }

                initDownState(courseHolder, course);
                break;
        }
    }

    /**
     * Only forwards to initClickListener.
     */
    private void initDownState(CourseHolder holder, CourseInfo info) {
        initClickListener( holder, info);
    }

    /**
     * A fresh listener is made on each bind and captures this row's info, so a reused holder opens
     * the course it currently shows. The tapped area's id is mapped to a detail page button id
     * that is sent as the "page" extra.
     */
    private void initClickListener(CourseHolder holder, final CourseInfo info) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int id = 0;
                switch (v.getId()) {
                    case R.id.is_course_list_btn_textbook_layout:
                        id = R.id.d_c_btn_book;
                        break;
                    case R.id.is_course_list_btn_work_layout:
                        id = R.id.d_c_btn_homework;
                        break;
                    case R.id.is_course_list_btn_activity_layout:
                        id = R.id.d_c_btn_active;
                        break;
                    case R.id.is_course_list_btn_answer_layout:
                        id = R.id.d_c_btn_question;
                        break;
                    // Ids outside the four areas end the trace before returning, so every enter
                    // still has a matching exit.
                    default:
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                }
                Intent intent = new Intent(context, DetailCourseMainActivity.class);
                intent.putExtra("page", id);
                intent.putExtra("course", info);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        holder.book.setOnClickListener(listener);
        holder.homework.setOnClickListener(listener);
        holder.activity.setOnClickListener(listener);
        holder.answer.setOnClickListener(listener);

        holder.book.setClickable(true);
        holder.homework.setClickable(true);
        holder.activity.setClickable(true);
        holder.answer.setClickable(true);
    }

    /**
     * Reads the tag set in setDatas: 1 for a course, 3 for the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getViewType();
    }
}
