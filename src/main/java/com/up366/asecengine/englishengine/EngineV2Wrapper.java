/*
 * Drives a native speech-scoring engine from tasks posted to one TaskExecutor, and keeps the
 * engine handle in a field that every task shares. The engine is started lazily by whichever
 * scoring task runs first. It is stopped and cleared only when a session fails to begin, so a
 * later task starts it again. startRecord picks an engine part from the session type, begins a
 * session and applies its parameters. It then validates and loads the net files and runs a
 * blocking loop that pushes recorded audio into the engine until the session ends, is abandoned or
 * yields a JSON result. Two further consumers only drain session audio without scoring it.
 */
package com.up366.asecengine.englishengine;

import android.content.Context;

import com.up366.asecengine.jni.AsesJni;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every engine call made through the posted tasks uses the asesJni and engineId shared by this
 * instance.
 */
public class EngineV2Wrapper {

    private final Context context;
    private final AsesJni asesJni;
    private final TaskExecutor executorEngine;
    /**
     * Handle returned by LsxAsesStart; null or empty means no engine is running, and it is read
     * and replaced only inside posted tasks.
     */
    private String engineId;

    EngineV2Wrapper(Context context, AsesJni asesJni, TaskExecutor executorEngine) {
        this.context = context;
        this.asesJni = asesJni;
        this.executorEngine = executorEngine;
    }

    /**
     * A null list returns before anything is posted. Otherwise the task starts the engine if
     * needed and sets each pair in list order; a non-zero result is only logged.
     */
    public void setEngineParam(List<KeyValue> params) {
        if(params == null) return;
        executorEngine.post(new Task() {
            @Override
            public void run() {
                if (StringUtils.isEmptyOrNull(engineId)) {
                    // timeLoad - time measures finding the model directory, and timeStart -
                    // timeLoad measures the native start call.
                    long time = System.currentTimeMillis();
                    AsesModelHelper modelHelper = AsesModelHelper.create();
                    String assetDir = modelHelper.getModelDir();
                    long timeLoad = System.currentTimeMillis();
                    engineId = asesJni.LsxAsesStart(assetDir);
                    asesJni.checkEngineState();
                    long timeStart = System.currentTimeMillis();
                    Logger.info("setEngineParam init and start engine over : timeLoad : " + (timeLoad - time) + " timeStart : " + (timeStart - timeLoad));
                }
                // Re-checked after the start attempt because LsxAsesStart can hand back an empty
                // id; the exception then ends this task without setting any parameter.
                if (StringUtils.isEmptyOrNull(engineId)) {
                    GB.get().sendLog("ASES-ERROR-engine-start-error-1", "评分引擎启动失败！");
                    throw new IllegalStateException("评分引擎启动失败！");
                }
                for (KeyValue kv : params) {
                    int result = asesJni.LsxAsesSetParam(engineId, kv.key, kv.value);
                    asesJni.getEngineErrorCode();
                    asesJni.checkEngineState();
                    Logger.info("TAG - EngineV2Wrapper - setEngineParam key:" + kv.key + " value:" + kv.value + " result:" + result);
                }
            }
        });
    }

    /**
     * The task posted here holds the executor until the audio loop in startPushAudioStream
     * returns, so later tasks wait behind a running session.
     */
    public void startRecord(AsecSession session) {
        executorEngine.post(new Task() {
            @Override
            public void run() {
                if (StringUtils.isEmptyOrNull(engineId)) {
                    long time = System.currentTimeMillis();
                    AsesModelHelper modelHelper = AsesModelHelper.create();
                    String assetDir = modelHelper.getModelDir();
                    long timeLoad = System.currentTimeMillis();
                    engineId = asesJni.LsxAsesStart(assetDir);
                    asesJni.checkEngineState();
                    long timeStart = System.currentTimeMillis();
                    Logger.info("init and start engine over : timeLoad : " + (timeLoad - time) + " timeStart : " + (timeStart - timeLoad));
                }
                if (StringUtils.isEmptyOrNull(engineId)) {
                    // The session is destroyed with -100 before throwing, so its owner learns of
                    // the failure.
                    session.destroy(-100, "评分引擎启动失败！");
                    GB.get().sendLog("ASES-ERROR-engine-start-error-2", "评分引擎启动失败！");
                    throw new IllegalStateException("评分引擎启动失败！");
                }
                // session type decides the engine part and how the net files are fed in
                String sessionType = "parta";
                String netFileType = "netfile";
                // Any type other than 3, 4 or 5 keeps the defaults parta and netfile; type 5 feeds
                // its net entries as "path" rather than "netfile".
                switch (session.getType()) {
                    case 3:
                        sessionType = "parta";
                        netFileType = "netfile";
                        break;
                    case 4:
                        sessionType = "partb";
                        netFileType = "netfile";
                        break;
                    case 5:
                        sessionType = "partc";
                        netFileType = "path";
                        break;
                }
                String sessionId = asesJni.LsxAsesSessionBegin(engineId, sessionType);
                AsesLogHelper.addLogParams(session.getSessionParams());
                asesJni.checkEngineState();
                // An empty session id stops the engine and clears engineId, so the next task that
                // checks it starts a fresh engine.
                if (StringUtils.isEmptyOrNull(sessionId)) {
                    asesJni.LsxAsesStop(engineId);
                    engineId = null;
                    asesJni.checkEngineState();
                    session.destroy(-100, "评分引擎启动失败！" + "-1");
                    throw new IllegalStateException("评分引擎启动失败！" + "-1");
                }
                for (KeyValue kv : session.getSessionParams()) {
                    int result = asesJni.LsxAsesSessionSetParam(sessionId, kv.key, kv.value);
                    asesJni.getEngineErrorCode();
                    asesJni.checkEngineState();
                    // A parameter the engine rejects is logged and skipped; the session still goes
                    // on.
                    if(result != 0) {
                        Logger.warn("TAG - EngineV2Wrapper - LsxAsesSessionSetParam key:" + kv.key + " value:" + kv.value + " result:" + result);
                    }
                }
                // getNetList and loadNetData each end the session, destroy it and throw on
                // failure, so audio is pushed only after every net file has loaded.
                List<String> netList = getNetList(sessionId, session);
                loadNetData(session, sessionId, netList, netFileType);
                startPushAudioStream(session, sessionId);
            }
        });
    }

