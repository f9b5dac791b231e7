/*
 * Runs one exercise session on a single ExerciseData: onCreate reads the handed-over test data,
 * builds the answer card helper and the split pager adapter, registers the activity, helper and
 * adapter on the event bus, and asks the manager for that data type to load the pages. The load
 * callback adds the card as the last page and restores the saved page. The pages report back
 * through ISplitCallActivityBack to save answers, ask for photos or input, and move around. Card
 * events then drive submission through a confirmation and the helper for the data type.
 * afterSubmit puts the shared flags into the submitted and marked state.
 */
package com.up366.mobile.homework.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.event_bus.GotoQuestionEvent;
import com.up366.logic.common.event_bus.NotifityDetailMainActivity;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.course.logic.detail.homework.HwUploadHelper;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.course.logic.detail.homework.IExerciseMgr;
import com.up366.logic.course.logic.detail.similarquestion.ICourseSimilarQueMgr;
import com.up366.logic.errorque.logic.IErrorQueMgr;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.ErrorQueTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.SelfStudyTestData;
import com.up366.logic.homework.SimilarQuestionTestData;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.logic.homework.logic.engine.page.PageData;
import java.util.ArrayList;
import com.up366.logic.homework.logic.engine.page.QuestionDTO;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;
import com.up366.logic.homework.logic.utils.HwFileUtils;
import com.up366.logic.wordnote.logic.IWordNoteMgr;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.common.utils.ErrorQueDialog;
import com.up366.mobile.homework.coursebook.SubmitCourseBook;
import com.up366.mobile.homework.exercise.SelfStudyReportActivity;
import com.up366.mobile.homework.exercise.SimilarQuestionReportActivity;
import com.up366.mobile.homework.exercise.callback.ISplitCallActivityBack;
import com.up366.mobile.homework.exercise.helper.AnswerCardHelperNew;
import com.up366.mobile.homework.exercise.helper.ErrorQueHelper;
import com.up366.mobile.homework.exercise.helper.ErrorQueViewBottomButtonHelper;
import com.up366.mobile.homework.exercise.helper.SimilarQueHelper;
import com.up366.mobile.homework.exercise.helper.TakePhotoHelper;
import com.up366.mobile.homework.exercise.helper.VocabularyHelper;
import com.up366.mobile.homework.exercise.helper.WordNoteHelper;
import com.up366.mobile.homework.exercise.model.VocabularyReportData;
import com.up366.mobile.homework.exercise.viewpager.adapter.SplitPagerAdapter;

import java.util.List;

/**
 * The exercise pages of a homework, a course book's test, similar questions, a self study, the
 * wrong questions to redo or the word notebook: its test data comes through WeakRefUtil
 * ("ExerciseHomeworkActivityTestData") and its model tells which. Each question is a split page
 * (the question above, its small questions below); the last page is the answer card, whose
 * button posts NotifityDetailMainActivity with what to do: submit (with a confirmation), open the
 * report, or close.
 */
@ContentView(R.layout.exercise_homework_activity)
public class ExerciseHomeworkActivity extends BaseActivity implements ISplitCallActivityBack {
    /**
     * Callers put the test data under this key before starting the activity, and onCreate reads it
     * once.
     */
    public static final String TEST_DATA_KEY = "ExerciseHomeworkActivityTestData";

    @ViewInject(R.id.hw_title_text)
    private TextView titleText;
    @ViewInject(R.id.hw_title_index)
    private TextView indexText;
    @ViewInject(R.id.hw_pager)
    private ViewPager pager;
    @ViewInject(R.id.hw_card_root)
    private ViewGroup cardRoot;
    @ViewInject(R.id.hw_loading)
    private View loading;
    @ViewInject(R.id.hw_bottom_layout)
    private ViewGroup bottomLayout;

    /**
     * The runtime class of this object picks the loading path, and each submit flag casts it to
     * the type that flag belongs to.
     */
    private Object testData;
    /**
     * Shared with the pages: answers, current page, timing and the submit and mark flags all live
     * here and are stored with save().
     */
    private ExerciseData d;
    private int model;
    private String name;
    private SplitPagerAdapter adapter;
    private AnswerCardHelperNew cardHelper;
    private List<AnswerCardData> cardList;
    private TakePhotoHelper photoHelper;
    /**
     * Name of a JS function that a page registered. While it is non-empty, back calls that
     * function instead of leaving.
     */
    private String registeredEvent = "";
    /**
     * Only created in the wrong-question model. Elsewhere it stays null and every use checks for
     * that.
     */
    private ErrorQueViewBottomButtonHelper viewTextHelper;

