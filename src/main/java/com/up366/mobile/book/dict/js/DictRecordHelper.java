/*
 * Connects a web page's voice-recording requests to SpeechRecordHelper and reports progress back
 * through the JavaScript callbacks registered in DictRegisterHelper. startRecordWithParamsV2
 * parses a JSON parameter string, maps front-end codes to engine codes and hands off to
 * startRecordImpl. startRecordImpl keeps the .wav path inside the user's dict directory, installs
 * a state callback and optional spectrum or waveform listeners, then starts recording. State
 * changes go out as recordstatechange events and sample data as recordfftupdate events. Later,
 * getAsecResult looks up the stored session by recordId and returns either the scored result or a
 * fixed error object as a JSON string.
 */
package com.up366.mobile.book.dict.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.dict.DictDataHelper;
import com.up366.mobile.book.helper.recorder.AsecSessionModel;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.AppFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DictRecordHelper {

    /**
     * State codes sent to the page in recordInfo.state; failures are split into a recording
     * failure (-1) and a scoring failure (-2).
     */
    static final int JS_STATE_RECORD_FAILED = -1;
    static final int JS_STATE_RECORDING = 0;
    static final int JS_STATE_RECORD_SUCCESS = 1;
    static final int JS_STATE_SCORING = 2;
    static final int JS_STATE_RECORD_OVER = 3;
    static final int JS_STATE_FORCE_OVER = 4;
    static final int JS_STATE_SCORE_FAILED = -2;

    protected StudyPageWebView webView;
    protected DictDataHelper dataHelper;
    protected SpeechRecordHelper speechRecordHelper;
    private final DictRegisterHelper registerHelper;

    public DictRecordHelper(StudyPageWebView webView, DictDataHelper dataHelper,
                            SpeechRecordHelper speechRecordHelper, DictRegisterHelper registerHelper) {
        this.webView = webView;
        this.dataHelper = dataHelper;
        this.speechRecordHelper = speechRecordHelper;
        this.registerHelper = registerHelper;
    }

    /**
     * Expects a JSON object string with recordId, netFiles and partType, and optionally diff,
     * fftStyle, samplingRate, isAsyncAsec and fakeNetIndexes; fastjson's getIntValue yields 0 for
     * a missing partType, which then maps to 4.
     */
    public void startRecordWithParamsV2(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String recordId = jsonObject.getString("recordId");
        String netFile = jsonObject.getString("netFiles");

        // 前端接口：partType: 0 -整句评测 1 -假名评分  2-词组；
        // java接口： 4 kMobCourseTest-整句评分,5-假名评分 6-词组
        int recordType = jsonObject.getIntValue("partType");
        // Values outside 0 to 2 are passed on unchanged.
        if (recordType == 0) {
            recordType = 4;
        }else if (recordType ==1){
            recordType = 5;
        }else if (recordType ==2){
            recordType = 6;
        }
        // Defaults to 1.0 when absent and becomes the engine's part-A score factor.
        float diff = 1.0F;
        if (jsonObject.containsKey("diff")) {
            diff = jsonObject.getFloatValue("diff");
        }
        boolean isFFT = false;
        boolean isWave = false;
        // Style 1 enables the spectrum listener and 2 the waveform listener; any other value
        // leaves both off, so at most one listener is built.
        if (jsonObject.containsKey("fftStyle")) {
            int fftStyle = jsonObject.getIntValue("fftStyle");
            if (fftStyle == 1) {// 频谱
                isFFT = true;
            }
            if (fftStyle == 2) {// 波形
                isWave = true;
            }
        }

        // samplingRate is passed to the engine as barNum and is 0 when absent.
        int barNum = jsonObject.getIntValue("samplingRate");

        boolean isAsyncAsec = false;
        // Scoring runs synchronously unless the page sets isAsyncAsec to true.
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getBoolean("isAsyncAsec");
        }

        List<KeyValue> asecParams = new ArrayList<>();
        // For example, "2,,5" adds two fake_net entries, 2 and 5, because empty pieces are
        // skipped.
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            String[] split = fakeNetIndexes.split(",");
            for (String index : split) {
                if (!StringUtils.isEmptyOrNull(index)) {
                    // 是否从模拟网络传值解析
                    asecParams.add(new KeyValue("fake_net", index));
                }
            }
        }
        boolean isSync = !isAsyncAsec;
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isSync, asecParams);
    }

    private void startRecordImpl(String recordId, String netFile, int recordType, float diff, boolean isFFT, boolean isWave, int barNum, boolean isSync, List<KeyValue> params) {
        Logger.info("TAG - DictRecordHelper - startRecordImpl - recordId = [" + recordId + "], netFile = [" + netFile + "], recordType = [" + recordType + "], diff = [" + diff + "], isFFT = [" + isFFT + "], isWave = [" + isWave + "], barNum = [" + barNum + "], isSync = [" + isSync + "]");
        // recordId is part of the file path, so an id such as "../x" resolves outside dict; in
        // that case the method returns before any recording starts, and the page gets no event.
        String voiceRecordPath = getRecordPath(recordId);
        if (!isInDictDir(voiceRecordPath)) {
            Logger.error("TAG - DictRecordHelper - startRecordImpl - invalid recordId = [" + recordId + "]");
            return;
        }

        speechRecordHelper.setPartAScoreFactor(diff);
        // Translates the engine's rawState into a page state code; rawState 1 and any unlisted
        // value become -9999 and are dropped without sending an event.
        speechRecordHelper.setCallBack(holder -> {
            int state;
            switch (holder.rawState) {
                // 失败：部分错误码视为录音失败，其余视为评分失败
                case -1: {
                    int code = holder.session.getCode();
                    // Engine codes -6, -2, -1 and 0 count as recording failures; every other code
                    // counts as a scoring failure.
                    if (code == -6 || code == -2 || code == -1 || code == 0) {
                        state = DictRecordHelper.JS_STATE_RECORD_FAILED;
                    }
                    else{
                        state = DictRecordHelper.JS_STATE_SCORE_FAILED;
                    }
                    break;
                }

                case 0: state = JS_STATE_RECORDING; break;
                case 2: state = JS_STATE_RECORD_SUCCESS; break;
                case 3: state = JS_STATE_SCORING; break;
                case 4: state = JS_STATE_RECORD_OVER; break;
                case 5: state = JS_STATE_FORCE_OVER; break;
                default: state = -9999;
            }
            if (state == -9999) {
                return;
            }

            JSONObject recInfo = new JSONObject();
            recInfo.put("recordId", holder.recordName);
            recInfo.put("state", state);
            recInfo.put("duration", holder.duration);
            recInfo.put("recordUrl", holder.recordUrl);
            JSONObject asecResult = JSON.parseObject(holder.session.getJsonResult());
            // When the session has no parsable JSON result, the page gets an empty object instead
            // of null.
            if (asecResult == null) asecResult = new JSONObject();
            if (state == JS_STATE_RECORD_FAILED || state == JS_STATE_SCORE_FAILED) {
                JSONObject errInfo = new JSONObject();
                errInfo.put("code", holder.session.getCode());
                errInfo.put("msg", holder.session.getMessage());
                recInfo.put("errorInfo", errInfo);
            }

            JSONObject result = new JSONObject();
            result.put("recordInfo", recInfo);
            result.put("result", asecResult);
            // The payload is wrapped as "(json)" and appended to the registered callback name;
            // nothing is sent if the page registered no callback for this event.
            registerHelper.callJsEvent(DictRegisterHelper.EVT_RECORD_STATE_CHANGE,
                    "(%s)", result.toJSONString());
        });

        AsecEngineHelper.IFFTUpdateListener fftUpdateListener = null;//频谱回调
        AsecEngineHelper.IWaveUpdateListener waveUpdateListener = null;//波形回调

        if (isFFT) {
            // Copies each sample into an int array so that it serializes as a JSON number array.
            fftUpdateListener = datas -> {
                int[] datasInt = new int[datas.length];
                for (int i = 0; i < datas.length; i++) {// 转为整型数组
                    datasInt[i] = datas[i];
                }
                JSONObject fftObj = new JSONObject();
                fftObj.put("recordId", recordId);
                fftObj.put("datas", datasInt);
                registerHelper.callJsEvent(DictRegisterHelper.EVT_RECORD_FFT_UPDATE,
                        "(%s)", fftObj.toJSONString());
            };
        }
        if (isWave) {
            // The waveform listener sends the same recordfftupdate event with the same payload
            // shape as the spectrum listener, so the page cannot tell them apart by event name.
            waveUpdateListener = datas -> {
                int[] datasInt = new int[datas.length];
                for (int i = 0; i < datas.length; i++) {// 转为整型数组
                    datasInt[i] = datas[i];
                }
                JSONObject fftObj = new JSONObject();
                fftObj.put("recordId", recordId);
                fftObj.put("datas", datasInt);
                registerHelper.callJsEvent(DictRegisterHelper.EVT_RECORD_FFT_UPDATE,
                        "(%s)", fftObj.toJSONString());
            };
        }
        AsecEngineHelper.IFFTUpdateListener finalFftListener = fftUpdateListener;
        AsecEngineHelper.IWaveUpdateListener finalWaveListener = waveUpdateListener;

        // The web view's current directory is passed to the engine along with the output path.
        String curPath = getCurrentPath();
        speechRecordHelper.startRecord(recordId, netFile, recordType, voiceRecordPath, curPath, finalFftListener, finalWaveListener, isSync, 1, params, barNum);
    }

    /**
     * For example, recordId "w1" gives the user root followed by dict/w1.wav.
     */
    public String getRecordPath(String recordId) {
        return FileUtilsUp.join(AppFileUtils.getUserRootPath(), "dict", recordId + ".wav");
    }

    /**
     * Compares canonical paths so that ".." segments and links are resolved first. Appending the
     * separator stops a sibling such as dict2 from matching and rejects the dict directory itself.
     * An IOException counts as outside.
     */
    private static boolean isInDictDir(String path) {
        try {
            String base = new File(AppFileUtils.getUserRootPath(), "dict").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            Logger.error("TAG - DictRecordHelper - isInDictDir - " + e.getMessage());
            return false;
        }
    }

    public void endRecord(String recordId) {
        speechRecordHelper.endRecord(recordId);
    }

    public void forceStopAll() {
        speechRecordHelper.forceStopAll();
    }

    protected String getCurrentPath() {
        return webView.getCurrentDir();
    }

    /**
     * Returns code 100 while the session is waiting or scoring, -3002 when no session exists, and
     * -3099 on an error or unknown state. On success the fields are copied from the stored result.
     */
    public String getAsecResult(String recordId) {
        AsecSessionModel model = speechRecordHelper.findByRecordId(recordId);
        if (model == null) {
            Logger.error("TAG - DictRecordHelper - getAsecResult - 没有找到录音记录 recordId:" + recordId);
            return buildErrorResult(recordId, -3002, "没有找到录音记录");
        }
        else if (model.getState() == AsecSessionModel.STATE_ERROR) {
            // 评分失败
            Logger.error("TAG - DictRecordHelper - getAsecResult - 录音评分失败 recordId:" + recordId + "  model:" + JSON.toJSONString(model));
            return buildErrorResult(recordId, -3099, "录音评分失败");
        }
        else if (model.getState() == AsecSessionModel.STATE_WAIT || model.getState() == AsecSessionModel.STATE_SCORING) {
            // 正在等待评分
            return buildErrorResult(recordId, 100, "评分中");
        }
        else if (model.getState() == AsecSessionModel.STATE_SUCCESS) {
            Logger.info("STATE_SUCCESS getAsecResult - " + model.getResult());

            JSONObject jsonObject = new JSONObject();
            JSONObject obj = JSON.parseObject(model.getResult());

            jsonObject.put("code", obj.getIntValue("code"));
            jsonObject.put("uploadURL", obj.getString("uploadURL"));
            // The stored durationInMs field is exposed to the page as duration.
            jsonObject.put("duration", obj.getIntValue("durationInMs"));
            jsonObject.put("msg", "");
            // The stored result holds "result" as a JSON string; parsing it embeds a real object
            // rather than escaped text.
            Object result = JSON.parse(obj.getString("result"));
            jsonObject.put("result", result);
            return jsonObject.toJSONString();
        }
        Logger.error("录音记录状态错误：" + JSON.toJSONString(model));
        return buildErrorResult(recordId, -3099, "录音记录状态错误");
    }

    /**
     * The message is inserted without escaping; the fixed messages passed in this class contain no
     * quotes or backslashes, so the output stays valid JSON.
     */
    private String buildErrorResult(String recordId, int code, String message) {
        return "{\n" +
                "    \"code\": " + code + ",\n" +
                "    \"duration\": 0,\n" +
                "    \"result\": {},\n" +
                "    \"msg\": \"" + message + "\",\n" +
                "    \"uploadURL\": \"\"\n" +
                "}";
    }

    public void deleteByRecordId(String recordId) {
        speechRecordHelper.deleteByRecordId(recordId);
    }
}