    /**
     * Loops while the session is current. States 5 and -1 end the engine session without a result.
     * A null read in state 2 marks the end of recording and fetches the score. A null read in any
     * other state just loops back to check the state again.
     */
    private void startPushAudioStream(AsecSession session, String sessionId) {
        while (session.isCurrentSession()) {
            if (session.state == 5) {
                AsesLogHelper.closeLog(asesJni, sessionId);
                AsesLogHelper.cleanLog(session);
                asesJni.LsxAsesSessionEnd(sessionId);
                asesJni.checkEngineState();
                return;
            }
            if (session.state == -1) {
                AsesLogHelper.closeLog(asesJni, sessionId);
                AsesLogHelper.cleanLog(session);
                asesJni.LsxAsesSessionEnd(sessionId);
                asesJni.checkEngineState();
                return;
            }
            byte[] buffer = session.readData();
            if (buffer == null) {
                // 可能是最后一段音频发送完毕
                if (session.state == 2) {
                    // The session can stop being current between readData and this point, so it is
                    // checked again before moving to state 3.
                    if (!session.isCurrentSession()) {
                        AsesLogHelper.closeLog(asesJni, sessionId);
                        asesJni.LsxAsesSessionEnd(sessionId);
                        asesJni.checkEngineState();
                        AsesLogHelper.cleanLog(session);
                        return;
                    }
                    session.onRecordStateChange(3);
                    String json = asesJni.LsxAsesSessionGetResult(sessionId, "up366");
                    asesJni.checkEngineState();
                    int errorCode = asesJni.getEngineErrorCode();
                    // A non-zero error code after GetResult turns the JSON into a failure: the
                    // session is destroyed with -100 and a message that carries the engine's error
                    // text and code.
                    if (errorCode != 0) {
                        String errorInfo = asesJni.LsxAsesGetErrorInfo(errorCode);
                        AsesLogHelper.closeLog(asesJni, sessionId);
                        asesJni.LsxAsesSessionEnd(sessionId);
                        asesJni.checkEngineState();
                        session.destroy(-100, "评分失败：" + errorInfo + "(" + errorCode + ")");
                        return;
                    }
                    AsesLogHelper.closeLog(asesJni, sessionId);
                    asesJni.LsxAsesSessionEnd(sessionId);
                    asesJni.checkEngineState();
                    // The JSON is stored before the switch to state 4, so anything reacting to
                    // state 4 can already read it.
                    session.setJsonResult(json);
                    session.onRecordStateChange(4);
                    return;
                }
            } else {
                int[] getResult = asesJni.LsxAsesSessionSpeechIn(sessionId, buffer, buffer.length, "wav");
                asesJni.checkEngineState();
                int speechInLen = getResult[1];
            }
        }
        // Reached when the session stops being current mid-stream; the engine session is closed
        // without fetching a result.
        AsesLogHelper.closeLog(asesJni, sessionId);
        AsesLogHelper.cleanLog(session);
        asesJni.LsxAsesSessionEnd(sessionId);
        asesJni.checkEngineState();
    }

    /**
     * Entries that are not files are skipped. Each file is loaded as a net, its text read, then
     * unloaded, and each text ends with "\n", so two valid files give two lines and an empty list
     * gives "".
     */
    public String getNetText(List<String> netList) {
        StringBuilder fullLog = new StringBuilder();
        for (String netPath : netList) {
            if (!FileUtilsUp.isFile(netPath))
                continue;
            byte[] netPathBytes = netPath.getBytes();
            String netId = asesJni.LsxAsesVoasLoadNet(netPathBytes, netPathBytes.length, "netfile");
            asesJni.checkEngineState();
            String netLog = asesJni.LsxAsesVoasGetText(netId);
            asesJni.checkEngineState();
            int result = asesJni.LsxAsesVoasUnLoadNet(netId);
            asesJni.checkEngineState();
            Logger.debug("TAG - 2019/4/2 - EngineV2Wrapper - getNetText - " + result);
            fullLog.append(netLog).append("\n");
        }
        return fullLog.toString();
    }

