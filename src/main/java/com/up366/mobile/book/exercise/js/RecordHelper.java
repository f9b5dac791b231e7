/*
 * Drives speech recording on behalf of the page. Two JSON entry points parse recording options and
 * hand them to startRecordImpl. That method sets the score factor, installs a callback that turns
 * engine states into JS events, optionally attaches FFT or waveform listeners, and then starts
 * recording. One SpeechRecordHelper is created per instance and reused, and every start replaces
 * its callback, so events follow the options of the latest start. endRecord and forceStopAll
 * delegate to the same recorder.
 */
package com.up366.mobile.book.exercise.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecEngineHelper;
import com.up366.asecengine.model.KeyValue;
import com.up366.common.StringUtils;
import com.up366.common.log.Logger;
import com.up366.mobile.book.helper.recorder.SpeechRecordHelper;
import com.up366.mobile.book.webview.StudyPageWebView;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Js录音接口 和 个人作业录音接口（V0 / V1）
 */
public class RecordHelper {

    private final StudyPageWebView webView;
    private final PathHelper pathHelper;
    private final RegisterHelper registerHelper;
    /**
     * Built from the web view's context in the constructor and shared by all recordings of this
     * helper.
     */
    private SpeechRecordHelper speechRecordHelper;

    public RecordHelper(StudyPageWebView webView, PathHelper pathHelper,
                        RegisterHelper registerHelper) {
        this.webView = webView;
        this.pathHelper = pathHelper;
        this.registerHelper = registerHelper;
        speechRecordHelper = new SpeechRecordHelper(webView.getContext());
    }

