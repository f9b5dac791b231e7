/*
 * Each resume asks the question manager to fetch this tab's questions from the web. The list is
 * filled from the database only when a CourseQuestionRefresh event for this tab's data type
 * arrives. The fragment stays on the event bus from onCreate to onDestroy, which is longer than
 * its view exists, so event handling and the database callback both allow for a missing activity
 * or adapter. dataType must be set before the fragment resumes, because it selects the request,
 * the event filter, the database query and the task labels.
 */
package com.up366.mobile.course.detail.question.quelist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.DbTask;
import com.up366.common.utils.EventBusUtils;
import com.up366.logic.common.event_bus.CourseQuestionRefresh;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.ui.RefreshViewLogicUtil;
import com.up366.logic.course.db.question.CourseQuestion;
import com.up366.logic.course.logic.detail.question.ICourseQuestionMgr;
import com.up366.mobile.R;
import com.up366.mobile.course.detail.BaseCourseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a course's questions: all of them (type 0), the learner's own (1) or those put to the
 * learner (2). It asks the server each time it shows and lists what the server stored, one row per
 * question with its subject, its author and its reply count.
 */
public class CourseQuestionListFragment extends BaseCourseFragment {
    @ViewInject(R.id.course_que_list)
    private RecyclerView recyclerView;

    private int dataType = 0;
    private QuestionAdapter adapter;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_que_list_fragment, container, false);
        ViewUtils.inject(this, view);
        adapter = new QuestionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ContextMgr.getService(ICourseQuestionMgr.class).loadCourseQuestionFromWeb(null, 1, String.valueOf(getCourseId()),
                null, null, dataType, RefreshViewLogicUtil.getLabelName("CourseQuestionListFragment" + dataType));
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    private void loadFromDB() {
        final String courseId = String.valueOf(getCourseId());
        // The task name includes the data type, so each tab's database load runs under its own
        // name.
        DbTask.handleSafe(new DbTask.SafeHandle<List<CourseQuestion>>("CourseQuestionListFragment" + dataType) {
            @Override
            public List<CourseQuestion> doInBackground() {
                // Reads this course's questions of this tab's type from the database, off the main
                // thread.
                return ContextMgr.getService(ICourseQuestionMgr.class).getCourseQuestionList(courseId, dataType);
            }

            @Override
            public void onPostExecute(List<CourseQuestion> questions) {
                // The view may be gone, or not yet built, when the read completes; adapter stays
                // null until onCreateView.
                if (adapter != null) {
                    adapter.setDatas(questions);
                }
            }
        });
    }

    public void onEventMainThread(CourseQuestionRefresh e) {
        // Events meant for another tab, or arriving after the fragment has left its activity, are
        // dropped.
        if (e.getAskType() != dataType || getActivity() == null) {
            return;
        }
        // Codes 0 and 100 count as success. Any other code shows a warning, but the list still
        // shows what the database holds.
        if (e.getCode() != 0 && e.getCode() != 100) {
            showToastMessage("刷新失败！" + e.getInfo());
        }
        loadFromDB();
    }

    private class QuestionAdapter extends RecyclerCommonAdpter<CourseQuestion> {
        QuestionAdapter() {
            super(getActivity(), R.layout.course_que_list_fragment_item);
            noDataLayoutId = R.layout.course_que_list_no_question;
        }

        @Override
        public void setDatas(List<CourseQuestion> questions) {
            List<CourseQuestion> list = new ArrayList<CourseQuestion>();
            // A null or empty result becomes one placeholder row, which binds nothing and so shows
            // the no-question layout just as inflated.
            if (questions == null || questions.isEmpty()) {
                CourseQuestion none = new CourseQuestion();
                none.setViewType(TYPE_NODATA);
                list.add(none);
            } else {
                for (CourseQuestion question : questions) {
                    // The view type is set on the question objects themselves; getItemViewType
                    // reads it back to pick the holder.
                    question.setViewType(TYPE_NORMAL);
                }
                list.addAll(questions);
            }
            super.setDatas(list);
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position).getViewType();
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
            // Only normal rows get a QuestionHolder; viewBindData returns early for the
            // placeholder before casting.
            return viewType == TYPE_NODATA ? new BaseViewHolder<CourseQuestion>(view) : new QuestionHolder(view);
        }

        @Override
        public void viewBindData(RecyclerView.ViewHolder viewHolder, CourseQuestion question, int position) {
            if (question.getViewType() != TYPE_NORMAL) {
                return;
            }
            QuestionHolder holder = (QuestionHolder) viewHolder;
            holder.subject.setText(question.getSubject());
            holder.author.setText(question.getRealName());
            holder.replyNum.setText("回复 " + question.getReplyNum());
        }
    }

    private class QuestionHolder extends RecyclerCommonAdpter.BaseViewHolder<CourseQuestion> {
        @ViewInject(R.id.course_que_item_subject)
        TextView subject;
        @ViewInject(R.id.course_que_item_author)
        TextView author;
        @ViewInject(R.id.course_que_item_reply_num)
        TextView replyNum;

        QuestionHolder(View view) {
            super(view);
        }
    }
}
