/*
 * Holds the question and answer strings for the exercise page, plus an int of bit flags, and maps
 * a homework mode to those flags. The constants are single bits that are OR-ed together. The two
 * static getState overloads each pick a mask per mode, and an unknown mode throws
 * IllegalStateException.
 */
package com.up366.mobile.homework.exercise.webview;

import com.up366.common.log.Logger;
import com.up366.logic.homework.HWEngineModel;

public class PData {

    /**
     * 底部
     */
    public static final int isBottom = 0x01;

    /**
     * 显示答案
     */
    public static final int isShowAnswer = 0x01 << 1;

    /**
     * 显示批阅标记
     */
    public static final int isShowMarkData = 0x01 << 2;

    /**
     * 显示标准答案
     */
    public static final int isShowStdAnswer = 0x01 << 3;

    /**
     * 显示解析
     */
    public static final int isShowAnalysis = 0x01 << 4;

    /**
     * 无法做答
     */
    public static final int isCannotAnswer = 0x01 << 6;

    /**
     * 不显示成绩
     */
    public static final int isNotShowScore = 0x01 << 7;

    /**
     * Bit mask of the flags above, such as a getState result.
     */
    private int type;
    private String question;
    private String answer;

    public PData(int type, String data) {
        this.type = type;
        this.question = data;
    }

    public PData(int type, String data, String answer) {
        this.type = type;
        this.question = data;
        this.answer = answer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuestion() {
        Logger.debug("page data : " + question);
        // question must be non-null here. The regex has no special characters, so each literal
        // "http:/res/" becomes "/res/", e.g. "http:/res/a.png" gives "/res/a.png".
        return question.replaceAll("http:/res/", "/res/");
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public static int getState(int model, boolean hasMark, boolean showMark) {
        // Starts with all four show flags (2|4|8|16 = 30); only the branches below narrow it.
        int result = isShowAnswer | isShowMarkData | isShowStdAnswer | isShowAnalysis;
        switch (model) {
            case HWEngineModel.MODEL_FINISH_HOMEWORK:
                // Marked with showMark keeps 30; marked without showMark gives answer and analysis
                // (2|16 = 18); unmarked gives 2|64 = 66, adding the cannot-answer bit.
                if (hasMark) {
                    if (!showMark) {
                        result = isShowAnswer | isShowAnalysis;
                    }
                } else {
                    result = isShowAnswer | isCannotAnswer;
                }
                break;

            case HWEngineModel.MODEL_COURSE_BOOK:
                // Course book keeps 30 when marked and drops to the answer bit alone (2) when not.
                if (!hasMark) {
                    result = isShowAnswer;
                }
                break;

            default:
                throw new IllegalStateException("model 错误。。。");
        }
        return result;
    }

    public static int getState(int model) {
        int result;
        switch (model) {
            case HWEngineModel.MODEL_CUR_HOMEWORK:
            case HWEngineModel.MODEL_SIMILAR_QUESTION:
            case HWEngineModel.MODEL_SELF_STUDY:
                result = isShowAnswer;
                break;

            case HWEngineModel.MODEL_ERRORNOTE:
            case HWEngineModel.MODEL_ERROR_SIMILIRA:
                result = isShowStdAnswer | isShowAnalysis;
                break;

            case HWEngineModel.MODEL_ISMART_MYLAB:
                // Every show flag plus the not-show-score bit: 128|16|8|4|2 = 158.
                result = isNotShowScore | isShowAnalysis | isShowStdAnswer | isShowMarkData | isShowAnswer;
                break;

            case HWEngineModel.MODEL_BOOK_TEST_CHAPTER:
            case HWEngineModel.MODEL_ERROR_QUE:
                result = isShowAnswer | isShowMarkData | isShowStdAnswer | isShowAnalysis;
                break;

            default:
                throw new IllegalStateException("model 错误。。。");
        }
        return result;
    }

}
