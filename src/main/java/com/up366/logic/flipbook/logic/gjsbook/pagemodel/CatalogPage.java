/*
 * Wraps a catalog entry (ChapterInfo) with a link to its parent page, pPage. The ancestor lookups
 * follow that chain upwards. The lock and online-paper checks test the page itself first, then
 * each ancestor marked as a chapter.
 */
package com.up366.logic.flipbook.logic.gjsbook.pagemodel;

import com.up366.logic.flipbook.db.ChapterInfo;

public class CatalogPage {
    private int pageNo = 0;
    private CatalogPage pPage;
    public ChapterInfo obj;

    public CatalogPage() {}

    public CatalogPage(ChapterInfo obj) {
        this.obj = obj;
    }
    
    /**
     * Recursive: returns the nearest ancestor, never this page itself, whose entry is content, or
     * null once the root is passed.
     */
    public CatalogPage getContentPPage(){
        if(null == pPage){
            return null;
        }
        if(pPage.obj.isContent()){
            return pPage;
        }
        return pPage.getContentPPage();
    }
    
    public CatalogPage getChapterPPage(){
        if(null == pPage){
            return null;
        }
        if(pPage.obj.isChapter()){
            return pPage;
        }
        return pPage.getChapterPPage();
    }
    
    /**
     * Ancestors not marked as chapters are skipped. So in page → locked section → unlocked
     * chapter, where the section is not a chapter, the result is false.
     */
    public boolean isInLockChapter(){
        if(obj.getIsLock() == 1){
            return true;
        }
        CatalogPage tem = getChapterPPage();
        while(null != tem){
            if(tem.obj.getIsLock() == 1){
                return true;
            }
            tem = tem.getChapterPPage();
        }
        return false;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public CatalogPage getpPage() {
        return pPage;
    }

    public void setpPage(CatalogPage pPage) {
        this.pPage = pPage;
    }

    public ChapterInfo getObj() {
        return obj;
    }

    public void setObj(ChapterInfo obj) {
        this.obj = obj;
    }

    /**
     * Prints pPage through its own toString, so the text holds the whole ancestor chain.
     */
    @Override
    public String toString() {
        return "CatalogPage{" +
            "pageNo=" + pageNo +
            ", pPage=" + pPage +
            ", obj=" + obj +
            '}';
    }

    /**
     * Same walk as isInLockChapter, matching the online-paper chapter type instead of isLock 1.
     */
    public boolean isInOnlinePaperChapter() {
        if(obj.getChapterType() == ChapterInfo.CHAPTER_TYPE_ONLINE_PAPER){
            return true;
        }
        CatalogPage tem = getChapterPPage();
        while(null != tem){
            if(tem.obj.getChapterType() == ChapterInfo.CHAPTER_TYPE_ONLINE_PAPER){
                return true;
            }
            tem = tem.getChapterPPage();
        }
        return false;
    }

}
