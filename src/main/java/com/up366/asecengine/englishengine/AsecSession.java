/*
 * Holds the state of one recording and scoring session. Audio buffers are handed from a producer
 * to a consumer through a blocking queue: writeData adds them and readData takes them. Each state
 * change goes through onRecordStateChange, which stores the code and posts the listener callback
 * to the main task queue; start, stop and both destroy methods are shortcuts for particular codes.
 * Results, error codes, engine parameters and the bar count are kept through setters and read back
 * by the engine and the UI. The listener should be set before start, because the posted task calls
 * it directly.
 */
package com.up366.asecengine.englishengine;

import com.up366.asecengine.asecmgr.ISpeechStatCallBack;
import com.up366.asecengine.model.KeyValue;
import com.up366.asecengine.utils.JsonToColorHtml;
import com.up366.common.log.Logger;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class AsecSession {

    //下载模型文件网络出错
    public final static int ERR_CODE_DOWNLOAD_NET_FAILED = -7;
    //未发现wav文件
    public final static int ERR_CODE_NO_WAV_FILE = -6;
    //sdcard空间不足错误
    public final static int ERR_CODE_NO_SDCARD_SPACE = -5;
    //没有sdcard操作的权限
    public final static int ERR_CODE_NO_PERMISSION = -4;
    //拷贝模型失败
    public final static int ERR_CODE_COPY_MODEL_FAILED = -3;
    //开启record线程失败
    public final static int ERR_CODE_START_RECORD_FAILED = -2;
    //开启无网络错误
    public final static int ERR_CODE_NO_NET = -1;
    //未知错误
    public final static int ERR_CODE_UNKNOWN = -100;
    //正确
    public final static int ERR_CODE_OK = 0;

    /**
     * Session type codes compared against type; in this class only PART_A_V2 changes behaviour, in
     * getHtmlResult.
     */
    public final static int PART_A_V2 = 3;
    public final static int PART_B_V2 = 4;
    public final static int PART_C_V2 = 5;
    public final static int PART_NO_SCORE = 11;

    final String wavPath;
    int type;
    boolean isAsync = false;
    String recordId;
    /**
     * Taken from the clock at construction and used only to tell sessions apart in
     * isCurrentSession(AsecSession); two sessions built in the same millisecond get the same id.
     */
    private final long sessionId;
    String netFiles;
    long duration;
    /**
     * Last code passed to onRecordStateChange, using the codes listed in getStateName; it defaults
     * to 0, so isRecord already returns true before start is called.
     */
    int state;
    /**
     * Unbounded FIFO of audio chunks: buffers are added at the tail and polled from the head.
     */
    private final LinkedBlockingDeque<byte[]> blockingDeque;
    private ISpeechStatCallBack onMediaStateChangeListener;
    /**
     * Engine-side error set by setError, kept apart from code, which only destroy(int, String)
     * sets.
     */
    private int engineErrorCode = 0;
    private String engineErrorStack;
    /**
     * True from construction until either destroy method clears it.
     */
    private boolean isCurrentSession;
    private int code = 0;
    private String message;

    private int jsonResultType;
    private String jsonResult;
    private String md5Str;
    private List<KeyValue> sessionParams = new ArrayList<>();

    private int barNum;

    public AsecSession(String recordId, int type,
                       String netFiles, String wavPath, boolean isAsync) {
        this.recordId = recordId;
        this.sessionId = System.currentTimeMillis();
        this.type = type;
        this.netFiles = netFiles;
        this.wavPath = wavPath;
        this.isAsync = isAsync;
        blockingDeque = new LinkedBlockingDeque<>();
        isCurrentSession = true;
    }

    public void writeData(byte[] data) {
        // Never blocks because the deque is unbounded; a null buffer is rejected by
        // LinkedBlockingDeque with a NullPointerException.
        blockingDeque.add(data);
    }

    public byte[] readData() {
        try {
            // Waits up to 500 ms for a chunk and returns null on timeout, so callers loop until
            // data arrives or the session ends.
            return blockingDeque.poll(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.error(e.getMessage(), e);
        }
        // Also reached after an interruption, which gives the same null as a timeout.
        return null;
    }

    public boolean hasData() {
        // Snapshot only; the writer thread may add data right after this returns.
        return blockingDeque.size() > 0;
    }

    /**
     * Returns true if the specified session is the current session
     */
    public boolean isCurrentSession(AsecSession curSession) {
        // Compares ids rather than references, so a null argument or another session's copy with a
        // different timestamp gives false.
        return curSession != null && sessionId == curSession.sessionId;
    }

    public void start() {
        // Code 0 (BEGIN) also makes isRecord true.
        onRecordStateChange(0);
    }

    public void stop() {
        // Code 1 (RECORD_STOP) ends isRecord.
        onRecordStateChange(1);
    }

    public void destroy() {
        isCurrentSession = false;
        // 5: FORCE_OVER, -1: FAILED, 4: OVER
        if (state != 5 &&
                state != -1 &&
                state != 4) {
            onRecordStateChange(5);
        }
    }

    public void destroy(int code, String info) {
        isCurrentSession = false;
        // Stored before the state change so the listener, running later on the main thread, can
        // read them through getCode and getMessage.
        this.code = code;
        this.message = info;
        if (state != 5 &&
                state != -1 &&
                state != 4) {
            // Reports FAILED (-1) instead of the FORCE_OVER (5) used by destroy().
            onRecordStateChange(-1);
        }
    }

    public void onRecordStateChange(final int state) {
        Logger.info("TAG - AsecSession - onRecordStateChange - recordId:" +
                recordId + " - state:" + getStateName(state));
        // Assigned on the calling thread before posting, so isRecord and the terminal check in
        // destroy see the new state at once.
        this.state = state;
        TaskUtils.postMainTask(new Task() {
            @Override
            public void run() throws Exception {
                // Uses the captured state parameter, not the field, so each callback gets its own
                // code even if another change happens before the task runs.
                onMediaStateChangeListener.onMediaStateResult(AsecSession.this, state);
            }
        });
    }

    /**
     * Used only to make log lines readable.
     */
    private String getStateName(int state) {
        switch (state) {
            case 4:
                return "RECORD_STATE_OVER";
            case -1:
                return "RECORD_STATE_FAILED";
            case 0:
                return "RECORD_STATE_BEGIN";
            case 2:
                return "RECORD_STATE_RECORD_OVER";
            case 1:
                return "RECORD_STATE_RECORD_STOP";
            case 5:
                return "RECORD_STATE_FORCE_OVER";
            case 3:
                return "RECORD_STATE_SCORE";
            default:
                return "UNKNOWN_STATE";
        }
    }

    public boolean isCurrentSession() {
        return isCurrentSession;
    }

    public boolean isRecord() {
        return state == 0;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setOnMediaStateChangeListener(ISpeechStatCallBack onMediaStateChangeListener) {
        this.onMediaStateChangeListener = onMediaStateChangeListener;
    }

    /**
     * 返回wav路径
     */
    public String getWavPath() {
        return wavPath;
    }

    /**
     * 返回模型路径
     */
    public String getNetFiles() {
        return netFiles;
    }

    /**
     * 返回录音时长
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isAsync() {
        return isAsync;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 返回json数据类型
     */
    public int getJsonResultType() {
        return jsonResultType;
    }

    public void setJsonResultType(int jsonResultType) {
        this.jsonResultType = jsonResultType;
    }

    /**
     * 返回json数据
     */
    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }

    public void setJsonResult(byte[] jsonResult) {
        try {
            // The engine result bytes are decoded as GBK; if that charset is missing, the old
            // jsonResult is kept and the error is logged.
            this.jsonResult = new String(jsonResult, "GBK");
        } catch (UnsupportedEncodingException e) {
            Logger.info("TAG - 2018/7/11 - AsecSession - setJsonResult - ",e);
        }
    }

    /**
     * 返回md5
     */
    public String getMd5Str() {
        return md5Str;
    }

    protected void setMd5Str(String md5Str) {
        this.md5Str = md5Str;
    }

    public List<KeyValue> getSessionParams() {
        return sessionParams;
    }

    public void setSessionParams(List<KeyValue> sessionParams) {
        // A null list is ignored, so sessionParams, which starts as an empty list, is never null
        // for getSessionParams callers such as AsesLogHelper.
        if (sessionParams == null) {
            return;
        }
        this.sessionParams = sessionParams;
    }

    public int getEngineErrorCode() {
        return engineErrorCode;
    }

    public String getEngineErrorStack() {
        return engineErrorStack;
    }

    /**
     * 设置引擎错误码，并记录当前调用栈
     *
     * @param code 引擎错误码
     */
    public void setError(int code) {
        engineErrorCode = code;
        StringWriter sw = new StringWriter();
        // The new Throwable captures the stack of whoever called setError, and that text is kept
        // for later error reports.
        new Throwable().printStackTrace(new PrintWriter(sw));
        engineErrorStack = sw.toString();
    }

    /**
     * 返回html结果
     */
    public String getHtmlResult() {
        if (type != PART_A_V2) {
            // Other types get an empty string without parsing jsonResult.
            return "";
        }
        JsonToColorHtml toHtml = new JsonToColorHtml();
        String html = toHtml.parse(jsonResult);
        return html;
    }

    public void setBarNum(int barNum) {
        this.barNum = barNum;
    }

    public int getBarNum() {
        return barNum;
    }

    /**
     * 获得错误码
     */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AsecSession{" +
                "wavPath='" + wavPath + '\'' +
                ", type=" + type +
                ", isAsync=" + isAsync +
                ", recordId='" + recordId + '\'' +
                ", sessionId=" + sessionId +
                ", netFiles='" + netFiles + '\'' +
                ", duration=" + duration +
                ", state=" + state +
                ", blockingDeque=" + blockingDeque +
                ", engineErrorCode=" + engineErrorCode +
                ", engineErrorStack='" + engineErrorStack + '\'' +
                ", isCurrentSession=" + isCurrentSession +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", jsonResultType=" + jsonResultType +
                ", jsonResult='" + jsonResult + '\'' +
                ", md5Str='" + md5Str + '\'' +
                ", sessionParams=" + sessionParams +
                ", barNum=" + barNum +
                '}';
    }
}
