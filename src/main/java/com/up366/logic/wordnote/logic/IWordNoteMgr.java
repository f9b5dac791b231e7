/*
 * Declares the operations behind the word-note and mistake-book screens: listing subjects,
 * rankings, words and the papers they came from, loading one word for browsing, speech scoring or
 * practice, submitting answers, listing a student's courses and books, and looking up a question's
 * base info. Every method returns void and hands its data back only through the callback argument.
 */
package com.up366.logic.wordnote.logic;

import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.IBaseMgr;
import com.up366.logic.errorque.model.ErrorQueBaseInfo;
import com.up366.logic.errorque.model.ErrorQueBookInfo;
import com.up366.logic.errorque.model.ErrorQueCourseInfo;
import com.up366.logic.errorque.model.ErrorQueRankData;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.IDetailCallBack;
import com.up366.logic.wordnote.model.WordNoteData;
import com.up366.logic.wordnote.model.WordNoteFromData;
import com.up366.logic.wordnote.model.WordNoteInfo;
import com.up366.logic.wordnote.model.WordNotePaperInfo;

import java.util.List;

/**
 * Identifiers such as ownerId, wordId, paperId and quesId are passed as strings, and the two
 * loadPages overloads share the ExerciseData argument, so which one runs depends only on the
 * static type of the callback passed.
 */
public interface IWordNoteMgr extends IBaseMgr {
    //获取错题本、生词本列表
    void getSubjectListOfStudent(String type, CommonCallBack<List<ErrorQueSubjectData>> callBack);
    
    //获取错题本、生词本排行列表
    void getWordNoteRankList(String ownerId, CommonCallBack<List<ErrorQueRankData>> callBack);
    
    //获取生词列表
    void getWordListOfStudent(String ownerId, CommonCallBack<List<WordNoteData>> callBack);
    
    //从某份试卷中收录的生词列表
    void getWdFromListOfStudent(String wordId, String paperId, CommonCallBack<List<WordNoteFromData>> callBack);

    //根据生词本中单词的id，获得单词信息（浏览页面）
    void getWordInfoToBrowse(String wordId, CommonCallBack<WordNoteInfo> callBack);
    
    //根据生词本中单词的id，获得单词信息（口语评测页面）
    void getWordToSubmit(String wordId, CommonCallBack<String> callBack);
    
    //从试卷中获取生词本的试题
    void getWordToKill(String wordId, CommonCallBack<WordNotePaperInfo> callBack);

    //提交生词本答案，获取详情及解析
    void loadPages(ExerciseData data, CommonCallBack callBack);
    
    //提交试卷中收录问题的答案，获取详情及解析
    void loadPages(ExerciseData data, IDetailCallBack callBack);

    //获取学生的课程列表
    void getCourseListOfStudent(CommonCallBack<List<ErrorQueCourseInfo>> callBack);

    //获取学生的书本列表
    void getBookListOfStudent(CommonCallBack<List<ErrorQueBookInfo>> callBack);

    //根据question_id查找问题的baseinfo
    void getOriginalQuesFromServer(String quesId, CommonCallBack<ErrorQueBaseInfo> callBack);
}
