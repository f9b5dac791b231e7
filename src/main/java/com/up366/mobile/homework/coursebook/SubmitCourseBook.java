/*
 * Marks a course-book exercise on a posted task and then reports the result. It reads the paper,
 * standard and answer XML from testData.d, runs the objective judge and wraps the two mark
 * fragments in one elements root. It writes the mark XML, the score and the counts back into
 * testData.d, reports 0 to the callback, shows a toast and submits the study log. getTip builds
 * the confirmation text shown before submitting.
 */
package com.up366.mobile.homework.coursebook;

import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.flipbook.logic.gjsbook.model.BookTaskLogHelper;
import com.up366.logic.homework.CourseBookTestData;
import com.up366.logic.homework.ExerciseData;
import com.up366.logic.homework.HWEngineModel;
import com.up366.logic.homework.logic.markservice.ObjectiveJudgeHandle;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;

public class SubmitCourseBook {

    /**
     * Returns at once; everything below runs inside the posted task.
     */
    public void submit(final CourseBookTestData testData, final CommonCallBack callback) {
        TaskUtils.postGlobleTask(new Task() {
            @Override
            public void run() throws Exception {

                //<?xml version="1.0" encoding="UTF-8"?>
                //<elements>
                // 题目数据
                //</elements>

                String paperData = testData.d.getPaperXml();
                String stardData = testData.d.getStandardXml();
                //<?xml version="1.0" encoding="UTF-8"?>
                //<elements>
                // 学生作答数据
                //</elements>
                String stuData = testData.d.getAnswerXml();
                // A missing answer set becomes an empty elements document, so the judge always
                // gets well-formed XML.
                if (StringUtils.isEmptyOrNull(stuData)) {
                    stuData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                            "<elements></elements>";
                }

                TestResultWithBLOBs result = ObjectiveJudgeHandle.handleObjectResult(paperData, stardData, stuData);

                // The two mark fragments are concatenated in this order under a single root.
                String markData = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<elements>" + result.getMarkDataS() + result.getMarkDataO() + "</elements>";

                testData.d.setMarkXml(markData);
                testData.d.setHasMark(ExerciseData.MARK_YES);
                testData.d.setTotalScore(result.getTotalScore());
                testData.d.setScore(result.getTestScore().floatValue());
                testData.d.setQuestionNum(result.getSumNum());
                testData.d.setRightNum(result.getCorrectNum());
                testData.d.setHalfRightNum(result.getHalfRightNum());

                // The callback fires before the log is submitted, so a failure in submitHWLog
                // comes after the caller has already been told of success.
                callback.onResult(0);
                ToastUtils.showToastMessage("提交成功");

                // 提交教材学习记录
                BookTaskLogHelper.submitHWLog(result, testData);
            }
        });
    }

    public String getTip(int model, int num) {
        // Example: a course book with num 0 gives "确定提交？"; with num 3 it gives "你还有3道题还没有做，确定提交？".
        // A zero or negative num keeps the base text.
        String tips = model != HWEngineModel.MODEL_COURSE_BOOK ? "交卷之后不能更改答案！确定交卷？" : "确定提交？";
        if (num > 0) {
            tips = "你还有" + num + "道题还没有做，" + (model == HWEngineModel.MODEL_COURSE_BOOK ? "确定提交？" : "交卷之后不能继续作答！确定交卷？");
        }
        return tips;
    }

}
