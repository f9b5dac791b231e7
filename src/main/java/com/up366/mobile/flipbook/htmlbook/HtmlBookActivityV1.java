/*
 * Hosts a book's web catalog and the web pages opened from it, kept as a stack of
 * HtmlBookFragment. The catalog is at the bottom: openNewPage pushes and hides the page below, and
 * back or closePage pops, finishing the activity only at the catalog. One TreeBookChapter is
 * shared by all fragments. initChapters rebuilds it, fetching from the server when nothing is
 * stored or on pull-down, and hands it to every fragment in the stack. Chapter ids from the pages
 * are looked up in that tree before downloading, deleting or studying.
 */
package com.up366.mobile.flipbook.htmlbook;

import com.up366.mobile.flipbook.gjsbook.chapter.ChapterDownloadInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.WeakRefUtil;
import com.up366.logic.common.event_bus.RefreshFinishTaskNum;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.file.FileHelper;
import com.up366.logic.course.logic.detail.homework.UrlSimilarQuestionInfo;
import com.up366.logic.course.logic.detail.similarquestion.ICourseSimilarQueMgr;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.SelfStudyTestData;
import com.up366.mobile.db.model.mine.Product;
import com.up366.mobile.R;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.errorque.errorquedetail.ErrorQueDetailActivity;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.exercise.AnswerActivity;
import com.up366.mobile.flipbook.listenbook.exercise.ExerciseActivity;
import com.up366.mobile.flipbook.speech.pages.SpeechAnswerActivity;
import com.up366.mobile.flipbook.utils.InChapterUpdateBookHelper;
import com.up366.mobile.homework.homework.ExerciseHomeworkActivity;
import com.up366.mobile.ui.account.buy.BuyActivity;
import com.up366.mobile.wordnote.wordlist.WordNoteListActivity;
import com.ylw.pullrefreshlibrary.PullRefreshLayout;

import java.util.List;
import java.util.Stack;

/**
 * A book whose catalog is a web page of its own ("bookData": the book): the catalog, and the pages
 * it opens on top of it (closed with back), pulled down to read the chapters from the server
 * again. The pages ask it through HtmlBookFragment.ICallActivity to study a chapter in the book's
 * reader, download or delete a chapter, buy the book, practise a knowledge point (self study), take
 * a chapter's test, or open the wrong-question and word notebooks.
 */
@ContentView(R.layout.html_book_activity)
public class HtmlBookActivityV1 extends BaseActivity implements HtmlBookFragment.ICallActivity {
    @ViewInject(R.id.html_book_title_text)
    private TextView titleText;
    @ViewInject(R.id.html_book_refresh)
    private PullRefreshLayout refreshLayout;

