/*
 * Shows one subject's wrong-question statistics and knowledge points, or a class ranking, in a
 * single list, and starts a redo exercise of those questions. Both tabs share one RecyclerView,
 * and its adapter is swapped on each tab change. The detail data is reloaded on every resume, the
 * ranking each time its tab is chosen. Each load chains two IErrorQueMgr calls, the second made
 * only after the first succeeds. The redo fetch fills a test record that reaches
 * ExerciseHomeworkActivity through WeakRefUtil rather than the Intent.
 */
package com.up366.mobile.errorque.errorquedetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.errorque.logic.IErrorQueMgr;
import com.up366.logic.errorque.model.ErrorQueBaseInfo;
import com.up366.logic.errorque.model.ErrorQueKnowledgeData;
import com.up366.logic.errorque.model.ErrorQueCourseInfo;
import com.up366.logic.errorque.model.ErrorQueRankData;
import com.up366.logic.errorque.model.ErrorQueStatData;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.homework.ErrorQueTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.errorque.rank.ErrorRankListAdapter;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;

import java.util.List;

/**
 * A subject's wrong questions ("subject", and "bookId" to keep to one book): how many remain and
 * have been mastered, the knowledge points they are of, and the class's ranking; "消灭错题" fetches
 * a set of them to redo, marked on the phone.
 */
@ContentView(R.layout.error_que_detail_activity)
public class ErrorQueDetailActivity extends BaseActivity {
    @ViewInject(R.id.error_que_detail_title_text)
    private TextView titleText;
    @ViewInject(R.id.error_que_detail_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.error_que_detail_tab_detail)
    private View tabDetail;
    @ViewInject(R.id.error_que_detail_tab_rank)
    private View tabRank;

