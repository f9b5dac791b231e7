/*
 * Lists a book's chapters as a foldable tree and opens a chosen leaf in the reader picked by the
 * book's pack type. A content chapter that isn't downloaded is queued for download first. The book
 * record comes from the flipbook store or, when a course id is given, from the course book store.
 * Chapters come from the database and, if none are stored, from the server once before the tree is
 * built. The activity and its adapter stay registered on the event bus from onCreate to onDestroy,
 * and the activity answers the continue-learning event by finding the book's last page in the same
 * tree.
 */
package com.up366.mobile.flipbook.gjsbook.chapter;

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
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.event_bus.BookContinueLearn;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.TreeNode;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.mine.logic.account.buystate.BuyStateUtil;
import com.up366.mobile.R;
import com.up366.mobile.common.DownloadHelper;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.flipbook.gjsbook.BookData;
import com.up366.mobile.flipbook.gjsbook.exercise.AnswerActivity;
import com.up366.mobile.flipbook.listenbook.exercise.ExerciseActivity;
import com.up366.mobile.flipbook.speech.pages.SpeechAnswerActivity;
import com.up366.mobile.flipbook.utils.InChapterUpdateBookHelper;

import java.util.List;

/**
 * A book's catalog: its cover, price and last place under a header, then the chapter tree.
 * Tapping a chapter with sub chapters folds it; tapping a leaf opens its pages in the book's own
 * reader (pack type 1 listening, 3 speech, else the answer pages), or queues its download first;
 * "继续学习" opens the page last studied. The caller passes "bookData".
 */
@ContentView(R.layout.gjs_chapter_activity)
public class GjsChapterActivity extends BaseActivity {
    @ViewInject(R.id.gjs_chapter_title_text)
    private TextView titleText;
    @ViewInject(R.id.gjs_chapter_list)
    private RecyclerView recyclerView;

