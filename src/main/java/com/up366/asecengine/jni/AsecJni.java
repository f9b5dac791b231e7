/*
 * Java bindings to the native scoring libraries, loaded once when the class initializes. The Ps*
 * methods work on long handles and take the PS_RES_* constants as cmd selectors to read paragraph,
 * sentence and word scores. The AsecRet* methods serve Part C scoring in the order PartCWrapper
 * uses: EngineStart, ScStart, repeated ScPcmIn, ScEnd, GetSnr and GetScore, then EngineEnd. The
 * AsecMA* methods form a third handle-based family with its own start, load, score and end calls.
 */
package com.up366.asecengine.jni;

import android.util.Log;

public class AsecJni {

    private static final String TAG = "AsecJni";
    /**
     * VAD status values are distinct bits (1, 2, 4), so several can be combined with OR and tested
     * with AND.
     */
    public static int VAD_STATUS_SILENCE_FRONT = 1;
    public static int VAD_STATUS_VOICE = 1 << 1;
    public static int VAD_STATUS_SILENCE_REAR = 1 << 2;


    /**
     * Selectors for PsGetParaResult; ScoreInfo.loadParamScore reads TOTAL, PRONOUNCE and RHYTHM.
     */
    public static int PS_RES_PARA_TOTAL = 0;
    public static int PS_RES_PARA_PRONOUNCE = 1;
    public static int PS_RES_PARA_RHYTHM = 2;
    public static int PS_RES_PARA_REJ = 3;

    /**
     * Selectors for PsGetSentenceResult and PsGetSentenceResultPara; SentenceInfo reads TOTAL and
     * REJ, ScoreInfo reads the first three.
     */
    public static int PS_RES_SENTENCE_TOTAL = 0;   ///< 整句总分
    public static int PS_RES_SENTENCE_PRONOUNCE = 1; ///< 句子发音分
    public static int PS_RES_SENTENCE_RHYTHM = 2; ///< 句子节奏分
    public static int PS_RES_SENTENCE_FLUENCY = 3; ///< 句子流畅度分
    public static int PS_RES_SENTENCE_SPEED = 4; ///< 语速
    public static int PS_RES_SENTENCE_TONE = 5;  ///< 语调分
    public static int PS_RES_SENTENCE_REJ = 6; ///< 句子是否检测出拒判
    public static int PS_RES_SENTENCE_STRESS_SCORE = 7;

    /**
     * Word selectors share the values 0–3 with the sentence selectors; ScoreInfo's word loaders
     * pass the sentence constants, whose first three values are 0, 1 and 2.
     */
    public static int PS_RES_WORD_TOTAL = 0;   ///< 单词整体得分
    public static int PS_RES_WORD_PRONOUNCE = 1;   ///< 单词发音得分
    public static int PS_RES_WORD_STRESS = 2; ///< 单词重音得分
    public static int PS_RES_WORD_ACCENT = 3;

    public static int PS_WORD_POS_END = -1;  ///< 切分信息位置，结束分割


    static {
        // All five loads share one try, so the first failure skips the remaining libraries; the
        // error is only logged, the class still initializes, and later native calls fail with
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("AsecPsEngine");
            System.loadLibrary("ASEC_SPHINX");
            System.loadLibrary("ASEC4_MA");
            System.loadLibrary("ASEC_RET");
            System.loadLibrary("asec_engine");

        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public native int PsSetSessionParam(long code, String key, String param);

    /**
     * Returns a long engine handle from the given model folder.
     */
    public native long PsStartEngine(String model_folder);

    public native void delNoice(byte[] temp, int start, int end);

    public native boolean fft(int direction, int m, byte[] x, int xStart, byte[] y, int yStart);

    public native long PsStartSession();

    public native int PsLoadNet(long sessionId, byte[] net, int netSize);

    public native boolean PsNetIsExist(long sessionId);

    public native int PsSetSentNumInPara(long sessionId, int num);

    public native int PsLoadNetPara(long sessionId, byte[] net, int netSize, int sentId);

    public native boolean PsNetIsExistPara(long sessionId, int sentId);

    public native int PsGetSentNumInPara(long sessionId);

    /**
     * Feeds size bytes of buf as PCM into the session's stream; PsStreamCal then computes results.
     */
    public native int PsStreamPcmIn(long sessionId, byte[] buf, int size);

    public native int PsStreamCal(long sessionId);

    public native byte[] PsGetOrgText(long sessionId);

    public native byte[] PsGetOrgTextPara(long sessionId, int sentId);

    /**
     * cmd takes a PS_RES_PARA_* value; SentenceInfo treats a total of -1 from the sentence queries
     * as a rejection.
     */
    public native int PsGetParaResult(long sessionId, int cmd);

    public native int PsGetSentenceResult(long sessionId, int cmd);

    public native int PsGetSentenceResultPara(long sessionId, int cmd, int sentId);

    /**
     * iPos selects the word position; cmd takes the word or sentence selector values.
     */
    public native int PsGetWordResult(long sessionId, int iPos, int cmd);

    public native int PsGetWordResultPara(long sessionId, int iPos, int cmd, int sentId);

    /**
     * Returns the split item at iPos; PS_WORD_POS_END marks the end of the split.
     */
    public native int[] PsGetTextSplitItem(long sessionId, int iPos);

    public native int[] PsGetTextSplitItemPara(long sessionId, int sentId, int iPos);

    public native int PsGetTextSplitCount(long sessionId);

    public native int PsGetTextSplitCountPara(long sessionId, int sentId);

    public native int[] PsGetTextSplitItemW(long sessionId, int iPos);

    public native int[] PsGetTextSplitItemWPara(long sessionId, int sentId, int iPos);

    public native boolean PsEndSession(long sessionId);

    /**
     * Takes no handle, unlike the other end calls.
     */
    public native int PsEndEngine();

    /**
     * Returns 0 when the engine cannot start; PartCWrapper checks that before any other AsecRet
     * call.
     */
    public native long AsecRetEngineStart(final String netPath);

    public native int AsecRetEngineEnd(final long sessionPart);

    /**
     * Returns a raw score; PartCWrapper rescales it by 100/24.
     */
    public native float AsecRetGetScore(final long sessionPart);

    public native float AsecRetGetSnr(final long sessionPart);

    /**
     * PartCWrapper treats any nonzero return as a failure to load the scoring data directory.
     */
    public native int AsecRetScStart(final long sessionPart, final String packfile);

    public native int AsecRetScPcmIn(final long sessionPart, final byte[] sound, final int soundlen);

    /**
     * Closes the audio stream; score and SNR are read only after this and before AsecRetEngineEnd.
     */
    public native int AsecRetScEnd(final long sessionPart);

    /**
     * Starts the AsecMA engine with a temp folder; sessions are created from its handle with
     * AsecMAStartSession.
     */
    public native long AsecMAStart(String tempFolder);

    public native long AsecMAStartSession(long session);

    public native int AsecMALoadNet(long session, String netPath);

    public native int AsecMAEnd(long engineSession);

    public native int AsecMAEndSession(long session);

    public native int AsecMAScoring(long session, String text);

    public native int AsecMAGetWordNum(long session);

    public native int AsecMAGetWordScore(long session, int pos);

    public native int AsecMAGetAnswerID(long session);

    public native float AsecMAGetScore(long session);

    public native float AsecMAGetScore100(long session);

    public native float AsecMAGetSnr(long session);


}
