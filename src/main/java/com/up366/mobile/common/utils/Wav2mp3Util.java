/*
 * Converts a WAV file to MP3 through LameUtil's native encoder, mono at 16000 Hz with bitrate 96,
 * writing to a temporary sibling path and then moving the result to the target. The encoder is set
 * up, used and torn down within each call.
 */
package com.up366.mobile.common.utils;

import com.up366.common.FileUtilsUp;
import com.up366.common.log.Logger;
import com.up366.lamelibrary.LameUtil;

import java.io.File;

public class Wav2mp3Util {
    public static final int NUM_CHANNELS = 1;
    public static final int SAMPLE_RATE = 16000;
    public static final int BITRATE = 96;
    public static final int MODE = 1;
    public static final int QUALITY = 1;

    /**
     * Synchronized so that only one init, encode and destroy sequence runs at a time. The temp
     * name appends the text of a random double to mp3File; if mp3File already exists once encoding
     * ends, the existing file is kept and the temp deleted, and a failed rename is only logged.
     */
    public static synchronized void encode(String wavFile, String mp3File) throws Wav2mp3Exception {
        FileUtilsUp.mkdirParentDir(mp3File);
        String tmpFile = mp3File + Math.random();
        int error = LameUtil.initEncoder(NUM_CHANNELS, SAMPLE_RATE, BITRATE, MODE, QUALITY, true);
        if (error != 0) {
            throw new Wav2mp3Exception("initEncoder error : " + error);
        }

        error = LameUtil.encodeFile(wavFile, tmpFile);
        if (error != 0) {
            LameUtil.destroyEncoder();
            FileUtilsUp.deleteDirOrFile(tmpFile);
            throw new Wav2mp3Exception("encodeFile error : " + error);
        }

        error = LameUtil.destroyEncoder();
        if (error != 0) {
            throw new Wav2mp3Exception("destroyEncoder error : " + error);
        }

        if (FileUtilsUp.isFileExists(mp3File)) {
            FileUtilsUp.deleteDirOrFile(tmpFile);
        } else {
            File mp3Temp = new File(mp3File);
            boolean ret = new File(tmpFile).renameTo(mp3Temp);
            if (!ret){
                Logger.error("rename mp3 error! : " + tmpFile);
            }
        }
    }

    private static class Wav2mp3Exception extends Exception{
        public Wav2mp3Exception(String message) {
            super(message);
        }
    }

}
