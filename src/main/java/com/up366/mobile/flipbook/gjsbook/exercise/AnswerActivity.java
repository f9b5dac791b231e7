/*
 * Hosts a book's answer pages in a ViewPager and tracks which page is current, so lifecycle, back
 * and download events reach only that page. Each page's script interface is kept in the adapter's
 * position map. Pages opened on top are fragments kept in a stack. Back closes the input box
 * first, then the top fragment, then the screen, unless the current page has registered its own
 * back handler. Touches on the pager can be blocked wholly or per direction at a page's request.
 * Similar questions and course homework start as exercises, their test record passed through
 * WeakRefUtil.
 */
package com.up366.mobile.flipbook.gjsbook.exercise;

import com.up366.mobile.flipbook.gjsbook.chapter.ChapterDownloadInfo;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.bus.DownloadEvent;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.homework.ICourseHomeMgr;
import com.up366.logic.course.logic.detail.homework.UrlSimilarQuestionInfo;
import com.up366.logic.course.logic.detail.similarquestion.ICourseSimilarQueMgr;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.HomeworkTestData;
import com.up366.logic.homework.SimilarQuestionTestData;
import com.up366.logic.homework.db.homework.Homework;
import com.up366.mobile.R;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.course.detail.attachment.VideoActivity;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.AnswerPagerAdapter;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerActivityCallJs;
import com.up366.mobile.flipbook.gjsbook.exercise.viewpager.IAnswerJsCallActivity;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;

import java.util.Stack;

/**
 * A book's answer pages ("bookData": the book, and the chapter and page to open), one web page
 * each, swiped through in book order. The pages call back through IAnswerJsCallActivity: the
 * input box, pages opened on top (closed with back), slide locks, similar questions (opened as an
 * exercise of their own), a course's homework, resource videos and the title.
 */
@ContentView(R.layout.answer_activity)
public class AnswerActivity extends BaseActivity implements IAnswerJsCallActivity {
    /**
     * Direction codes a page passes to disableSlideDirection; other values change nothing.
     */
    private static final int SLIDE_LEFT = 1;
    private static final int SLIDE_RIGHT = 2;

    @ViewInject(R.id.answer_title_back)
    private View backBtn;
    @ViewInject(R.id.answer_title_text)
    private TextView titleText;
    @ViewInject(R.id.answer_pager)
    private ViewPager pager;
    @ViewInject(R.id.answer_input_layout)
    private View inputLayout;

