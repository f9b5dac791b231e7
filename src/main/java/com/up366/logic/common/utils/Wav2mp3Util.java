/*
 * Converts a WAV recording to MP3 through a native LAME binding using fixed mono 16 kHz, 32 kbps
 * settings. Output goes to a temporary file and is renamed into place only if the target does not
 * already exist.
 */
package com.up366.logic.common.utils;

import com.up366.common.log.Logger;
import com.up366.common.utils.FileUtils;
import com.up366.lamelibrary.LameUtil;
import com.up366.logic.common.utils.file.FileHelper;

import java.io.File;

public class Wav2mp3Util {
    public static final int BITRATE = 32;
    public static final int SAMPLE_RATE = 16000;
    public static final int NUM_CHANNELS = 1;
    public static final int MODE = 1;
    public static final int QUALITY = 1;

    /**
     * The encoder is set up and torn down through static calls, and synchronization lets only one
     * encoding in this class use it at a time.
     */
    public static synchronized void encode(String wavPath, String mp3Path) {

        FileHelper.mkdirParentDir(mp3Path);
/* Encode a WAV file */
        // Encoding writes to a random-suffixed file first. An existing target is kept and the new
        // file is deleted.
        String mp3File = mp3Path + Math.random();
        LameUtil.initEncoder(NUM_CHANNELS, SAMPLE_RATE, BITRATE, MODE, QUALITY, true);
        LameUtil.encodeFile(wavPath, mp3File);
        LameUtil.destroyEncoder();
        //目标文件已存在时删除临时文件，否则将临时文件重命名为目标文件
        if (FileUtils.isFileExists(mp3Path)) {
            FileUtils.deleteFile(mp3File);
        } else {
            File file = new File(mp3Path);
            // If the rename fails, the error is logged and the temporary file is left on disk.
            boolean b = new File(mp3File).renameTo(file);
            if (!b) {
                Logger.error("rename mp3 error! : " + mp3File);
            }
        }

    }

}
