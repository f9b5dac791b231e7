/*
 * Holds one points rule parsed from a server JSON object: its rule code and the points it grants,
 * both kept as strings.
 */
package com.up366.mobile.logic.integral;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRule {

    private static final String kJsonKeyScore = "integration";
    private static final String kJsonKeyType = "rulecode";

    /**
     * 规则类型
     */
    public final static String RULE_LOGIN = "010001";
    public final static String RULE_BIG_RADIO = "010002";
    public final static String RULE_SMALL_RADIO = "010003";
    /**
     * Used for the bonus that LoginPreference logs after a three-slot login streak.
     */
    public final static String RULE_THREE_LOGIN = "010004";
    public final static String RULE_QUESTION_EXERCISE = "010006";

    /**
     * 规则类型
     */
    private String type;
    
    /**
     * 规则积分
     */
    private String score;

    /**
     * Each field is read only when its key is present and stays null otherwise; a JSONException is
     * printed and the object is still created.
     */
    public IntegralRule(JSONObject jobj) {

        try {
            if (jobj.has(kJsonKeyType))
                type = jobj.getString(kJsonKeyType);

            if (jobj.has(kJsonKeyScore))
                score = jobj.getString(kJsonKeyScore);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
