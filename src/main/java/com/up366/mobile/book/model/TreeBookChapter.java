/*
 * Builds the catalog tree of one book from a flat list of ChapterInfo records, joined with
 * per-chapter plan data (close and lock) and per-task completion records. init runs sortCoverList,
 * initChapters, initPageNo and the two map builders over fresh local collections. It then assigns
 * them to the public fields together and asks ParseNodeHelper for the expandable node list.
 * setPlanAndTaskMap and setIsIgnoreCloseChapter only take effect at the next init. When
 * useInHtmlChapter is set, init also turns the tree into a JSON string, and the string's hash
 * tells callers whether the HTML view needs reloading.
 */
package com.up366.mobile.book.model;

import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.helper.ParseNodeHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每次初始化会刷新htmlJsonStr
 */
public class TreeBookChapter {
    private BookInfoStudy book;//教材信息
    private List<CatalogChapter> chapters;//实际章节目录，可能有跳过章节的情况，所以这里的章节个数不一定与官方一致
    private List<CatalogPage> pages;//常规知道是章节的节点个数
    private List<TreeNode<CatalogPage>> chapterList;//展开的章节列表
    private Map<String, CatalogPage> pageMap;//页面Map ,具体到task和page
    private Map<String, CatalogChapter> chapterMap;//章节和直接子节点Map
    private Map<String, CourseBookPlan> planMap = new HashMap<>();//每章锁信息
    private Map<String, BookTaskFinishedInfo> taskMap = new HashMap<>();//每个任务完成情况
    private int openPage;//当前打开到哪一页

    //下面是为了合成时增加的
    private List<ChapterInfo> treeChapters;
    /**
     * Every node kept by sortCoverList, sorted; it is also the source of chapterMap, so tasks and
     * pages are in it too.
     */
    private List<CatalogChapter> tempChapters;
    /**
     * Kept nodes grouped under their parent id, so initChapterPages can fetch the children of any
     * node.
     */
    private Map<String, List<CatalogChapter>> tempChaptersMap;
    /**
     * Working copies filled during init and assigned to the public fields only at its end, so
     * readers of pages or chapterMap never see a half-built tree.
     */
    private List<CatalogPage> localPages;
    private List<CatalogChapter> localChapters;
    private Map<String, CatalogPage> localPageMap;
    private Map<String, CatalogChapter> localChapterMap;
    private boolean ignoreCloseChapter = true;
    /**
     * Posted each time setHasLoadTreeChapterData is called.
     */
    private Task asyncTreeDataLoadedCallbackRunnable = null;
    private boolean hasLoadTreeChapterData = false;

    private boolean useInHtmlChapter;
    /**
     * Both hashes start at -1, so before any JSON is built isHtmlJsonHasChange reports no change.
     */
    private int htmlJsonStrHashOld = -1;
    private int htmlJsonStrHashNew = -1;
    private String htmlJsonStr;

    /**
     * Leaves all collections null; one of the init overloads must run before any getter is used.
     */
    public TreeBookChapter(boolean useInHtmlChapter) {
        this.useInHtmlChapter = useInHtmlChapter;
    }

    /**
     * Builds at once with useInHtmlChapter false and empty plan and task maps, so no JSON is
     * produced and no plan data applies.
     */
    public TreeBookChapter(BookInfoStudy book, List<ChapterInfo> chapters) {
        init(book, chapters);
    }

    public TreeBookChapter setIsIgnoreCloseChapter(boolean ignoreCloseChapter) {
        this.ignoreCloseChapter = ignoreCloseChapter;
        return this;
    }

    /**
     * Rebuilds with a new book but the previously stored ChapterInfo list.
     */
    public void init(BookInfoStudy book) {
        init(book, treeChapters);
    }

    /**
     * Rebuilds from a new list while keeping the current book; book must already be set because
     * sortCoverList reads it.
     */
    public void init(List<ChapterInfo> chapterInfos) {
        init(book, chapterInfos);
    }

