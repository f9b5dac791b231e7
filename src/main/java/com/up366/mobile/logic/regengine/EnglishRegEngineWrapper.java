/*
 * Drives the native EnglishRegEngine, which scores recorded PCM audio against loaded net files.
 * Each public engine method only posts a Task to the regEngineSerialQueue executor, so it returns
 * at once. The engine work, and every read or write of sessionId, netFiles and regEngineStarted,
 * runs inside those tasks. Callers post in the order startEngine, startSession, loadNets,
 * pushAudioStream for each audio chunk, caleRecordScore, endSession and endEngine.
 * pushAudioStream, caleRecordScore and endSession do nothing while no session id above zero is
 * held. Voice status values and the finished score tree of paragraph, sentences and words reach
 * the caller through RegEngineTestListener, called from inside the tasks.
 */
package com.up366.mobile.logic.regengine;

import android.content.Context;

import com.up366.asecengine.EnglishRegEngine;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.FileUtils;
import com.up366.mobile.Up366Application;
import com.up366.mobile.logic.flipbook.speech.model.RecordInfo;
import com.up366.mobile.logic.flipbook.speech.model.ScoreInfo;
import com.up366.mobile.logic.flipbook.speech.model.SentenceInfo;
import com.up366.mobile.logic.flipbook.speech.model.WordInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class EnglishRegEngineWrapper {

    /**
     * Values handed to onVoiceStatus; pushAudioStream maps the engine's VAD bit flags onto them.
     */
    public static final int kVADStatusSilenceFront = 0;
    public static final int kVADStatusSilenceRear = 1;
    public static final int kVADStatusHasVoice = 2;

    /**
     * Used both as the asset name to copy from and as the file name in the app's files dir.
     */
    private final String ASEC_MODEL = "Asec_Mobile.bin";

    public interface RegEngineTestListener {
        void onParamRecordTestResult(RecordInfo recordInfo);

        void onSentenceRecordTestResult(SentenceInfo sentenceInfo);

        void onVoiceStatus(int status);
    }

    /**
     * Static and shared by every instance; set from the application context when the class loads,
     * and replaceable through setContext.
     */
    private static Context context = Up366Application.getGlobalContext();

    /**
     * Read inside queued tasks, so results go to whichever listener is set at the moment each task
     * runs.
     */
    private RegEngineTestListener testListener = null;

    public void setRegEngineTestListener(RegEngineTestListener testListener) {
        this.testListener = testListener;
    }

    private final EnglishRegEngine regEngine = new EnglishRegEngine();
    private final TaskExecutor regEngineSerialQueue = TaskUtils.createSerialExecutor("RegEngineSerialQueue");

    /**
     * Id of the open engine session, or 0 when none is open; only queued tasks read or change it.
     */
    private long sessionId = 0;

    private List<String> netFiles = null;

    public void startEngine() {
        regEngineSerialQueue.post(new Task() {
            @Override
            public void run() throws Exception {
                // A started engine is not started twice. regEngineStarted turns true only when
                // StartEngine returns 0, so a failed start is tried again on the next startEngine.
                if (!regEngineStarted) {
                    String testModel = loadOralTestModel();
                    int result = regEngine.StartEngine(testModel);
                    regEngineStarted = (result == 0);
                    Logger.info("Start reg engine result: " + result);
                }
            }
        });
    }

    public void endEngine() {
        regEngineSerialQueue.post(new Task() {
            @Override
            public void run() throws Exception {
                // Shuts the engine down without ending an open session, so sessionId keeps its
                // value.
                regEngine.EndEngine();
                regEngineStarted = false;
            }
        });
    }

    public void startSession() {
        regEngineSerialQueue.post(new Task() {
            @Override
            public void run() throws Exception {
                // Any previous session is ended first, so at most one session is open. If
                // StartSession returns 0 or less, the later audio and scoring tasks skip their
                // work.
                if (sessionId > 0) {
                    regEngine.EndSession(sessionId);
                    sessionId = 0;
                }

                sessionId = regEngine.StartSession();
                Logger.debug("start session is : " + sessionId);
            }
        });
    }

    public void loadNets(final List<String> nets) {
        // A null or empty list is rejected before anything is queued, so netFiles and the engine
        // keep what they already had.
        if (null == nets || nets.size() == 0) {
            Logger.error("Prepare recording failed, nets is not found!");
            return;
        }

        regEngineSerialQueue.post(new Task() {
            @Override
            public void run() throws Exception {
                // Nets load into whatever session is current when this task runs, which is the one
                // from a startSession posted before this call.
                netFiles = nets;
                loadParamNets(netFiles);
            }
        });
    }

    public void pushAudioStream(final byte[] audioStreamBuffer) {
        // The task keeps a reference to the caller's array, so the bytes pushed are whatever the
        // array holds when the task runs.
        regEngineSerialQueue.post(new Task() {
            @Override
            public void run() throws Exception {
                if (sessionId > 0) {
                    int rs = regEngine.StreamPcmIn(sessionId, audioStreamBuffer, audioStreamBuffer.length);

                    int vadStatus = 0;
                    // Flags are tested in a fixed order: silence-rear wins over silence-front,
                    // which wins over voice. If no flag is set, the error is logged but vadStatus
                    // stays 0, which equals kVADStatusSilenceFront, and that value is still sent
                    // to the listener.
                    if ((EnglishRegEngine.VAD_STATUS_SILENCE_REAR & rs) > 0) {
                        Logger.debug("VAD status: no voice or timeout.");
                        vadStatus = kVADStatusSilenceRear;
                    } else if ((EnglishRegEngine.VAD_STATUS_SILENCE_FRONT & rs) > 0) {
                        Logger.debug("VAD status: voice front.");
                        vadStatus = kVADStatusSilenceFront;
                    } else if ((EnglishRegEngine.VAD_STATUS_VOICE & rs) > 0) {
                        Logger.debug("VAD status: have voice.");
                        vadStatus = kVADStatusHasVoice;
                    } else {
                        Logger.error("Unhandled stream pcm in result: " + rs);
                    }

                    if (testListener != null) {
                        testListener.onVoiceStatus(vadStatus);
                    }
                }
            }
        });
    }

    public void caleRecordScore() {
        regEngineSerialQueue.post(new Task() {
            @Override
            public void run() throws Exception {
                if (sessionId > 0) {
                    // StreamCal's result code is only logged; scores are read and delivered
                    // whatever it returns.
                    int rsCode = regEngine.StreamCal(sessionId);
                    Logger.info("Stream caculate result: " + rsCode);
                    getParamScoreForSpeech(sessionId);
                }
            }
        });
    }


    public void endSession() {
        regEngineSerialQueue.post(new Task() {
            @Override
            public void run() throws Exception {
                if (sessionId > 0) {
                    regEngine.EndSession(sessionId);
                    sessionId = 0;
                }
            }
        });
    }

    private boolean regEngineStarted = false;


    /**
     * Tells the engine how many sentences the paragraph has, one per net file, then loads each
     * file as the net for its index. The returned flag is overwritten on every pass, so it
     * reflects NetIsExistPara for the last net only. An IO error stops the loop and returns false.
     */
    private boolean loadParamNets(List<String> nets) {
        boolean result = false;
        FileInputStream netFis = null;

        try {
            int netCount = nets.size();

            // Set total sentence count, get each sentence score in RecordTest Task
            regEngine.SetSentNumInPara(sessionId, netCount);

            // Load net files. Used for caculate
            for (int i = 0; i < netCount; ++i) {
                String netFile = nets.get(i);

                netFis = new FileInputStream(netFile);
                // The buffer is sized at twice the count that available() reports, and the loop
                // reads until EOF (-1) or a full buffer. A 10,000-byte file gets a 20,000-byte
                // buffer, and netLength ends at 10,000, which is the length the engine receives.
                byte[] netData = new byte[netFis.available() * 2];
                int readLength;
                int netLength = 0;
                while (netLength < netData.length
                        && (readLength = netFis.read(netData, netLength, netData.length - netLength)) >= 0) {
                    netLength += readLength;
                }

                int rs = regEngine.LoadNetPara(sessionId, netData, netLength, i);
                Logger.info("Load net result: " + rs);
                result = regEngine.NetIsExistPara(sessionId, i);
                Logger.info("Net is exist: " + result);
                netFis.close();
            }

        } catch (FileNotFoundException e) {
            Logger.error(e.getMessage());
            result = false;
        } catch (IOException e) {
            Logger.error(e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * The String constructor decodes the bytes with the platform default charset, and it throws if
     * start and length fall outside the array.
     */
    private void setWordInfoText(byte[] sentenceText, WordInfo wordInfo, int start, int length) {
        String wordText = new String(sentenceText, start, length);
        wordInfo.seText(wordText);
    }

    /**
     * Builds the RecordInfo for the session: paragraph scores first, then for each sentence its
     * scores and its words with their text and scores. prec starts at the sentence count and drops
     * by one for each sentence scored -1 or flagged as rejected; it then decides whether the whole
     * result is zeroed.
     */
    private void getParamScoreForSpeech(long sessionId) {
        RecordInfo paramRecordInfo = new RecordInfo();

        ScoreInfo paramScore = new ScoreInfo();
        paramScore.totalScore = regEngine.GetParaResult(sessionId, EnglishRegEngine.PS_RES_PARA_TOTAL);
        paramScore.pronounceScore = regEngine.GetParaResult(sessionId, EnglishRegEngine.PS_RES_PARA_PRONOUNCE);
        paramScore.rhythmScore = regEngine.GetParaResult(sessionId, EnglishRegEngine.PS_RES_PARA_RHYTHM);

        paramRecordInfo.setScoreInfo(paramScore);

        Logger.debug("Param total score: " + paramScore.totalScore);
        Logger.debug("Param pronounce score: " + paramScore.pronounceScore);
        Logger.debug("Param rhythm score: " + paramScore.rhythmScore);

        int sentenceCount = regEngine.GetSentNumInPara(sessionId);
        int prec = sentenceCount;
        List<Integer> wordScoreList = new ArrayList<Integer>();
        for (int sentIdx = 0; sentIdx < sentenceCount; ++sentIdx) {
            SentenceInfo sentenceInfo = new SentenceInfo();

            ScoreInfo sentenceScore = new ScoreInfo();
            // The total is turned into a string only to compare it with "-1". Either that value or
            // a reject flag of 1 marks the sentence as not recognised, though its engine scores
            // are still stored below.
            String score = "" + regEngine.GetSentenceResultPara(sessionId, EnglishRegEngine.PS_RES_SENTENCE_TOTAL, sentIdx);
            if ("-1".equals(score) || regEngine.GetSentenceResultPara(sessionId, EnglishRegEngine.PS_RES_SENTENCE_REJ, sentIdx) == 1) {
                Logger.debug("score = " + score + " regEngine.GetParaResult(sessionId, EnglishRegEngine.PS_RES_SENTENCE_REJ) = " + regEngine.GetSentenceResultPara(sessionId, EnglishRegEngine.PS_RES_SENTENCE_REJ, sentIdx));
                prec--;
            }

            sentenceScore.totalScore = regEngine.GetSentenceResultPara(sessionId, EnglishRegEngine.PS_RES_SENTENCE_TOTAL, sentIdx);
            sentenceScore.pronounceScore = regEngine.GetSentenceResultPara(sessionId, EnglishRegEngine.PS_RES_SENTENCE_PRONOUNCE, sentIdx);
            sentenceScore.rhythmScore = regEngine.GetSentenceResultPara(sessionId, EnglishRegEngine.PS_RES_SENTENCE_RHYTHM, sentIdx);

            sentenceInfo.setScoreInfo(sentenceScore);

            byte[] sentenceText = regEngine.GetOrgTextPara(sessionId, sentIdx);
            try {
                // The engine text is decoded as GBK, trimmed and re-encoded with the platform
                // default charset; the word offsets below index into these re-encoded bytes.
                sentenceText = new String(sentenceText, "GBK").trim().getBytes();
            } catch (UnsupportedEncodingException e) {
                Logger.error(e.getMessage(), e);
            }

            int wordCount = regEngine.GetTextSplitCountPara(sessionId, sentIdx);

            for (int wordIdx = 0; wordIdx < wordCount; ++wordIdx) {
                WordInfo wordInfo = new WordInfo();
                // Each split item is text of the form "start-end". A word's text runs from its
                // start to the next item's start, or to the end of the sentence when the next item
                // is empty. For "Good day" with items "0-3" and "5-7", word 0 gets length 5 - 0 =
                // 5, giving "Good ", and word 1 gets 8 - 5 = 3, giving "day".
                String word = regEngine.GetTextSplitItemPara(sessionId, wordIdx, sentIdx);
                String nextWord = regEngine.GetTextSplitItemPara(sessionId, wordIdx + 1, sentIdx);

                // An empty item leaves the word without text, yet its scores are still read and
                // the word is still added.
                if (!word.equals("")) {
                    String[] array = word.split("-");
                    int start = Integer.valueOf(array[0]);
                    int end = Integer.valueOf(array[1]);
                    int length = 0;

                    if(!"".equals(nextWord)) {
                        int nextWordStart = Integer.valueOf(nextWord.split("-")[0]);
                        length = nextWordStart - start;
                    } else {
                        length = sentenceText.length - start;
                    }

                    setWordInfoText(sentenceText, wordInfo, start, length);
                }

                ScoreInfo wordScore = new ScoreInfo();
                wordScore.totalScore = regEngine.GetWordResultPara(sessionId, wordIdx,
                        EnglishRegEngine.PS_RES_SENTENCE_TOTAL, sentIdx);
                wordScore.pronounceScore = regEngine.GetWordResultPara(sessionId, wordIdx,
                        EnglishRegEngine.PS_RES_SENTENCE_PRONOUNCE, sentIdx);
                wordScore.rhythmScore = regEngine.GetWordResultPara(sessionId, wordIdx,
                        EnglishRegEngine.PS_RES_SENTENCE_RHYTHM, sentIdx);

                wordInfo.setScore(wordScore);

                sentenceInfo.addWord(wordInfo);
                wordScoreList.add(wordScore.totalScore);
            }
            paramRecordInfo.addSentence(sentenceInfo);
        }

        // The rate is a whole percent from integer division, so 3 of 4 sentences recognised logs
        // 75%. With no sentences it logs 0 instead of dividing by zero.
        Logger.debug("The recognition rate : " + (sentenceCount > 0 ? 100 * prec / sentenceCount : 0) + "% ,identifying sentence : " + prec + " ,total sectence : " + sentenceCount);
        Logger.debug("wordScoreList1 : " + wordScoreList.toString());


        // When no sentence was recognised, including when there are no sentences at all, the
        // record is rebuilt with every paragraph, sentence and word score set to 0. The texts are
        // rebuilt the same way as above.
        if (0 == prec) {
            paramScore.totalScore = 0;
            paramScore.pronounceScore = 0;
            paramScore.rhythmScore = 0;

            paramRecordInfo = new RecordInfo();
            paramRecordInfo.setScoreInfo(paramScore);

            sentenceCount = regEngine.GetSentNumInPara(sessionId);
            List<Integer> wordScoreList1 = new ArrayList<Integer>();
            for (int sentIdx = 0; sentIdx < sentenceCount; ++sentIdx) {
                SentenceInfo sentenceInfo = new SentenceInfo();

                ScoreInfo sentenceScore = new ScoreInfo();
                sentenceScore.totalScore = 0;
                sentenceScore.pronounceScore = 0;
                sentenceScore.rhythmScore = 0;

                sentenceInfo.setScoreInfo(sentenceScore);

                byte[] sentenceText = regEngine.GetOrgTextPara(sessionId, sentIdx);
                try {
                    sentenceText = new String(sentenceText, "GBK").trim().getBytes();
                } catch (UnsupportedEncodingException e) {
                    Logger.error(e.getMessage(), e);
                }

                int wordCount = regEngine.GetTextSplitCountPara(sessionId, sentIdx);

                for (int wordIdx = 0; wordIdx < wordCount; ++wordIdx) {
                    WordInfo wordInfo = new WordInfo();
                    String word = regEngine.GetTextSplitItemPara(sessionId, wordIdx, sentIdx);
                    String nextWord = regEngine.GetTextSplitItemPara(sessionId, wordIdx + 1, sentIdx);

                    if (!word.equals("")) {
                        String[] array = word.split("-");
                        int start = Integer.valueOf(array[0]);
                        int end = Integer.valueOf(array[1]);
                        int length = 0;

                        if(!"".equals(nextWord)) {
                            int nextWordStart = Integer.valueOf(nextWord.split("-")[0]);
                            length = nextWordStart - start;
                        } else {
                            length = sentenceText.length - start;
                        }

                        setWordInfoText(sentenceText, wordInfo, start, length);
                    }

                    ScoreInfo wordScore = new ScoreInfo();
                    wordScore.totalScore = 0;
                    wordScore.pronounceScore = 0;
                    wordScore.rhythmScore = 0;

                    wordInfo.setScore(wordScore);

                    sentenceInfo.addWord(wordInfo);
                    wordScoreList1.add(wordScore.totalScore);
                }
                paramRecordInfo.addSentence(sentenceInfo);
            }

        }

        // The listener receives either the scored record or the zeroed one; with no listener set,
        // the result is dropped.
        if (null != testListener) {
            testListener.onParamRecordTestResult(paramRecordInfo);
        }
    }

    /**
     * Copies the model file from assets into the files dir if it is missing.
     *
     * @return path of the model file
     */
    private String loadOralTestModel() {
        // An existing file is reused without any check. Copy errors are logged and the partial file
        // is removed, and the path is returned anyway.
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + ASEC_MODEL;
        if (!FileUtils.isFileExists(filePath)) {
            InputStream is;
            try {
                is = context.getResources().getAssets().open(ASEC_MODEL);
                FileOutputStream fos = context.openFileOutput(ASEC_MODEL, Context.MODE_PRIVATE);
                int readLength;
                byte[] tempbs = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                while ((readLength = is.read(tempbs, 0, 1024)) >= 0) {
                    fos.write(tempbs, 0, readLength);
                }
                fos.close();
                is.close();
                Logger.info("Reg test model:Copy bin ok.");
            } catch (Exception e) {
                Logger.error("Reg test model:Copy bin error");
                // Removing the partial copy means the next startEngine tries the copy again, since
                // only the file's presence is checked.
                context.deleteFile(ASEC_MODEL);
            }
        }
        return filePath;
    }

    /**
     * Replaces the static context for every instance, which changes where later model copies are
     * written and read.
     */
    public void setContext(Context context) {
        EnglishRegEngineWrapper.context = context;
    }
}