    private BookData bookData;
    private BookInfo book;
    /**
     * The same instance goes to every fragment. The callback's result is ignored and this object
     * is handed on, so the code relies on the build filling this instance.
     */
    private final TreeBookChapter bookChapter = new TreeBookChapter(true);
    /**
     * The bottom entry is the catalog and the top entry is the page on screen. Once the catalog is
     * added, the size is at least 1.
     */
    private final Stack<HtmlBookFragment> fragments = new Stack<HtmlBookFragment>();
    private InChapterUpdateBookHelper updateBookHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        bookData = (BookData) getIntent().getSerializableExtra("bookData");
        // A courseId of -1 reads the book through IGJSFlipbookMgr; any other value reads it
        // through ICourseBookMgr for that course.
        book = bookData.courseId == -1
                ? ContextMgr.getService(IGJSFlipbookMgr.class).getOneBookByBookIdFromDB(bookData.bookId)
                : ContextMgr.getService(ICourseBookMgr.class).getCourseBookFromDB(bookData.courseId, bookData.bookId);
        // With no book, the activity finishes before any listener or helper is set up.
        if (book == null) {
            showToastMessage("未发现该书信息...");
            finish();
            return;
        }
        titleText.setText(book.getBookName());
        refreshLayout.setOnPullDownListener(new PullRefreshLayout.OnPullDownListener() {
            @Override
            public void onRefresh() {
                refreshChapters(book.getBookId());
            }
        });
        updateBookHelper = new InChapterUpdateBookHelper(this);
        updateBookHelper.checkCatalogUpdate(book);
        showProgressDialog();
        // The flag is reset before the catalog fragment is created for this book.
        HtmlBookFragment.catalogPageHasLoad = false;
        // The catalog is created only after the chapter tree is built. If that build never calls
        // back, no catalog is added.
        initChapters(false, new Runnable() {
            @Override
            public void run() {
                final HtmlBookFragment catalog = newFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.html_book_content, catalog).commitAllowingStateLoss();
                // the catalog's web view comes with the fragment's view, once the page is shown
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        catalog.loadCatalogPage();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The helper is null when onCreate finished early for a missing book.
        if (updateBookHelper != null) {
            updateBookHelper.onDestory();
        }
        super.onDestroy();
    }

    /**
     * Builds the chapter tree from the stored chapters, reading them from the server first when
     * none are stored (or when fromWeb).
     */
    private void initChapters(final boolean fromWeb, final Runnable then) {
        final IGJSFlipbookMgr bookMgr = ContextMgr.getService(IGJSFlipbookMgr.class);
        // A server fetch is followed by a second call with fromWeb false, which builds the tree
        // from the stored chapters.
        if (fromWeb || bookMgr.countChapters(book.getBookId()) < 1) {
            bookMgr.getChaptersFromWebOnlyForJump(book, null, new CommonCallBack<List<ChapterInfo>>() {
                @Override
                public void onResult(int code, String info, List<ChapterInfo> result) {
                    // If the fetch fails but chapters are already stored, the toast is shown and
                    // the tree is still built from them. If none are stored, the dialog and the
                    // pull-down are closed and then is not run.
                    if (code != 0) {
                        showToastMessage("获取目录失败：" + info);
                        if (bookMgr.countChapters(book.getBookId()) < 1) {
                            dismissProgressDialog();
                            refreshLayout.complete();
                            return;
                        }
                    }
                    initChapters(false, then);
                }
            });
            return;
        }
        bookMgr.initBookChapterStructureV2(book, bookChapter, new CommonCallBack<TreeBookChapter>() {
            @Override
            public void onResult(int code, TreeBookChapter result) {
                dismissProgressDialog();
                // This refreshes the tree in pages already open. On the first call from onCreate
                // the stack is still empty.
                for (HtmlBookFragment fragment : fragments) {
                    fragment.setBookChapter(bookChapter);
                }
                then.run();
            }
        });
    }

    /**
     * The fragment is pushed here, but the caller must still add it to the fragment manager.
     */
    private HtmlBookFragment newFragment() {
        HtmlBookFragment fragment = new HtmlBookFragment();
        fragment.setBookChapter(bookChapter);
        fragment.setiCallActivity(this);
        fragments.push(fragment);
        return fragment;
    }

    /**
     * This is a linear search of the tree's chapters. Unknown ids give null, and the callers then
     * do nothing.
     */
    private ChapterInfo findChapter(String chapterId) {
        for (ChapterInfo chapter : bookChapter.getTreeChapters()) {
            if (chapter.getId().equals(chapterId)) {
                return chapter;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    @OnClick(R.id.html_book_title_back)
    public void onClick(View v) {
        closePage();
    }

    @Override
    public boolean closePage() {
        // With the catalog and two pages open (size 3), one page is popped and true is returned.
        // At the catalog alone, the activity finishes and false is returned.
        if (fragments.size() > 1) {
            hideCurFragment();
            return true;
        }
        finish();
        return false;
    }

    @Override
    public void hideCurFragment() {
        // This guard keeps the catalog from ever being popped.
        if (fragments.size() <= 1) {
            return;
        }
        HtmlBookFragment top = fragments.pop();
        HtmlBookFragment below = fragments.peek();
        getSupportFragmentManager().beginTransaction().remove(top).show(below).commitAllowingStateLoss();
        // The pull-down has to follow the web view now on screen, so it is pointed at the page
        // below.
        refreshLayout.setContentView(below.webView);
        below.onResumeBack();
    }

    @Override
    public void openNewPage(String urlStr) {
        // The current top is read before newFragment, because newFragment pushes and a peek
        // afterwards would return the new page.
        HtmlBookFragment below = fragments.peek();
        HtmlBookFragment fragment = newFragment();
        fragment.loadPage(urlStr);
        getSupportFragmentManager().beginTransaction().hide(below).add(R.id.html_book_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void backToBookshelf() {
        finish();
    }

    @Override
    public void refreshChapters(String bookId) {
        // A pull-down always reads the chapters from the server again. Once the tree is rebuilt,
        // the pull-down is closed and RefreshFinishTaskNum is posted.
        initChapters(true, new Runnable() {
            @Override
            public void run() {
                refreshLayout.complete();
                EventBusUtils.post(new RefreshFinishTaskNum());
            }
        });
    }

    @Override
    public void deleteChapter(String chapterId) {
        ChapterInfo chapter = findChapter(chapterId);
        if (chapter != null) {
            // The chapter's download folder is deleted and its in-memory download state is set to
            // 0.
            FileHelper.deleteDir(ChapterDownloadInfo.of(chapter).getFilePath());
            chapter.setDownState(0);
            EventBusUtils.post(new RefreshFinishTaskNum());
        }
    }

    @Override
    public void study(String chapterId, String pageId) {
        BookData data = new BookData();
        data.bookId = book.getBookId();
        data.bookName = book.getBookName();
        data.courseId = bookData.courseId;
        data.from = bookData.from;
        data.chapterId = chapterId;
        data.pageId = pageId;
        Class<?> reader;
        // Pack type 1 opens ExerciseActivity, pack type 3 opens SpeechAnswerActivity, and any
        // other opens AnswerActivity.
        switch (book.getPackType()) {
            case 1:
                reader = ExerciseActivity.class;
                break;
            case 3:
                reader = SpeechAnswerActivity.class;
                break;
            default:
                reader = AnswerActivity.class;
                break;
        }
        Intent intent = new Intent(this, reader);
        intent.putExtra("bookData", data);
        startActivity(intent);
    }

    @Override
    public void buyBook(int productId) {
        // The product is built from the book's name and price, with spid "9" and the page's
        // product id.
        Product product = new Product();
        product.setSpid("9");
        product.setProductId(productId);
        product.setProduct_name(book.getBookName());
        product.setProduct_price(book.getPrice());
        Intent intent = new Intent(this, BuyActivity.class);
        intent.putExtra("product", product);
        startActivity(intent);
    }

    @Override
    public void dissmissProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    public void jsDownloadChapter(String chapterId) {
        ChapterInfo chapter = findChapter(chapterId);
        if (chapter != null) {
            DownloadHelper.addToDownload(this, ChapterDownloadInfo.of(chapter));
        }
    }

    @Override
    public void setEnable(boolean enable) {
        refreshLayout.setEnable(enable);
    }

    /**
     * Self study of a knowledge point: limit questions of the given difficulty (mode) from the
     * server, done as an exercise of their own. The page's bridge hands on its arguments in the
     * order (stage, subject, knowledge, difficulty, number).
     */
    @Override
    public void trainingMode(final String stage, final String subject, final String knowledge, final String mode, final String limit) {
        showProgressDialog();
        ContextMgr.getService(ICourseSimilarQueMgr.class).getSelfStudyQuestionList(stage, subject, knowledge, mode, book.getBookId(), limit,
                new CommonCallBack<UrlSimilarQuestionInfo>() {
                    @Override
                    public void onResult(int code, String info, UrlSimilarQuestionInfo result) {
                        dismissProgressDialog();
                        if (code != 0 || result == null) {
                            showToastMessage("获取练习题失败：" + info);
                            return;
                        }
                        SelfStudyTestData testData = new SelfStudyTestData();
                        testData.model = HWEngineModel.MODEL_SELF_STUDY;
                        testData.bookId = book.getBookId();
                        testData.stage = stage;
                        testData.subject = subject;
                        testData.knowledgeId = knowledge;
                        testData.difficulty = mode;
                        // A limit of "10" gives 10 questions. A limit that is not a number, such
                        // as "ten", gives 0.
                        try {
                            testData.num = Integer.parseInt(limit);
                        } catch (NumberFormatException e) {
                            testData.num = 0;
                        }
                        testData.d = new ExerciseData();
                        // The exercise id is generated from the knowledge point and the self-study
                        // model.
                        testData.d.setExerciseId(ExerciseData.generateExerciseId(knowledge, testData.model));
                        testData.d.setHasSubmit(ExerciseData.SUBMIT_NO);
                        testData.d.setPaperXml(result.getPaperData());
                        testData.d.setStandardXml(result.getAnswerData());
                        testData.d.setMarkXml(result.getMarkData());
                        testData.d.setAnswerXml(result.getStuAnswer());
                        testData.d.setResourceDir(result.getPathPrefix());
                        // The test data is put under TEST_DATA_KEY before the activity starts,
                        // instead of being passed as an intent extra.
                        WeakRefUtil.put(ExerciseHomeworkActivity.TEST_DATA_KEY, testData);
                        startActivity(new Intent(HtmlBookActivityV1.this, ExerciseHomeworkActivity.class));
                    }
                });
    }

    /**
     * A chapter's test (a vocabulary test), marked on the phone; its score goes back to the
     * catalog page.
     */
    @Override
    public void openTestChapter(String chapterUuid, String chapterName) {
        CourseBookTestData testData = new CourseBookTestData();
        testData.model = HWEngineModel.MODEL_BOOK_TEST_CHAPTER;
        testData.bookId = book.getBookId();
        testData.chapterId = chapterUuid;
        testData.chapterName = chapterName;
        testData.title = chapterName;
        testData.courseId = bookData.courseId;
        testData.stageId = book.getStageId();
        testData.d = new ExerciseData();
        // A chapter uuid of "c1" gives the id MODEL_BOOK_TEST_CHAPTER + "-c1".
        testData.d.setExerciseId(HWEngineModel.MODEL_BOOK_TEST_CHAPTER + "-" + chapterUuid);
        testData.d.setHasSubmit(ExerciseData.SUBMIT_NO);
        WeakRefUtil.put(ExerciseHomeworkActivity.TEST_DATA_KEY, testData);
        startActivity(new Intent(this, ExerciseHomeworkActivity.class));
    }

    @Override
    public void continueStudy(int chapterIndex) {
        List<CatalogChapter> chapters = bookChapter.getChapters();
        // With 5 chapters, index 5 or -1, or a missing list, shows the last-chapter toast. Index 4
        // studies the fifth chapter with an empty pageId.
        if (chapters == null || chapterIndex < 0 || chapterIndex >= chapters.size()) {
            showToastMessage("已经是最后一章了");
            return;
        }
        study(chapters.get(chapterIndex).obj.getId(), "");
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setRange(int start, int end) {
        // The range is kept only on this activity's BookData.
        bookData.pageStart = start;
        bookData.pageEnd = end;
    }

    @Override
    public void openWrongNote() {
        // The book's name is used as the subject name.
        ErrorQueSubjectData subject = new ErrorQueSubjectData();
        subject.setStageId(book.getStageId());
        subject.setSubjectId(book.getSubjectId());
        subject.setSubjectName(book.getBookName());
        Intent intent = new Intent(this, ErrorQueDetailActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("bookId", book.getBookId());
        startActivity(intent);
    }

    @Override
    public void openWordNote() {
        startActivity(new Intent(this, WordNoteListActivity.class));
    }

    @Override
    public void setContentView(WebView webView) {
        // The pull-down follows whichever web view a page hands in here.
        refreshLayout.setContentView(webView);
    }
}
