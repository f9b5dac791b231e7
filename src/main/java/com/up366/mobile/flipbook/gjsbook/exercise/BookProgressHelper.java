/*
 * Records where and how long a user studies a book. setBpi copies the opened catalogue page into
 * the BookInfo record on a background task and saves it through IGJSFlipbookMgr. The
 * study-duration and study-page methods keep counters in preferences under keys that start with
 * uniqueId. Study time is the seconds since enterTime plus the duration stored earlier, and
 * setStudyDuration folds the current span into storage and restarts the clock. The first
 * constructor leaves enterTime at 0 until setEnterTime is called, while the second loads the book
 * from the course database and starts the clock.
 */
package com.up366.mobile.flipbook.gjsbook.exercise;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.PreferenceUtils;
import com.up366.logic.course.logic.detail.book.ICourseBookMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.logic.gjsbook.IGJSFlipbookMgr;
import com.up366.logic.flipbook.logic.gjsbook.TreeBookChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.mine.logic.authlogin.AuthInfo;

public class BookProgressHelper {

    private TreeBookChapter bookChapter;
    private BookInfo bookInfo;

    private int enterTime;
    private String uniqueId;

    public BookProgressHelper(BookInfo bpi, TreeBookChapter treeBookChapter) {
        this.bookInfo = bpi;
        this.bookChapter = treeBookChapter;
        // Key prefix made by joining the user id, guid, task id and page id with no separators; it
        // is fixed here, so page changes made later in setBpi do not move the stored counters.
        this.uniqueId = AuthInfo.getUID() + bpi.getGuid() + bpi.getTaskId() + bpi.getPageId();
    }

    public BookProgressHelper(int courseId, String bookId) {
        ICourseBookMgr courseBookMgr = ContextMgr.getService(ICourseBookMgr.class);
        this.bookInfo = courseBookMgr.getCourseBookFromDB(courseId, bookId);
        // Whole seconds since the epoch, the same unit used by every duration method below.
        this.enterTime = (int) (System.currentTimeMillis() / 1000);
        this.uniqueId = AuthInfo.getUID() + bookInfo.getGuid() + bookInfo.getTaskId() + bookInfo.getPageId();
    }

    public void setBpi(final CatalogPage page) {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                if (null != bookChapter) {
                    if (null != bookChapter.getBook()) {
                        // When the chapter tree holds the same book, the tree's own BookInfo is
                        // used, so the edits below land on that shared object rather than on the
                        // one passed in.
                        if (bookInfo.getGuid().equals(bookChapter.getBook().getGuid())) {
                            bookInfo = bookChapter.getBook();
                        }
                    }
                }

                bookInfo.setPageId(page.obj.getId());

                // A page under a chapter records that chapter and its study-task count; a page
                // with no chapter parent is treated as its own chapter with a count of zero.
                if(page.getChapterPPage() != null){
                    bookInfo.setChapterId(page.getChapterPPage().obj.getId());
                    CatalogChapter catalogChapter = (CatalogChapter) page.getChapterPPage();
                    bookInfo.setChapterStudyTaskNum(catalogChapter.getStudyTaskNum());
                }else{
                    bookInfo.setChapterId(page.obj.getId());
                    bookInfo.setChapterStudyTaskNum(0);
                }

                bookInfo.setShortSchedule(page.obj.getName());

                // Schedule is the names of the page and all its parents, joined with " # "
                CatalogPage tem = page;
                StringBuilder sb = new StringBuilder();
                // Walks up getpPage to the root, prepending each non-empty name and one separator
                // per parent; for example, chapter "Unit 1" above page "Reading" gives "Unit 1 #
                // Reading". An empty name still keeps its separator.
                for (; ; ) {
                    String n = tem.obj.getName();
                    if (!StringUtils.isEmptyOrNull(n))
                        sb.insert(0, n);

                    tem = tem.getpPage();

                    if (tem == null)
                        break;
                    else
                        sb.insert(0, " # ");
                }
                bookInfo.setSchedule(sb.toString());

                // For book type 2 the page is also recorded as the task, and its study time is
                // stamped with the current time before the save.
                if (bookInfo.getBookType() == 2) {
                    bookInfo.setBookId(page.obj.getBookId());
                    bookInfo.setChapterId(page.getChapterPPage().obj.getId());
                    bookInfo.setChapterName(page.obj.getName());
                    bookInfo.setTaskId(page.obj.getId());
                    bookInfo.setTaskNo(page.obj.getOrderNo());
                    setStudyTime(System.currentTimeMillis());
                }
                // Runs inside the background task, after every field above is set.
                save();
            }
        });
    }

    public void setStudyTime(long timeMillis) {
        this.bookInfo.setStudyTime(timeMillis);
    }

    public String getSchedule() {
        return bookInfo.getSchedule();
    }

    public void save() {
        IGJSFlipbookMgr m = ContextMgr.getService(IGJSFlipbookMgr.class);
        m.saveOrUpdate(bookInfo);
    }

    public void setStudyDuration() {
        // Example: with 120 stored and 30 s since entry, 150 is stored and enterTime moves to now,
        // so those 30 s are not counted again.
        int duration = getStudyDuration();
        enterTime = (int) (System.currentTimeMillis() / 1000);
        PreferenceUtils.putInt(uniqueId + "_studyDuration", duration);
    }

    public int getStudyDuration() {
        int lastDuration = PreferenceUtils.getInt(uniqueId + "_studyDuration", 0);
        // The stored total plus the seconds elapsed since enterTime, narrowed to int.
        return (int) ((System.currentTimeMillis() / 1000) - enterTime + lastDuration);
    }

    public void setStudyPage(int page){
        PreferenceUtils.putInt(uniqueId+"_studyPage",page);
    }

    public int getStudyPage(){
        return PreferenceUtils.getInt(uniqueId+"_studyPage",0);
    }

    public void setEnterTime(int enterTime) {
        this.enterTime = enterTime;
    }

    /**
     * Clears the stored total and restarts the clock, so the next read counts only from this
     * moment.
     */
    public void resetStudyDuration(){
        PreferenceUtils.putInt(uniqueId + "_studyDuration", 0);
        enterTime = (int) (System.currentTimeMillis() / 1000);
    }
}
