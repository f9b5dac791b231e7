/*
 * Starts, stops and scores speech recordings requested by the study page's JavaScript. Every start
 * entry point parses its options and funnels into startRecordImpl. That method resolves a .wav
 * path under the page's chapter data folder and registers a state callback on the shared
 * SpeechRecordHelper. It also adds an optional spectrum or waveform listener, then starts the
 * recording. State changes are pushed back as onRecorderStateChange or onRecStateChangeV1,
 * depending on cbType. getAsecResult lets the page poll the stored score for a record id, and
 * endRecord and deleteByRecordId pass straight through to SpeechRecordHelper.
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
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class V6RecordHelper {
    protected StudyPageWebView webView;
    /**
     * Supplies the chapter data root used for recording paths and the book path used when there is
     * no page.
     */
    protected V6ChapterDataHelper dataHelper;
    protected CatalogPage page;
    /**
     * Shared recorder and scorer. startRecordImpl replaces its callback and score factor on every
     * start, so only the latest start's settings apply.
     */
    protected SpeechRecordHelper speechRecordHelper;

    public V6RecordHelper(StudyPageWebView webView, V6ChapterDataHelper dataHelper, CatalogPage page
            , SpeechRecordHelper speechRecordHelper) {
        this.webView = webView;
        this.dataHelper = dataHelper;
        this.page = page;
        this.speechRecordHelper = speechRecordHelper;
    }

    /**
     * Leaves every field null, and the methods below dereference them, so the fields must be
     * assigned before use.
     */
    V6RecordHelper() {
    }

    /**
     * Uses the legacy defaults: factor 1, no spectrum or waveform, barNum 0, synchronous scoring,
     * cbType 0 callbacks and no extra engine parameters.
     */
    public void startRecord(String recordId, String netFile, int recordType) {
        startRecordImpl(recordId, netFile, recordType, 1f, false, false, 0, true, 0, new ArrayList<>());
    }

    /**
     * params must be a JSON object string; otherwise parseObject returns null and the first
     * getString call fails. Missing string keys become null and missing ints become 0, so an
     * absent samplingRate gives barNum 0. partType is passed on unchanged.
     */
    public void startRecordWithParams(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String recordId = jsonObject.getString("recordName");// 录音记录名称
        String netFile = jsonObject.getString("netFiles");
        int recordType = jsonObject.getIntValue("partType"); // 录音类型
        int cbType = 0;                     // 兼容老APP 做一个值：0，执行旧逻辑
        if (jsonObject.containsKey("cbType")) {
            cbType = jsonObject.getIntValue("cbType");
        }
        float diff = 1.0f;
        if (jsonObject.containsKey("diff")) {
            diff = jsonObject.getFloatValue("diff");
        }
        boolean isFFT = false;
        boolean isWave = false;
        // fftStyle 1 selects spectrum updates and 2 selects waveform updates. Any other value, or
        // no key, selects neither.
        if (jsonObject.containsKey("fftStyle")) {
            int fftStyle = jsonObject.getIntValue("fftStyle");
            if (fftStyle == 1) isFFT = true;
            if (fftStyle == 2) isWave = true;
        }
        int barNum = jsonObject.getIntValue("samplingRate");
        int isAsyncAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        List<KeyValue> asecParams = new ArrayList<>();
        // Example: "1,,3" adds two fake_net entries, "1" and "3", skipping the empty piece.
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            for (String index : fakeNetIndexes.split(",")) {
                if (StringUtils.isEmptyOrNull(index)) continue;
                asecParams.add(new KeyValue("fake_net", index));
            }
        }
        // Scoring is synchronous when isAsyncAsec is absent or 0; any other number makes it
        // asynchronous.
        boolean isSync = isAsyncAsec == 0;
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isSync, cbType, asecParams);
    }

    /**
     * Parses the same keys as startRecordWithParams. The only difference is the partType remapping
     * below.
     */
    public void startRecordWithParamsV2(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        String recordId = jsonObject.getString("recordName");// 录音记录名称
        String netFile = jsonObject.getString("netFiles");
        int recordType = jsonObject.getIntValue("partType"); // 录音类型，并不与老接口保持一致
        // Maps partType 0, 1 and 2 to 4, 5 and 6. Any other value passes through unchanged.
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
        int cbType = 0;                     // 兼容老APP 做一个值：0，执行旧逻辑
        if (jsonObject.containsKey("cbType")) {
            cbType = jsonObject.getIntValue("cbType");
        }
        float diff = 1.0f;
        if (jsonObject.containsKey("diff")) {
            diff = jsonObject.getFloatValue("diff");
        }
        boolean isFFT = false;
        boolean isWave = false;
        if (jsonObject.containsKey("fftStyle")) {
            int fftStyle = jsonObject.getIntValue("fftStyle");
            if (fftStyle == 1) isFFT = true;
            if (fftStyle == 2) isWave = true;
        }
        int barNum = jsonObject.getIntValue("samplingRate");
        int isAsyncAsec = 0;
        if (jsonObject.containsKey("isAsyncAsec")) {
            isAsyncAsec = jsonObject.getIntValue("isAsyncAsec");
        }
        List<KeyValue> asecParams = new ArrayList<>();
        if (jsonObject.containsKey("fakeNetIndexes")) {
            String fakeNetIndexes = jsonObject.getString("fakeNetIndexes");
            for (String index : fakeNetIndexes.split(",")) {
                if (StringUtils.isEmptyOrNull(index)) continue;
                asecParams.add(new KeyValue("fake_net", index));
            }
        }
        boolean isSync = isAsyncAsec == 0;
        startRecordImpl(recordId, netFile, recordType, diff, isFFT, isWave, barNum, isSync, cbType, asecParams);
    }

    private void startRecordImpl(String recordId, String netFile, int recordType,
                                 float diff, boolean isFFT, boolean isWave, int barNum,
                                 boolean isSync, int cbType, List<KeyValue> params) {
        Logger.info("TAG - V6RecordHelper - startRecordImpl - recordId = [" + recordId + "], netFile = [" + netFile
                + "], recordType = [" + recordType + "], diff = [" + diff + "], isFFT = [" + isFFT + "], isWave = [" + isWave + "], barNum = [" + barNum
                + "], isSync = [" + isSync + "], cbType = [" + cbType + "]");
        final String voiceRecordPath;
        try {
            // A recordId whose path leaves the page's folder is only logged. Nothing is started
            // and no state reaches the page.
            voiceRecordPath = getRecordPath(recordId);
        } catch (IllegalArgumentException e) {
            Logger.error(e.getMessage(), e);
            return;
        }
        // diff becomes the recorder's part A score factor; 1.0 is the default when the page sends
        // none.
        speechRecordHelper.setPartAScoreFactor(diff);
        speechRecordHelper.setCallBack((holder) -> {
            // 将引擎原始状态映射为 JS 使用的状态
            int state;
            // Raw engine states map to page states as follows: -1 to 3, 0 to 0, 2 to 1 (or 2 for
            // an async session), 4 to 2, and 5 to 3. Any other raw state is dropped with no JS
            // call.
            switch (holder.rawState) {
                case -1:
                    state = 3;
                    break;
                case 0:
                    state = 0;
                    break;
                case 2:
                    state = holder.session.isAsync() ? 2 : 1;
                    break;
                case 4:
                    state = 2;
                    break;
                case 5:
                    state = 3;
                    break;
                default:
                    return;
            }
            if (cbType == 0) {
                webView.callJSMethod("onRecorderStateChange('%s',%d,'%s',%s,%s,'%s',%d,{})",
                        holder.recordName, state, holder.result, String.valueOf(holder.score),
                        String.valueOf(holder.score100), holder.recordUrl, holder.duration);
                // A start failure gives two calls: first the mapped state 3, then state -1 with an
                // error toast carrying the session message.
                if (holder.rawState == -1) {
                    ToastPopupUtil.showError(webView, "启动录音失败：" + holder.session.getMessage());
                    webView.callJSMethod("onRecorderStateChange('%s',%d,'%s',%s,%s,'%s',%d,{})",
                            holder.recordName, -1, holder.result, String.valueOf(holder.score),
                            String.valueOf(holder.score100), holder.recordUrl, holder.duration);
                }
            } else if (cbType == 1) {
                JSONObject recInfo = new JSONObject();
                recInfo.put("recordName", holder.recordName);
                recInfo.put("state", state);
                recInfo.put("duration", holder.duration);
                recInfo.put("recordUrl", holder.recordUrl);
                recInfo.put("errCode", 0);
                // The score JSON is passed as a second object. A null or unparsable session result
                // is sent as {}.
                JSONObject asecResult = JSON.parseObject(holder.session.getJsonResult());
                if (asecResult == null) {
                    asecResult = new JSONObject();
                }
                webView.callJSMethod("onRecStateChangeV1(%s,%s)", recInfo.toJSONString(), asecResult.toJSONString());
                // The second failure call reuses recInfo with state -1 and adds the session's
                // message and code as msg and errCode.
                if (holder.rawState == -1) {
                    recInfo.put("state", -1);
                    recInfo.put("msg", holder.session.getMessage());
                    recInfo.put("errCode", holder.session.getCode());
                    webView.callJSMethod("onRecStateChangeV1(%s,%s)", recInfo.toJSONString(), asecResult.toJSONString());
                }
            } else {
                // An unknown cbType only shows a toast for each state change, and the page
                // receives no callback.
                ToastPopupUtil.showError(webView, "cbType 类型错误：" + cbType);
            }
        });
        AsecEngineHelper.IFFTUpdateListener fftListener = null;
        AsecEngineHelper.IWaveUpdateListener waveListener = null;
        if (isFFT) {
            // Arrays.toString renders the data as a JS array literal, for example "[1, 2, 3]".
            fftListener = (datas) -> webView.callJSMethod("onRecordFFTUpdate('%s', %s)", recordId, Arrays.toString(datas));
        }
        if (isWave) {
            waveListener = (datas) -> {
                // 超出范围时按 1024 拷贝
                int num = 1024;
                if (barNum >= 0 && barNum <= 2048) {
                    num = barNum;
                }
                byte[] buf = new byte[num];
                System.arraycopy(datas, 0, buf, 0, num);
                webView.callJSMethod("onRecordFFTUpdate('%s', %s)", recordId, Arrays.toString(buf));
            };
        }
        final AsecEngineHelper.IFFTUpdateListener finalFftListener = fftListener;
        final AsecEngineHelper.IWaveUpdateListener finalWaveListener = waveListener;
        // The current directory is read once, when recording starts, and not on each callback.
        final String curPath = getCurrentPath();
        speechRecordHelper.startRecord(recordId, netFile, recordType,
                voiceRecordPath, curPath, finalFftListener, finalWaveListener
                , isSync, cbType, params, barNum);
    }

    /**
     * The path is chapterRoot/pageId/recordId.wav. Example: recordId "../x" resolves to
     * chapterRoot/x.wav, which lies outside chapterRoot/pageId and is rejected with
     * IllegalArgumentException.
     */
    public String getRecordPath(String recordId) {
        String dir = FileUtilsUp.join(dataHelper.getChapterRootDataDir(page), page.obj.getId());
        String path = FileUtilsUp.join(dataHelper.getChapterRootDataDir(page), page.obj.getId(), recordId + ".wav");
        if (!isInsideDir(dir, path)) {
            throw new IllegalArgumentException("invalid recordId: " + recordId);
        }
        return path;
    }

    /**
     * Both paths are canonicalized first, so ".." segments and links are resolved before
     * comparing. The separator is appended so that base "root/p1" does not accept
     * "root/p10/a.wav". If canonicalization fails, the path counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void endRecord(String recordId) {
        speechRecordHelper.endRecord(recordId);
    }

    protected String getCurrentPath() {
        // Without a page, the book path is used instead of the web view's current directory.
        if (page == null) {
            return dataHelper.getBookPath();
        }
        return webView.getCurrentDir();
    }

    /**
     * Poll-style lookup. An unknown id returns code -3002, and an error state returns -3099. "{}"
     * means the recording or scoring is still running, so the caller should ask again. Success
     * returns the stored result string unchanged, and any other state returns -3099.
     */
    public String getAsecResult(String recordId) {
        AsecSessionModel model = speechRecordHelper.findByRecordId(recordId);
        if (model == null) {
            Logger.error("TAG - 2019/7/30 - V6RecordHelper - getAsecResult - 没有找到录音记录 recordId:" + recordId);
            return buildErrorResult(recordId, -3002, "没有找到录音记录");
        }

        if (model.getState() == AsecSessionModel.STATE_ERROR) {
            Logger.error("TAG - 2019/7/30 - V6RecordHelper - getAsecResult - 录音评分失败 recordId:" + recordId + "  model:" + JSON.toJSONString(model));
            return buildErrorResult(recordId, -3099, "录音评分失败");
        }

        // 录音或评分尚未完成
        if (model.getState() == AsecSessionModel.STATE_WAIT
                || model.getState() == AsecSessionModel.STATE_SCORING) {
            return "{}";
        }

        if (model.getState() == AsecSessionModel.STATE_SUCCESS) {
            Logger.info("STATE_SUCCESS getAsecResult - " + model.getResult());
            return model.getResult();
        }

        Logger.error("录音记录状态错误：" + JSON.toJSONString(model));
        return buildErrorResult(recordId, -3099, "录音记录状态错误");
    }

    /**
     * Builds JSON by concatenating strings, and recordId and message are inserted without
     * escaping. Duration, score and score100 are always 0, and result and uploadURL are always
     * empty.
     */
    private String buildErrorResult(String recordId, int code, String message) {
        return "{\n" +
                "    \"code\": " + code + ",\n" +
                "    \"durationInMs\": " + 0 + ",\n" +
                "    \"recordId\": \"" + recordId + "\",\n" +
                "    \"result\": \"\",\n" +
                "    \"score\": 0,\n" +
                "    \"score100\": 0,\n" +
                "    \"msg\": \"" + message + "\",\n" +
                "    \"uploadURL\": \"\"\n" +
                "}";
    }

    public void deleteByRecordId(String recordId) {
        speechRecordHelper.deleteByRecordId(recordId);
    }
}