    /**
     * The test data of a downloaded homework of a course: dataType 0 is current homework (model
     * 1), 1 finished homework (model 2); its stored answers are kept.
     */
    public static HomeworkTestData createHomeworkTestData(Homework homework, int dataType) {
        HomeworkTestData testData = new HomeworkTestData();
        testData.homework = homework;
        testData.homeworkId = homework.getHomeworkId();
        testData.homeworkName = homework.getHomeworkName();
        testData.refPaperId = homework.getRefPaperId();
        // Any dataType other than 1 counts as current homework, e.g. 0 or 5 gives
        // MODEL_CUR_HOMEWORK.
        testData.model = dataType == 1 ? HWEngineModel.MODEL_FINISH_HOMEWORK : HWEngineModel.MODEL_CUR_HOMEWORK;
        String exerciseId = ExerciseData.generateExerciseId(homework, testData.model);
        // A record already stored under the id built from the homework and the model is reused, so
        // its answers and page carry over. Only when none exists is a new one made with that id.
        testData.d = ContextMgr.getService(IExerciseMgr.class).findById(ExerciseData.class, exerciseId);
        if (testData.d == null) {
            testData.d = new ExerciseData();
            testData.d.setExerciseId(exerciseId);
        }
        // These flags and paths are set on every call, overriding stored values, so they follow
        // dataType and the homework's present status.
        testData.d.setHasSubmit(dataType == 1 ? ExerciseData.SUBMIT_YES : ExerciseData.SUBMIT_NO);
        testData.d.setPaperXml(FileHelper.getFullPathFile(HwFileUtils.getHomeworkPaperXMLPath(homework.getHomeworkId())));
        testData.d.setStandardXml(FileHelper.getFullPathFile(HwFileUtils.getHomeworkStandardAnswerXMLPath(homework.getHomeworkId())));
        testData.d.setResourceDir(HwFileUtils.getHomeworkPaperDir(homework.getHomeworkId()));
        testData.d.setHasMark(homework.getStatus() == Homework.HAS_MARK ? ExerciseData.MARK_YES : ExerciseData.MARK_NO);
        return testData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // This is null when nothing was put under the key; readTestData then returns false.
        testData = WeakRefUtil.get(TEST_DATA_KEY);
        if (!readTestData()) {
            showToastMessage("没有找到要做的题目");
            finish();
            // Returning before any helper is built or any bus registration is made is why
            // onDestroy checks adapter for null.
            return;
        }
        titleText.setText(name);
        photoHelper = new TakePhotoHelper(this);
        cardHelper = new AnswerCardHelperNew(this, cardRoot, model);
        // The card learns the submit and mark state before the pages load, so it draws in the
        // right state from the start.
        cardHelper.setHasSubmit(d.hasSubmit());
        cardHelper.setHasMarked(d.hasMarked());
        cardHelper.setCardViewShowInPager(true);
        adapter = new SplitPagerAdapter(this);
        adapter.setCallActivityBack(this);
        // Handing the card view to the adapter is what lets the card show as a pager page.
        adapter.setAnswerCardViewInPager(cardHelper.getAnswerCardViewInpager());
        if (model == HWEngineModel.MODEL_ERROR_QUE) {
            viewTextHelper = new ErrorQueViewBottomButtonHelper(bottomLayout);
            viewTextHelper.setHasSubmit(d.hasSubmit());
        }
        // All three receive bus events: the activity for navigation and card actions, the others
        // for their own. onDestroy unregisters them in the same set.
        EventBusUtils.register(this);
        EventBusUtils.register(cardHelper);
        EventBusUtils.register(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setCurPosition(position);
                // The position is stored in the exercise data, so reopening returns to this page
                // once showPages clamps it.
                d.setCurPage(position);
                showIndex(position);
                showViewText(position);
            }
        });
        // The start time is set only the first time an unsubmitted exercise is opened, so
        // reopening keeps the original start.
        if (!d.hasSubmit() && d.getStartTime() == 0) {
            d.startExercise();
        }
        loadPages();
    }

    /**
     * Takes the model, the exercise data and the title from whichever test data was handed over.
     */
    private boolean readTestData() {
        // Returns false when testData is null or none of these types, since d then stays null, or
        // when the matched data carries no exercise data.
        if (testData instanceof HomeworkTestData) {
            HomeworkTestData t = (HomeworkTestData) testData;
            model = t.model;
            d = t.d;
            name = t.homeworkName;
        } else if (testData instanceof SimilarQuestionTestData) {
            model = ((SimilarQuestionTestData) testData).model;
            d = ((SimilarQuestionTestData) testData).d;
            name = "相似题";
        } else if (testData instanceof SelfStudyTestData) {
            model = ((SelfStudyTestData) testData).model;
            d = ((SelfStudyTestData) testData).d;
            name = "自主巩固";
        } else if (testData instanceof ErrorQueTestData) {
            ErrorQueTestData t = (ErrorQueTestData) testData;
            model = t.model;
            d = t.d;
            name = t.bookName;
        } else if (testData instanceof CourseBookTestData) {
            CourseBookTestData t = (CourseBookTestData) testData;
            model = t.model;
            d = t.d;
            name = t.title;
        }
        return d != null;
    }

    private final IDetailCallBack detailCallBack = new IDetailCallBack() {
        @Override
        public void showPages(List<PageData> pages) {
            // The answer card is the last page: a page whose question is of type 9999, which the
            // pager shows as the card.
            BaseQuestion card = new BaseQuestion() {
            };
            // Type 9999 marks the card page. The card BaseQuestion needs no content of its own,
            // and its page index is the count before it is added.
            card.setQuestionType(9999);
            pages.add(new PageData(pages.size(), new QuestionDTO(card, null, null, null), new ArrayList<QuestionDTO>()));
            adapter.setPagerDatas(pages);
            pager.setAdapter(adapter);
            // Clamps the saved page into range. With 5 question pages plus the card (6 pages), a
            // saved 7 becomes 5, the card, and a saved -1 becomes 0.
            int page = Math.min(Math.max(d.getCurPage(), 0), pages.size() - 1);
            pager.setCurrentItem(page, false);
            showIndex(page);
            // If the adapter is not loaded yet, the loading view stays until hideLoading is called
            // through ISplitCallActivityBack.
            if (adapter.isPageLoaded()) {
                hideLoading();
            }
        }

        @Override
        public void initAnswerSheet(List<AnswerCardData> cards) {
            // Kept so that getCardDataList can give it to the pages and afterSubmit can redraw the
            // card with it.
            cardList = cards;
            cardHelper.setAnswerCardData(cards);
        }
    };

    private void loadPages() {
        if (testData instanceof HomeworkTestData) {
            final HomeworkTestData t = (HomeworkTestData) testData;
            if (model == HWEngineModel.MODEL_FINISH_HOMEWORK) {
                // Finished homework fetches its stored answers first, and loads the pages in the
                // callback whatever code comes back.
                ContextMgr.getService(IExerciseMgr.class).getFinishedHomeworkAnswer(t, new CommonCallBack<String>() {
                    @Override
                    public void onResult(int code, String info) {
                        ContextMgr.getService(ICourseHomeMgr.class).loadPages(t, detailCallBack);
                    }
                });
            } else {
                // Current homework reports the test start before loading.
                ContextMgr.getService(ICourseHomeMgr.class).onTestStart(t.homework);
                ContextMgr.getService(ICourseHomeMgr.class).loadPages(t, detailCallBack);
            }
        } else if (testData instanceof CourseBookTestData) {
            ContextMgr.getService(ICourseBookMgr.class).loadPages((CourseBookTestData) testData, detailCallBack);
        } else if (model == HWEngineModel.MODEL_WORD_NOTE) {
            ContextMgr.getService(IWordNoteMgr.class).loadPages(d, detailCallBack);
        } else if (testData instanceof ErrorQueTestData) {
            ContextMgr.getService(IErrorQueMgr.class).loadPages(d, detailCallBack);
        } else {
            // Everything left, the similar-question and self-study data, loads through the
            // similar-question manager.
            ContextMgr.getService(ICourseSimilarQueMgr.class).loadPages(d, detailCallBack);
        }
    }

    /**
     * After a wrong-question redo is submitted, a listening question offers its text below (the
     * answer card, with no text, hides it).
     */
    private void showViewText(int position) {
        // Only in the wrong-question model, and only for a position inside the pager.
        if (viewTextHelper != null && position < adapter.getCount()) {
            viewTextHelper.setAttachmentData(d.getResourceDir(), adapter.getDataList(), position);
        }
    }

    private void showIndex(int position) {
        // Position 2 of 6 pages (card included) shows "3/6". Before any pages exist it shows
        // nothing.
        indexText.setText(adapter.getCount() == 0 ? "" : (position + 1) + "/" + adapter.getCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clock is paused while the activity is hidden, and resumed here only if it really was
        // paused.
        if (d != null && d.hasPause()) {
            d.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Submitted exercises are not paused, so their times stay as they were at submission.
        if (d != null && !d.hasSubmit()) {
            d.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // A non-null adapter means onCreate got past readTestData and made the registrations, so
        // only then are they undone.
        if (adapter != null) {
            EventBusUtils.unregister(this);
            EventBusUtils.unregister(cardHelper);
            EventBusUtils.unregister(adapter);
            adapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the helper that getPicture uses can finish its photo request.
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: an open card is closed first, then a JS handler registered by
        // a page is called, and only then is the activity left.
        if (cardHelper != null && cardHelper.isShow()) {
            cardHelper.handleAnswerCardBtnClick(cardRoot);
            return;
        }
        if (!StringUtils.isEmptyOrNull(registeredEvent)) {
            adapter.callTopJSMethod(registeredEvent + "()");
            return;
        }
        // Unsubmitted work is saved so the answers and the current page survive leaving.
        if (!d.hasSubmit()) {
            d.save();
        }
        super.onBackPressed();
    }

    @OnClick({R.id.hw_title_back, R.id.hw_title_card})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hw_title_back:
                onBackPressed();
                break;
            case R.id.hw_title_card:
                // The card is always the last page, so this jumps to it.
                if (adapter.getCount() > 0) {
                    pager.setCurrentItem(adapter.getCount() - 1);
                }
                break;
        }
    }

    public void onEventMainThread(GotoQuestionEvent e) {
        // A question index outside the pager is ignored. A negative small index is clamped to the
        // first small question.
        if (e.getBigPos() >= 0 && e.getBigPos() < adapter.getCount()) {
            pager.setCurrentItem(e.getBigPos());
            adapter.setSplitSmallPageNo(e.getBigPos(), Math.max(e.getSmallPos(), 0));
        }
    }

    /**
     * What the answer card, the reports and the finish pages ask for.
     */
    public void onEventMainThread(NotifityDetailMainActivity e) {
        switch (e.getFlag()) {
            case NotifityDetailMainActivity.FLAG_NOTIFITY_FINISHED:
            case NotifityDetailMainActivity.FLAG_SELF_STUDY_NEW:
            case NotifityDetailMainActivity.FLAG_SIMILAR_QUESTION_NEW:
                finish();
                break;
            case NotifityDetailMainActivity.FLAG_SUBMIT_HOME_WORK:
                // Like every submit flag below, this one casts testData to the type it belongs to,
                // so it must only arrive while that type of test is open. Each submission runs
                // only after confirmation.
                confirm(((HomeworkTestData) testData).getTip(model, cardHelper.getNoAnswerNum()), new Runnable() {
                    @Override
                    public void run() {
                        submitHomework();
                    }
                });
                break;
            case NotifityDetailMainActivity.FLAG_SUBMIT_COURSE_BOOK:
                final SubmitCourseBook submitCourseBook = new SubmitCourseBook();
                confirm(submitCourseBook.getTip(model, cardHelper.getNoAnswerNum()), new Runnable() {
                    @Override
                    public void run() {
                        submitCourseBook.submit((CourseBookTestData) testData, new CommonCallBack() {
                            @Override
                            public void onResult(int code) {
                                afterSubmit();
                            }
                        });
                    }
                });
                break;
            case NotifityDetailMainActivity.FLAG_SUBMIT_SIMILAR_QUESTION:
                confirm(((SimilarQuestionTestData) testData).getTip(cardHelper.getNoAnswerNum()), new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                        new SimilarQueHelper().submit((SimilarQuestionTestData) testData, reportAfterSubmit(SimilarQuestionReportActivity.class, "testDataForSimilarQuestionReport"));
                    }
                });
                break;
            case NotifityDetailMainActivity.FLAG_SUBMIT_SELF_STUDY:
                confirm(((SelfStudyTestData) testData).getTip(cardHelper.getNoAnswerNum()), new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                        ((SelfStudyTestData) testData).d.setHasSubmit(1);
                        new SimilarQueHelper().submit((SelfStudyTestData) testData, reportAfterSubmit(SelfStudyReportActivity.class, "testDataForSelfStudyReport"));
                    }
                });
                break;
            case NotifityDetailMainActivity.FLAG_VIEW_SIMILAR_QUESTION_REPORT:
                openReport(SimilarQuestionReportActivity.class, "testDataForSimilarQuestionReport");
                break;
            case NotifityDetailMainActivity.FLAG_VIEW_SELF_STUDY_REPORT:
                openReport(SelfStudyReportActivity.class, "testDataForSelfStudyReport");
                break;
            case NotifityDetailMainActivity.FLAG_ERROR_QUE:
            case NotifityDetailMainActivity.FLAG_WORD_NOTE:
                submitErrorQue();
                break;
            case NotifityDetailMainActivity.FLAG_SUBMIT_TEST_CHAPTER:
                // A chapter test uses the course book's tip. VocabularyHelper marks the answers
                // from the pages' data, then the card is updated and the score shown.
                confirm(new SubmitCourseBook().getTip(model, cardHelper.getNoAnswerNum()), new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog();
                        new VocabularyHelper().submitResult((CourseBookTestData) testData, adapter.getDataList(), new CommonCallBack<VocabularyReportData>() {
                            @Override
                            public void onResult(int code, VocabularyReportData result) {
                                dismissProgressDialog();
                                afterSubmit();
                                showScore();
                            }
                        });
                    }
                });
                break;
            // Report flags just show the score dialog here, without leaving the page.
            case NotifityDetailMainActivity.FLAG_VIEW_HOME_WORK_REPORT:
            case NotifityDetailMainActivity.FLAG_VIEW_COURSE_BOOK_REPORT:
            case NotifityDetailMainActivity.FLAG_VIEW_TEST_REPORT:
            case NotifityDetailMainActivity.FLAG_ERROR_QUE_REPORT:
            case NotifityDetailMainActivity.FLAG_WORD_NOTE_REPORT:
                showScore();
                break;
            default:
                break;
        }
    }

    private void confirm(CharSequence tip, final Runnable onSure) {
        new AlertDialog.Builder(this).setMessage(tip)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action runs only on confirm; cancel just closes the dialog.
                        onSure.run();
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void submitHomework() {
        // The submitted state is stored locally before the upload starts. The activity then closes
        // without waiting for the upload.
        d.setHasSubmit(ExerciseData.SUBMIT_YES);
        d.setSubmitTime();
        d.save();
        new HwUploadHelper().submitToServer((HomeworkTestData) testData, HwUploadHelper.SUBMIT_FROM_USER);
        showToastMessage("作业已提交");
        finish();
    }

    private void afterSubmit() {
        // Sets d, the card and the text helper to submitted and marked, then sets the card data
        // again so the card redraws with results.
        d.setHasSubmit(ExerciseData.SUBMIT_YES);
        d.setHasMark(ExerciseData.MARK_YES);
        cardHelper.setHasSubmit(true);
        cardHelper.setHasMarked(true);
        if (viewTextHelper != null) {
            viewTextHelper.setHasSubmit(true);
            // The current page's text offer is refreshed, since it appears only after submission.
            showViewText(pager.getCurrentItem());
        }
        if (cardList != null) {
            cardHelper.setAnswerCardData(cardList);
        }
        // Tells the page shown in the pager to redraw for the new state.
        adapter.callTopJSMethod("onEnterPage()");
    }

    /**
     * Shared by the similar-question and self-study submissions: it closes the progress dialog,
     * updates the state, saves self-study data, then opens the report.
     */
    private CommonCallBack<String> reportAfterSubmit(final Class<?> report, final String key) {
        return new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String info) {
                dismissProgressDialog();
                afterSubmit();
                if (testData instanceof SelfStudyTestData) {
                    ((SelfStudyTestData) testData).save();
                }
                openReport(report, key);
            }
        };
    }

    private void openReport(Class<?> report, String key) {
        // The report activity reads the test data back from WeakRefUtil under this key.
        WeakRefUtil.put(key, testData);
        startActivity(new Intent(this, report));
    }

    private void submitErrorQue() {
        final ErrorQueTestData t = (ErrorQueTestData) testData;
        final ErrorQueDialog dialog = new ErrorQueDialog(this);
        // After the dialog is confirmed, the word-note or wrong-question helper marks the answers,
        // and only then does the marked callback run the follow-up.
        dialog.showSubmitDialog(t.getTip(cardHelper.getNoAnswerNum()), new CommonCallBack<String>() {
            @Override
            public void onResult(int code) {
                dialog.dismiss();
                showProgressDialog();
                CommonCallBack<String> marked = new CommonCallBack<String>() {
                    @Override
                    public void onResult(int code, String info) {
                        dismissProgressDialog();
                        afterSubmit();
                        if (model == HWEngineModel.MODEL_WORD_NOTE) {
                            // For the word notebook, the ids answered right go to the word-note
                            // manager.
                            ContextMgr.getService(IWordNoteMgr.class).getWordToSubmit(t.rightQusIds, new CommonCallBack<String>());
                        } else {
                            // Wrong questions are saved locally before they are sent to the
                            // wrong-question manager.
                            t.save();
                            ContextMgr.getService(IErrorQueMgr.class).submitErrorQues(t);
                        }
                        showScore();
                    }
                };
                if (model == HWEngineModel.MODEL_WORD_NOTE) {
                    new WordNoteHelper().submit(t, marked);
                } else {
                    new ErrorQueHelper().submit(t, marked);
                }
            }
        });
    }

    private void showScore() {
        // Marked work shows the question count, right count and score. Otherwise it shows a
        // waiting-for-the-teacher note.
        String message = d.hasMarked()
                ? "共" + d.getQuestionNum() + "题，答对" + d.getRightNum() + "题，得分" + d.getScore()
                : "已提交，等待老师批改";
        new AlertDialog.Builder(this).setTitle("成绩").setMessage(message).setPositiveButton("确定", null).show();
    }

    // ISplitCallActivityBack

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getPageState() {
        // Bit flags: 2 for submitted and 4 for marked, so submitted and marked gives 6, submitted
        // only gives 2, and neither gives 0.
        return (d.hasSubmit() ? 2 : 0) | (d.hasMarked() ? 4 : 0);
    }

    @Override
    public List<AnswerCardData> getCardDataList() {
        return cardList;
    }

    @Override
    public boolean getHasSubmit() {
        return d.hasSubmit();
    }

    @Override
    public ExerciseData getExerciseData() {
        return d;
    }

    @Override
    public void gotoByQuestionNo(String questionNo) {
        cardHelper.gotoPageByQuestionNo(questionNo);
    }

    @Override
    public void updateSelectAnswerCardItem(int idx, int smallPos) {
        cardHelper.updateSelectAnswerCardItem(idx, smallPos);
    }

    @Override
    public void handleViewPagerBySubPage(int smIdx, int totalSubNum) {
        // E.g. page 3 of 10 on its second small question of four shows "3/10 (2/4)".
        indexText.setText((pager.getCurrentItem() + 1) + "/" + adapter.getCount() + " (" + smIdx + "/" + totalSubNum + ")");
    }

    @Override
    public void saveAnswer(String qid, String fr, String newValue) {
        // Each answer is stored at once, so nothing is lost if the activity is killed.
        d.saveAnswer(qid, fr, newValue);
        d.save();
    }

    @Override
    public void getPicture(final String urlKey, String tempfile, int type) {
        // The photo is named after urlKey in the image cache. The page is called back only on code
        // 0, with the key and the path.
        photoHelper.getPhoto(FileHelper.getImgCacheDir() + urlKey + ".jpg", new CommonCallBack<String>() {
            @Override
            public void onResult(int code, String path) {
                if (code == 0) {
                    adapter.callTopJSMethod("onPhotoCallBack('" + urlKey + "','" + path + "')");
                }
            }
        });
    }

    @Override
    public void registerEvent(String eventType) {
        // Null clears the handler, so back returns to its normal behaviour.
        registeredEvent = eventType == null ? "" : eventType;
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public String getHomeworkName() {
        return name;
    }

    @Override
    public void showInput(final String title, String inputDesc, String mark, String inputType, int maxlength) {
        final EditText edit = new EditText(this);
        edit.setText(mark);
        // A maxlength of 0 or less leaves the input unlimited.
        if (maxlength > 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        }
        new AlertDialog.Builder(this).setTitle(inputDesc).setMessage(inputType).setView(edit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Escapes the text for a single-quoted JS string, backslashes first so the
                        // escapes added later are not doubled. E.g. it's becomes it\'s and a line
                        // break becomes \n.
                        String text = edit.getText().toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                        adapter.callTopJSMethod("onInputCallBack('" + title + "','" + text + "')");
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public int getModel() {
        return model;
    }

    @Override
    public void setSplitViewRatio(float ratio) {
        adapter.setSplitViewRatio(ratio);
    }
}
