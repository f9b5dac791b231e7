/*
 * Drives voice recording and scoring for the web page. Two entry points parse a JSON parameter
 * string from JS into the same set of arguments, and startRecordImpl hands them to the shared
 * SpeechRecordHelper after installing a callback. That callback maps the recorder's raw states to
 * the JS_STATE codes and pushes each change to the page as a recordstatechange event through
 * V7RegisterHelper. Optional spectrum or waveform listeners push sample arrays as recordfftupdate.
 * Recordings are stored as .wav files under the page's data directory, and scores are fetched
 * later by record id through getAsecResult.
 */
package com.up366.mobile.book.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.FileUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.helper.recorder.AsecSessionModel;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.model.CatalogPage;
import com.up366.mobile.book.webview.StudyPageWebView;

import java.util.ArrayList;
import java.util.List;

public class V7RecordHelper {

    /**
     * 录音状态
     */
    static final int JS_STATE_RECORDING = 0x00; //录音中
    static final int JS_STATE_RECORD_SUCCESS = 0x01; //录音完成
    static final int JS_STATE_SCORING = 0x02; //评分中
    static final int JS_STATE_RECORD_OVER = 0x03; //录音结束
    static final int JS_STATE_FORCE_OVER = 0x04; //强制结束
    /**
     * 异常
     */
    static final int JS_STATE_RECORD_FAILED = -0x01; //录音异常
    static final int JS_STATE_SCORE_FAILED = -0x02; //评分失败
    protected StudyPageWebView webView;
    protected CatalogPage page;
    protected SpeechRecordHelper speechRecordHelper;
    protected V7ChapterDataHelper dataHelper;
    private final V7RegisterHelper registerHelper;


    public V7RecordHelper(StudyPageWebView webView, V7ChapterDataHelper dataHelper, CatalogPage page,
                   SpeechRecordHelper speechRecordHelper, V7RegisterHelper registerHelper) {
        this.webView = webView;
        this.dataHelper = dataHelper;
        this.page = page;
        this.speechRecordHelper = speechRecordHelper;
        this.registerHelper = registerHelper;
    }

