package com.up366.mobile.logic.flipbook.speech.xmldata;

import com.up366.common.download.DownloadInfo;
import com.up366.mobile.db.model.flipbook.FlipBookInfo;
import com.up366.mobile.db.model.flipbook.TreeChapterInfo;
import com.up366.mobile.logic.flipbook.common.FlipbookFileHelper;

/**
 * A speech book as its speech.xml describes it: chapters (units) with their pages. A chapter's own
 * page lives in the book's welcome folder, the others in the chapter's folder, which comes with
 * the chapter's download.
 */
public class SpeechBook {
    public String bookId;
    public String name;
    public FlipBookInfo bookInfo;
    public boolean hasBuy;
    /** Every chapter the user may have is downloaded. */
    public boolean allDownOver;

    public class Page {
        public String id;
        /** The chapter the page belongs to; empty for a chapter. */
        public String pId;
        public String dispayName;
        public String file;
        public boolean isChapter;
        /** Its index in the book's list of pages. */
        public int page;
        /** The chapter's row (its download and price); null when the server lists none. */
        public TreeChapterInfo chapterInfo;
        private int downState = 4;
        private boolean hasBuy = true;

        public int getDownState() {
            return downState;
        }

        public void setDownState(int downState) {
            this.downState = downState;
        }

        public boolean isHasBuy() {
            return hasBuy;
        }

        public void setHasBuy(boolean hasBuy) {
            this.hasBuy = hasBuy;
        }

        /** The chapter package's file id, or null when the chapter has none. */
        public String getDownResId() {
            return chapterInfo == null ? null : chapterInfo.getZipUrl();
        }

        /** The download of the chapter's folder (type 6, as the other books' chapters). */
        public DownloadInfo getDownloadInfo(String bookId) {
            DownloadInfo info = new DownloadInfo();
            info.setKey(id);
            info.setFilePath(FlipbookFileHelper.getChapterDir(bookId, id));
            info.setNeedUnzip(true);
            info.setNeedCheck(true);
            info.setDowntype(6);
            info.setName(dispayName);
            return info;
        }
    }
}
