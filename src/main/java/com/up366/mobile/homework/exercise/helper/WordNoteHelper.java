/*
 * Grades an error-question retest on a background task, writes the marks and counts back onto the
 * test data, and then reports success on the main thread.
 */
package com.up366.mobile.homework.exercise.helper;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.homework.ErrorQueTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.logic.markservice.ObjectiveJudgeHandle;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;

public class WordNoteHelper {

    /**
     * The result arrives asynchronously: once grading finishes, the callback always receives code
     * 0 and the success message, and if grading throws, no callback is posted.
     */
    public void submit(final ErrorQueTestData testData, final CommonCallBack<String> callback){
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {
                String paperData = testData.d.getPaperXml();
                String standardData = testData.d.getStandardXml();
                String stuData = testData.d.getAnswerXml();
                // Empty answer XML is replaced by an empty elements document so grading still
                // runs.
                if (StringUtils.isEmptyOrNull(stuData)) {
                    stuData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<elements></elements>";
                }
                TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult
                        (paperData, standardData, stuData);
                testData.d.setMarkXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<elements>"
                        + result.getMarkDataS() + result.getMarkDataO() + "</elements>");
                testData.d.setHasMark(ExerciseData.MARK_YES);
                testData.d.setTotalScore(result.getTotalScore());
                testData.d.setScore(result.getTestScore().floatValue());
                testData.d.setQuestionNum(result.getSumNum());
                testData.d.setRightNum(result.getCorrectNum());
                // Unlike submitResult in VocabularyHelper, this also records the half-right count.
                // It keeps the right question ids and unit counts on testData itself rather than
                // on its data object, for the caller to read after the callback.
                testData.d.setHalfRightNum(result.getHalfRightNum());
                testData.rightQusIds = result.getRightQstIds();
                testData.totalUnitCount = result.getTotalUnitCount();
                testData.rightUnitCount = result.getRightUnitCount();
                TaskUtils.postMainTask(new Task() {
                    @Override
                    public void run() throws Exception {
                        callback.onResult(0, "提交成功");
                    }
                });
            }
        });

    }
}
