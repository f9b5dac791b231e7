package com.up366.mobile.flipbook.gjsbook.chapter;

import com.up366.common.download.DownloadInfo;
import com.up366.logic.flipbook.db.ChapterInfo;
import com.up366.logic.flipbook.logic.listenbook.FlipbookFileHelper;

import java.io.File;

/**
 * The download of a content chapter of a GJS book: its zip (downtype 2, keyed by the chapter's
 * id, as the chapter list's download events are read) unzipped into the chapter's folder of the
 * book, where GJSFileHelper finds its pages.
 */
public class ChapterDownloadInfo {

    public static DownloadInfo of(ChapterInfo chapter) {
        DownloadInfo info = new DownloadInfo();
        info.setKey(chapter.getId());
        info.setName(chapter.getName());
        info.setFilePath(FlipbookFileHelper.getFlipBookDir(chapter.getBookId()) + chapter.getId() + File.separator);
        info.setNeedUnzip(true);
        info.setNeedCheck(true);
        info.setDowntype(2);
        info.setFileVersion(String.valueOf(chapter.getVersion()));
        info.setDownloadUrl(chapter.getZipUrl());
        info.setFileMD5(chapter.getFilemd5());
        info.setFilesize(chapter.getFilesize());
        info.setState(chapter.getDownState());
        return info;
    }
}