    /**
     * Handles the older parameter format. The id comes from "recordName", partType passes through
     * unchanged, and isAsyncAsec is an int where 0 or absence means synchronous scoring. "diff"
     * defaults to 1 and becomes the part A score factor.
     */
    public void startRecordWithParams(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String recordId = jsonObject.getString("recordName");
        String netFile = jsonObject.getString("netFiles");
        int recordType = jsonObject.getIntValue("partType");
        float diff = 1f;
        if (jsonObject.containsKey("diff")) {
            diff = jsonObject.getFloatValue("diff");
        }
        boolean isFFT = false;
        boolean isWave = false;
        // fftStyle 1 selects spectrum updates and 2 selects waveform updates; any other value, or
        // no key, sends neither.
        if (jsonObject.containsKey("fftStyle")) {
            int fftStyle = jsonObject.getIntValue("fftStyle");
            if (fftStyle == 1) {
                isFFT = true;
            }
            if (fftStyle == 2) {
                isWave = true;
            }
        }
        // The samplingRate value is passed on as barNum, and getIntValue gives 0 when the key is
        // absent.
        int barNum = jsonObject.getIntValue("samplingRate");
        int isAsyncAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        List<KeyValue> asecParams = new ArrayList<>();
        // Each non-empty comma-separated entry becomes one fake_net engine parameter, so "1,,3"
        // yields two entries: 1 and 3.
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            for (String index : fakeNetIndexes.split(",")) {
                if (!StringUtils.isEmptyOrNull(index)) {
                    asecParams.add(new KeyValue("fake_net", index));
                }
            }
        }
        boolean isSync;
        if(isAsyncAsec == 0){
            isSync = true;
        }else {
            isSync = false;
        }
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isSync, asecParams);
    }

    /**
     * Handles the newer format. The id comes from "recordId", isAsyncAsec is read as a boolean,
     * and partType 0, 1 and 2 are remapped to 4, 5 and 6. Any other partType passes through, so 3
     * stays 3.
     */
    public void startRecordWithParamsV2(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String recordId = jsonObject.getString("recordId");
        String netFile = jsonObject.getString("netFiles");
        int recordType = jsonObject.getIntValue("partType");
        switch (recordType) {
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
        float diff = 1f;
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
        int barNum = jsonObject.getIntValue("samplingRate");
        boolean isAsyncAsec = false;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getBoolean("isAsyncAsec");
        }
        List<KeyValue> asecParams = new ArrayList<>();
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            for (String index : fakeNetIndexes.split(",")) {
                if (!StringUtils.isEmptyOrNull(index)) {
                    asecParams.add(new KeyValue("fake_net", index));
                }
            }
        }
        boolean isSync = !isAsyncAsec;
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isSync, asecParams);
    }

    private void startRecordImpl(final String recordId, final String netFile, final int recordType, float diff, final boolean isFFT, final boolean isWave, final int barNum, final boolean isSync, List<KeyValue> params) {
        Logger.info("TAG - 2018/7/11 - V7RecordHelper - startRecordImpl - recordId = [" + recordId + "], netFile = [" + netFile + "], recordType = [" + recordType + "], diff = [" + diff + "], isFFT = [" + isFFT + "], isWave = [" + isWave + "], barNum = [" + barNum + "], isSync = [" + isSync + "]");
        //开始录音，netFiles 评分参考文本，isSync 是否同步评分
        String voiceRecordPath = getRecordPath(recordId);
        // The factor and callback are set on the shared SpeechRecordHelper before startRecord, so
        // they replace whatever an earlier recording installed.
        speechRecordHelper.setPartAScoreFactor(diff);
        speechRecordHelper.setCallBack(holder -> {
            int state;
            // Raw state 1, and any value not listed, reaches default and returns without notifying
            // JS.
            switch (holder.rawState) {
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
                // Codes -6, -2, -1 and 0 count as recording failures; any other code, for example
                // -3, becomes JS_STATE_SCORE_FAILED.
                case -1:
                    // 本地录音类错误视为录音失败，其余为评分失败
                    int code = holder.session.getCode();
                    if (code == -6
                            || code == -2
                            || code == -1
                            || code == 0) {
                        state = JS_STATE_RECORD_FAILED;
                    } else {
                        state = JS_STATE_SCORE_FAILED;
                    }
                    break;
                default:
                    return;
            }
            JSONObject recInfo = new JSONObject();
            recInfo.put("recordId", holder.recordName);
            recInfo.put("state", state);
            recInfo.put("duration", holder.duration);
            recInfo.put("recordUrl", holder.recordUrl);
            // When the session has no JSON result, parseObject gives null and an empty object is
            // sent instead, so "result" is always an object.
            JSONObject asecResult = JSON.parseObject(holder.session.getJsonResult());
            if (asecResult == null) {
                asecResult = new JSONObject();
            }
            // Only the two failure states attach errorInfo, carrying the session's code and
            // message.
            switch (state) {
                case JS_STATE_RECORD_SUCCESS:
                    break;
                case JS_STATE_RECORD_FAILED:
                case JS_STATE_SCORE_FAILED:
                    JSONObject errInfo = new JSONObject();
                    errInfo.put("code", holder.session.getCode());
                    errInfo.put("msg", holder.session.getMessage());
                    recInfo.put("errorInfo", errInfo);
                    break;
            }
            JSONObject result = new JSONObject();
            result.put("recordInfo", recInfo);
            result.put("result", asecResult);
            // The payload {recordInfo, result} is formatted into "(json)" and appended to the
            // registered callback.
            registerHelper.callJsEvent(V7RegisterHelper.EVT_RECORD_STATE_CHANGE, "(%s)", result.toJSONString());
        });
        AsecEngineHelper.IFFTUpdateListener fftListener = null;
        AsecEngineHelper.IWaveUpdateListener waveListener = null;
        if (isFFT) {
            // Engine samples are truncated to int before being sent to the page.
            fftListener = datas -> {
                int[] datasInt = new int[datas.length];
                for (int i = 0; i < datas.length; i++) {
                    datasInt[i] = (int) datas[i];
                }
                JSONObject fftObj = new JSONObject();
                fftObj.put("recordId", recordId);
                fftObj.put("datas", datasInt);
                registerHelper.callJsEvent(V7RegisterHelper.EVT_RECORD_FFT_UPDATE, "(%s)", fftObj.toJSONString());
            };
        }
        if (isWave) {
            // The waveform listener sends the same event name and payload shape as the spectrum
            // listener.
            waveListener = datas -> {
                int[] datasInt = new int[datas.length];
                for (int i = 0; i < datas.length; i++) {
                    datasInt[i] = (int) datas[i];
                }
                JSONObject fftObj = new JSONObject();
                fftObj.put("recordId", recordId);
                fftObj.put("datas", datasInt);
                registerHelper.callJsEvent(V7RegisterHelper.EVT_RECORD_FFT_UPDATE, "(%s)", fftObj.toJSONString());
            };
        }
        final AsecEngineHelper.IFFTUpdateListener finalFftListener = fftListener;
        final AsecEngineHelper.IWaveUpdateListener finalWaveListener = waveListener;

        String curPath = getCurrentPath();
        // The recorder receives the .wav target path and the web view's current directory, along
        // with listeners that stay null unless their style was requested.
        speechRecordHelper.startRecord(recordId, netFile, recordType, voiceRecordPath, curPath,
                finalFftListener, finalWaveListener, isSync, 1, params, barNum);
    }

    /**
     * 获取录音路径
     */
    public String getRecordPath(String recordId) {
        // With no page, the path is bookDataPath/catalog/<recordId>.wav; otherwise it is
        // chapterRootDataDir/<pageId>/<recordId>.wav.
        if (page == null) {
            return FileUtilsUp.join(dataHelper.getBookDataPath(), "catalog", recordId + ".wav");
        }
        return FileUtilsUp.join(dataHelper.getChapterRootDataDir(page), page.obj.getId(), recordId + ".wav");
    }

    /**
     * 结束录音
     */
    public void endRecord(String recordId) {
        speechRecordHelper.endRecord(recordId);
    }

    /**
     * 停止所有录音
     */
    public void forceStopAll() {
        speechRecordHelper.forceStopAll();
    }

    protected String getCurrentPath() {
        return webView.getCurrentDir();
    }

    /**
     * 通过recordId返回评分结果
     */
    public String getAsecResult(String recordId) {
        // Every answer has the same fields. Code -3002 means no session was found, -3099 means an
        // error or an unexpected state, and 100 means the session is still waiting or scoring. On
        // success, code and uploadURL are copied, durationInMs becomes duration, and msg is empty.
        AsecSessionModel model = speechRecordHelper.findByRecordId(recordId);
        if (model == null) {
            Logger.error("TAG - 2019/7/30 - V6RecordHelper - getAsecResult - "
                    + "没有找到录音记录 recordId:" + recordId + "");
            return buildErrorResult(recordId, -3002, "没有找到录音记录");
        }
        if (model.getState() == AsecSessionModel.STATE_ERROR) {
            Logger.error("TAG - 2019/7/30 - V6RecordHelper - getAsecResult - "
                    + "录音评分失败 recordId:" + recordId + "" + "  model:" + JSON.toJSONString(model));
            return buildErrorResult(recordId, -3099, "录音评分失败");
        } else if (model.getState() == AsecSessionModel.STATE_WAIT
                || model.getState() == AsecSessionModel.STATE_SCORING) {
            return buildErrorResult(recordId, 100, "评分中");
        }
        if (model.getState() == AsecSessionModel.STATE_SUCCESS) {
            Logger.info("STATE_SUCCESS getAsecResult - " + model.getResult());
            JSONObject jsonObject = new JSONObject();
            JSONObject obj = JSON.parseObject(model.getResult());
            jsonObject.put("code", obj.getIntValue("code"));
            jsonObject.put("uploadURL", obj.getString("uploadURL"));
            jsonObject.put("duration", obj.getIntValue("durationInMs"));
            jsonObject.put("msg", "");
            // The engine's result field is itself a JSON string, so it is parsed again to embed it
            // as an object rather than as text.
            jsonObject.put("result", JSON.parse(obj.getString("result")));
            return jsonObject.toJSONString();
        } else {
            Logger.error("录音记录状态错误：" + JSON.toJSONString(model));
            return buildErrorResult(recordId, -3099, "录音记录状态错误");
        }
    }

    /**
     * Produces the same field set as a success response, with zero duration, an empty result
     * object and an empty uploadURL, so the page reads both kinds of answer alike.
     */
    private String buildErrorResult(String recordId, int code, String message) {
        String json = "{\n" +
                "    \"code\": " + code + ",\n" +
                "    \"duration\": 0,\n" +
                "    \"result\": {},\n" +
                "    \"msg\": \"" + message + "\",\n" +
                "    \"uploadURL\": \"\"\n" +
                "}";
        return json;
    }

    /**
     * 从录音记录中删除记录
     */
    public void deleteByRecordId(String recordId) {
        speechRecordHelper.deleteByRecordId(recordId);
    }

}
