/*
 * Works out which screen state the study activity should show for an open request, using the
 * request, the activity's book, its catalog tree and its download helpers. detect walks a decision
 * tree: exercises first, then an empty catalog, then point-read books (book type 1), school
 * courses (type 2) and unknown types. checkPage checks the target node in order: found, unlocked,
 * free, downloaded, up to date. showPage then picks a display state from the chapter type and the
 * pack type. Each outcome goes through setState, which posts the callback to the main thread and
 * marks whether the state repeats the last one. Some checks and HTML setups run asynchronously, so
 * one detect call can report more than one state or none at all.
 */
package com.up366.mobile.book.helper;

import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.BookInfoStudy;
import com.up366.mobile.book.model.CatalogChapter;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.model.ChapterInfo;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.model.TreeBookChapter;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class StateDetectHelper {
    /**
     * State codes passed to the callback; 25 and 26 are not defined here.
     */
    public final static int STATE_LOADING                   = 0;
    public final static int STATE_DIALOG_TIP                = 1;
    public final static int STATE_CATALOG_DOWNLOAD          = 2;
    public final static int STATE_CATALOG_UPDATE            = 3;
    public final static int STATE_CATALOG_VALID_FAILED      = 4;
    public final static int STATE_OPEN_CHAPTER_NOT_FOUND    = 5;
    public final static int STATE_OPEN_PAGE_NOT_FOUND       = 6;
    public final static int STATE_PLAN_NO_OPEN              = 7;
    public final static int STATE_PAGE_NO_FREE              = 8;
    public final static int STATE_CONTENT_DOWNLOAD          = 9;
    public final static int STATE_CONTENT_UPDATE            = 10;
    public final static int STATE_CONTENT_VALID_FAILED      = 11;
    public final static int STATE_SHOW_APP_CATALOG          = 12;
    public final static int STATE_SHOW_2016_HTML_CATALOG    = 13;
    public final static int STATE_SHOW_2019_HTML_CATALOG    = 14;
    public final static int STATE_SHOW_PACK_TYPE_L          = 15; //full
    public final static int STATE_SHOW_PACK_TYPE_VLS        = 16; //只加载单个视频，其他点击跳网页
    public final static int STATE_SHOW_PACK_TYPE_S          = 17; //单个的swf
    public final static int STATE_SHOW_PACK_TYPE_LDX        = 18; //来点学
    public final static int STATE_SHOW_PACK_TYPE_LS         = 19; //小说
    public final static int STATE_SHOW_PACK_TYPE_GJS        = 20; //国际赛
    public final static int STATE_SHOW_PACK_TYPE_TX         = 21; //托幼图
    public final static int STATE_SHOW_TEST_CHAPTER         = 22; //检测类 例如 学情测试 阶段检测 口语练习
    public final static int STATE_SHOW_SCHOOL_PAGE          = 23; //校本课程 直接打开url
    public final static int STATE_SHOW_EXERCISE_PAGE        = 24; //练习
    public final static int STATE_HOMEWORK_DOWNLOAD         = 27;
    public final static int STATE_HOMEWORK_UPDATE           = 28;
    public final static int STATE_HOMEWORK_VALID_FAILED     = 29;
    public final static int STATE_BOOK_NOT_SUPPORT          = 30; // 该教材不支持
    public final static int STATE_DIALOG_TIP_BACK           = 31; //对话框提示，并印刻栈
    public final static int STATE_DOWNLOAD_URL_NOT_FOUND    = 32;
    public final static int STATE_CATALOG_AND_CHAPTER_DOWNLOAD = 33;
    public final static int STATE_SHOW_DICT_PAGE            = 34; //词典页面
    /**
     * Holds the book, the catalog tree and the download and path helpers that every check reads,
     * so they must be set before detect runs.
     */
    private final StudyActivity context;
    /**
     * -1 matches no state code, so the first setState after construction or resetOldState always
     * reports repeatState as false.
     */
    private int                 oldState = -1;

    public StateDetectHelper(StudyActivity context) {
        this.context = context;
    }

    public void detect(OpenConfigInfo cfg, IStateDectectHelper callback) {
        ContentDownloadHelper contentDownloadHelper = context.contentDownloadHelper;
        BookFilePathHelper bookFilePathHelper = context.bookFilePathHelper;
        if (cfg.isExercise()) {
            // exerciseType is compared by calling equals on it, so it must not be null whenever
            // isExercise is true.
            if (cfg.exerciseType.equals("_TX-DICT_")) {
                //查词典
                setState(STATE_SHOW_DICT_PAGE, callback);
            } else if (cfg.exerciseType.equals("homework") || cfg.exerciseType.equals("homework_report")) {
                if (!contentDownloadHelper.hasHomeworkDownload(cfg)) {
                    setState(STATE_HOMEWORK_DOWNLOAD, callback);
                } else {
                    //验证作业资源是否更新
                    contentDownloadHelper.checkHomeworkResourceUpdateAsync(cfg, () -> {
                        setState(STATE_HOMEWORK_UPDATE, callback);
                    });
                    //验证作业资源完整性
                    contentDownloadHelper.validHomeworkResource(cfg, () -> {
                        setState(STATE_HOMEWORK_VALID_FAILED, callback);
                    });
                    setState(STATE_SHOW_EXERCISE_PAGE, callback);
                }
            } else {
                setState(STATE_SHOW_EXERCISE_PAGE, callback);
            }
            return;
        }
        BookInfoStudy book = context.book;
        TreeBookChapter bookChapterInfo = context.bookChapterInfo;
        // An empty chapter list reports loading, except for pack type 7, which continues on to the
        // book-type checks.
        if (bookChapterInfo.getChapters().size() == 0) {
            if (book.getPackType() != 7) {
                setState(STATE_LOADING, callback);
                return;
            }
        }
        //点读教材
        if (book.getBookType() == 1) {
            // Point-read books that are not enabled for mobile stop here.
            if (book.toMobile() == false) {
                setState(STATE_BOOK_NOT_SUPPORT, callback);
                return;
            }
            //检查目录是否下载
            if (contentDownloadHelper.hasCatalogDownload()) {
                //检查更新
                if (contentDownloadHelper.hasCatalogUpdate()) {
                    setState(STATE_CATALOG_UPDATE, callback);
                    return;
                } else {
                    //检查文件完整性  异步操作
                    String catalogDir = bookFilePathHelper.getCatalogDir();
                    // Validation is asynchronous and detection continues; a failure later posts
                    // STATE_CATALOG_VALID_FAILED after whatever state this call already reported.
                    contentDownloadHelper.validAsync(catalogDir, () -> {
                        setState(STATE_CATALOG_VALID_FAILED, callback);
                    });
                }
                if (cfg.isOpenPage()) {
                    //检查页面和练习题
                    checkPage(cfg, callback, book, true);
                } else {
                    //展示HTML
                    if (bookFilePathHelper.existsHtmlChapter()) {
                        //2019教材样式
                        if (book.getPackType() == 7) {
                            // The HTML json is set up on a global task, and a state is posted only
                            // if the json changed or an openUrl was given; otherwise this call
                            // reports no state. The 2019 and 2016 branches differ only in the
                            // state they post.
                            TaskUtils.postGlobalTask(() -> {
                                bookChapterInfo.setUseInHtmlChapter(true);
                                context.bookChapterInfo.initHtmlJsonStr();
                                if (bookChapterInfo.isHtmlJsonHasChange() || !StringUtils.isEmptyOrNull(cfg.openUrl)) {
                                    bookChapterInfo.newHtmlJsonHasUpdate();
                                    setState(STATE_SHOW_2019_HTML_CATALOG, callback);
                                } else {
                                    Logger.info("TAG - 2019/9/26 - StateDetectHelper - detect - book json no change.");
                                }
                            });
                        } else {
                            TaskUtils.postGlobalTask(() -> {
                                bookChapterInfo.setUseInHtmlChapter(true);
                                context.bookChapterInfo.initHtmlJsonStr();
                                if (bookChapterInfo.isHtmlJsonHasChange() || !StringUtils.isEmptyOrNull(cfg.openUrl)) {
                                    bookChapterInfo.newHtmlJsonHasUpdate();
                                    setState(STATE_SHOW_2016_HTML_CATALOG, callback);
                                } else {
                                    Logger.info("TAG - 2019/9/26 - StateDetectHelper - detect - book json no change.");
                                }
                            });
                        }
                    } else {
                        setState(STATE_SHOW_APP_CATALOG, callback);
                    }
                }
            } else {
                // The catalog is not downloaded here, so checkPage runs with catalogReady false
                // and can ask for the catalog and the chapter together.
                if (cfg.isOpenPage()) {
                    checkPage(cfg, callback, book, false);
                } else {
                    //查看Id是否为空 获取资源获取下载URL
                    catalogNoDownload(book, callback);
                }
            }
        }
        //校本课程
        else if (book.getBookType() == 2) {
            if (cfg.isOpenPage()) {
                checkPage(cfg, callback, book, true);
            } else {
                setState(STATE_SHOW_APP_CATALOG, callback);
            }
        } else {
            // Unknown book types get a dialog that goes back, with the type shown in the message.
            setState(STATE_DIALOG_TIP_BACK, "未知的教材类型:" + book.getBookType(), callback);
            Logger.error("StateDetectHelper - detect - unknown book type:" + book.getBookType()
                    + " bookId:" + book.getBookId()
                    + " bookName:" + book.getBookName());
        }
    }

    /**
     * Both outcomes share one lazy key. A missing fileId posts URL-not-found with a delay of 3000,
     * and a present one posts catalog download with a delay of 1.
     */
    private void catalogNoDownload(BookInfoStudy book, IStateDectectHelper callback) {
        String fileId = book.getFileId();
        String lazyDownloadKey = "lazy-STATE_CATALOG_DOWNLOAD";
        if (StringUtils.isEmptyOrNull(fileId)) {
            TaskUtils.postLazyTaskMain(lazyDownloadKey, 3000, () -> setState(STATE_DOWNLOAD_URL_NOT_FOUND, callback));
        } else {
            TaskUtils.postLazyTaskMain(lazyDownloadKey, 1, () -> setState(STATE_CATALOG_DOWNLOAD, callback));
        }
    }

    /**
     * The order matters: a missing download is reported before any update check, and
     * catalogNoDownload is reached only when the content is present but the catalog is not. A
     * negative pageNo is filled in from the node; for example, a pageNo of -1 on a node with page
     * 12 sets cfg.pageNo to 12.
     */
    private void checkPage(OpenConfigInfo cfg, IStateDectectHelper callback, BookInfoStudy book, boolean catalogReady) {
        ContentDownloadHelper contentDownloadHelper = context.contentDownloadHelper;
        BookFilePathHelper bookFilePathHelper = context.bookFilePathHelper;
        CatalogPage openNode = findOpenNode(cfg);
        if (openNode == null) {
            setState(STATE_OPEN_PAGE_NOT_FOUND, callback);
            return;
        } else if (cfg.pageNo < 0) {
            cfg.pageNo = openNode.getPageNo();
        }
        ChapterInfo contentNode = findContentNode(cfg);
        //章节未找到
        if (contentNode == null) {
            setState(STATE_OPEN_CHAPTER_NOT_FOUND, callback);
            return;
        } else if (openNode.isInLockChapter()) {
            setState(STATE_PLAN_NO_OPEN, callback);
            return;
        } else if (!checkIsFree(openNode)) {
            setState(STATE_PAGE_NO_FREE, callback);
            return;
        } else if (!contentDownloadHelper.hasDownloadChapter(contentNode)) {
            if (catalogReady) {
                // The content node goes along as obj so the callback knows which chapter to
                // download.
                setState(STATE_CONTENT_DOWNLOAD, "", contentNode, callback);
            } else {
                setState(STATE_CATALOG_AND_CHAPTER_DOWNLOAD, "", contentNode, callback);
            }
            return;
        } else if (contentDownloadHelper.hasUpdateChapter(contentNode)) {
            setState(STATE_CONTENT_UPDATE, "", contentNode, callback);
            return;
        } else if (!catalogReady) {
            catalogNoDownload(book, callback);
            return;
        } else {
            String contentDir = bookFilePathHelper.getContentDir(contentNode.getId());
            // Content validation is asynchronous; showPage runs right after it, so a validation
            // failure arrives after the display state.
            contentDownloadHelper.validAsync(contentDir, () ->
                    setState(STATE_CONTENT_VALID_FAILED, "", contentNode, callback)
            );
        }
        //状态都没有问题.显示页面
        showPage(cfg, callback, book);
    }

    //进入页面
    private void showPage(OpenConfigInfo cfg, IStateDectectHelper callback, BookInfoStudy book) {
        // School-course books show their page directly, without the chapter-type or pack-type
        // checks.
        if (book.getBookType() == 2) {
            setState(STATE_SHOW_SCHOOL_PAGE, callback);
            return;
        }
        CatalogPage openNode = findOpenNode(cfg);
        if (cfg.pageNo == -1) {
            cfg.pageNo = openNode.getPageNo();
        }
        // 如果节点是页 ,直接获取的是其上级的章节 否则就是其本身
        CatalogPage chapter;
        // A page node resolves to its parent chapter, since the chapter type decides the display
        // state.
        if (openNode.obj.isPage()) {
            chapter = openNode.getChapterPPage();
        } else {
            chapter = openNode;
        }
        // Chapter type 4 is a test chapter, types 1 and 3 go on to the pack-type switch, and any
        // other type shows a dialog that goes back.
        if (chapter.obj.getChapterType() == 4) {
            setState(STATE_SHOW_TEST_CHAPTER, callback);
        } else if (!(chapter.obj.getChapterType() == 1 ||
                chapter.obj.getChapterType() == 3)) {
            setState(STATE_DIALOG_TIP_BACK, "未知的章节类型:" + chapter.obj.getChapterType(), callback);
            Logger.error("未知的章节类型！！！" + chapter.obj.getChapterType());
        } else {
            int packType = book.getPackType();
            switch (packType) {
                case 2:
                    setState(STATE_SHOW_PACK_TYPE_VLS, callback);
                    break;
                case 1:
                    setState(STATE_SHOW_PACK_TYPE_L, callback);
                    break;
                case 3:
                    setState(STATE_SHOW_PACK_TYPE_S, callback);
                    break;
                case 4:
                    setState(STATE_SHOW_PACK_TYPE_LDX, callback);
                    break;
                case 5:
                    setState(STATE_SHOW_PACK_TYPE_LS, callback);
                    break;
                case 6:
                    // Pack types 6 and 7 set up the HTML chapter json on a global task before
                    // posting the state, so the data is ready when the callback runs. The
                    // isUseInHtmlChapter flag keeps that setup to once per tree.
                    TaskUtils.postGlobalTask(() -> {
                        //必须要将bookChapterInfo初始化
                        if (!context.bookChapterInfo.isUseInHtmlChapter()) {
                            context.bookChapterInfo.setUseInHtmlChapter(true);
                            context.bookChapterInfo.initHtmlJsonStr();
                        }
                        setState(STATE_SHOW_PACK_TYPE_GJS, callback);
                    });
                    break;
                case 7:
                    TaskUtils.postGlobalTask(() -> {
                        if (!context.bookChapterInfo.isUseInHtmlChapter()) {
                            context.bookChapterInfo.setUseInHtmlChapter(true);
                            context.bookChapterInfo.initHtmlJsonStr();
                        }
                        setState(STATE_SHOW_PACK_TYPE_TX, callback);
                    });
                    break;
                default:
                    setState(STATE_DIALOG_TIP_BACK, "未知的打包类型:" + packType, callback);
                    Logger.error("StateDetectHelper - detect - unknown pack type:" + packType
                            + " bookId:" + book.getBookId()
                            + " bookName:" + book.getBookName());
                    break;
            }
        }

    }

    //当前页到上级逐级查询 查看当前是否是免费的
    private boolean checkIsFree(CatalogPage openNode) {
        // Walks from the node up through getpPage and returns true as soon as the node or any
        // ancestor is marked free; reaching the top without one gives false. For example, a page
        // that is not free under a free chapter gives true.
        CatalogPage pp = openNode;
        boolean notFree = false;
        while (pp != null && pp.obj != null) {
            if (pp.obj.isFree() == true) {
                notFree = true;
                break;
            }
            pp = pp.getpPage();
        }
        return notFree;
    }

    /**
     * Lookup order is taskId, then pageId, then chapterId. For school-course books a pageId that
     * matches no page is also tried as a chapter id. A chapter is returned as the CatalogPage
     * result.
     */
    private CatalogPage findOpenNode(OpenConfigInfo cfg) {
        BookInfoStudy book = context.book;
        TreeBookChapter bookChapterInfo = context.bookChapterInfo;
        //通过唯一ID来查找需要打开的页节点
        if (!StringUtils.isEmptyOrNull(cfg.taskId)) {
            CatalogPage page = bookChapterInfo.getPageByTaskId(cfg.taskId);
            if (page != null) {
                return page;
            }
        }
        //通过打开的页ID来查找需要打开的页节点
        CatalogPage page = bookChapterInfo.getPage(cfg.pageId);
        if (page != null) {
            return page;
        }
        //通过打开的章ID来查找需要打开的章节点
        CatalogChapter chapter = bookChapterInfo.getChapter(cfg.chapterId);
        if (chapter == null && !StringUtils.isEmptyOrNull(cfg.pageId) && book.getBookType() == 2) {
            chapter = bookChapterInfo.getChapter(cfg.pageId);
        }
        if (chapter != null) {
            return chapter;
        }
        return null;
    }

    /**
     * Returns the node whose content must be downloaded. Pack types 1, 2, 3 and 5 give the chapter
     * itself; 4, 6 and 7 give its content node.
     */
    private ChapterInfo findContentNode(OpenConfigInfo cfg) {
        BookInfoStudy book = context.book;
        TreeBookChapter bookChapterInfo = context.bookChapterInfo;
        // School-course books always download the chapter itself.
        if (book.getBookType() == 2) {
            CatalogChapter chapter = bookChapterInfo.getChapter(cfg.chapterId);
            return chapter == null ? null : chapter.obj;
        } else if (book.getBookType() == 1) {
            switch (book.getPackType()) {
                case 1:
                case 2:
                case 3:
                case 5: {
                    CatalogChapter chapter = bookChapterInfo.getChapter(cfg.chapterId);
                    return chapter == null ? null : chapter.obj;
                }
                case 4:
                case 6:
                case 7: {
                    CatalogChapter chapter = bookChapterInfo.getChapter(cfg.chapterId);
                    if (chapter == null) {
                        return null;
                    }
                    ChapterInfo contentObj = chapter.obj;
                    //不是内容节点时取其上级内容节点
                    if (!chapter.obj.isContent()) {
                        if (chapter.getContentPPage() == null) {
                            return null;
                        }
                        contentObj = chapter.getContentPPage().obj;
                    }
                    return contentObj;
                }
                // Unknown pack types show a toast and return null, so checkPage reports the
                // chapter as not found.
                default:
                    ToastPopupUtil.show(context, "错误的打包类型:" + book.getPackType());
                    Logger.error("TAG - 2019/5/28 - StateDetectHelper - findContentNode - packType : " + book.getPackType());
                    return null;
            }
        } else {
            ToastPopupUtil.show(context, "未知类型 BookType=" + book.getBookType());
            Logger.error("TAG - 2019/5/14 - StateDetectHelper - findContentNode - cfg = [" + cfg + "]");
            return null;
        }
    }

    /**
     * Overloads that fill in an empty info string and a null obj.
     */
    private void setState(int state, IStateDectectHelper callback) {
        setState(state, "", callback);
    }

    private void setState(int state, String info, IStateDectectHelper callback) {
        setState(state, info, null, callback);
    }

    private void setState(int state, String info, Object obj, IStateDectectHelper callback) {
        Logger.info("TAG - 2019/5/17 - StateDetectHelper - setState - state = [" + state + "], info = [" + info + "], obj = [" + obj + "], callback = [" + callback + "]");
        // repeatState is computed before oldState is overwritten; two STATE_CONTENT_DOWNLOAD
        // results in a row give false and then true. The callback is always posted to the main
        // thread, even when setState is called from a global task.
        boolean repeatState = (oldState == state);
        oldState = state;
        TaskUtils.postMainTask(() -> callback.onResult(state, info, obj, repeatState));
    }

    /**
     * Makes the next reported state count as new, even if it equals the previous one.
     */
    public void resetOldState() {
        oldState = -1;
    }

    /**
     * Receives the state code, an optional message, an optional node such as the chapter to
     * download, and whether the state repeats the previous one.
     */
    public interface IStateDectectHelper {
        void onResult(int state, String info, Object obj, boolean repeatState);
    }
}