    /**
     * A null list is treated as empty. The step order matters: page numbers need the finished
     * pages list, and chapter numbers read those of pages through getNextPage.
     */
    public synchronized void init(BookInfoStudy bookInfo, List<ChapterInfo> chapterInfos) {
        this.book = bookInfo;
        this.treeChapters = chapterInfos == null ? new ArrayList<ChapterInfo>() : chapterInfos;
        if (tempChapters == null) {
            this.tempChapters = new ArrayList<>();
            this.tempChaptersMap = new HashMap<>();
        } else {
            this.tempChapters.clear();
            this.tempChaptersMap.clear();
        }
        this.localChapters = new ArrayList<>();
        this.localPages = new ArrayList<>();
        this.localChapterMap = new HashMap<>();
        this.localPageMap = new HashMap<>();
        sortCoverList();//排序覆盖默认章节目录
        initChapters();//初始化章节列表
        initPageNo();
        initChapterMap();
        initPageMap();
        // Assigning only now keeps the previous tree in place until the new one is complete;
        // ParseNodeHelper and the JSON parser below read these fields.
        this.chapters = localChapters;
        this.pages = localPages;
        this.chapterMap = localChapterMap;
        this.pageMap = localPageMap;
        this.chapterList = ParseNodeHelper.parse(this);
        initHtmlJsonStr();
    }


    private void initPageMap() {
        for (CatalogPage p : localPages) {
            localPageMap.put(p.obj.getId(), p);
        }
    }

    private void initChapterMap() {
        for (CatalogChapter p : tempChapters) {
            localChapterMap.put(p.obj.getId(), p);
        }
    }

    /**
     * Only the new hash changes here; the old one moves only through newHtmlJsonHasUpdate or
     * invalidHtmlJsonStrHash.
     */
    public void initHtmlJsonStr() {
        if (useInHtmlChapter) {
            HtmlBookChapterInfoParser parser = new HtmlBookChapterInfoParser(this);
            this.htmlJsonStr = parser.toJSONStr();
            long time = System.currentTimeMillis();
            htmlJsonStrHashNew = htmlJsonStr.hashCode();
            Logger.debug("count TreeBookChapter.initHtmlJsonStr time : " + (System.currentTimeMillis() - time) + "ms");
        }
    }

    /**
     * True when the JSON built by the last init differs by hash from the one last acknowledged
     * with newHtmlJsonHasUpdate.
     */
    public boolean isHtmlJsonHasChange() {
        Logger.info("TAG - 2019/6/17 - TreeBookChapter - isHtmlJsonHasChange - " + htmlJsonStrHashOld + " - " + htmlJsonStrHashNew);
        return htmlJsonStrHashNew != htmlJsonStrHashOld;
    }

    public void newHtmlJsonHasUpdate() {
        htmlJsonStrHashOld = htmlJsonStrHashNew;
    }

    /**
     * 让html重新加载时，能够可以重新获取json
     */
    public void invalidHtmlJsonStrHash() {
        // -1 is the starting value, so the next check reports a change unless the current hash is
        // also -1.
        htmlJsonStrHashOld = -1;
    }

    public BookInfoStudy getBook() {
        return book;
    }

    public void setBook(BookInfoStudy book) {
        this.book = book;
    }

