/*
 * Holds the state of a homework engine run and builds its submit confirmation text.
 */
package com.up366.logic.homework;

import com.up366.logic.homework.db.homework.Homework;

public class HomeworkTestData {
    public ExerciseData d;
    public int model;
    public String homeworkId;
    public String refPaperId;
    public String homeworkName;
    public Homework homework;
    public int stageId;
    public boolean pause = false; // 已暂停
    public boolean hasLoadDatas = false;
    /**
     * Course-book mode asks for a short confirmation, while other modes warn that answers become
     * final; a num above 0 replaces this with the unanswered count, e.g. 3 in model 1 gives
     * "你还有3道题还没有做，交卷之后不能继续作答！确定交卷？".
     */
    public String getTip(int model, int num){
        String s = "";
        if(model == HWEngineModel.MODEL_COURSE_BOOK){
            s = "确定提交？";
        }else{
            s = "交卷之后不能更改答案！确定交卷？";
        }
        if(num>0){
            s = "你还有"+num+"道题还没有做，"+(model == HWEngineModel.MODEL_COURSE_BOOK ? "确定提交？" : "交卷之后不能继续作答！确定交卷？");
        }
        return s;
    }
}