    private BookData bookData;
    private BookInfo book;
    /**
     * One tree, filled in place by initBookChapterStructureV2 and read both by the adapter and by
     * onEventMainThread.
     */
    private final TreeBookChapter bookChapter = new TreeBookChapter(false);
    private GjsChapterAdapter adapter;
    private InChapterUpdateBookHelper updateBookHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        EventBusUtils.register(this);
        bookData = (BookData) getIntent().getSerializableExtra("bookData");
        adapter = new GjsChapterAdapter(this);
        // The adapter receives bus events itself, and onDestroy unregisters it before the
        // activity.
        EventBusUtils.register(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerCommonAdpter.OnItemClickListener<TreeNode<CatalogPage>>() {
            @Override
            public void onClick(View view, TreeNode<CatalogPage> node, int position) {
                onChapterClick(node, position);
            }
        });
        updateBookHelper = new InChapterUpdateBookHelper(this);
        // A courseId of -1 selects the flipbook store, keyed by book id alone. Any other value
        // looks the book up within that course.
        book = bookData.courseId == -1
                ? ContextMgr.getService(IGJSFlipbookMgr.class).getOneBookByBookIdFromDB(bookData.bookId)
                : ContextMgr.getService(ICourseBookMgr.class).getCourseBookFromDB(bookData.courseId, bookData.bookId);
        // Every later step reads book, so without it the screen closes here.
        if (book == null) {
            showToastMessage("未发现该书信息...");
            finish();
            return;
        }
        titleText.setText(book.getBookName());
        updateBookHelper.checkCatalogUpdate(book);
        loadChapters();
    }

    /**
     * Builds the chapter tree from the stored chapters, reading them from the server first when
     * none are stored.
     */
    private void loadChapters() {
        showProgressDialog();
        final IGJSFlipbookMgr bookMgr = ContextMgr.getService(IGJSFlipbookMgr.class);
        // With no stored chapters, the list is fetched from the server and loadChapters runs
        // again, which then passes this check. If the fetch succeeds yet stores nothing, the error
        // branch ends it instead of looping.
        if (bookMgr.countChapters(book.getBookId()) < 1) {
            bookMgr.getChaptersFromWebOnlyForJump(book, null, new CommonCallBack<List<ChapterInfo>>() {
                @Override
                public void onResult(int code, String info, List<ChapterInfo> result) {
                    if (code == 0 && bookMgr.countChapters(book.getBookId()) > 0) {
                        loadChapters();
                    } else {
                        dismissProgressDialog();
                        showToastMessage("获取目录失败：" + info);
                    }
                }
            });
            return;
        }
        // The dialog opened at the start stays up until this callback or the error branch closes
        // it. This callback does not check its code.
        bookMgr.initBookChapterStructureV2(book, bookChapter, new CommonCallBack<TreeBookChapter>() {
            @Override
            public void onResult(int code, TreeBookChapter result) {
                dismissProgressDialog();
                adapter.setBook(book, bookChapter);
                adapter.setDatas(bookChapter.getChapterList());
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(adapter);
        EventBusUtils.unregister(this);
        updateBookHelper.onDestory();
        super.onDestroy();
    }

    private void onChapterClick(TreeNode<CatalogPage> node, int position) {
        // Only rows of view type 1 react to taps; any other row type is ignored.
        if (node.getViewType() != 1) {
            return;
        }
        // A node with sub nodes only folds or unfolds, through the adapter.
        if (node.hasSub) {
            adapter.onItemClick(position);
            return;
        }
        CatalogPage page = node.obj;
        ChapterInfo chapter = page.obj;
        // A leaf opens only if it is bought and neither the chapter nor a chapter above it is
        // locked.
        if (!BuyStateUtil.hasBuy(book, chapter) || chapter.isLock() || page.isInLockChapter()) {
            showToastMessage("本章节尚未开放");
            return;
        }
        // A content chapter must be fully downloaded (state 4). Otherwise the tap queues its zip
        // and stops, so a tap after the download finishes opens it.
        if (chapter.isContent() && chapter.getDownState() != 4) {
            DownloadHelper.addToDownload(this, ChapterDownloadInfo.of(chapter));
            return;
        }
        CatalogPage chapterPage = page.getChapterPPage();
        // The chapter id sent is the parent chapter page's id when there is one, else the leaf's
        // own id. The page id is empty for a content chapter. A non-content leaf "c7" under
        // chapter "c2" opens ("c2", "c7"); a content leaf with no parent opens ("c7", "").
        openPage(chapterPage == null ? chapter.getId() : chapterPage.obj.getId(), chapter.isContent() ? "" : chapter.getId());
    }

    private void openPage(String chapterId, String pageId) {
        // Builds a new BookData rather than reusing the incoming one. It copies book, course and
        // origin and sets the chapter and page to open.
        BookData data = new BookData();
        data.bookId = bookData.bookId;
        data.courseId = bookData.courseId;
        data.bookName = book.getBookName();
        data.chapterId = chapterId;
        data.pageId = pageId;
        data.from = bookData.from;
        Intent intent;
        // Pack type 1 opens ExerciseActivity, 3 opens SpeechAnswerActivity, and every other value
        // opens AnswerActivity.
        switch (book.getPackType()) {
            case 1:
                intent = new Intent(this, ExerciseActivity.class);
                break;
            case 3:
                intent = new Intent(this, SpeechAnswerActivity.class);
                break;
            default:
                intent = new Intent(this, AnswerActivity.class);
                break;
        }
        intent.putExtra("bookData", data);
        startActivity(intent);
    }

    @OnClick(R.id.gjs_chapter_title_back)
    public void onClick(View v) {
        finish();
    }

    /**
     * "继续学习": the page of the book last studied.
     */
    public void onEventMainThread(BookContinueLearn e) {
        // With no recorded last page nothing happens. Otherwise pages are searched in order, and
        // the first whose id matches opens, with its parent chapter page's id as the chapter when
        // it has one. No match does nothing.
        if (StringUtils.isEmptyOrNull(book.getPageId())) {
            return;
        }
        for (CatalogPage page : bookChapter.getPages()) {
            if (book.getPageId().equals(page.obj.getId())) {
                CatalogPage chapterPage = page.getChapterPPage();
                openPage(chapterPage == null ? page.obj.getId() : chapterPage.obj.getId(), page.obj.getId());
                return;
            }
        }
    }
}
