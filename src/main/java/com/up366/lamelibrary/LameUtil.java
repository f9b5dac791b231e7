/*
 * Wraps a native library for MP3 encoding, spectrum bars from WAV or MP3 audio, and MP3-to-WAV
 * conversion. The static helpers fftMp3 and convertMp3ToWav each open a native decoder handle
 * through one shared instance, use it, and then finish it. initDecoder stores the stream's bits
 * per sample, channel count, frame count and duration in instance fields, which fft4FrameByTime
 * and fft4FrameByFrameNo read afterwards. That instance also owns the reused PCM buffer, and the
 * noise filter keeps a five-slot running average in static fields, so every caller of the static
 * helpers shares and overwrites the same state.
 */
package com.up366.lamelibrary;

import android.util.Log;

/**
 * 录音转码
 */
public class LameUtil {
    private static final String TAG = "LameUtil";

    static {
        // Runs once at class load, before any native method can be called; if the library cannot
        // be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("lame-mad-lib");
    }

    public static native int initEncoder(int numChannels, int inSampleRate, int outBitrate, int outSampleRate, int outChannels, boolean enableVbr);

    public static native int encodeFile(String inputPathStr, String outputPathStr);

    public static native int destroyEncoder();

    // wav自己算FFT
    public native boolean ProcessWavBufferFFT(byte channelNum, byte bitsPerSample, byte[] inputStream, int inputLength, byte[] output, int nBars);

    // 删除背景杂音
    public native void delNoice(byte[] output, int nBars, int noiceThreshold);

    // mp3自己算FFT,并转wav
    private native long init(String mp3filename);

    private native int getbits(long handler);

    private native int getchannel(long handler);

    private native int getFrames(long handler);

    private native int getduration(long handler);

    private native int decodeframe(long handler, int frameNumber, byte[] buffer);

    private native boolean convert2wav(long handler, String wavPath);

    private native void finish(long handler);

    /**
     * These four values are written only when initDecoder gets a positive handle, so after a
     * failed open they still hold the previous stream's values.
     */
    int bitsPerSample = 0;
    int channelNumber = 0;
    int totalFrames = 0;
    int duration = 0;
    /**
     * Each decodeframe call overwrites this buffer, which is shared by every decode through the
     * instance.
     */
    byte pcmBuffer[] = new byte[8192];

    private static boolean isDelNoice = false;
    private static int avgIndex = 0;
    /**
     * Ring of the last five per-call averages used by deleteNoice, indexed by avgIndex; slots stay
     * 0 until five calls have filled them.
     */
    private static int[] avgs = new int[5];

    /**
     * The static helpers route instance-level native calls and decoder fields through this single
     * object.
     */
    private static LameUtil lameUtil = new LameUtil();

    public static void fft(byte channelNum, byte bitsPerSample, byte[] inputStream, int inputLength, byte[] output, int nBars) {
        lameUtil.ProcessWavBufferFFT(channelNum, bitsPerSample, inputStream, inputLength, output, nBars);
    }

    /**
     * Reopens the file on every call, so each position costs a full decoder open and finish;
     * output.length is used as the bar count, and if decoding fails the array is left as it was.
     */
    public static void fftMp3(String mp3Path, int currentPosInMilliSeconds, byte[] output) {
        long dHandler = lameUtil.initDecoder(mp3Path);
        if (dHandler < 1) {
            Log.e(TAG, "fftMp3: initDecoder error! : " + mp3Path);
            return;
        }
        lameUtil.fft4FrameByTime(dHandler, currentPosInMilliSeconds, output, output.length);
        lameUtil.releaseDecoder(dHandler);
        // The filter runs after the handle is released, because it reads only the output bytes.
        if (isDelNoice) {
            deleteNoice(output);
        }
    }

    public static boolean convertMp3ToWav(String mp3Path, String wavPath) {
        long dHandler = lameUtil.initDecoder(mp3Path);
        if (dHandler < 1) {
            Log.e(TAG, "fftMp3: initDecoder error! : " + mp3Path);
            return false;
        }
        // The result of convert2wav is returned after the decoder is released.
        boolean converted = lameUtil.convert2wav(dHandler, wavPath);
        lameUtil.releaseDecoder(dHandler);
        return converted;
    }

    public static void setDelNoice(boolean delNoice) {
        isDelNoice = delNoice;
    }

    /**
     * The average is taken over signed bytes, so values above 127 count as negative; an empty
     * array divides by zero and throws ArithmeticException.
     */
    private static void deleteNoice(byte[] output) {
        avgs[avgIndex] = 0;
        for (byte ip : output) {
            avgs[avgIndex] += ip;
        }
        avgs[avgIndex] /= output.length;
        // Advancing modulo 5 makes the newest average overwrite the oldest slot.
        avgIndex = (avgIndex + 1) % avgs.length;
        int alg = 0;
        for (int v : avgs) {
            alg += v;
        }
        // Slots that have not been filled still count as 0, so early calls give low values: a
        // first call averaging 60 gives (60+0+0+0+0)/5 = 12, which is then raised to 20.
        alg /= avgs.length;
        int threshold = alg;
        // The threshold is clamped to 20..50; for example, stored averages 10, 30, 40, 60, 70 give
        // 210/5 = 42, which passes through unchanged.
        if (threshold > 50) {
            threshold = 50;
        }
        if (threshold < 20) {
            threshold = 20;
        }
        lameUtil.delNoice(output, output.length, threshold);
    }

    public long initDecoder(String mp3filename) {
        long dHandler = init(mp3filename);
        // Handles of 0 or below mean the open failed, and the metadata getters are skipped for
        // them.
        if (dHandler > 0) {
            bitsPerSample = getbits(dHandler);
            channelNumber = getchannel(dHandler);
            totalFrames = getFrames(dHandler);
            duration = getduration(dHandler);
        }
        return dHandler;
    }

    public void releaseDecoder(long dHandler) {
        finish(dHandler);
    }

    public boolean fft4FrameByTime(long dHandler, int currentPosInMilliSeconds, byte[] output, int nBars) {
        // The frame is picked in proportion to time; the 1.0 factor makes the product a double, so
        // it cannot overflow int. For example, 1000 frames, 26000 ms and position 13000 give frame
        // 500, with the fraction cut off. A duration of 0 gives Infinity or NaN, which the cast
        // turns into Integer.MAX_VALUE or 0.
        int currentFrame = (int) (1.0 * totalFrames * currentPosInMilliSeconds / duration);
        return fft4FrameByFrameNo(dHandler, currentFrame, output, nBars);
    }

    public boolean fft4FrameByFrameNo(long dHandler, int currentFrame, byte[] output, int nBars) {
        int bufLen = decodeframe(dHandler, currentFrame, pcmBuffer);
        // An FFT runs only when a mono frame gives at least 1024 bytes or a stereo frame gives at
        // least 2048; any other channel count returns false.
        if (((channelNumber == 1) && (bufLen >= 1024)) || (((channelNumber == 2) && (bufLen >= 2048)))) {
            return ProcessWavBufferFFT((byte) channelNumber, (byte) bitsPerSample, pcmBuffer, bufLen, output, nBars);
        }
        return false;
    }

}
