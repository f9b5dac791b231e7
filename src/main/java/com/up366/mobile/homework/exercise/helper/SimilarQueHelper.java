/*
 * Scores a practice test on the device and then sends it to the server. Each submit overload moves
 * the work onto a global background task and grades the student's answer XML against the paper and
 * standard XML with ObjectiveJudgeHandle. It then writes the marking XML and the score counts back
 * into the test data, and finally passes that data with the caller's callback to the
 * ICourseSimilarQueMgr service. The two overloads run the same steps and differ only in the test
 * data type they accept, so a change to one should be made in both.
 */
package com.up366.mobile.homework.exercise.helper;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.course.logic.detail.similarquestion.ICourseSimilarQueMgr;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.SelfStudyTestData;
import com.up366.logic.homework.SimilarQuestionTestData;
import com.up366.logic.homework.logic.markservice.ObjectiveJudgeHandle;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;

public class SimilarQueHelper {

    /**
     * Returns at once, because grading and upload run off the calling thread; outcomes are
     * reported through callBack by submitToServer, not by this method.
     */
    public void submit(SelfStudyTestData testData, CommonCallBack<String> callBack) {
        TaskUtils.postGlobleTask(new Task() {
            public void run() throws Exception {
                String paperData = testData.d.getPaperXml();
                String standardData = testData.d.getStandardXml();
                String stuData = testData.d.getAnswerXml();

                // A null or empty answer is replaced by an XML document with an empty elements
                // root, so the judge still receives a well-formed document rather than null or an
                // empty string.
                if(StringUtils.isEmptyOrNull(stuData)) {
                    stuData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                    		"<elements></elements>";
                }

                // One call yields both mark fragments and every count written below; nothing later
                // rereads the XML.
                TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult(paperData, standardData, stuData);

                // The two mark fragments are joined, in this order, inside a single elements root,
                // with the same XML header used for empty answers.
                testData.d.setMarkXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<elements>" + result.getMarkDataS() + result.getMarkDataO() + "</elements>");
                // Flags the record as graded; the score fields that follow all come from the same
                // result object.
                testData.d.setHasMark(ExerciseData.MARK_YES);
                testData.d.setTotalScore(result.getTotalScore());
                testData.d.setScore(result.getTestScore().floatValue());
                testData.d.setQuestionNum(result.getSumNum());
                testData.d.setRightNum(result.getCorrectNum());
                testData.d.setHalfRightNum(result.getHalfRightNum());
                // The right question ids and unit counts are stored on the wrapper object itself,
                // not on its d record, and are set here before the wrapper is handed to
                // submitToServer.
                testData.rightQusIds = result.getRightQstIds();
                testData.totalUnitCount = result.getTotalUnitCount();
                testData.rightUnitCount = result.getRightUnitCount();
                // Runs last, once every field above is filled, and still on the background task.
                ContextMgr.getService(ICourseSimilarQueMgr.class).submitToServer(testData, callBack);
            }
        });
    }
    /**
     * Same steps as the SelfStudyTestData overload, applied to SimilarQuestionTestData.
     */
    public void submit(SimilarQuestionTestData testData, CommonCallBack<String> callBack) {
        TaskUtils.postGlobleTask(new Task() {
            public void run() throws Exception {
                String paperData = testData.d.getPaperXml();
                String standardData = testData.d.getStandardXml();
                String stuData = testData.d.getAnswerXml();
                if(StringUtils.isEmptyOrNull(stuData)) {
                    stuData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                            "<elements></elements>";
                }
                TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult(paperData, standardData, stuData);
                testData.d.setMarkXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<elements>" + result.getMarkDataS() + result.getMarkDataO() + "</elements>");
                testData.d.setHasMark(ExerciseData.MARK_YES);
                testData.d.setTotalScore(result.getTotalScore());
                testData.d.setScore(result.getTestScore().floatValue());
                testData.d.setQuestionNum(result.getSumNum());
                testData.d.setRightNum(result.getCorrectNum());
                testData.d.setHalfRightNum(result.getHalfRightNum());
                testData.rightQusIds = result.getRightQstIds();
                testData.totalUnitCount = result.getTotalUnitCount();
                testData.rightUnitCount = result.getRightUnitCount();
                ContextMgr.getService(ICourseSimilarQueMgr.class).submitToServer(testData, callBack);
            }
        });
    }


}
