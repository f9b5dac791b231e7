package com.up366.asecengine.asecmgr;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.up366.asecengine.englishengine.AsecSession;
import com.up366.asecengine.model.PartBRecordInfo;
import com.up366.asecengine.model.RecordInfo;
import com.up366.asecengine.model.ScoreInfo;
import com.up366.asecengine.model.SentenceInfo;
import com.up366.asecengine.model.WordInfo;
import com.up366.common.log.Logger;

/**
 * Lets an older-API listener (IAsecMgrCallBack) hear this engine. The states it hears are the
 * older engine's: 0 recording, 1 stopped, 2 recorded, 3 ended (with the session's message when
 * it failed). This engine's scoring state (3) is not passed on; its scored state (4) becomes the
 * result call for the session's type, built from the session's JSON result
 * ({score, isReject, sentences: [{words: [{text, score}]}]}); forced over (5) becomes 3; failed
 * (-1) becomes 3 with the message.
 */
public class AsecMgrCallBackAdapter implements ISpeechStatCallBack {

    private final IAsecMgrCallBack callBack;

    private AsecMgrCallBackAdapter(IAsecMgrCallBack callBack) {
        this.callBack = callBack;
    }

    /** An older-API listener comes back wrapped; any other listener (or null) as it is. */
    public static ISpeechStatCallBack wrap(ISpeechStatCallBack callBack) {
        if (callBack instanceof IAsecMgrCallBack) {
            return new AsecMgrCallBackAdapter((IAsecMgrCallBack) callBack);
        }
        return callBack;
    }

    @Override
    public void onMediaStateResult(AsecSession session, int state) {
        switch (state) {
            case 0:
            case 1:
            case 2:
                callBack.onMediaStateResult(session, state);
                break;
            case 3:
                break;
            case 4:
                deliverResult(session);
                break;
            case 5:
            case -1:
                callBack.onMediaStateResult(session, 3);
                break;
            default:
                Logger.warn("AsecMgrCallBackAdapter - unknown state " + state);
        }
    }

    private void deliverResult(AsecSession session) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(session.getJsonResult());
        } catch (Exception e) {
            Logger.error("AsecMgrCallBackAdapter - result is no JSON: " + session.getJsonResult(), e);
        }
        if (json == null) {
            json = new JSONObject();
        }
        float score = json.getFloatValue("score");
        switch (session.getType()) {
            case AsecSession.PART_A_V2: {
                RecordInfo info = new RecordInfo();
                fill(info, json);
                callBack.onRecordTestResult(session, info);
                break;
            }
            case AsecSession.PART_B_V2: {
                PartBRecordInfo info = new PartBRecordInfo();
                fill(info, json);
                info.setScore(Math.round(score));
                info.setScore100(Math.round(score));
                callBack.onRecordTestResult(session, info);
                break;
            }
            default:
                callBack.onRecordTestResult(session, 0f, score);
        }
    }

    private static void fill(RecordInfo info, JSONObject json) {
        info.setRej(json.getIntValue("isReject") == 1);
        info.setScoreInfo(score(json.getFloatValue("score")));
        JSONArray sentences = json.getJSONArray("sentences");
        for (int s = 0; sentences != null && s < sentences.size(); s++) {
            JSONObject sentenceJson = sentences.getJSONObject(s);
            SentenceInfo sentence = new SentenceInfo();
            sentence.setIndex(s);
            sentence.setScoreInfo(score(sentenceJson.containsKey("score")
                    ? sentenceJson.getFloatValue("score") : json.getFloatValue("score")));
            StringBuilder text = new StringBuilder();
            JSONArray words = sentenceJson.getJSONArray("words");
            for (int w = 0; words != null && w < words.size(); w++) {
                JSONObject wordJson = words.getJSONObject(w);
                WordInfo word = new WordInfo(score(wordJson.getFloatValue("score")),
                        wordJson.getIntValue("start"), wordJson.getIntValue("length"));
                word.setText(wordJson.getString("text"));
                sentence.addWord(word);
                text.append(text.length() == 0 ? "" : " ").append(word.getText());
            }
            sentence.setText(text.toString());
            info.addSentence(sentence);
        }
    }

    private static ScoreInfo score(float value) {
        ScoreInfo info = new ScoreInfo();
        info.totalScore = Math.round(value);
        info.rejScore = info.totalScore;
        return info;
    }
}
