/*
 * Turns parsed paper pages into one flat list of answer-sheet entries, in page order. Each page
 * yields an entry for its top question, then one for each bottom question whose id differs from
 * the top question's id. For each entry, getStatus decides answered or unanswered from the student
 * answer. getAnswerSheetData then fills in indexes, the display number, type, key and, when marks
 * exist, a right, wrong or partial result with counts.
 */
package com.up366.logic.homework.logic.paper.answersheet;

import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.homework.logic.engine.answer.base.BaseAnswer;
import com.up366.logic.homework.logic.engine.answer.blank.BlankAnswer;
import com.up366.logic.homework.logic.engine.answer.multi.MultiAnswer;
import com.up366.logic.homework.logic.engine.mark.base.BaseMark;
import com.up366.logic.homework.logic.engine.page.PageData;
import com.up366.logic.homework.logic.engine.page.QuestionDTO;
import com.up366.logic.homework.logic.engine.question.basequestion.BaseQuestion;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetBuilder {
    /**
     * Fifteen Chinese numerals, looked up by number minus one; only doCoverNum reads this table.
     */
    private final static String[] numbs = "一,二,三,四,五,六,七,八,九,十,十一,十二,十三,十四,十五".split(",");

    public static List<AnswerSheet> getSheetDatas(List<PageData> pageDatas) {
        List<AnswerSheet> answerSheets = new ArrayList<AnswerSheet>();
        // A null or empty page list gives an empty list, never null.
        if (null == pageDatas || 0 == pageDatas.size()) {
            return answerSheets;
        }

        for (PageData p : pageDatas) {
            answerSheets.addAll(getSheetDatas(p));
        }
        return answerSheets;
    }

    private static List<AnswerSheet> getSheetDatas(PageData pageData) {
        QuestionDTO upData = pageData.getTopData();
        int pageIndex = pageData.getPageIndex();
        List<AnswerSheet> sheetDatas = new ArrayList<>();

        // 大页的数据
        AnswerSheet sheetData = getAnswerSheetData(upData, -1, pageIndex,getStatus(upData));
        sheetDatas.add(sheetData);

        // 小页的数据
        List<QuestionDTO> downDatas = pageData.getBottomDatas();
        if (downDatas == null || 0 == downDatas.size()) {
            return sheetDatas;
        }

        // The top question's id is used to drop a bottom question that repeats it. For example,
        // with bottoms [A, B] and A equal to the top id, only B is added, and it keeps small-page
        // index 1.
        String upQid = upData.getQuestion().getQuestionId();
        for (int i = 0; i < downDatas.size(); i++) {
            QuestionDTO qes = downDatas.get(i);
            // The entry is built before the id check, so a skipped bottom question still uses up
            // its index i.
            sheetData = getAnswerSheetData(qes, i, pageIndex,getStatus(downDatas.get(i)));
            if (!upQid.equals(qes.getQuestion().getQuestionId())) {
                sheetDatas.add(sheetData);
            }
        }

        return sheetDatas;
    }

    /***
     *
     * @param questionDTO
     * @return 状态, 0 未作答; 1 已作答
     * @note 注：正确错误状态在这里并不关心
     */
    private static  int getStatus(QuestionDTO questionDTO){
        int status =0;
        if(null == questionDTO){
            return status;
        }

        BaseAnswer answer =questionDTO.getStuAnswer();
        // 答案为空
        if(null == answer){
            return status;
        }
        if(StringUtils.isEmptyOrNull(answer.getId())){
            return status;
        }

        // 多选答案为空
        if(answer instanceof MultiAnswer && StringUtils.isEmptyOrNull(answer.getData())){
            return status;
        }

        // 填空 都为空
        if(answer instanceof  BlankAnswer &&
           ( null == ((BlankAnswer) answer).getAnswers() || 0 ==((BlankAnswer) answer).getAnswers().size()) ){
            return  status;
        }

        // Reaching here needs a non-null answer with a non-empty id. Multi answers also need data,
        // and blank answers need a non-empty answers list. Any other answer type counts as
        // answered once it has an id.
        status =1;
        return status;
    }
    private static AnswerSheet getAnswerSheetData(QuestionDTO data, int smallPageIndex, int pageIndex, int status){
        AnswerSheet sheetData = new AnswerSheet();
        sheetData.setBigPageIndex(pageIndex);
        sheetData.setSmallPageIndex(smallPageIndex);
        sheetData.setqNum(converNum(data.getQuestion()));
        sheetData.setType(data.getQuestionType());
        sheetData.setKey(data.getQuestion().getQuestionId());
        sheetData.setStatus(status);

        // 计算子项的正确个数和错误个数
        if ( (data.getMarkData().getMarkList() != null) && (data.getMarkData().getMarkList().size() != 0)) {
            int rightNum = 0;
            int errorNum = 0;
            for (BaseMark m : data.getMarkData().getMarkList()) {
                if ("1".equals(m.getResult())) {
                    rightNum++;
                }
                if ("2".equals(m.getResult())) {
                    errorNum++;
                }
            }
            // 设置状态 1 正确 、2错误、3 部分正确
            int result = Integer.parseInt("3");
            // Example: marks "1","1" give result 1; "2","2" give 2; "1","2" give 3. A mark with
            // any other value counts as neither right nor wrong, so the result stays 3.
            if (rightNum == data.getMarkData().getMarkList().size()) {
                result = Integer.parseInt("1");
            } else if (errorNum == data.getMarkData().getMarkList().size()) {
                result = Integer.parseInt("2");
            }
            sheetData.setResult(result);
            sheetData.setTotalNum(data.getMarkData().getMarkList().size());
            sheetData.setRightNum(rightNum);
            sheetData.setErrorNum(errorNum);
        }
        return sheetData;
    }

    /**
     * 当小问的父类转号为 中文  代码里面不能在后面过多的考虑下层的特殊情况
     */
    private static String converNum(BaseQuestion q) {
        // Only type -2 is converted. Its questionNo must parse as an integer, or a
        // NumberFormatException is thrown. For example, "2" gives StringUtils.covertCHNumber(2) + "、" + the
        // question text.
        if(q.getQuestionType() != -2){
            // Any type other than -2 shows its questionNo unchanged.
            return 	q.getQuestionNo();
        }
        return StringUtils.covertCHNumber(Integer.valueOf(q.getQuestionNo())) + "、"+ q.getQuestionText();
    }

    @Deprecated
    private static String doCoverNum(String questionNo) {
        // For example, "3" maps to numbs[2]. "0", "16" or a non-number throws inside the try, is
        // logged, and gives "". A null or empty questionNo is returned as it is.
        if (!StringUtils.isEmptyOrNull(questionNo)) {
            try {
                int num = Integer.parseInt(questionNo);
                questionNo = numbs[num - 1];
            } catch (Exception e) {
                Logger.error("parseInt error"+questionNo);
                // 避免复合题，不直接发生异常。
                questionNo = "";
            }
        }
        return questionNo;
    }
}