    /**
     * Required Intent extra: onCreate calls getSubjectName on it straight away, so a missing
     * "subject" throws there.
     */
    private ErrorQueSubjectData subject;
    private String bookId;
    private ErrorQueDetailAdapter detailAdapter;
    private ErrorRankListAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        subject = (ErrorQueSubjectData) getIntent().getSerializableExtra("subject");
        bookId = getIntent().getStringExtra("bookId");
        titleText.setText(subject.getSubjectName());
        detailAdapter = new ErrorQueDetailAdapter(this);
        rankAdapter = new ErrorRankListAdapter(this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts on the detail tab, and the ranking is not fetched until its tab is chosen. The
        // detail data arrives from onResume, which follows onCreate.
        showTab(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the front, including from the exercise started by
        // killErrorQue, so the statistics are fetched again after that exercise.
        loadDetail();
    }

    /**
     * Each adapter keeps its own data. Switching back to details shows what the last onResume
     * loaded without a new request, while the rank tab refetches every time.
     */
    private void showTab(boolean detail) {
        tabDetail.setSelected(detail);
        tabRank.setSelected(!detail);
        recyclerView.setAdapter(detail ? detailAdapter : rankAdapter);
        if (!detail) {
            loadRank();
        }
    }

    /**
     * The class ranking of the first course of the subject's wrong questions (the courses the
     * wrong notebook names for the subject).
     */
    private void loadRank() {
        final IErrorQueMgr errorQueMgr = ContextMgr.getService(IErrorQueMgr.class);
        errorQueMgr.getCourseListOfStudent(subject, new CommonCallBack<List<ErrorQueCourseInfo>>() {
            @Override
            public void onResult(int code, String info, List<ErrorQueCourseInfo> courses) {
                // Two kinds of failure end here. A non-zero code toasts the server's info, and a
                // success with a null or empty list toasts that no class was joined. In every case
                // the rank list is emptied.
                if (code != 0 || courses == null || courses.isEmpty()) {
                    showToastMessage(code != 0 ? "获取班级失败：" + info : "还没有加入班级");
                    rankAdapter.setDatas(null);
                    return;
                }
                // Only the first course returned is ranked, and its numeric id is sent as a
                // string.
                errorQueMgr.getWrongNoteRankList(String.valueOf(courses.get(0).getCourseId()), new CommonCallBack<List<ErrorQueRankData>>() {
                    @Override
                    public void onResult(int code, String info, List<ErrorQueRankData> result) {
                        if (code != 0) {
                            showToastMessage("获取排名失败：" + info);
                        }
                        // The result goes to the adapter even after a failure, replacing whatever
                        // ranking was shown.
                        rankAdapter.setDatas(result);
                    }
                });
            }
        });
    }

    private void loadDetail() {
        final IErrorQueMgr errorQueMgr = ContextMgr.getService(IErrorQueMgr.class);
        errorQueMgr.getSubjectStatOfStudent(subject, bookId, new CommonCallBack<ErrorQueStatData>() {
            @Override
            public void onResult(int code, String info, ErrorQueStatData stat) {
                // On failure nothing changes and the knowledge list is not requested, so the
                // previous figures stay on screen.
                if (code != 0 || stat == null) {
                    showToastMessage("获取错题统计失败：" + info);
                    return;
                }
                // The statistics reach the adapter before the knowledge points are requested.
                detailAdapter.setSubjectData(stat);
                errorQueMgr.getKnowledgeListOfStudent(subject, bookId, new CommonCallBack<List<ErrorQueKnowledgeData>>() {
                    @Override
                    public void onResult(int code, String info, List<ErrorQueKnowledgeData> result) {
                        // The code of this second call is not checked. Its result replaces the
                        // list, and then the whole list is redrawn.
                        detailAdapter.setDatas(result);
                        detailAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Fetches a set of the subject's wrong questions and redoes them as an exercise.
     */
    private void killErrorQue() {
        // The record is built before the request and completed in the callback, which reaches it
        // through this final local.
        final ErrorQueTestData testData = new ErrorQueTestData();
        testData.subject = subject;
        testData.bookId = bookId;
        testData.bookName = subject.getSubjectName();
        testData.model = HWEngineModel.MODEL_ERROR_QUE;
        // The callback closes this dialog first, on success and failure alike.
        showProgressDialog();
        ContextMgr.getService(IErrorQueMgr.class).getQuestionsToKill(testData, new CommonCallBack<ErrorQueBaseInfo>() {
            @Override
            public void onResult(int code, String info, ErrorQueBaseInfo paper) {
                dismissProgressDialog();
                if (code != 0 || paper == null) {
                    showToastMessage("获取错题失败：" + info);
                    return;
                }
                testData.d = new ExerciseData();
                // The exercise id comes from the subject id and the error-question model. The
                // paper, answer key and resource folder all come from the fetched paper.
                testData.d.setExerciseId(ExerciseData.generateExerciseId(subject.getSubjectId(), testData.model));
                testData.d.setHasSubmit(ExerciseData.SUBMIT_NO);
                testData.d.setPaperXml(paper.getPaperData());
                testData.d.setStandardXml(paper.getAnswerData());
                testData.d.setResourceDir(paper.getPathPrefix());
                // The record travels through WeakRefUtil under
                // ExerciseHomeworkActivity.TEST_DATA_KEY, and the Intent carries no extras.
                WeakRefUtil.put(ExerciseHomeworkActivity.TEST_DATA_KEY, testData);
                startActivity(new Intent(ErrorQueDetailActivity.this, ExerciseHomeworkActivity.class));
            }
        });
    }

    @OnClick({R.id.error_que_detail_title_back, R.id.error_que_detail_tab_detail, R.id.error_que_detail_tab_rank,
            R.id.error_que_detail_kill})
    public void onClick(View v) {
        // One handler serves the four annotated views. The tabs only change the selected state and
        // the adapter, while the kill button starts a fetch.
        switch (v.getId()) {
            case R.id.error_que_detail_title_back:
                finish();
                break;
            case R.id.error_que_detail_tab_detail:
                showTab(true);
                break;
            case R.id.error_que_detail_tab_rank:
                showTab(false);
                break;
            case R.id.error_que_detail_kill:
                killErrorQue();
                break;
        }
    }
}
