/*
 * Declares the course textbook service that CourseBookMgr implements. It covers refreshing a
 * course's book list and chapter trees from the server, reading stored books and chapters,
 * fetching study time, scores and score rankings, turning test data into pages and answer cards,
 * and looking up store goods data. The network methods return nothing and report through a
 * CommonCallBack or an event-bus post.
 */
package com.up366.logic.course.logic.detail.book;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.course.logic.detail.book.urlmodel.UrlBookScoreInfo;
import com.up366.logic.course.logic.detail.book.urlmodel.UrlBookTimeDetail;
import com.up366.logic.course.logic.detail.book.urlmodel.UrlGoodsInfo;
import com.up366.logic.course.logic.detail.count.UrlCountScoreOrderInfo;
import com.up366.logic.flipbook.db.BookInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.homework.logic.engine.page.PageData;

import java.util.List;

public interface ICourseBookMgr extends IBaseMgr {
    /**
     * Callback-free form whose outcome arrives as a CourseBookRefresh event.
     */
    public void getCourseBookList(String labelId, int courseId);

    public void getCourseBookList(int courseId, CommonCallBack<List<BookInfo>> callBack);

    /**
     * Synchronous database read that can return null as well as an empty list.
     */
    public List<BookInfo> getBookListFromDB(int courseId);

    public void getOneBookFromDB(int courseId, CommonCallBack<BookInfo> callBack);

    public void getOneCourseBookFromDB(int courseId, CommonCallBack<BookInfo> callBack);

    public List<ChapterInfo> getCourseChaptersFromDB(BookInfo book);

    public BookInfo getCourseBookFromDB(int courseId, String bookId);

    /**
     * The outcome is posted as a BookInfoRefresh event, and labelId is stamped only when chapters
     * came back.
     */
    public void getChaptersFromWeb(BookInfo book, String labelId);

    public void getChaptersWithPictureFromWeb(BookInfo book);

    public int countChapters(String bookId);

    public void getLearnTimeList(String labelId, int courseId, String bookId, CommonCallBack<List<UrlBookTimeDetail>> listCallBack);

    public void getBookScoreList(String labelId, int courseId, String bookId, CommonCallBack<List<UrlBookScoreInfo>> commonCallBack);

    public void getBookScoreOrderList(String labelId, int courseId, String bookId, CommonCallBack<List<UrlCountScoreOrderInfo>> commonCallBack);

    /**
     * 加载页面数据并初始化答题卡
     */
    public void loadPages(final CourseBookTestData testData, final IDetailCallBack callBack);

    /**
     * 加载页面数据并初始化答题卡
     */
    public void loadPages(final CourseBookTestData testData, final CommonCallBack<List<PageData>> pageDataCallback,
                          final CommonCallBack<List<AnswerCardData>> callBack);

    /**
     * 获取商品信息
     */
    public void getProductInfo(int productId, final CommonCallBack<UrlGoodsInfo> commonCallBack);
}
