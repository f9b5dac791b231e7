/*
 * Extends the base wrong-question record with the student's answer, a list of question entries and
 * a separate-load info object, and turns the answer strings into one marking XML document.
 * getMarkXML passes the paper data and answer data held by the base class, together with
 * userAnswerData, to the objective judge.
 */
package com.up366.logic.errorque.model;

import com.up366.common.log.Logger;
import com.up366.logic.homework.logic.markservice.ObjectiveJudgeHandle;
import com.up366.logic.homework.logic.markservice.bizmodel.TestResultWithBLOBs;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 错题本单道错题信息
 */
public class ErrorQueInfo extends ErrorQueBaseInfo {
    // 错题及基本数据信息列表
    private List<ErrorQueData> list = new ArrayList<ErrorQueData>();
    // 学生答案数据
    private String userAnswerData;
    // 分离加载错题信息
    private ErrorQueSeparateLoadInfo pager;
    public List<ErrorQueData> getList() {
        return list;
    }
    public void setList(List<ErrorQueData> list) {
        this.list = list;
    }
    public String getUserAnswerData() {
        return userAnswerData;
    }
    public void setUserAnswerData(String userAnswerData) {
        this.userAnswerData = userAnswerData;
    }
    public ErrorQueSeparateLoadInfo getPager() {
        return pager;
    }
    public void setPager(ErrorQueSeparateLoadInfo pager) {
        this.pager = pager;
    }

    /**
     * 获取ElementXML判分数据
     * */
    public String getMarkXML(){
        // Stays empty when judging throws, so callers get an empty string rather than an
        // exception.
        String markXML = "";
        try {
            TestResultWithBLOBs testResultBlobs = ObjectiveJudgeHandle
                    .handleObjectResult(this.getPaperData(),this.getAnswerData(),this.userAnswerData);
            // Puts the getMarkDataS fragment before the getMarkDataO fragment inside one elements
            // root, after a UTF-8 XML declaration.
            markXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "\n<elements>" + testResultBlobs.getMarkDataS() + testResultBlobs.getMarkDataO() + "</elements>";
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            Logger.error(e.getMessage());
        }
        return markXML;
    }
}
