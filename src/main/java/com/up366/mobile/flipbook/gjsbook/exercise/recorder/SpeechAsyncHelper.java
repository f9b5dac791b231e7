/*
 * Runs a one-at-a-time queue that scores recorded speech through the asec engine, using
 * AsecSessionModel rows in the log database as the queue. addToAsecQueue saves or replaces a row,
 * stops the engine if that record was being scored, and posts a task that calls startAsecQueue
 * after 100 ms. startAsecQueue claims an unfinished row with the lowest err_count, marks it
 * SCORING and starts an engine session. The engine callbacks either turn the outcome into JSON
 * through buildResult or mark the row ERROR on failure. Each of these paths clears isScoring and
 * restarts the queue, and the static flag keeps a second session from starting.
 */
package com.up366.mobile.flipbook.gjsbook.exercise.recorder;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.up366.asecengine.asecmgr.IAsecMgrCallBack;
import com.up366.asecengine.englishengine.AsecEngineAsyncHelper;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.model.PartBRecordInfo;
import com.up366.asecengine.model.RecordInfo;
import com.up366.asecengine.model.WordInfo;
import com.up366.common.digest.MD5;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.logic.common.logic.log.ILogMgr;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.common.utils.file.alifile.AliFileMgr;
import com.up366.logic.flipbook.logic.speech.ISpeechMgr;

import java.util.List;

/*
 *   异步语音评分队列
 */
public class SpeechAsyncHelper {
    /**
     * Static, so it is shared by every helper instance. It is true from the moment startAsecQueue
     * claims a row until a result, a failure callback or a forced stop in addToAsecQueue clears
     * it.
     */
    private static boolean isScoring = false;
    /**
     * Database service obtained from ILogMgr; every queue read and write goes through it.
     */
    private final IBaseMgr db;

    private AsecEngineAsyncHelper engineHelper;