    public List<CatalogChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<CatalogChapter> chapters) {
        this.chapters = chapters;
    }

    public List<TreeNode<CatalogPage>> getChapterList() {
        return chapterList;
    }

    public List<CatalogPage> getPages() {
        return pages;
    }

    public Map<String, CatalogChapter> getChapterMap() {
        return chapterMap;
    }

    public Map<String, CatalogPage> getPageMap() {
        return pageMap;
    }

    public CatalogPage getPage(String id) {
        return pageMap.get(id);
    }

    /**
     * Linear scan over all pages; taskId must not be null, and with several matches the one
     * returned depends on HashMap iteration order.
     */
    public CatalogPage getPageByTaskId(String taskId) {
        for (CatalogPage p : pageMap.values()) {
            if (taskId.equals(p.getObj().getTaskId())) {
                return p;
            }
        }
        return null;
    }

    public CatalogChapter getChapter(String id) {
        return chapterMap.get(id);
    }

    /**
     * Same lookup as getChapter, because chapterMap holds tasks as well as chapters.
     */
    public CatalogChapter getTask(String id) {
        return chapterMap.get(id);
    }

    /**
     * Pages get consecutive numbers 0..n-1 in tree order. Each chapter, nested ones included, then
     * takes the number of the node that getNextPage returns, and keeps its old number when there
     * is none.
     */
    private void initPageNo() {
        for (int i = 0; i < localPages.size(); i++) {
            localPages.get(i).setPageNo(i);
        }
        for (int i = 0; i < localChapters.size(); i++) {
            CatalogChapter cInfo = localChapters.get(i);
            if (cInfo.obj.isChapter()) {
                setPageNo(cInfo);
            }
        }
    }

    private void setPageNo(CatalogChapter cInfo) {
        CatalogChapter p = cInfo.getNextPage();
        if (p != null) {
            cInfo.setPageNo(p.getPageNo());
        }
        for (CatalogPage page : cInfo.pages) {
            if (page.obj.isChapter()) {
                setPageNo((CatalogChapter) page);
            }
        }
    }

    //整理目录
    private synchronized void sortCoverList() {
        //把每个队列目录转换成类并建立索引
        for (ChapterInfo info : treeChapters) {
            // Every record of a bought book is marked free before anything else.
            if (book.isHasBuy()) {//已购买的设置为免费
                info.setIsFree(1);
            }
            CourseBookPlan courseBookPlan = planMap.get(info.getId());
            BookTaskFinishedInfo bookTaskFinishedInfo = taskMap.get(info.getId());
            CatalogChapter cc = new CatalogChapter(info);
            // The lock is reset for each record and set again only from a plan, so a record
            // without a plan leaves this method unlocked.
            info.setIsLock(0);
            if (courseBookPlan != null) {
                // 已关闭的章节在忽略时跳过
                if (courseBookPlan.isClose() && ignoreCloseChapter) {
                    continue;
                }
                cc.setPlan(courseBookPlan);
                // 上锁状态取自课程计划
                info.setIsLock(courseBookPlan.getIsLock());
            }
            if (bookTaskFinishedInfo != null) {
                cc.setTaskInfo(bookTaskFinishedInfo);
            } else {
                // A task with no completion record gets a blank one for the current user, stored
                // in taskMap so later lookups and rebuilds share it. When taskMap came from
                // setPlanAndTaskMap, the entry lands in the caller's map too.
                if (info.isTask()) {
                    bookTaskFinishedInfo = new BookTaskFinishedInfo();
                    bookTaskFinishedInfo.setTaskId(info.getId());
                    bookTaskFinishedInfo.setUid(Auth.UID());
                    bookTaskFinishedInfo.setAddDate(0L);
                    bookTaskFinishedInfo.setBookId(info.getBookId());
                    taskMap.put(info.getId(), bookTaskFinishedInfo);
                    cc.setTaskInfo(bookTaskFinishedInfo);
                } else {
                    // A non-task node gets an empty record that is not stored.
                    cc.setTaskInfo(new BookTaskFinishedInfo());
                }
            }
            tempChapters.add(cc);
            String pid = info.getParentId();
            List<CatalogChapter> lis = tempChaptersMap.get(pid);
            if (lis == null) {
                lis = new ArrayList<CatalogChapter>();
                tempChaptersMap.put(pid, lis);
            }
            lis.add(cc);
        }
        // Sorting uses CatalogChapter's natural order, which fixes the order in which roots are
        // walked.
        Collections.sort(tempChapters);
    }

    /**
     * Only root nodes that are chapters start a branch; each is walked depth-first, so pages are
     * appended in reading order.
     */
    private void initChapters() {
        for (CatalogChapter tCInfo : tempChapters) {
            if (tCInfo.obj.isRootNode() && tCInfo.obj.isChapter()) {
                localChapters.add(tCInfo);
                initChapterPages(tCInfo, 0);
                if (tCInfo.obj.isPage() || tCInfo.obj.isWelcome()) {
                    addToPages(tCInfo);
                }
            }
        }
    }

    /**
     * Attaches the sorted children of tCInfo to its pages list, records its tasks and recurses
     * into sub-chapters. Once deep reaches 10, child chapters are still attached but their own
     * children are not expanded.
     */
    private void initChapterPages(CatalogChapter tCInfo, int deep) {
        String id = tCInfo.obj.getId();
        List<CatalogChapter> lis = tempChaptersMap.get(id);
        if (lis == null) {
            lis = new ArrayList<>();
        }
        Collections.sort(lis);
        for (CatalogChapter cInfo : lis) {
            tCInfo.pages.add(cInfo);
            cInfo.setpPage(tCInfo);
            // A child is collected as a page when it is a page itself or when its parent is a
            // welcome node.
            if (cInfo.obj.isPage() || tCInfo.obj.isWelcome()) {
                addToPages(cInfo);
            }
            if (cInfo.obj.isTask()) {
                tCInfo.tasks.add(cInfo);
            }
            if (cInfo.obj.isChapter()) {//章节
                if (deep < 10) {
                    initChapterPages(cInfo, deep + 1);
                } else {
                    Logger.warn("ldx chapters too deep ........");
                }
            }
        }
        // Among this chapter's direct children, each page whose taskId equals a task's id is also
        // attached to that task.
        for (CatalogChapter task : tCInfo.tasks) {
            for (CatalogChapter page : tCInfo.pages) {
                if (task.obj.getId().equals(page.obj.getTaskId())) {
                    task.pages.add(page);
                }
            }
        }

        // Example: an empty chapter X gets its own entry in pages so it can still be opened,
        // unless addToPages rejects it.
        if (tCInfo.pages.size() == 0) {    // 没有子节点的章节自身作为页面
            addToPages(tCInfo);
        }
    }

    /**
     * Filter for the flat pages list: nodes inside a locked chapter or an online-paper chapter
     * never get into pages, and so get no sequential page number and no pageMap entry.
     */
    void addToPages(CatalogChapter c) {
        if (c.isInLockChapter()) {
            return;
        }
        if (c.isInOnlinePaperChapter()) {    // 在测试卷章节中的不加入
            Logger.debug("isInOnlinePaperChapter-------------");
            return;
        }
        localPages.add(c);
    }

    public List<ChapterInfo> getTreeChapters() {
        return treeChapters;
    }

    /**
     * Returns {start, end} for a chapter. A null or empty id, or an id not found in chapterList,
     * yields {0, pages.size()}. Example: a chapter at page 3 whose getEndPage has pageNo 7 gives
     * {3, 7}; with no end page it runs to pages.size().
     */
    public int[] getPageRange(String chapterId) {
        int start = 0;
        int end = pages.size();
        for (int i = 0; i < chapterList.size(); i++) {
            if (StringUtils.isEmptyOrNull(chapterId)) {
                break;
            }
            TreeNode<CatalogPage> t = chapterList.get(i);
            if (t.obj != null && chapterId.equals(t.obj.obj.getId())) {
                start = t.obj.getPageNo();
                CatalogChapter endPage = ((CatalogChapter) t.obj).getEndPage();
                if (endPage == null) {
                    end = pages.size();
                } else {
                    end = endPage.getPageNo();
                }
                break;
            }
        }
        return new int[]{start, end};
    }

    public long getChapterSize(String chapterId) {
        // Measures the content under flipbook dir / book id / chapter id; a missing path counts as
        // 0 bytes.
        String contentDir = FileUtilsUp.join(AppFileUtils.getFilpbookDir(), book.getBookId(), chapterId);
        if (FileUtilsUp.isFileExists(contentDir)) {
            return getFileOrDirSize(new File(contentDir));
        }
        return 0L;
    }

    //获取文件大小
    private long getFileOrDirSize(File f) {
        long size = 0;
        if (f.isFile()) {
            size = f.length();
        } else if (f.isDirectory()) {
            File flist[] = f.listFiles();
            for (File file : flist) {
                size += getFileOrDirSize(file);
            }
        }
        return size;
    }

    public String getHtmlJsonStr() {
        // htmlJsonStr is built only during init while the flag is on, so turning the flag on
        // afterwards still returns null until initHtmlJsonStr runs.
        if (!useInHtmlChapter) {
            throw new IllegalStateException("需要先调用 setUseInHtmlChapter(boolean useInHtmlChapter)");
        }
        return htmlJsonStr;
    }

    public boolean isUseInHtmlChapter() {
        return useInHtmlChapter;
    }

    public void setUseInHtmlChapter(boolean useInHtmlChapter) {
        this.useInHtmlChapter = useInHtmlChapter;
    }

    /**
     * Null arguments keep the current maps. Only sortCoverList reads them, so new plans or task
     * records show in the tree only after another init.
     */
    public void setPlanAndTaskMap(Map<String, CourseBookPlan> planMap, Map<String, BookTaskFinishedInfo> taskMap) {

        if (planMap != null) {
            this.planMap = planMap;
        }
        if (taskMap != null) {
            this.taskMap = taskMap;
        }
    }

    public Map<String, BookTaskFinishedInfo> getTaskMap() {
        return taskMap;
    }

    public Map<String, CourseBookPlan> getPlanMap() {
        return planMap;
    }

    public void setAsyncTreeDataLoadedCallbackRunnable(Task task) {
        this.asyncTreeDataLoadedCallbackRunnable = task;
    }

    public boolean isHasLoadTreeChapterData() {
        return hasLoadTreeChapterData;
    }

    /**
     * The callback, if any, is posted on every call, for true and false alike.
     */
    public void setHasLoadTreeChapterData(boolean hasLoadTreeChapterData) {
        this.hasLoadTreeChapterData = hasLoadTreeChapterData;
        Task callback = this.asyncTreeDataLoadedCallbackRunnable;
        if (callback != null) {
            TaskUtils.postGlobalTask(callback);
        }
    }
}
