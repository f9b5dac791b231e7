/*
 * Plays audio for a study page, choosing the file path by a mode number, and returns the player's
 * duration for the given player id.
 */
package com.up366.mobile.book.helper;

import com.up366.common.FileUtilsUp;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

public class ChapterAudioHelper extends V6AudioHelper {

    private final BookFilePathHelper bookFilePathHelper;
    @Override
    //  mode = 1 目录下的音频路径, mode = 2 录音路径, mode = 3 直接播放路径
    public int playAudio(String audioPlayerId, String mediaSource, int mode, int seek) {
        // The callback is set up for this player id before any mode branch starts playback.
        setUpCallback(audioPlayerId);
        if (mode == 1) {
            // Mode 1 treats mediaSource as relative to the book's catalog directory.
            final String mp3Path = FileUtilsUp.join(bookFilePathHelper.getCatalogDir(), mediaSource);
            audioHelper.startPlaying(audioPlayerId, mp3Path, seek);
        } else if (mode == 2) {
            // For mode 2, mediaSource is a recording id; the record helper maps it to a file path.
            audioHelper.startPlaying(audioPlayerId, recordHelper.getRecordPath(mediaSource), seek);
        }else if(mode == 3) {
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek);
        }else if (mode == 4){//本地文件路径，先检查文件是否存在
            if (!FileUtilsUp.isFileExists(mediaSource)) {
                // A missing file shows a toast and starts no playback, but the duration is still
                // read and returned below.
                ToastPopupUtil.show(webView, "音频文件不存在，不能播放。。。");
            } else {
                audioHelper.startPlaying(audioPlayerId, mediaSource, seek);
            }
        }
        else {
            //其他情况直接按路径播放
            audioHelper.startPlaying(audioPlayerId, mediaSource, seek);
        }
        // The duration is read right after playback starts.
        return audioHelper.getDuration(audioPlayerId);
    }
    public ChapterAudioHelper(StudyPageWebView webView, StudyActivity context, ChapterRecordHelper recordHelper) {
        super(webView, recordHelper);
        this.bookFilePathHelper = context.bookFilePathHelper;
    }

}