    public SpeechAsyncHelper(Context context) {

        db = ContextMgr.getService(ILogMgr.class);

        if (engineHelper == null) {
            engineHelper = AsecEngineAsyncHelper.create(context);
        }

        // Each result overload builds a JSON object with the same keys (code 0, recordId, result,
        // score, score100, uploadURL, durationInMs) and passes it to buildResult.
        engineHelper.setOnStateChangeListener(new IAsecMgrCallBack() {

            // Token that getScoreWords puts in place of each apostrophe in a word's text.
            private final static String SINGLE_DIT_REPLACE_DATA = "#&#";

            @Override
            public void onLoadNetText(AsecSession session, String recordId) {

            }

            @Override
            public void onRecordTestResult(AsecSession session, RecordInfo Info) {
                Logger.debug("onRecordParamTestResult(RecordInfo recordInfo) ");
                // A null info only logs an error. buildResult is not called, so the row and
                // isScoring are left as they are.
                if (Info != null) {
                    StringBuilder result = new StringBuilder();
                    int score = Info.getScoreInfo().totalScore;
                    // A rejected recording scores 0 overall, and every word is coloured as score
                    // 0, which is red.
                    boolean isRej = Info.isRej();
                    if (isRej) {
                        score = 0;
                    }
                    int recoredSentenceCount = Info.getSentenceCount();
                    // Concatenates every word of every sentence as a span coloured by its score,
                    // with no separator added between words.
                    for (int i = 0; i < recoredSentenceCount; i++) {
                        List<WordInfo> sentence = Info.getSentence(i).getWords();
                        for (int j = 0; j < sentence.size(); j++) {
                            result.append(getScoreWords(sentence.get(j).getText(), isRej ? 0 : sentence.get(j).getScore().totalScore));
                        }
                    }
                    // The upload URL and object key both come from the wav path with an .mp3
                    // suffix. The speech manager stores "wavPath;objectKey" under the MD5 of that
                    // URL.
                    String url = AliFileMgr.getDownloadUrlByFilePath(session.getWavPath(), ".mp3");
                    String objectId = AliFileMgr.getObjectKey(session.getWavPath(), ".mp3");
                    ISpeechMgr speechMgr = ContextMgr.getService(ISpeechMgr.class);
                    speechMgr.saveData(MD5.md5(url), session.getWavPath() + ";" + objectId);
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("code", 0);
                    jsObj.put("recordId", session.getRecordId());
                    jsObj.put("result", result.toString());
                    jsObj.put("score", score);
                    jsObj.put("score100", score);
                    jsObj.put("uploadURL", url);
                    jsObj.put("durationInMs", session.getDuration());

                    buildResult(session, jsObj);
                } else {
                    Logger.error("Record param finished with error: parameter is invalid!");
                }
            }

            @Override
            public void onRecordTestResult(AsecSession session, PartBRecordInfo recordInfo) {
                String url = AliFileMgr.getDownloadUrlByFilePath(session.getWavPath(), ".mp3");
                String objectId = AliFileMgr.getObjectKey(session.getWavPath(), ".mp3");
                ISpeechMgr speechMgr = ContextMgr.getService(ISpeechMgr.class);
                speechMgr.saveData(MD5.md5(url), session.getWavPath() + ";" + objectId);

                JSONObject jsObj = new JSONObject();
                jsObj.put("code", 0);
                jsObj.put("recordId", session.getRecordId());
                jsObj.put("result", "part b");
                jsObj.put("score", recordInfo.getScore());
                jsObj.put("score100", recordInfo.getScore100());
                jsObj.put("uploadURL", url);
                jsObj.put("durationInMs", session.getDuration());

                buildResult(session, jsObj);
            }

            @Override
            public void onRecordTestResult(AsecSession session, float fSnr, double score) {
                String url = AliFileMgr.getDownloadUrlByFilePath(session.getWavPath(), ".mp3");
                String objectId = AliFileMgr.getObjectKey(session.getWavPath(), ".mp3");
                ISpeechMgr speechMgr = ContextMgr.getService(ISpeechMgr.class);
                speechMgr.saveData(MD5.md5(url), session.getWavPath() + ";" + objectId);

                JSONObject jsObj = new JSONObject();
                jsObj.put("code", 0);
                jsObj.put("recordId", session.getRecordId());
                jsObj.put("result", "part c");
                jsObj.put("score", (int)score);
                jsObj.put("score100", (int)score);
                jsObj.put("uploadURL", url);
                jsObj.put("durationInMs", session.getDuration());

                buildResult(session, jsObj);
            }

            @Override
            public void onMediaStateResult(AsecSession session, int state) {

               Logger.info("TAG - 2018/1/26 - " + "SpeechAsyncHelper - onMediaStateResult:" + state);

                // State 3 with a message counts as a failure. Only a row still in SCORING is
                // marked ERROR and the queue restarted; a row deleted while scoring only restarts
                // the queue. Otherwise isScoring is left unchanged.
                if (state == 3 && session.getMessage() != null) {
                    ToastUtils.showToastMessage(session.getMessage());
                    AsecSessionModel entity = db.findById(AsecSessionModel.class, session.getRecordId());
                    if (entity == null || entity.getState() == AsecSessionModel.STATE_SCORING) {
                        if (entity != null) {
                            entity.setState(AsecSessionModel.STATE_ERROR);
                            entity.setErrCount(entity.getErrCount() + 1);
                            db.update(entity);
                        }

                        // isScoring is cleared inside the delayed task, just before the restart,
                        // whereas buildResult clears it at once.
                        TaskUtils.postGlobleTask(new Task() {
                            @Override
                            public void run() throws Exception {
                                Thread.sleep(100);
                                isScoring = false;
                                startAsecQueue();
                            }
                        });
                    }
                }
            }

            @Override
            public void onMediaStateResult(int state) {
            }

            // Wraps the text in a coloured span: below 60 is red, 60 to 79 is black, 80 and above
            // is green. For example, a score of 75 gives black. Apostrophes are replaced with the
            // token above first.
            private String getScoreWords(String text, int score) {
                text = text.replaceAll("'", SINGLE_DIT_REPLACE_DATA);
                if (score < 60) {
                    text = "<span style=\"color:red;\">" + text + "</span>";
                } else if (score < 80) {
                    text = "<span style=\"color:black;\">" + text + "</span>";
                } else {
                    text = "<span style=\"color:green;\">" + text + "</span>";
                }
                return text;
            }
        });
    }

