/*
 * Shows the learner's word notebook in one RecyclerView that swaps between a word adapter and a
 * ranking adapter. All data comes from the IWordNoteMgr service through result callbacks. Words
 * reload on every resume, subject statistics first and then the word list, so the adapter gets
 * both before it redraws. The ranking reloads each time its tab is chosen: the student's courses
 * are fetched, then the ranking of the first course. The practice button fetches a paper, wraps it
 * as word-note exercise data and hands it to the exercise screen through WeakRefUtil.
 */
package com.up366.mobile.wordnote.wordlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.errorque.model.ErrorQueCourseInfo;
import com.up366.logic.errorque.model.ErrorQueRankData;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.homework.ErrorQueTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.wordnote.logic.IWordNoteMgr;
import com.up366.logic.wordnote.model.WordNoteData;
import com.up366.logic.wordnote.model.WordNotePaperInfo;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;
import com.up366.mobile.wordnote.rank.WordRankListAdapter;

import java.util.List;

/**
 * The learner's word notebook: how many words remain and have been learnt, the words themselves
 * (each to hear, with its meaning that can be hidden), and the class's ranking; "记忆生词" fetches
 * a set of the words to practise, marked on the phone.
 */
@ContentView(R.layout.word_note_list_activity)
public class WordNoteListActivity extends BaseActivity {
    /**
     * The same book id goes out with every request here and also seeds the practice exercise's id.
     */
    private static final String ALL_BOOKS = "0";

    @ViewInject(R.id.word_note_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.word_note_tab_words)
    private View tabWords;
    @ViewInject(R.id.word_note_tab_rank)
    private View tabRank;

    private WordNoteListAdapter wordAdapter;
    private WordRankListAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        wordAdapter = new WordNoteListAdapter(this);
        rankAdapter = new WordRankListAdapter(this, 2);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts on the words tab. The list itself fills in onResume.
        showTab(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, not only the first time.
        loadWords();
    }

    private void loadWords() {
        final IWordNoteMgr wordNoteMgr = ContextMgr.getService(IWordNoteMgr.class);
        wordNoteMgr.getSubjectListOfStudent(ALL_BOOKS, new CommonCallBack<List<ErrorQueSubjectData>>() {
            @Override
            public void onResult(int code, String info, List<ErrorQueSubjectData> subjects) {
                // A failed or empty subject answer leaves the old statistics in the adapter, and
                // the word list is still requested.
                if (code == 0 && subjects != null && !subjects.isEmpty()) {
                    wordAdapter.setSubjectData(subjects.get(0));
                }
                // Nested so the word list is fetched only after the subject answer, which keeps
                // the order of the two adapter updates fixed.
                wordNoteMgr.getWordListOfStudent(ALL_BOOKS, new CommonCallBack<List<WordNoteData>>() {
                    @Override
                    public void onResult(int code, String info, List<WordNoteData> words) {
                        // On failure a toast is shown, yet whatever the service returned is still
                        // set into the adapter below.
                        if (code != 0) {
                            showToastMessage("获取生词失败：" + info);
                        }
                        wordAdapter.setDatas(words);
                        wordAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void showTab(boolean words) {
        tabWords.setSelected(words);
        tabRank.setSelected(!words);
        // Both adapters live as long as the screen, so switching tabs keeps the loaded words and
        // only the ranking is fetched again.
        recyclerView.setAdapter(words ? wordAdapter : rankAdapter);
        if (!words) {
            loadRank();
        }
    }

    /** The class ranking of the first course the word notebook's words come from. */
    private void loadRank() {
        final IWordNoteMgr wordNoteMgr = ContextMgr.getService(IWordNoteMgr.class);
        wordNoteMgr.getCourseListOfStudent(new CommonCallBack<List<ErrorQueCourseInfo>>() {
            @Override
            public void onResult(int code, String info, List<ErrorQueCourseInfo> courses) {
                // With no course there is no ranking to ask for. The list is cleared, and the
                // message tells a failed call apart from an empty course list.
                if (code != 0 || courses == null || courses.isEmpty()) {
                    showToastMessage(code != 0 ? "获取班级失败：" + info : "还没有加入班级");
                    rankAdapter.setDatas(null);
                    return;
                }
                // Only the first course's ranking is requested, with its numeric id sent as a
                // string.
                wordNoteMgr.getWordNoteRankList(String.valueOf(courses.get(0).getCourseId()), new CommonCallBack<List<ErrorQueRankData>>() {
                    @Override
                    public void onResult(int code, String info, List<ErrorQueRankData> result) {
                        if (code != 0) {
                            showToastMessage("获取排名失败：" + info);
                        }
                        // Set even on failure, so whatever the service returned replaces the old
                        // ranking.
                        rankAdapter.setDatas(result);
                    }
                });
            }
        });
    }

    /**
     * Fetches a set of the notebook's words and practises them as an exercise.
     */
    private void killWords() {
        showProgressDialog();
        ContextMgr.getService(IWordNoteMgr.class).getWordToKill(ALL_BOOKS, new CommonCallBack<WordNotePaperInfo>() {
            @Override
            public void onResult(int code, String info, WordNotePaperInfo paper) {
                // Dismissed before any check, so the dialog closes on failure and on success
                // alike.
                dismissProgressDialog();
                if (code != 0 || paper == null) {
                    showToastMessage("获取生词练习失败：" + info);
                    return;
                }
                ErrorQueTestData testData = new ErrorQueTestData();
                testData.model = HWEngineModel.MODEL_WORD_NOTE;
                testData.bookId = ALL_BOOKS;
                testData.bookName = "生词本";
                testData.d = new ExerciseData();
                // The exercise id is built from the book id and the word-note model.
                testData.d.setExerciseId(ExerciseData.generateExerciseId(ALL_BOOKS, testData.model));
                testData.d.setHasSubmit(ExerciseData.SUBMIT_NO);
                testData.d.setPaperXml(paper.getPaperData());
                testData.d.setStandardXml(paper.getAnswerData());
                testData.d.setResourceDir(paper.getPathPrefix());
                // The data travels through WeakRefUtil under the exercise screen's key instead of
                // through the intent, so it must be stored before startActivity.
                WeakRefUtil.put(ExerciseHomeworkActivity.TEST_DATA_KEY, testData);
                startActivity(new Intent(WordNoteListActivity.this, ExerciseHomeworkActivity.class));
            }
        });
    }

    @OnClick({R.id.word_note_title_back, R.id.word_note_tab_words, R.id.word_note_tab_rank, R.id.word_note_kill})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_note_title_back:
                finish();
                break;
            case R.id.word_note_tab_words:
                showTab(true);
                break;
            case R.id.word_note_tab_rank:
                showTab(false);
                break;
            case R.id.word_note_kill:
                killWords();
                break;
        }
    }
}
