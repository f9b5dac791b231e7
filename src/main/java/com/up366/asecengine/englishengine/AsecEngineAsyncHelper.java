package com.up366.asecengine.englishengine;

import android.content.Context;

import com.up366.asecengine.asecmgr.AsecMgrCallBackAdapter;
import com.up366.asecengine.asecmgr.ISpeechStatCallBack;
import com.up366.asecengine.jni.AsesJni;
import com.up366.asecengine.utils.AsesMD5;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;
import com.up366.common.task.TaskUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scores recordings that are already saved as wav files (the asynchronous queue): the session's
 * wav is fed to the engine as if it were being recorded, then scored. One session at a time; a
 * new one, or forceStopAll, ends the running one.
 */
public class AsecEngineAsyncHelper {

    private static AsecEngineAsyncHelper helper;

    private final TaskExecutor executorRecord = TaskUtils.createSerialExecutor("asec_async_record");
    private final EngineV2Wrapper engineV2Wrapper;
    private ISpeechStatCallBack callBack;
    private AsecSession curSession;

    private AsecEngineAsyncHelper(Context context) {
        engineV2Wrapper = new EngineV2Wrapper(context, new AsesJni(), TaskUtils.createSerialExecutor("asec_async_engine"));
    }

    public static AsecEngineAsyncHelper create(Context context) {
        if (helper == null) {
            helper = new AsecEngineAsyncHelper(context);
        }
        return helper;
    }

    public void setOnStateChangeListener(ISpeechStatCallBack callBack) {
        // An older-API listener (IAsecMgrCallBack) hears the states and results through the adapter.
        this.callBack = AsecMgrCallBackAdapter.wrap(callBack);
    }

    public void startTestSession(final AsecSession session) {
        forceStopAll();
        session.setOnMediaStateChangeListener(callBack);
        curSession = session;
        executorRecord.post(new Task() {
            @Override
            public void run() {
                session.start();
                AsesMD5 md5 = new AsesMD5();
                try (InputStream input = new FileInputStream(session.getWavPath())) {
                    // The 44-byte header MediaUtils writes comes before the samples.
                    if (input.skip(44) < 44) {
                        throw new IOException("no wav header");
                    }
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = input.read(buffer)) > 0 && session.isCurrentSession()) {
                        byte[] data = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);
                        session.writeData(data);
                        md5.append(data);
                    }
                } catch (IOException e) {
                    Logger.error("TAG - AsecEngineAsyncHelper - wav : " + session.getWavPath(), e);
                    session.destroy(AsecSession.ERR_CODE_NO_WAV_FILE, "没有录音文件");
                    return;
                }
                if (!session.isCurrentSession()) {
                    return;
                }
                session.setMd5Str(md5.build());
                session.stop();
                session.onRecordStateChange(2);
            }
        });
        switch (session.getType()) {
            case AsecSession.PART_A_V2:
            case AsecSession.PART_B_V2:
            case AsecSession.PART_C_V2:
                engineV2Wrapper.startRecord(session);
                break;
            case AsecSession.PART_NO_SCORE:
                engineV2Wrapper.startRecordPart_No_Score(session);
                break;
            default:
                session.destroy(AsecSession.ERR_CODE_UNKNOWN, "未知的评分类型 ：" + session.getType());
        }
    }

    public void forceStopAll() {
        if (curSession != null) {
            curSession.destroy();
            curSession = null;
        }
    }
}
