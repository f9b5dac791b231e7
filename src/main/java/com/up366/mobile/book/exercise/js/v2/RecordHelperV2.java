/*
 * Bridges speech-recording requests from the page's JavaScript to a shared SpeechRecordHelper and
 * reports progress back to the page as JS events. The two public start methods parse a JSON
 * parameter string into the same set of options and both hand off to startRecordImpl. That method
 * installs a state callback and optional spectrum or wave listeners, then posts the actual start
 * to a global task. Each native state is mapped to a JS_STATE_* code and sent through
 * RegisterHelperV2 under the "recordstatechange" event, so the page only hears about progress if
 * it has registered that event. One SpeechRecordHelper serves every recording, so each start sets
 * its callback and score factor again.
 */
package com.up366.mobile.book.exercise.js.v2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.book.exercise.js.PathHelper;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.webview.StudyPageWebView;

import java.util.ArrayList;
import java.util.List;

public class RecordHelperV2 {
    /**
     * State codes sent to JS in recordInfo.state: zero and positive values track progress, while
     * negative values mark failures, which startRecordImpl splits into record or score failures
     * using the session code.
     */
    static final int JS_STATE_RECORDING = 0;
    static final int JS_STATE_RECORD_SUCCESS = 1;
    static final int JS_STATE_SCORING = 2;
    static final int JS_STATE_RECORD_OVER = 3;
    static final int JS_STATE_FORCE_OVER = 4;
    static final int JS_STATE_RECORD_FAILED = -1;
    static final int JS_STATE_SCORE_FAILED = -2;

    private final StudyPageWebView webView;
    private final PathHelper pathHelper;
    private final RegisterHelperV2 registerHelper;
    /**
     * Built from the web view's context in the constructor and reused for every start, end and
     * force-stop call.
     */
    private SpeechRecordHelper speechRecordHelper;

    public RecordHelperV2(StudyPageWebView webView, PathHelper pathHelper, RegisterHelperV2 registerHelper) {
        this.webView = webView;
        this.pathHelper = pathHelper;
        this.registerHelper = registerHelper;
        this.speechRecordHelper = new SpeechRecordHelper(webView.getContext());
    }

    /**
     * Reads the record id from "recordName" and passes "partType" through as the record type
     * unchanged. With fastjson, missing int keys read as 0, so an absent partType means type 0.
     */
    public void startRecordWithParams(String jsonStr) {
        // {"netFiles":"part/5/a/b/recIndexes_8.wav","partType":0,"recordName":"1722306116$25$0$1$10.wav","diff":1,"fftStyle":0}
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String recordId = jsonObject.getString("recordName");
        String netFile = jsonObject.getString("netFiles");
        int recordType = jsonObject.getIntValue("partType");
        // Defaults to 1 when "diff" is absent and becomes the part A score factor.
        float diff = 1;
        if (jsonObject.containsKey("diff")) {
            diff = jsonObject.getFloatValue("diff");
        }
        // An fftStyle of 1 enables the spectrum listener and 2 enables the wave listener; any
        // other value, or no key, enables neither.
        boolean isFFT = false;
        boolean isWave = false;
        if (jsonObject.containsKey("fftStyle")) {
            int fftStyle = jsonObject.getIntValue("fftStyle");
            if (fftStyle == 1) {
                isFFT = true;
            }
            if (fftStyle == 2) {
                isWave = true;
            }
        }
        List<KeyValue> params = new ArrayList<>();
        // Comma-separated indexes become one "fake_net" param each, with empty entries skipped;
        // for example "3,,5" yields two params, 3 and 5.
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            String[] arr = fakeNetIndexes.split(",");
            for (String index : arr) {
                if (!StringUtils.isEmptyOrNull(index)) {
                    params.add(new KeyValue("fake_net", index));
                }
            }
        }
        // The "samplingRate" value is passed on as barNum and reads as 0 when the key is absent.
        int barNum = jsonObject.getIntValue("samplingRate");

