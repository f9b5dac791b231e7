/*
 * Scores a Part C recording on a background executor and reports the result through a listener.
 * startRecordPartC checks that the session's netFiles path is an existing directory, starts a
 * native engine on the part_bc model and opens scoring on that directory. It then streams PCM
 * chunks from the session into the engine on the same task. Only the path where the session's data
 * runs out while its state is 1 computes a score and calls onResult. Every return from the
 * streaming loop ends the native engine handle first, and a listener must be set before that
 * scoring path is reached.
 */
package com.up366.asecengine.englishengine;

import android.content.Context;

import com.up366.asecengine.jni.AsecJni;
import com.up366.asecengine.utils.AsecFileUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.utils.FileUtils;

class PartCWrapper {
    private final Context context;
    private final AsecJni asecJni;
    private final TaskExecutor executorEngine;
    /**
     * Stays null until setWrapperListener is called; onResult is invoked on it without a check.
     */
    private PartCWrapper.EngineWrapperListener wrapperListener = null;

    /**
     * Runs on the executor thread and blocks it until the session is replaced, aborted (state 3)
     * or drained while in state 1; engineSession must already have AsecRetScStart succeed on it.
     */
    private void startPushAudioStream(final AsecSession session, long engineSession) {
        while (true) {
            if (session.isCurrentSession()) {
                int res;
                // State 3 is checked before each read, so buffered audio that was never fed is
                // dropped and no result is reported.
                if (session.state == 3) {
                    asecJni.AsecRetEngineEnd(engineSession);
                    return;
                }

                byte[] data = session.readData();
                if (data != null) {
                    res = asecJni.AsecRetScPcmIn(engineSession, data, data.length);
                    // A negative return is only logged; streaming goes on with the next chunk.
                    if (res < 0) {
                        Logger.error("AsecRetScPcmIn : ret < 0 : " + res);
                    }
                    continue;
                } else if (session.state == 1) {
                    res = asecJni.AsecRetScEnd(engineSession);
                    Logger.debug("Part C session end : " + res);
                    // The session is checked again after AsecRetScEnd because it may have been
                    // replaced or moved to state 3 meanwhile, in which case no result is sent.
                    if (session.isCurrentSession()) {
                        if (session.state == 3) {
                            asecJni.AsecRetEngineEnd(engineSession);
                        } else {
                            float snr = asecJni.AsecRetGetSnr(engineSession);
                            double score = asecJni.AsecRetGetScore(engineSession);
                            // Convert to a 100-point scale, truncated to two decimals
                            float partCScore = (float) (100.0D * score / 24.0D);
                            // Example: engine score 17.3 gives 100*17.3/24 = 72.0833, times 100 =
                            // 7208.33, cast to 7208, divided back to 72.08; the int cast truncates
                            // toward zero.
                            int v = (int) (partCScore * 100.0F);
                            partCScore = v / 100.0F;
                            wrapperListener.onResult(session, snr, partCScore);
                            asecJni.AsecRetEngineEnd(engineSession);
                        }
                    } else {
                        asecJni.AsecRetEngineEnd(engineSession);
                    }
                } else {
                    // Still recording but nothing buffered yet: the loop polls again at once with
                    // no wait.
                    continue;
                }
            } else {
                // Session is no longer current, so the engine is closed without scoring.
                asecJni.AsecRetEngineEnd(engineSession);
            }

            return;
        }
    }

    public void startRecordPartC(final AsecSession session) {

        // Setup and streaming both run inside this task, so the caller returns at once and the
        // executor thread stays busy for the whole recording.
        executorEngine.post(new Task() {
            @Override
            public void run() throws Exception {
                String psData = session.netFiles;
                if (!FileUtils.isFileExists(psData)) {
                    Logger.error("PartC loadPsData error! " + psData + " is not found!");
                    // The session is destroyed with an error code before throwing, so its owner
                    // learns of the failure even if the executor swallows the exception.
                    session.destroy(-1, "评分文件加载失败 -1");
                    throw new IllegalStateException("评分文件加载失败 -1");
                } else if (!FileUtils.isDirectory(psData)) {
                    Logger.error("PartC loadPsData error! " + psData + " is not Directory!");
                    session.destroy(-1, "评分文件加载失败 -2");
                    throw new IllegalStateException("评分文件加载失败 -2");
                } else {
                    // The model path is plain concatenation, so getAsecModel must return a path
                    // ending in a separator.
                    String modelPath = AsecFileUtils.getAsecModel(context) + "part_bc";
                    long engineSession = asecJni.AsecRetEngineStart(modelPath);
                    // A zero handle means the engine failed to start; there is nothing to end,
                    // only the session is destroyed with code -100.
                    if (engineSession == 0L) {
                        session.destroy(-100, "评分引擎启动失败！-1");
                        throw new IllegalStateException("评分引擎启动失败！-1");
                    } else {
                        int res = asecJni.AsecRetScStart(engineSession, psData);
                        if (res != 0) {
                            Logger.error("PartC loadPsData error! " + psData + " is not Directory!");
                            // The engine did start here, so it is ended before the session is torn
                            // down.
                            asecJni.AsecRetEngineEnd(engineSession);
                            session.destroy(-1, "评分文件加载失败 -3");
                            throw new IllegalStateException("评分文件加载失败 -3");
                        } else {
                            PartCWrapper.this.startPushAudioStream(session, engineSession);
                        }
                    }
                }
            }
        });
    }

    public PartCWrapper(Context context, AsecJni asecJni, TaskExecutor executorEngine) {
        this.context = context;
        this.asecJni = asecJni;
        this.executorEngine = executorEngine;
    }

    public void setWrapperListener(EngineWrapperListener wrapperListener) {
        this.wrapperListener = wrapperListener;
    }

    public interface EngineWrapperListener {
        /**
         * score is the Part C score rescaled to 0–100 and truncated to two decimals; snr is passed
         * through from the engine.
         */
        void onResult(AsecSession session, float snr, double score);
    }
}