    private BookData bookData;
    private TreeBookChapter bookChapter;
    private AnswerPagerAdapter adapter;
    private AnswerInputFragment inputFragment;
    /**
     * Pages opened on top of the pager, newest last; closePage removes them newest first.
     */
    private final Stack<NewPageFragment> newPages = new Stack<NewPageFragment>();
    /**
     * Stays -1 until a page is entered. callJsOf(-1) finds no interface, so lifecycle calls before
     * then do nothing.
     */
    private int currentPage = -1;
    private boolean slideEnabled = true;
    private boolean leftDisabled = false;
    private boolean rightDisabled = false;
    private float downX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        bookData = (BookData) getIntent().getSerializableExtra("bookData");
        inputFragment = (AnswerInputFragment) getSupportFragmentManager().findFragmentById(R.id.answer_input_fragment);
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The start point is recorded before the slide checks. Later moves of the same
                // touch are then measured from it, even while sliding is off.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                }
                if (!slideEnabled) {
                    return true;
                }
                float dx = event.getX() - downX;
                // Returning true consumes the event, so the pager does not scroll. A finger moving
                // from x 300 to 250 gives dx -50, which is blocked when leftDisabled. Moving from
                // 300 to 340 gives dx 40, which is blocked when rightDisabled.
                return (leftDisabled && dx < 0) || (rightDisabled && dx > 0);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                enterPage(position);
            }
        });
        showProgressDialog();
        // The adapter exists only after this callback, so until then callJsOf returns null and
        // page requests find no page.
        new QuestionBookChapterHelper().loadTreeBookChapter(bookData, new CommonCallBack<TreeBookChapter>() {
            @Override
            public void onResult(int code, TreeBookChapter result) {
                dismissProgressDialog();
                if (code != 0 || result == null) {
                    showToastMessage("未找到要打开的页面");
                    finish();
                    return;
                }
                bookChapter = result;
                adapter = new AnswerPagerAdapter(AnswerActivity.this, bookChapter, AnswerActivity.this, bookData);
                pager.setAdapter(adapter);
                // Jumps without animation to the page to open.
                pager.setCurrentItem(bookData.openPage, false);
                // Changing the current item may already have entered the page through the change
                // listener. This check enters it only when that did not happen, such as when
                // opening at the page already selected.
                if (currentPage != bookData.openPage) {
                    enterPage(bookData.openPage);
                }
            }
        });
    }

    /**
     * Returns null before the adapter is set, and for any position whose page has not yet put its
     * interface in the map, since SparseArray returns null for a missing key.
     */
    private IAnswerActivityCallJs callJsOf(int position) {
        return adapter == null ? null : adapter.getMapJs().get(position);
    }

    private void enterPage(final int position) {
        IAnswerActivityCallJs last = callJsOf(currentPage);
        // The old page is paused only when a different page is entered, so entering the same
        // position again does not pause it.
        if (last != null && currentPage != position) {
            last.onPause();
        }
        currentPage = position;
        IAnswerActivityCallJs current = callJsOf(position);
        if (current != null) {
            current.onEnterPage();
        } else {
            // the page's interface comes with its view, a little after the pager shows it
            pager.post(new Runnable() {
                @Override
                public void run() {
                    IAnswerActivityCallJs js = callJsOf(position);
                    // Checking currentPage keeps a page the user has already swiped past from
                    // being entered late.
                    if (js != null && currentPage == position) {
                        js.onEnterPage();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the current page is resumed here, or paused in onPause; other pages in the map are
        // left as they are.
        IAnswerActivityCallJs current = callJsOf(currentPage);
        if (current != null) {
            current.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        IAnswerActivityCallJs current = callJsOf(currentPage);
        if (current != null) {
            current.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        if (adapter != null) {
            SparseArray<IAnswerActivityCallJs> mapJs = adapter.getMapJs();
            // Stops every page interface the adapter holds, not only the current one, after bus
            // delivery has ended.
            for (int i = 0; i < mapJs.size(); i++) {
                mapJs.valueAt(i).onStop();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        IAnswerActivityCallJs current = callJsOf(currentPage);
        // The current page handles back itself only when no page is open on top and it has
        // registered EVT_BACKBTN_CLICK. Otherwise closePage decides.
        if (newPages.isEmpty() && current != null && current.hasRegisterEvent("EVT_BACKBTN_CLICK")) {
            current.callRegisterJsEvent("EVT_BACKBTN_CLICK");
            return;
        }
        closePage();
    }

    @OnClick(R.id.answer_title_back)
    public void onClick(View v) {
        onBackPressed();
    }

    public void onEventMainThread(DownloadEvent e) {
        IAnswerActivityCallJs current = callJsOf(currentPage);
        if (current != null) {
            // Download events reach only the current page.
            current.onDownloadEventNotify(e);
        }
    }

    /**
     * Shows the input box (show true) over the pages, or closes it and hands the text to the page
     * that asked for it.
     */
    public void showInput(boolean show, String label, String text, String tip) {
        if (show) {
            inputLayout.setVisibility(View.VISIBLE);
            // Opening shows the box and fills it with the label, tip and old text, with the pages
            // behind it.
            inputFragment.show(label, tip, text);
            return;
        }
        inputLayout.setVisibility(View.GONE);
        // When closing, text must not be null. It is escaped for a single-quoted script string and
        // passed to the current page together with the label.
        IAnswerActivityCallJs current = callJsOf(currentPage);
        if (current != null) {
            // Backslashes are doubled first, so the backslashes added before quotes and line
            // breaks are not doubled again. With label name, the text a'b becomes
            // onInputCallBack('name','a\'b').
            current.callJsMethod("onInputCallBack('" + label + "','" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "')");
        }
    }

    @Override
    public void showInput(String label, String oldText, String tip) {
        showInput(true, label, oldText, tip);
    }

    @Override
    public void closePage() {
        // Closing goes in this order: the input box if shown; else the screen, when nothing is
        // open on top; else only the newest top page.
        if (inputLayout.getVisibility() == View.VISIBLE) {
            inputLayout.setVisibility(View.GONE);
            return;
        }
        if (newPages.isEmpty()) {
            finish();
            return;
        }
        NewPageFragment top = newPages.pop();
        // The popped page's interface is stopped before its fragment is removed.
        // commitAllowingStateLoss lets the removal commit even after the activity's state has been
        // saved.
        top.jsInterface.getCallJs().onStop();
        getSupportFragmentManager().beginTransaction().remove(top).commitAllowingStateLoss();
    }

    @Override
    public void closeAllPage(String bookId) {
        // The book id is ignored, and the whole screen closes.
        finish();
    }

    @Override
    public void hideBackBtn(boolean v) {
        // INVISIBLE keeps the button's space in the layout.
        backBtn.setVisibility(v ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void openNewPage(String content, CatalogPage page) {
        // The fragment gets the tree, this activity and its page, and starts loading its content
        // before it is added and pushed.
        NewPageFragment fragment = new NewPageFragment();
        fragment.setBookChapter(bookChapter);
        fragment.setCallActivity(this);
        fragment.setPage(page);
        fragment.loadPage(content);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.answer_new_page_layout, fragment);
        ft.commitAllowingStateLoss();
        newPages.push(fragment);
    }

    @Override
    public void redownloadChapater(CatalogPage page) {
        // Only the content chapter above the page is queued. Setting its state to 0 first makes
        // the DownloadInfo built from it carry state 0 instead of the stored one. Without a
        // content parent nothing happens.
        CatalogPage content = page.getContentPPage();
        if (content != null) {
            content.obj.setDownState(0);
            DownloadHelper.addToDownload(this, ChapterDownloadInfo.of(content.obj));
        }
    }

    @Override
    public void similarQuestion(final String questionId, final String questionTitle, final int passed) {
        showProgressDialog();
        // passed is sent as a string and kept as num, and questionTitle is stored as taskId.
        ContextMgr.getService(ICourseSimilarQueMgr.class).getSimilarQuestionList(questionId, bookData.bookId, String.valueOf(passed),
                new CommonCallBack<UrlSimilarQuestionInfo>() {
                    @Override
                    public void onResult(int code, String info, UrlSimilarQuestionInfo result) {
                        dismissProgressDialog();
                        if (code != 0 || result == null) {
                            showToastMessage("获取相似题失败：" + info);
                            return;
                        }
                        SimilarQuestionTestData testData = new SimilarQuestionTestData();
                        testData.model = HWEngineModel.MODEL_SIMILAR_QUESTION;
                        testData.bookId = bookData.bookId;
                        testData.questionId = questionId;
                        testData.taskId = questionTitle;
                        testData.num = passed;
                        testData.d = new ExerciseData();
                        // The exercise id comes from the question id and the similar-question
                        // model. The paper, key, marks, the learner's earlier answers and the
                        // resource folder all come from the reply.
                        testData.d.setExerciseId(ExerciseData.generateExerciseId(questionId, testData.model));
                        testData.d.setHasSubmit(ExerciseData.SUBMIT_NO);
                        testData.d.setPaperXml(result.getPaperData());
                        testData.d.setStandardXml(result.getAnswerData());
                        testData.d.setMarkXml(result.getMarkData());
                        testData.d.setAnswerXml(result.getStuAnswer());
                        testData.d.setResourceDir(result.getPathPrefix());
                        // The record travels through WeakRefUtil under this key, and the Intent
                        // carries no extras.
                        WeakRefUtil.put("ExerciseHomeworkActivityTestData", testData);
                        startActivity(new Intent(AnswerActivity.this, ExerciseHomeworkActivity.class));
                    }
                });
    }

    /**
     * Opens a course homework of the learner's from a book page; it must have been downloaded in
     * its course first.
     */
    @Override
    public void gotoTask(String type, String hwId, int selected) {
        // type and selected are not used. The homework must be stored locally with download state
        // 4; otherwise a toast asks to download it in its course.
        Homework homework = ContextMgr.getService(ICourseHomeMgr.class).findById(hwId);
        if (homework == null || homework.getDownstate() != 4) {
            showToastMessage("请先在课程中下载该作业");
            return;
        }
        HomeworkTestData testData = ExerciseHomeworkActivity.createHomeworkTestData(homework, 0);
        WeakRefUtil.put("ExerciseHomeworkActivityTestData", testData);
        startActivity(new Intent(this, ExerciseHomeworkActivity.class));
    }

    @Override
    public void playResVideo(String id) {
        Intent intent = new Intent(this, VideoActivity.class);
        // The id given by the page is passed as the video source.
        intent.putExtra("video_src", id);
        startActivity(intent);
    }

    @Override
    public void disableSlideDirection(int direction, boolean v) {
        if (direction == SLIDE_LEFT) {
            leftDisabled = v;
        } else if (direction == SLIDE_RIGHT) {
            rightDisabled = v;
        }
    }

    @Override
    public void enadbledSlide(boolean v) {
        slideEnabled = v;
    }

    @Override
    public void gotoNextPage() {
        // Moves only when the adapter exists and the current page is not the last one; with 10
        // pages, index 9 stays put.
        if (adapter != null && pager.getCurrentItem() < adapter.getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    @Override
    public void gotoPrevPage() {
        // Nothing happens on the first page.
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    public TreeBookChapter getTreeBookChapter() {
        // Null until the tree has loaded.
        return bookChapter;
    }

    @Override
    public void onSubmitTask() {
        // Only shows a toast; nothing else changes.
        showToastMessage("提交成功");
    }
}
