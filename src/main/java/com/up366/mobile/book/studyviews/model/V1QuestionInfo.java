/*
 * A serializable record of one question entry: flag, question id, mp3, delay, display and a
 * duration. The JSON constructor reads each optional key only when it is present, so a missing key
 * leaves its field at the default (null or 0). Duration is never read from JSON; it is only set
 * through its setter.
 */
package com.up366.mobile.book.studyviews.model;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.log.Logger;

import java.io.Serializable;

public class V1QuestionInfo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -5092071767239166968L;
    /* 假题 */
    public static final int FAULT_QUESTION = 0;
    /* 实题 */
    public static final int REAL_QUESTION = 1;

    private final String kJsonFlag = "flag";
    private final String kJsonQuestionId = "questionId";
    private final String kJsonMp3 = "mp3";
    private final String kJsonDelay = "delay";
    private final String kJsonDisplay = "display";

    private int flag;
    private String questionId;
    private String mp3;
    private String delay;
    private int display;
    /**
     * Not filled by the JSON constructor; stays 0 until setDuration is called.
     */
    private int duration = 0;

    public V1QuestionInfo() {
    }

    public V1QuestionInfo(JSONObject jsonObj) {
        try {
            // fastjson's getIntValue yields 0 when the key is absent.
            this.flag = jsonObj.getIntValue(kJsonFlag);
            if (jsonObj.containsKey(kJsonQuestionId))
                this.questionId = jsonObj.getString(kJsonQuestionId);
            if (jsonObj.containsKey(kJsonMp3))
                this.mp3 = jsonObj.getString(kJsonMp3);
            if (jsonObj.containsKey(kJsonDelay))
                this.delay = jsonObj.getString(kJsonDelay);
            if (jsonObj.containsKey(kJsonDisplay)) {
                String display = jsonObj.getString(kJsonDisplay);
                // "3" becomes 3 and "" becomes 0. Text that is not a number makes Integer.valueOf
                // throw, and the catch below handles it.
                this.display = "".equals(display) ? 0 : Integer.valueOf(display);
            }
        } catch (Exception e) {
            // Fields assigned before an exception keep their values, so a bad display value still
            // leaves flag, id, mp3 and delay set.
            Logger.error(e.getMessage());
        }
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