    /**
     * Files are fed in list order with the type chosen by startRecord, and the first non-zero
     * result aborts. Any exception raised in the try block ends the engine session, destroys the
     * session with -1 and rethrows.
     */
    private void loadNetData(AsecSession session, String sessionId, List<String> netList, String netFileType) {
        try {
            for (int i = 0; i < netList.size(); i++) {
                String netFile = netList.get(i);
                int result = asesJni.LsxAsesSessionDataIn(sessionId, netFile, 0, netFileType);
                asesJni.checkEngineState();
                Logger.info("Load net result: " + result + " netFile:" + netFile);
                if (result != 0) {
                    throw new IllegalStateException();
                }
            }
            // For PART_B_V2 sessions a psdata_partb directory beside the first net file is also
            // fed as "path" if it exists. For example, a first entry of /x/y/a.net gives
            // /x/y/psdata_partb/; its result is only logged.
            if (session.getType() == AsecSession.PART_B_V2 && netList.size() > 0) {
                File netFile = new File(netList.get(0));
                String netDir = netFile.getParent();
                String psdata_partb = FileUtilsUp.join(netDir, "psdata_partb/");
                if (FileUtilsUp.isFileExists(psdata_partb)) {
                    int result = asesJni.LsxAsesSessionDataIn(sessionId, psdata_partb, 0, "path");
                    asesJni.checkEngineState();
                    Logger.info("TAG - EngineV2Wrapper - loadNetData - psdata_partb : " + result);

                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage(), e);
            AsesLogHelper.closeLog(asesJni, sessionId);
            AsesLogHelper.cleanLog(session);
            asesJni.LsxAsesSessionEnd(sessionId);
            asesJni.checkEngineState();
            session.destroy(-1, "评分文件加载失败! - 2");
            throw new IllegalStateException("评分文件加载失败! - 2");
        }
    }

    /**
     * netFiles is a comma-separated list, and every entry must exist. With "a,b" where b is
     * missing, the error reads "评分文件加载失败 - 1". A null netFiles aborts the same way, ending the
     * engine session first.
     */
    private List<String> getNetList(String sessionId, AsecSession session) {
        if (session.netFiles != null) {
            String[] arr = session.netFiles.split(",");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                String netPath = arr[i];
                if (FileUtilsUp.isFileExists(netPath)) {
                    list.add(netPath);
                } else {
                    AsesLogHelper.closeLog(asesJni, sessionId);
                    AsesLogHelper.cleanLog(session);
                    asesJni.LsxAsesSessionEnd(sessionId);
                    asesJni.checkEngineState();
                    session.destroy(-1, "评分文件加载失败");
                    throw new IllegalStateException("评分文件加载失败 - " + i);
                }
            }
            if (list.size() == 0) {
                AsesLogHelper.closeLog(asesJni, sessionId);
                AsesLogHelper.cleanLog(session);
                asesJni.LsxAsesSessionEnd(sessionId);
                asesJni.checkEngineState();
                session.destroy(-1, "评分文件加载失败");
                throw new IllegalStateException("评分文件加载失败!");
            }
            return list;
        } else {
            AsesLogHelper.closeLog(asesJni, sessionId);
            AsesLogHelper.cleanLog(session);
            asesJni.LsxAsesSessionEnd(sessionId);
            asesJni.checkEngineState();
            session.destroy(-1, "评分文件加载失败!");
            throw new IllegalStateException("评分文件加载失败!");
        }
    }

    /**
     * Drains audio without scoring. While the state is neither 1 nor 2 it keeps reading and
     * discarding. Once it is 1 or 2 it reads one more chunk. It then sets state 4 unless the
     * session has ended or reached state 5.
     */
    public void startRecordPart_No_Score(AsecSession session) {
        executorEngine.post(new Task() {
            @Override
            public void run() throws Exception {
                while (session.isCurrentSession()) {
                    if (session.state == 5) {
                        return;
                    }
                    if (session.state == 1 ||
                            session.state == 2) {
                        session.readData();
                    } else {
                        session.readData();
                        continue;
                    }
                    if(!session.isCurrentSession()) break;
                    if(session.state == 5) break;
                    session.onRecordStateChange(4);
                    return;
                }
            }
        });

    }

    /**
     * Reads and discards audio until the state becomes 1 or 2, reads once more and stops; unlike
     * the no-score consumer it never changes the session state.
     */
    public void startRecordWavConsumer(AsecSession session) {
        executorEngine.post(new Task() {
            @Override
            public void run() {
                while (session.isCurrentSession()) {
                    if (session.state == 5) {
                        return;
                    }
                    if (session.state == 1 ||
                            session.state == 2) {
                        session.readData();
                        break;
                    }
                    session.readData();
                }
            }
        });

    }
}
