/*
 * Declares the operations an exercise page calls on its host. They read page state, model, the
 * answer-card list, submit status, exercise data and the homework name. They also jump by question
 * number, update the selected card item, save answers, request pictures, register events, show an
 * input prompt, hide loading, and set orientation, sub-page paging and split-view ratio.
 */
package com.up366.mobile.homework.exercise.callback;

import android.content.Context;

import com.up366.logic.homework.AnswerCardData;
import com.up366.logic.homework.ExerciseData;

import java.util.List;

public interface ISplitCallActivityBack {
    public Context getContext();

    public int getPageState();

    public List<AnswerCardData> getCardDataList();

    public boolean getHasSubmit();

    public ExerciseData getExerciseData();

    public void gotoByQuestionNo(String questionNo);

    public void updateSelectAnswerCardItem(int idx, int smallPos);

    public void setRequestedOrientation(int or);

    public void handleViewPagerBySubPage(int smIdx, int totalSubNum);

    public void saveAnswer(String qid, String fr, String newValue);

    public void getPicture(String urlKey, String tempfile, int type);

    public void registerEvent(String eventType);

    public void hideLoading();

    public String getHomeworkName();

    public void showInput(String title, String inputDesc, String mark, String inputType, int maxlength);

    public int getModel();

    public void setSplitViewRatio(float ratio);
}
