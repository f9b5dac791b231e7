package com.up366.logic.flipbook.logic.gjsbook;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;

import java.util.List;

/**
 * Book list, chapter and task-weight operations for books, with local database reads and web
 * fetches.
 */
public interface IGJSFlipbookMgr extends IBaseMgr {

    void getMarketBookListFromWeb(String regionCode);
    void getMarketBookListOfMineFromWeb(String regionCode);
    /**
     * Same request as the one above, but the result is also passed to the given callback.
     */
    void getMarketBookListOfMineFromWeb(String regionCode,CommonCallBack<String> callBack);
    void getBookTasksWeightFromWeb(BookInfo book);

    /**
     * 根据type获取相应的电子书
     * @param type play:我的教材 study:我的工具箱
     * @return
     */
    List<BookInfo> getBookListFromDB(int type);
    /**
     * 拿到单个电子书的章节信息
     * @param book
     * @return
     */
    List<ChapterInfo> getMarketChaptersFromDB(BookInfo book);

    /**
     * 我的教材转成树结构
     * @param type
     * @param bookId
     * @param useInHtmlChapter
     * @param oldTreeBookChapter oldTreeBookChapter去做统计比较好，所以往进传，因此使用送去的oldTreeBookChapter
     * @param callBack
     */
    @Deprecated
    void initBookChapterStructure(int type,String bookId,final boolean useInHtmlChapter,TreeBookChapter oldTreeBookChapter, CommonCallBack<TreeBookChapter> callBack);
    /**
     * 我的教材转成树结构
     * @param type
     * @param bookId
     * @param useInHtmlChapter
     * @param oldTreeBookChapter
     * @param callBack
     */
    void initBookChapterStructureV1(int type,String bookId,final boolean useInHtmlChapter,TreeBookChapter oldTreeBookChapter, CommonCallBack<TreeBookChapter> callBack);
    /**
     * 书城转成树结构
     * @param bookInfo
     * @param oldTreeBookChapter
     * @param callBack
     */
    void initBookChapterStructureV2(final BookInfo bookInfo, final TreeBookChapter oldTreeBookChapter, final CommonCallBack<TreeBookChapter> callBack);
    /**
     * 书城(只为jump)转成树结构
     * @param bookInfo
     * @param oldTreeBookChapter
     * @param callBack
     */
    void initBookChapterStructureV2ForJump(final BookInfo bookInfo, final TreeBookChapter oldTreeBookChapter, final CommonCallBack<TreeBookChapter> callBack);

    /**
     * Delivers the book through a callback. The overload below returns it directly.
     */
    void getOneBookByBookIdFromDB(String bookId,CommonCallBack<BookInfo> callBack);
    /**
     * 返回一本书信息
     * @param bookId
     * @return
     */
    BookInfo getOneBookByBookIdFromDB(String bookId);

    /**
     * 拿到教材信息的时候，拿到教材对应二维码信息 contentId 用于获取书的单元列表
     * @param cids 列表中用逗号分开的contentId
     */
    void getChaptersFromWeb(BookInfo bookInfo,String cids);

    /**
     * Chapter fetch used only by the jump flow. The chapters come back through the callback.
     */
    void getChaptersFromWebOnlyForJump(BookInfo bookInfo, String cids,CommonCallBack<List<ChapterInfo>> callBack);

    void getMyBookWithCourseInfo(CommonCallBack<List<BookInfo>> callBack);


    void submitWrongWord(String word,String fluency);

    /**
     * Counts the chapters of one book, identified by its id.
     */
    int countChapters(String bookId);
}
