/*
 * Keeps each book's reading position in memory, keyed by book id and backed by the
 * BookScheduleInfo table. The constructor fills the map from the table on a background task. get
 * hands out the cached entry or creates a blank one. set records the current catalog page,
 * chapter, task count and a breadcrumb path, then update stamps the current time and persists the
 * entry on a background task. Every map access locks on the map itself.
 */
package com.up366.mobile.book;

import com.up366.common.StringUtils;
import com.up366.common.TimeUtils;
import com.up366.common.task.TaskUtils;
import com.up366.greendao.DaoSession;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.BookScheduleInfo;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.common.logic.Manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookProgressMgr {

    private final Manager manager;
    private final DaoSession db;
    /**
     * Also serves as the lock for all reads and writes of the map.
     */
    private Map<String, BookScheduleInfo> map = new HashMap<>();
    private String currentPageId;

    public BookProgressMgr(Manager manager) {
        this.manager = manager;
        this.db = manager.db();
        // The table load runs on a background task. A get() made right after construction can
        // return a blank new entry, which the loaded row then replaces unless set() or update()
        // has stamped it.
        fullMap();
    }

    private void fullMap() {
        TaskUtils.postGlobalTask(() -> {
            List<BookScheduleInfo> list = db.getBookScheduleInfoDao().loadAll();
            synchronized (map) {
                for (BookScheduleInfo bookStudyInfo : list) {
                    BookScheduleInfo cur = map.get(bookStudyInfo.getBookId());
                    // A loaded row replaces the cached entry only when there is none or it was
                    // never stamped (last study time 0), so progress recorded before the load
                    // finishes is kept.
                    if (cur == null || cur.getLastStudyTime() == 0)
                        map.put(bookStudyInfo.getBookId(), bookStudyInfo);
                }
            }
        });
    }

    /**
     * Never returns null; a newly created entry exists only in memory until save or update writes
     * it.
     */
    public BookScheduleInfo get(String bookId) {
        synchronized (map) {
            BookScheduleInfo bookStudyInfo = map.get(bookId);
            if(bookStudyInfo != null)
                return bookStudyInfo;

            bookStudyInfo = new BookScheduleInfo();
            bookStudyInfo.setBookId(bookId);
            map.put(bookStudyInfo.getBookId(), bookStudyInfo);
            return bookStudyInfo;
        }
    }

    /**
     * Stamps the current NTP time on the cached object and writes that same object later, so the
     * row reflects whatever fields it holds when the task runs.
     */
    private void update(String bookId) {
        BookScheduleInfo bookStudyInfo = this.get(bookId);
        bookStudyInfo.setLastStudyTime(TimeUtils.getCurrentNtpTimeInMillisecond());
        TaskUtils.postGlobalTask(() -> db.insertOrReplace(bookStudyInfo));
    }

    /**
     * Persists the cached entry as it is, without touching its timestamp; only the book id of the
     * argument is used.
     */
    public void save(BookInfoStudy book) {
        BookScheduleInfo bookStudyInfo = get(book.getBookId());
        TaskUtils.postGlobalTask(() -> db.insertOrReplace(bookStudyInfo));
    }

    public void update(BookInfoStudy book) {
        update(book.getBookId());
    }

    public void set(BookInfoStudy bookInfo, CatalogPage page) {
        BookScheduleInfo scheduleInfo = get(bookInfo.getBookId());
        scheduleInfo.setPageId(page.obj.getId());
        currentPageId = page.obj.getId();
        final CatalogPage chapterPage = page.getChapterPPage();
        // With a chapter parent, its id and study task count are recorded; otherwise the page
        // serves as its own chapter with a count of 0.
        if(chapterPage != null) {
            scheduleInfo.setChapterId(chapterPage.obj.getId());
            CatalogChapter catalogChapter = (CatalogChapter) page.getChapterPPage();
            // 冗余备份chapter 下任务数
            scheduleInfo.setChapterStudyTaskNum(catalogChapter.getStudyTaskNum());
        } else {
            scheduleInfo.setChapterId(page.obj.getId());
            scheduleInfo.setChapterStudyTaskNum(0);
        }
        scheduleInfo.setShortSchedule(page.obj.getName());

        // build the full path "root # ... # page" from the page up to the root
        CatalogPage tem = page;
        StringBuilder sb = new StringBuilder();
        String n;
        // For root "Book", chapter "Unit 1" and page "Lesson 2" this yields "Book # Unit 1 #
        // Lesson 2". An empty name is skipped but its separator stays, giving "Book #  # Lesson
        // 2".
        while (true) {
            n = tem.obj.getName();
            if(!StringUtils.isEmptyOrNull(n))
                sb.insert(0, n);
            tem = tem.getpPage();
            if(tem == null) {
                scheduleInfo.setSchedule(sb.toString());
                break;
            }
            sb.insert(0, " # ");
        }

        // For book type 2 the entry takes its book id from the page, its chapter from the chapter
        // parent, and its task id and number from the page; this branch reads the chapter parent
        // without a null check.
        if(bookInfo.getBookType() == 2) {
            scheduleInfo.setBookId(page.obj.getBookId());
            scheduleInfo.setChapterId(page.getChapterPPage().obj.getId());
            scheduleInfo.setShortSchedule(page.obj.getName());
            scheduleInfo.setTaskId(page.obj.getId());
            scheduleInfo.setTaskNo(page.obj.getDisplayOrder());
        }

        // Runs last so the timestamp and the persisted row include every field set above.
        update(bookInfo.getBookId());
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }
}