    /**
     * Stores the JSON result on this session's row, marks it SUCCESS, releases isScoring and
     * schedules the next job after 100 ms. If the row was deleted while scoring, the result is
     * dropped but the queue still moves on.
     */
    private void buildResult(AsecSession session, JSONObject jsObj) {
        AsecSessionModel entity = db.findById(AsecSessionModel.class, session.getRecordId());
        // 记录已被删除时不再保存结果
        if (entity == null) {
            isScoring = false;

            TaskUtils.postGlobleTask(new Task() {
                @Override
                public void run() throws Exception {
                    Thread.sleep(100);
                    startAsecQueue();
                }
            });
            return;
        }

        entity.setResult(jsObj.toJSONString());
        entity.setState(AsecSessionModel.STATE_SUCCESS);
        db.saveOrUpdate(entity);

        Logger.info("TAG - 2018/1/26 - " + "SpeechAsyncHelper - score success : " + entity.getRecordId());
        isScoring = false;

        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                Thread.sleep(100);
                startAsecQueue();
            }
        });
    }

    /**
     * Saves the entity, replacing any row with the same record id, then schedules the queue. The
     * existing row is read before saving so that, if it is being scored, the engine is stopped and
     * isScoring is cleared, and that running session no longer holds the queue.
     */
    public void addToAsecQueue(AsecSessionModel entity) {
        Logger.info("TAG - 2018/1/26 - " + "SpeechAsyncHelper - duration : " + entity.getDuration());

        AsecSessionModel model = db.findFirst(Selector.from(AsecSessionModel.class)
                .where("record_id", "=", entity.getRecordId()));

        db.saveOrUpdate(entity);
        if (model != null && model.getState() == AsecSessionModel.STATE_SCORING) {
            isScoring = false;
            engineHelper.forceStopAll();
        }

        // Every path that restarts the queue uses the same 100 ms delay on a global task.
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                Thread.sleep(100);
                startAsecQueue();
            }
        });
    }

    /**
     * Claims at most one job. It returns at once while isScoring is set; otherwise it sets the
     * flag before querying. It then takes the first row whose state is not SUCCESS, ordered by
     * err_count, so WAIT, ERROR and SCORING rows are all candidates.
     */
    private synchronized void startAsecQueue() {
        if (isScoring) {
            return;
        }
        isScoring = true;

        AsecSessionModel temp = db.findFirst(Selector.from(AsecSessionModel.class)
                .where("state", "!=", AsecSessionModel.STATE_SUCCESS)
                .orderBy("err_count"));

        // An empty queue releases the flag, so a later add or lookup can start it again.
        if (temp == null) {
            Logger.info("TAG - 2018/1/26 - " + "SpeechAsyncHelper - 待评分队列已空");
            isScoring = false;
            return;
        }

        // The row is marked SCORING before the engine starts. That is the state the failure
        // callback and addToAsecQueue check for.
        temp.setState(AsecSessionModel.STATE_SCORING);
        db.update(temp);

        AsecSession session = new AsecSession(temp.getRecordId(),
                temp.getType(),
                temp.getNetFiles(),
                temp.getWavPath(), false);
        // The duration is copied onto the session so the callbacks can report it as durationInMs.
        session.setDuration(temp.getDuration());

        engineHelper.startTestSession(session);
    }

    /**
     * Looks up a row by record id. When the queue is idle and the row is not yet SUCCESS, it also
     * starts the queue, so polling for a result retries waiting or failed jobs. Returns null when
     * no row exists, without touching the queue.
     */
    AsecSessionModel findByRecordId(String recordId) {
        AsecSessionModel entity = db.findFirst(Selector.from(AsecSessionModel.class)
                .where("record_id", "=", recordId));
        if (entity != null) {
            //如果当前没有在评分且尚未评分成功，则重新启动评分队列。
            if (!isScoring && entity.getState() != AsecSessionModel.STATE_SUCCESS) {
                Logger.info("TAG - 2018/1/26 - " + "SpeechAsyncHelper - re try scoring : " + recordId);
                startAsecQueue();
            }
        }
        return entity;
    }

    /**
     * Only removes the row. A session already running for it still finishes; buildResult then
     * finds no row and just moves the queue on.
     */
    void deleteByRecordId(String recordId) {
        db.deleteById(AsecSessionModel.class, recordId);
    }
}
