/*
 * Opens a URL requested from a chapter's HTML page, either in the same web view or as a new study
 * page built from the chapter's current open configuration. openPage resolves relative paths
 * against the book's catalog directory, then switches to the main thread, where openMode picks
 * between loading in place and openNewPage.
 */
package com.up366.mobile.book.helper;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.model.OpenConfigInfo;
import com.up366.mobile.book.studyviews.ChapterHtmlView;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class HtmlChapterOpenNewPageHelper {

    private final StudyActivity context;
    private final ChapterHtmlView chapterHtmlView;

    public HtmlChapterOpenNewPageHelper(StudyActivity context, ChapterHtmlView chapterHtmlView) {
        this.context = context;
        this.chapterHtmlView = chapterHtmlView;
    }

    /**
     * 打开新的页面
     *
     * @param url      打开url
     * @param openMode 打开方式 0 当前页面 其他 新的页面
     */
    public void openPage(String url, int openMode) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            if (url.startsWith("..")) {
                ToastPopupUtil.show(context, "url:" + url);
                return;
            }
            if (url.startsWith("./")) {
                url = url.substring(2, url.length());
            }
            url = FileUtilsUp.join(context.bookFilePathHelper.getCatalogDir(), url);
            url = "file://" + url;
        }
        Logger.debug("-----------urlStr : " + url);
        final String urlStr = url;
        // Loading and navigation are posted to the main thread, so callers need not be on it
        // themselves.
        TaskUtils.postMainTask(() -> {
            if (openMode == 0) {
                chapterHtmlView.b.webView.loadUrlInQueue(urlStr, 0);
            } else {
                openNewPage(urlStr);
            }
        });
    }

    /**
     * Copies chapter, page, task, page number and range from the view's config into a fresh
     * OpenConfigInfo, so the new page does not share the view's config object. The title is the
     * text currently shown in the title bar, and openUrl is the resolved URL.
     */
    private void openNewPage(String urlStr) {
        // 创建新配置实例
        OpenConfigInfo cfgRaw = chapterHtmlView.cfg;
        OpenConfigInfo cfg = new OpenConfigInfo();
        cfg.chapterId = cfgRaw.chapterId;
        cfg.pageId = cfgRaw.pageId;
        cfg.taskId = cfgRaw.taskId;
        cfg.pageNo = cfgRaw.pageNo;
        cfg.range = cfgRaw.range;
        cfg.title = context.titleBar.binding.title.getText().toString();
        cfg.openUrl = urlStr;
        context.openPage(cfg);
    }
}
