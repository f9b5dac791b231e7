/*
 * Lists the courses that include a given book, under a header row. Each item's own getViewType
 * picks its holder: 0 gives the header holder and anything else gives a CourseHolder. Only type 1
 * items have data bound. setBookInfo must be called before any type 1 row is bound, because the
 * tip line reads the book's name.
 */
package com.up366.mobile.course.detail.book;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.bitmap.BitmapMgr;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.logic.common.ui.ViewUtil;
import com.up366.logic.course.db.CourseInfo;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.mobile.R;

public class SelectBookCourseAdapter extends RecyclerCommonAdpter<CourseInfo> {
    private BookInfo bookInfo;

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public SelectBookCourseAdapter(Context context) {
        super(context, R.layout.select_book_course_layout);
        headerLayoutId = R.layout.select_book_course_head_layout;
    }

    private class HeadViewHolder extends BaseViewHolder {
        public HeadViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new HeadViewHolder(view);
                break;
            default:
                holder = new CourseHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the data item, so header and course rows can mix in one list.
        return datas.get(position).getViewType();
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder holder, final CourseInfo item, final int position) {
        switch (item.getViewType()) {
            case 1:
                CourseHolder c = (CourseHolder) holder;
                CourseInfo course = item;
                BitmapMgr.display(c.coursePicture, course.getPictureUrl());
                c.courseName.setText(course.getCourseName());
                c.courseTeacher.setText(course.getTeacherName());
                // Strips a leading 《 and a trailing 》 before wrapping the name in them again; for
                // example, "《X》" becomes "X", so the text reads 包含《X》 rather than doubling the
                // brackets.
                c.courseTip.setText("包含《" +bookInfo.getBookName().replaceAll("(^《)|(》$)","") + "》");
                break;
        }
    }

    private class CourseHolder extends BaseViewHolder {
        @ViewInject(R.id.course_name)
        private TextView courseName;// 课程名称

        @ViewInject(R.id.course_teacher)
        private TextView courseTeacher;// 课程教师

        @ViewInject(R.id.course_picture)
        private ImageView coursePicture;// 课程图片

        @ViewInject(R.id.course_tip)
        private TextView courseTip;// 课程提示

        public CourseHolder(View itemView) {
            super(itemView);
            // Every course row gets the shared Z-translation touch feedback.
            itemView.setOnTouchListener(ViewUtil.getTouchTranslationZFeedBack());
        }
    }
}