        int isAsyncAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        // A missing key or 0 means synchronous scoring; any non-zero isAsyncAsec value makes it
        // asynchronous.
        boolean isSync = isAsyncAsec == 0;

        int cbType = 0;
        if (jsonObject.containsKey("cbType")) {
            cbType = jsonObject.getIntValue("cbType");
        }
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isSync, cbType, params);
    }

    /**
     * Same parsing as startRecordWithParams, except the id comes from "recordId" and partType is
     * remapped before use.
     */
    public void startRecordWithParamsV2(String jsonStr) {
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String recordId = jsonObject.getString("recordId");
        String netFile = jsonObject.getString("netFiles");
        int recordType = jsonObject.getIntValue("partType");
        // map partType 0/1/2 to record types 4/5/6
        switch (recordType) {
            // Only 0, 1 and 2 are remapped; any other partType value is passed on unchanged.
            case 0:
                recordType = 4;
                break;
            case 1:
                recordType = 5;
                break;
            case 2:
                recordType = 6;
                break;
        }
        float diff = 1;
        if (jsonObject.containsKey("diff")) {
            diff = jsonObject.getFloatValue("diff");
        }
        boolean isFFT = false;
        boolean isWave = false;
        if (jsonObject.containsKey("fftStyle")) {
            int fftStyle = jsonObject.getIntValue("fftStyle");
            if (fftStyle == 1) {
                isFFT = true;
            }
            if (fftStyle == 2) {
                isWave = true;
            }
        }
        List<KeyValue> params = new ArrayList<>();
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            String[] arr = fakeNetIndexes.split(",");
            for (String index : arr) {
                if (!StringUtils.isEmptyOrNull(index)) {
                    params.add(new KeyValue("fake_net", index));
                }
            }
        }
        int barNum = jsonObject.getIntValue("samplingRate");

        int isAsyncAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        boolean isSync = isAsyncAsec == 0;

        int cbType = 0;
        if (jsonObject.containsKey("cbType")) {
            cbType = jsonObject.getIntValue("cbType");
        }
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isSync, cbType, params);
    }

    /**
     * Both paths are resolved and the callback and listeners are installed on the calling thread
     * before the start is posted, so they are already in place when the background start produces
     * its first state.
     */
    private void startRecordImpl(String recordId, String netFile, int recordType, float diff,
                          boolean isFFT, boolean isWave, int barNum, boolean isSync,
                          int cbType, List<KeyValue> params) {

        Logger.debug("SSSSS - startRecordImpl recordId:" + recordId + " netFile:" + netFile +
                " recordType : " + recordType + " diff : " + diff + " isFFT : " + isFFT + " barNum : " + barNum);
        final String voiceRecordPath = pathHelper.getVoiceRecordPath(recordId);
        final String curPath = pathHelper.getCurrentPath();
        speechRecordHelper.setPartAScoreFactor(diff);
        speechRecordHelper.setCallBack(holder -> {
            int state;
            // Only raw states -1, 0, 2, 3, 4 and 5 reach JS; any other raw state, such as 1,
            // returns early and sends no event.
            switch (holder.rawState) {
                case -1: {
                    int code = holder.session.getCode();
                    // Session codes -6, -2, -1 and 0 count as recording failures and every other
                    // code as a scoring failure; for example, code -3 produces state -2
                    // (JS_STATE_SCORE_FAILED).
                    if (code == -6
                        || code == -2
                        || code == -1
                        || code == 0)
                    {
                        state = JS_STATE_RECORD_FAILED;
                    }
                    else {
                        state = JS_STATE_SCORE_FAILED;
                    }
                    break;
                }
                case 0:
                    state = JS_STATE_RECORDING;
                    break;
                case 2:
                    state = JS_STATE_RECORD_SUCCESS;
                    break;
                case 3:
                    state = JS_STATE_SCORING;
                    break;
                case 4:
                    state = JS_STATE_RECORD_OVER;
                    break;
                case 5:
                    state = JS_STATE_FORCE_OVER;
                    break;
                default:
                    // 部分状态不需要回调JS
                    return;
            }

            JSONObject recInfo = new JSONObject();
            recInfo.put("recordId", holder.recordName);
            recInfo.put("state", state);
            recInfo.put("duration", holder.duration);
            recInfo.put("recordUrl", holder.recordUrl);
            // fastjson returns null for a null or empty result string, so the fallback makes
            // "result" always an object, possibly empty.
            JSONObject asecResult = JSON.parseObject(holder.session.getJsonResult());
            if (asecResult == null) {
                asecResult = new JSONObject();
            }
            // errorInfo with the session code and message is added only for the two failure
            // states.
            if (state == JS_STATE_RECORD_FAILED || state == JS_STATE_SCORE_FAILED) {
                JSONObject errInfo = new JSONObject();
                errInfo.put("code", holder.session.getCode());
                errInfo.put("msg", holder.session.getMessage());
                recInfo.put("errorInfo", errInfo);
            }
            JSONObject result = new JSONObject();
            result.put("recordInfo", recInfo);
            // 外层{"result"} 包裹asec结果
            result.put("result", asecResult);
            Logger.info("RecodHelperV2 startRecordImpl recordstatechange result=" + result.toJSONString());
            registerHelper.callJsEvent(RegisterHelperV2.EVT_RECORD_STATE_CHANGE, "(%s)",
                    result.toJSONString());
        });
        AsecEngineHelper.IFFTUpdateListener fftListener = null;
        AsecEngineHelper.IWaveUpdateListener waveListener = null;
        if (isFFT) {
            // The int copy and JSON payload are built only when JS has registered the spectrum
            // event, so frames with no listener cost nothing beyond the check.
            fftListener = datas -> {
                if (registerHelper.hasRegister(RegisterHelperV2.EVENT_RECORD_FFT_UPDATE)) {
                    int[] datasInt = new int[datas.length];
                    for(int index = 0; index < datas.length; index++) {
                        datasInt[index] = datas[index];
                    }
                    JSONObject fftObj = new JSONObject();
                    fftObj.put("recordId", recordId);
                    fftObj.put("datas", datasInt);
                    registerHelper.callJsEvent(RegisterHelperV2.EVENT_RECORD_FFT_UPDATE, "(%s)", fftObj.toJSONString());
                }
            };
        }
        if (isWave) {
            // Wave frames are delivered under the same "recordfftupdate" event as spectrum frames,
            // with the same recordId/datas payload. Here the payload is built before the
            // registration check.
            waveListener = datas -> {
                int[] datasInt = new int[datas.length];
                for (int index = 0; index < datas.length; index++) {
                    datasInt[index] = datas[index];
                }
                JSONObject fftObj = new JSONObject();
                fftObj.put("recordId", recordId);
                fftObj.put("datas", datasInt);

                if (registerHelper.hasRegister(RegisterHelperV2.EVENT_RECORD_FFT_UPDATE)) {
                    registerHelper.callJsEvent(RegisterHelperV2.EVENT_RECORD_FFT_UPDATE, "(%s)", fftObj.toJSONString());
                }
            };
        }

        // Copies the conditionally assigned listeners into final locals so the posted lambda can
        // capture them.
        final AsecEngineHelper.IFFTUpdateListener finalFftListener = fftListener;
        final AsecEngineHelper.IWaveUpdateListener finalWaveListener = waveListener;
        // The recorder starts on a global task rather than on the calling thread. State and frame
        // callbacks then arrive from the recorder.
        TaskUtils.postGlobalTask(() -> speechRecordHelper.startRecord(recordId, netFile, recordType,
                voiceRecordPath, curPath,
                finalFftListener, finalWaveListener,
                isSync, cbType, params, barNum));
    }

    /**
     * Delegates to the shared recorder for the given id; no JS event is sent here directly, only
     * through the state callback.
     */
    public void endRecord(String recordId) {
        speechRecordHelper.endRecord(recordId);
    }

    /**
     * Stops every recording on the shared recorder, whatever its id.
     */
    public void forceStopAll() {
        speechRecordHelper.forceStopAll();
    }
}