    /**
     * Optional keys fall back to defaults: diff 1, no fftStyle means no listeners, isAsyncAsec 0,
     * cbType 0. A fftStyle of 1 enables FFT updates and 2 enables waveform updates.
     */
    public void startRecordWithParams(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        String recordName = jsonObject.getString("recordName");
        String netFiles = jsonObject.getString("netFiles");
        int partType = jsonObject.getIntValue("partType");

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

        List<KeyValue> paramsList = new ArrayList<>();
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            // Each non-empty comma item becomes a "fake_net" entry, so "1,,3" yields two entries,
            // 1 and 3.
            String[] fakeNetIndexesLists = fakeNetIndexes.split(",");
            for (String indexes : fakeNetIndexesLists) {
                if (!StringUtils.isEmptyOrNull(indexes)) {
                    paramsList.add(new KeyValue("fake_net", indexes));
                }
            }
        }
        int samplingRate = jsonObject.getIntValue("samplingRate");
        int isAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        // Synchronous scoring unless isAsyncAsec is present and non-zero.
        boolean isSync = (isAsec == 0);
        int cbType = 0;
        if (jsonObject.containsKey("cbType")) {
            cbType = jsonObject.getIntValue("cbType");
        }
        startRecordImpl(recordName, netFiles, partType, diff, isFFT, isWave,
                samplingRate, isSync, cbType, paramsList);
    }

    /**
     * Same parsing as startRecordWithParams except partType: 0, 1 and 2 are remapped to 4, 5 and
     * 6, and any other value such as 3 passes through unchanged.
     */
    public void startRecordWithParamsV2(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        String recordName = jsonObject.getString("recordName");
        String netFiles = jsonObject.getString("netFiles");
        int partType = jsonObject.getIntValue("partType");
        switch (partType) {
            case 0:
                partType = 4;
                break;
            case 1:
                partType = 5;
                break;
            case 2:
                partType = 6;
                break;
            default:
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

        List<KeyValue> paramsList = new ArrayList<>();
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            String[] fakeNetIndexesLists = fakeNetIndexes.split(",");
            for (String indexes : fakeNetIndexesLists) {
                if (!StringUtils.isEmptyOrNull(indexes)) {
                    paramsList.add(new KeyValue("fake_net", indexes));
                }
            }
        }
        int samplingRate = jsonObject.getIntValue("samplingRate");
        int isAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        boolean isSync = (isAsec == 0);
        int cbType = 0;
        if (jsonObject.containsKey("cbType")) {
            cbType = jsonObject.getIntValue("cbType");
        }
        startRecordImpl(recordName, netFiles, partType, diff, isFFT, isWave,
                samplingRate, isSync, cbType, paramsList);
    }

    private void startRecordImpl(final String recordName, String netFiles, int partType,
                                 float diff, boolean isFFT, boolean isWave,
                                 int samplingRate, boolean isSync, int cbType, List<KeyValue> paramsList) {
        Logger.debug("SSSSS - startRecordImpl recordId:" + recordName + " netFile:" + netFiles
                + " recordType : " + partType + " diff : " + diff + " isFFT : " + isFFT
                + " barNum : " + samplingRate);
        // The recording is written to the answer directory as <recordName>.wav.
        String recordPath = pathHelper.getVoiceRecordPath(recordName);
        String currentPath = pathHelper.getCurrentPath();
        speechRecordHelper.setPartAScoreFactor(diff);
        // Returns early when the page registered neither state event, so nothing is built or sent.
        speechRecordHelper.setCallBack(holder -> {
            if (!registerHelper.hasRegister(RegisterHelper.EVENT_RECORD_STATE_CHANGE)
                    && !registerHelper.hasRegister(RegisterHelper.EVENT_RECORD_STATE_CHANGEV1)) {
                Logger.info("RecordHelper - not register event : recorderstatechange");
                Logger.info("RecordHelper - not register event : " + RegisterHelper.EVENT_RECORD_STATE_CHANGEV1);
                return;
            }
            // 引擎原始状态映射为 js 端状态
            int state;
            // Engine to page states: 0→0; 2→2 for an async session, else 1; 4→2; 5→3; -1
            // (error)→3. Any other raw state is dropped without an event.
            switch (holder.rawState) {
                case 0:
                    state = 0;
                    break;
                case 2:
                    if (holder.session.isAsync()) {
                        state = 2;
                    } else {
                        state = 1;
                    }
                    break;
                case 4:
                    state = 2;
                    break;
                case 5:
                    state = 3;
                    break;
                case -1:
                    state = 3;
                    break;
                default:
                    return;
            }

            // cbType 0 sends one flat object; rejectScore repeats score100.
            if (cbType == 0) {
                JSONObject jsObj = new JSONObject();
                jsObj.put("recordName", holder.recordName);
                jsObj.put("state", state);
                jsObj.put("result", holder.result);
                jsObj.put("score", holder.score100);
                jsObj.put("rejectScore", holder.score100);
                jsObj.put("recordUrl", holder.recordUrl);
                jsObj.put("duration", holder.duration);
                // On an engine error with a message, the message is also shown as a toast.
                if (-1 == holder.rawState && !StringUtils.isEmptyOrNull(holder.session.getMessage())) {
                    ToastPopupUtil.show(webView, holder.session.getMessage());
                }
                registerHelper.callJsEvent(RegisterHelper.EVENT_RECORD_STATE_CHANGE, "(%s)", jsObj.toJSONString());
            } else if (cbType == 1) {
                JSONObject jsObj = new JSONObject();

                jsObj.put("recordName", holder.recordName);
                jsObj.put("state", state);
                jsObj.put("duration", holder.duration);
                jsObj.put("recordUrl", holder.recordUrl);

                // A missing or unparsable engine result becomes an empty object, so the second
                // argument is always a JSON object.
                JSONObject result = JSON.parseObject(holder.session.getJsonResult());
                if (result == null) {
                    result = new JSONObject();
                }

                registerHelper.callJsEvent(RegisterHelper.EVENT_RECORD_STATE_CHANGEV1, "(%s,%s)",
                        jsObj.toJSONString(), result.toJSONString());

                // On an error the page gets two V1 events: first the mapped state 3, then one with
                // state -1 and the message. jsObj is changed only after the first call has
                // serialized it.
                if (holder.rawState == -1) {
                    jsObj.put("state", -1);
                    jsObj.put("msg", holder.session.getMessage());
                    registerHelper.callJsEvent(RegisterHelper.EVENT_RECORD_STATE_CHANGEV1, "(%s,%s)",
                            jsObj.toJSONString(), result.toJSONString());
                }
            } else {
                // Any cbType other than 0 or 1 only shows a toast and sends no event.
                ToastPopupUtil.show(webView, "cbType 类型错误：" + cbType);
            }
        });

        AsecEngineHelper.IFFTUpdateListener fftListener = null;
        AsecEngineHelper.IWaveUpdateListener waveListener = null;
        if (isFFT) {
            // FFT frames are sent as an array literal with the record name; FFT and waveform
            // updates share the recordfftupdate event.
            fftListener = datas -> {
                if (registerHelper.hasRegister(RegisterHelper.EVENT_RECORD_FFT_UPDATE)) {
                    registerHelper.callJsEvent(RegisterHelper.EVENT_RECORD_FFT_UPDATE, "('%s', %s)",
                            recordName, Arrays.toString(datas));
                }
            };
        }
        if (isWave) {
            waveListener = datas -> {
                int num = samplingRate;
                // The sample count is clamped: outside 0..2048 it becomes 1024, so 4096 gives 1024
                // and 0 gives an empty array. The copy needs datas to hold at least num bytes.
                if (samplingRate < 0 || samplingRate > 2048) {
                    num = 1024;
                }
                byte[] newData = new byte[num];
                System.arraycopy(datas, 0, newData, 0, num);
                if (registerHelper.hasRegister(RegisterHelper.EVENT_RECORD_FFT_UPDATE)) {
                    registerHelper.callJsEvent(RegisterHelper.EVENT_RECORD_FFT_UPDATE, "('%s', %s)",
                            recordName, Arrays.toString(newData));
                }
            };
        }
        speechRecordHelper.startRecord(recordName, netFiles, partType, recordPath,
                currentPath, fftListener, waveListener, isSync, cbType, paramsList, samplingRate);
    }

    public void endRecord(String recordName) {
        speechRecordHelper.endRecord(recordName);
    }

    public void forceStopAll() {
        speechRecordHelper.forceStopAll();
    }
}
