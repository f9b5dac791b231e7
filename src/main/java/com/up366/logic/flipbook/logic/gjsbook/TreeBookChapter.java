/*
 * Builds an ordered chapter tree and a flat, numbered page list for one book from a flat list of
 * ChapterInfo records that point to their parent through a pid. init wraps and groups the records
 * by parent id, attaches children to each root chapter depth first, and collects pages in reading
 * order. It then numbers the pages, gives chapters page numbers, carries download progress over
 * from the previous build, and derives chapterList through ParseNodeUtil. getPageRange and
 * getChapterSize scan chapterList, and the HTML JSON is built only when useInHtmlChapter is set.
 */
package com.up366.logic.flipbook.logic.gjsbook;

import com.up366.common.log.Logger;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogChapter;
import com.up366.logic.flipbook.logic.gjsbook.pagemodel.CatalogPage;
import com.up366.logic.homework.logic.markservice.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeBookChapter {

    private BookInfo book;
    private List<ChapterInfo> treeChapters;
    private List<CatalogChapter> chapters;
    private List<CatalogChapter> localChapters;
    /**
     * Rebuilt from this object at the end of every init; lookups by chapter id scan it in order.
     */
    private List<TreeNode<CatalogPage>> chapterList;
    /**
     * Reading-order pages; after init each page's index here equals its page number.
     */
    private List<CatalogPage> pages;
    private List<CatalogPage> localPages;

    // 对应的json格式字符串，用于在来源于h5请求直接返回
    private String htmlJsonStr;
    public boolean allDownOver;
    private boolean useInHtmlChapter;
    /**
     * 一些临时变量，最终放到localChapters里面
     */
    private List<CatalogChapter> tempChapters;
    /**
     * Children grouped by parent id, filled by sortCoverList and read by initChapterPages.
     */
    private Map<String,List<CatalogChapter>> tempChaptersMap;

    /**
     * Builds no tree; the getters return null until init is called.
     */
    public TreeBookChapter(boolean useInHtmlChapter) {
        this.useInHtmlChapter = useInHtmlChapter;
    }

    /**
     * Leaves useInHtmlChapter false, so init builds no JSON and getHtmlJsonStr throws until the
     * flag is set.
     */
    public TreeBookChapter(BookInfo bookInfo, List<ChapterInfo> coverList) {
        init(bookInfo,coverList);
    }

    /**
     * The steps must run in this order: sortCoverList fills the temp structures that initChapters
     * reads, and initChapters fills the localPages that initPageNo numbers.
     */
    public synchronized void init(BookInfo bookInfo, List<ChapterInfo> coverList) {
        this.book = bookInfo;
        this.treeChapters = coverList;
        // The temp structures are reused across rebuilds, so they are cleared to keep the previous
        // book's children from being attached again.
        if(tempChapters == null){
            tempChapters = new ArrayList<>();
            tempChaptersMap = new HashMap<>();
        }else{
            tempChapters.clear();
            tempChaptersMap.clear();
        }
        // Fresh lists are needed rather than cleared ones, because chapters still points at the
        // previous localChapters and the copy step below reads it.
        localChapters = new ArrayList<>();
        localPages = new ArrayList<>();
        sortCoverList();
        initChapters();
        initPageNo();

        // Download state is matched by position only and only when the counts agree: with 5 old
        // and 5 new chapters, entry 2 takes old entry 2's state, but with 6 new chapters nothing
        // is copied.
        if(chapters != null && chapters.size() == localChapters.size()){
            for(int i=0;i<localChapters.size();i++){
                CatalogChapter copy = localChapters.get(i);
                CatalogChapter chapter = chapters.get(i);
                copy.obj.setDownState(chapter.obj.getDownState());
                copy.obj.setDownPercent(chapter.obj.getDownPercent());
                copy.obj.setUnzipPercent(chapter.obj.getUnzipPercent());
            }
        }
        chapters = localChapters;
        pages = localPages;
        this.chapterList = ParseNodeUtil.parse(this);
       initHtmlJsonStr();
    }

    public void initHtmlJsonStr(){
        if(useInHtmlChapter){
            htmlJsonStr = new HtmlBookChapterV1(this).toJSONStr();
        }
    }

    public BookInfo getBook() {
        return book;
    }

    public void setBook(BookInfo book) {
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

    public void setPages(List<CatalogPage> pages) {
        this.pages = pages;
    }

    /**
     * Pages get 0, 1, 2… by position, then every chapter reached from a top-level chapter takes a
     * number. Chapters whose getNextPage is null keep whatever number they had.
     */
    private void initPageNo(){
        int i;
        for(i=0;i<localPages.size();i++){
            CatalogPage cPage = localPages.get(i);
            cPage.setPageNo(i);
        }
        for(i=0;i<localChapters.size();i++){
            CatalogChapter cInfo = localChapters.get(i);
            if(cInfo.obj.isChapter()){
                setPageNo(cInfo);
            }
        }
    }
    private void setPageNo(CatalogChapter cInfo){
        CatalogChapter nextPage = cInfo.getNextPage();
        if(nextPage != null){
            cInfo.setPageNo(nextPage.getPageNo());
        }
        for(CatalogPage page:cInfo.pages){
            if(page.obj.isChapter()){
                setPageNo((CatalogChapter)page);
            }
        }
    }
    /**
     * Each record is wrapped once, and the same object goes into both the flat list and its
     * parent's sibling list, so links set later hold in both. treeChapters must be non-null.
     */
    private synchronized void sortCoverList(){
        for(ChapterInfo info:treeChapters){
            CatalogChapter catalogChapter = new CatalogChapter(info);
            tempChapters.add(catalogChapter);

            String pid = info.getPid();
            List<CatalogChapter> siblings = tempChaptersMap.get(pid);
            if(siblings == null){
                siblings = new ArrayList<>();
                tempChaptersMap.put(pid, siblings);
            }
            siblings.add(catalogChapter);
        }
        Collections.sort(tempChapters);
    }
    /**
     * Only records that are both root nodes and chapters start a branch; they become the top-level
     * entries in sorted order.
     */
    private void initChapters(){
        for(CatalogChapter tCInfo : tempChapters){
            if(tCInfo.obj.isRootNode()){
                //取出根节点的chapter
                if(tCInfo.obj.isChapter()){
                    localChapters.add(tCInfo);
                    initChapterPages(tCInfo, 0);
                    if (tCInfo.obj.isPage() || tCInfo.obj.isWelcome()) {
                        addToPages(tCInfo);
                    }
                }
            }
        }
    }
    /**
     * Children are sorted before they are attached, so the page order follows the sorted tree
     * depth first. A chapter at deep 10 logs a warning instead of recursing, so anything below it
     * is left unattached.
     */
    private void initChapterPages(CatalogChapter tCInfo,int deep){
        String id = tCInfo.obj.getId();
        List<CatalogChapter> lis = tempChaptersMap.get(id);
        if(lis != null){
            Collections.sort(lis);
            for(CatalogChapter cInfo:lis){
                tCInfo.pages.add(cInfo);
                cInfo.setpPage(tCInfo);
                if (cInfo.obj.isPage() || cInfo.obj.isWelcome()) {
                    addToPages(cInfo);
                }
                if (cInfo.obj.isTask()) {
                    tCInfo.tasks.add(cInfo);
                }
                if(cInfo.obj.isChapter()){
                    if(deep < 10){
                        initChapterPages(cInfo, deep + 1);
                    }
                    else
                        Logger.warn("ldx chapters too deep ........");
                }
            }
            // Each task collects the siblings whose taskId equals the task's id.
            for (CatalogChapter task : tCInfo.tasks) {
                for (CatalogChapter page : tCInfo.pages){
                    if(task.obj.getId().equals(page.obj.getTaskId())){
                        task.pages.add(page);
                    }
                }
            }
        }
        // A chapter with no children stands in as its own page, so it still gets a page slot.
        if(tCInfo.pages.size() == 0){
            addToPages(tCInfo);
        }
    }
    /**
     * Entries inside locked or online-paper chapters are left out of the page list, so they get no
     * page number.
     */
    void addToPages(CatalogChapter c){
        if(!c.isInLockChapter()){
            if(c.isInOnlinePaperChapter()){
                Logger.debug("isInOnlinePaperChapter-------------");
                return;
            }
            localPages.add(c);
        }
    }

    public List<ChapterInfo> getTreeChapters() {
        return treeChapters;
    }
    /**
     * Returns {start, end} where end is the end page's number, or the page count when there is
     * none. An empty id or no match returns {0, pages.size()}. For example, a chapter starting at
     * page 3 whose end page is numbered 7 gives {3, 7}.
     */
    public int[] getPageRange(String chapterId){
        int start = 0;
        int end = pages.size();
        for(int i=0;i<chapterList.size() && !StringUtil.isEmptyOrNull(chapterId); i++){
            TreeNode<CatalogPage> t = chapterList.get(i);
            if(t.obj != null && chapterId.equals(t.obj.obj.getId())){
                start = t.obj.getPageNo();
                CatalogChapter endPage = ((CatalogChapter)t.obj).getEndPage();
                if(endPage == null){
                    end = pages.size();
                }
                else{
                    end = endPage.getPageNo();
                }
                break;
            }
        }
        return new int[]{start,end};
    }

    /**
     * Returns the filesize of the first node with this id only when it is content. Otherwise the
     * result is 0.
     */
    public int getChapterSize(String chapterId){
        int filesize = 0;
        for(int i=0;i<chapterList.size() && !StringUtil.isEmptyOrNull(chapterId); i++){
            TreeNode<CatalogPage> t = chapterList.get(i);
            if(t.obj != null){
                if(chapterId.equals(t.obj.obj.getId())){
                    if (t.obj.obj.isContent()) {
                        filesize = t.obj.obj.getFilesize();
                        break;
                    }
                }
            }
        }
        return filesize;
    }

    /**
     * Fails whenever the flag is false; with the flag on but no initHtmlJsonStr call yet, the
     * result is null.
     */
    public String getHtmlJsonStr() {
        if(!useInHtmlChapter){
            throw new IllegalStateException("需要先调用 setUseInHtmlChapter(boolean useInHtmlChapter)");
        }
        return htmlJsonStr;
    }

    public boolean isUseInHtmlChapter() {
        return useInHtmlChapter;
    }

    /**
     * Does not rebuild the JSON; call initHtmlJsonStr or init afterwards.
     */
    public void setUseInHtmlChapter(boolean useInHtmlChapter) {
        this.useInHtmlChapter = useInHtmlChapter;
    }
}
